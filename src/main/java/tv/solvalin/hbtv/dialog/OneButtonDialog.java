/*
 * Alert dialog that starts with its left button hidden, leaving only the right one.
 */
package tv.solvalin.hbtv.dialog;

import android.content.Context;

/**
 * 只有右按钮的提示框；setLeftBtnStr之后才显示左按钮。
 */
public class OneButtonDialog extends HBAlarmDialog {

    public OneButtonDialog(Context context) {
        super(context);
        setLeftBtnVisibility(false);
    }
}
