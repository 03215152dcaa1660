/*
 * Shows game rules in a dialog with a title, four text rows and a warning line from one layout.
 * The constructor inflates the views first. For IQ it replaces the text with the IQ rules and
 * hides the fourth row. Otherwise it renders row three from an HTML string whose inline images are
 * loaded through an image getter. Touching outside cancels the dialog.
 */
package tv.solvalin.hbtv.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

/**
 *   @desc:游戏说明弹出框
 */
public class GameInstructionsDialog extends HBBaseDialog {
    public static final String TAG = GameInstructionsDialog.class.getSimpleName();
    private Context mContext;
    private TextView mTitleTx;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mInstructionsTx;
    public GameInstructionsDialog(Context context,boolean isIQ) {
        super(context, R.style.bt_dialog);
        mContext = context.getApplicationContext();
        // initUI must run before the branch below, since it assigns the TextView fields that the
        // branch writes to.
        initUI();
        if(isIQ){
            mTitleTx.setText(R.string.iq_title);
            mTextView1.setText(R.string.iq_ins1);
            mTextView2.setText(R.string.iq_ins2);
            mTextView3.setText(R.string.iq_ins3);
            mTextView4.setVisibility(View.GONE);
            mInstructionsTx.setText(R.string.iq_warning);
        }else {
            mTextView3.setText(Html.fromHtml(getImgResources(), getImageGetterInstance(), null));
        }
    }
    /**
     * Each img src is parsed as an integer and loaded with getDrawable, so a non-numeric src
     * throws NumberFormatException. Bounds are set to the intrinsic size because Html sizes an
     * inline image by its drawable's bounds, which start empty.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = mContext.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }
    public String getImgResources(){
        // Builds row three as the prefix "3.", an image, the first instruction string, the same
        // image again, then the second string.
        return "3.<img src='2130903325'/>"+mContext.getString(R.string.dh_ins3q)+"<img src='2130903325'/>"+mContext.getString(R.string.dh_ins3h);
    }
    private void initUI(){
        View dlgView = LayoutInflater.from(mContext).inflate(R.layout.game_instructions_dialog, null);
        mTitleTx = (TextView) dlgView.findViewById(R.id.top_tx);
        mTextView1 = (TextView)dlgView.findViewById(R.id.text_1);
        mTextView2 = (TextView)dlgView.findViewById(R.id.text_2);
        mTextView3 = (TextView)dlgView.findViewById(R.id.text_3);
        mTextView4 = (TextView)dlgView.findViewById(R.id.text_4);
        mInstructionsTx = (TextView)dlgView.findViewById(R.id.warning_tx);
        setContentView(dlgView);
        setCanceledOnTouchOutside(true);
    }
}
