/*
 * Custom title bar that inflates its own layout into itself and wires up a back button, a title,
 * an instructions text and a right-side image button. A click on the back button goes to the
 * listener given to setBackListener if one is set; otherwise it finishes the Activity found by
 * unwrapping the view's context. openBackView, setBackListener and openRightImageClick make their
 * buttons visible. setInstructionsListener shows or hides the instructions text depending on
 * whether its listener is null.
 */
package tv.solvalin.hbtv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

/**
 * 通用标题栏：返回键、标题、"说明"按钮和右侧图片按钮。
 * 返回键和右侧按钮默认隐藏，打开或设置监听后才显示。
 */
public class CommonTitleBar extends RelativeLayout {

    private ImageView mBackView;
    private TextView mTitleTx;
    private TextView mInstructionsTx;
    private ImageView mRightImg;
    private OnClickListener mBackListener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views are added under this RelativeLayout, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        mBackView = (ImageView) findViewById(R.id.ctb_back);
        mTitleTx = (TextView) findViewById(R.id.ctb_title);
        mInstructionsTx = (TextView) findViewById(R.id.ctb_instructions);
        mRightImg = (ImageView) findViewById(R.id.ctb_right_img);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBackListener is read at click time, so a listener set after construction still
                // takes effect.
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 显示返回键；没有设置返回监听时点击关闭所在的Activity
     */
    public void openBackView() {
        mBackView.setVisibility(View.VISIBLE);
    }

    public void setBackListener(OnClickListener listener) {
        mBackListener = listener;
        // Setting a listener also shows the button. Passing null shows it too and restores the
        // default of finishing the activity.
        mBackView.setVisibility(View.VISIBLE);
    }

    public void setBackViewListener(OnClickListener listener) {
        setBackListener(listener);
    }

    public void setTitle(int resId) {
        mTitleTx.setText(resId);
    }

    public void setTitle(String title) {
        mTitleTx.setText(title);
    }

    public void openRightImageClick(int resId, OnClickListener listener) {
        mRightImg.setImageResource(resId);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setOnClickListener(listener);
    }

    /**
     * 设置监听后显示"说明"按钮
     */
    public void setInstructionsListener(OnClickListener listener) {
        // Null hides the text with GONE, which also frees its space in the layout.
        mInstructionsTx.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        mInstructionsTx.setOnClickListener(listener);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks down the chain of base contexts, because the view may have been inflated with a
        // wrapper such as a ContextThemeWrapper around the Activity. With the application context
        // the walk ends without an Activity, returns null, and the back click then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
