/*
 * Base alert dialog that subclasses can give their own layout, as long as it has the five expected
 * views. The constructor wires both buttons to the default behaviour of closing the dialog. A
 * listener set later replaces that default, and the dialog then stays open unless the listener
 * closes it. The remaining setters only change the text, icon and visibility of those views.
 */
package tv.solvalin.hbtv.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

/**
 * 提示框：图标、标题、内容和左右两个按钮。
 * 按钮没有设置监听时点击只关闭弹窗；左按钮的which为BUTTON_NEGATIVE，右按钮为BUTTON_POSITIVE。
 */
public class HBAlarmDialog extends HBBaseDialog {

    protected TextView mTitleTx;
    protected TextView mContentTx;
    private ImageView mIconImg;
    private Button mLeftBtn;
    private Button mRightBtn;

    public HBAlarmDialog(Context context) {
        this(context, R.layout.dialog_hb_alarm);
    }

    /**
     * layoutId的布局须含alarm_icon、alarm_title、alarm_content、alarm_left_btn、alarm_right_btn
     */
    protected HBAlarmDialog(Context context, int layoutId) {
        // Every variant uses the bt_dialog theme; only the content layout changes.
        super(context, R.style.bt_dialog);
        // Inflated with no parent, so the layout_ attributes on the file's root view are not
        // applied.
        View dlgView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(dlgView);
        mIconImg = (ImageView) dlgView.findViewById(R.id.alarm_icon);
        mTitleTx = (TextView) dlgView.findViewById(R.id.alarm_title);
        mContentTx = (TextView) dlgView.findViewById(R.id.alarm_content);
        mLeftBtn = (Button) dlgView.findViewById(R.id.alarm_left_btn);
        mRightBtn = (Button) dlgView.findViewById(R.id.alarm_right_btn);
        // Installs the close-on-tap default for both buttons.
        setLeftBtnListener(null);
        setRightBtnListener(null);
    }

    @Override
    public void setTitle(int resId) {
        mTitleTx.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTx.setText(title);
    }

    public void setContent(String content) {
        mContentTx.setText(content);
    }

    public void setDialogIcon(int resId) {
        mIconImg.setImageResource(resId);
        // The icon is shown once one is set; before that its visibility is whatever the layout
        // gives it.
        mIconImg.setVisibility(View.VISIBLE);
    }

    public void setLeftBtnStr(String str) {
        mLeftBtn.setText(str);
        // Setting the left text also reveals the left button, which is how OneButtonDialog gets it
        // back; setRightBtnStr changes the text only.
        mLeftBtn.setVisibility(View.VISIBLE);
    }

    public void setRightBtnStr(String str) {
        mRightBtn.setText(str);
    }

    public void setLeftBtnListener(DialogInterface.OnClickListener listener) {
        setBtnListener(mLeftBtn, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setRightBtnListener(DialogInterface.OnClickListener listener) {
        setBtnListener(mRightBtn, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setLeftBtnVisibility(boolean visible) {
        mLeftBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightBtnVisibility(boolean visible) {
        mRightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBtnListener(Button btn, final DialogInterface.OnClickListener listener, final int which) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a listener the dialog is not dismissed here; the listener decides.
                    listener.onClick(HBAlarmDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
