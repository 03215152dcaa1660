/*
 * Shows a themed dialog with a money amount formatted into a string resource, a close icon and one
 * button. The constructor inflates the layout and wires both controls. The button's click goes
 * through a DialogInterface listener kept in the button's tag, which forwards the index to an
 * optional OnDiaogClickListener and then dismisses. Touching outside cancels the dialog.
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

public class DrawMoneyDialog extends HBBaseDialog {
    public static final String TAG = DrawMoneyDialog.class.getSimpleName();
    private Context mContext;
    private Button mNoDrawBtn;
    private ImageView mCloseImg;
    private TextView mDrawableMoneyTx;
    private OnDiaogClickListener mListener;
    public DrawMoneyDialog(Context context, String menoy) {
        super(context, R.style.bt_dialog);
        // Inflation and string lookup use the application context rather than the context passed
        // in.
        mContext = context.getApplicationContext();
        initUI(menoy);
    }

    public void setmNoDrawBtnBtnListener(DialogInterface.OnClickListener rListener) {
        // The listener is stored as the button's tag and read back on each click, so calling this
        // again replaces the handler; the dialog always reports 2 as the which index.
        mNoDrawBtn.setTag(rListener);
        mNoDrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener lListener =
                        (DialogInterface.OnClickListener) mNoDrawBtn.getTag();
                lListener.onClick(DrawMoneyDialog.this, 2);

            }
        });
    }


    private void initUI(String menoy) {
        View dlgView = LayoutInflater.from(mContext).inflate(R.layout.dialog_draw_moey, null);
        mNoDrawBtn = (Button) dlgView.findViewById(R.id.dlg_right_btn3);
        mCloseImg = (ImageView) dlgView.findViewById(R.id.dw_close_img);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDrawableMoneyTx = (TextView) dlgView.findViewById(R.id.dw_money_tx);
        // The raw amount string is inserted as the format argument of R.string.money.
        mDrawableMoneyTx.setText(mContext.getString(R.string.money, menoy));
        DialogInterface.OnClickListener lListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mListener may be set after construction through setOnClickListener; when it is
                // unset the click only dismisses.
                if (mListener != null) {
                    mListener.onClick(which);
                }
                dialog.dismiss();
            }
        };
        setmNoDrawBtnBtnListener(lListener);
        setContentView(dlgView);
        setCanceledOnTouchOutside(true);
    }

    public void setOnClickListener(OnDiaogClickListener l) {
        mListener = l;
    }


    public interface OnDiaogClickListener {

        public void onClick(int index);

    }
}
