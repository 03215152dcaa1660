/*
 * Shows a modal alert with the app's tips title, the given text as its message and a single OK
 * button that only closes the dialog.
 */
package tv.solvalin.hbtv.utiltools;

import android.app.AlertDialog;
import android.content.Context;

import tv.solvalin.hbtv.R;

/**
 * 提示弹窗
 */
public class DialogUtil {

    /** 一个确定按钮的提示框 */
    public static void showTipDialog(Context context, String content) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(content)
                .setPositiveButton(R.string.okay, null)
                .show();
    }
}
