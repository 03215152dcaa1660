package tv.solvalin.hbtv.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * 门票/互动直播说明：标题加最多五条说明，一个确定按钮。
 * interactive为true时是互动直播说明，显示第五条。
 */
public class TickInsDialog extends OneButtonDialog {

    private final boolean mInteractive;
    private final String[] mLines = new String[5];

    public TickInsDialog(Context context, boolean interactive) {
        super(context);
        mInteractive = interactive;
        mContentTx.setGravity(Gravity.LEFT);
    }

    public void setOne(String str) {
        setLine(0, str);
    }

    public void setTwo(String str) {
        setLine(1, str);
    }

    public void setThree(String str) {
        setLine(2, str);
    }

    public void setFour(String str) {
        setLine(3, str);
    }

    public void setFrive(String str) {
        setLine(4, str);
    }

    private void setLine(int index, String str) {
        mLines[index] = str;
        StringBuilder sb = new StringBuilder();
        int count = mInteractive ? 5 : 4;
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(mLines[i])) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(mLines[i]);
            }
        }
        setContent(sb.toString());
    }
}
