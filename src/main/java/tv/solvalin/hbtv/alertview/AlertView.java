/*
 * Builds a bottom action sheet in code and shows it by adding it to the host activity's content
 * view, not in a separate window. The constructor fills the title, message, item rows and cancel
 * row. show attaches the view and slides the sheet in; dismiss slides it out and detaches it once
 * the animation's duration has passed. The dismissing flag links these steps: while the slide-out
 * runs, taps are ignored and no second dismiss starts. Every row tap dismisses first and then
 * reports to the listener.
 */
package tv.solvalin.hbtv.alertview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

/**
 * Action sheet laid over the activity's content: a title, one row per item and a cancel row.
 * A tap on row i reports position i to the OnItemClickListener (destructive items first, then
 * the others); the cancel row reports CANCELPOSITION. Either tap closes the sheet.
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    /** Callback type for two-choice dialogs (take a photo / pick from the album). */
    public interface TwoButtonDialogOnClickListener {
        void button1();

        void button2();
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final ViewGroup decorView;
    private final View rootView;
    private final View sheetView;
    private final OnItemClickListener onItemClickListener;
    private boolean dismissing;

    /**
     * context must be an Activity, since its window supplies the container; destructive and others
     * may each be null, and a null cancel hides the cancel row.
     */
    public AlertView(CharSequence title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        // The activity's content frame, so the sheet is laid over the content.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the container to get its layout params, but not attached until show.
        rootView = inflater.inflate(R.layout.alertview_actionsheet, decorView, false);
        sheetView = rootView.findViewById(R.id.alertview_sheet);

        TextView titleView = (TextView) rootView.findViewById(R.id.alertview_title);
        titleView.setText(title);
        // An empty or null title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView msgView = (TextView) rootView.findViewById(R.id.alertview_msg);
        // The message row keeps the visibility set in the layout unless a non-empty message is
        // given.
        if (!TextUtils.isEmpty(msg)) {
            msgView.setText(msg);
            msgView.setVisibility(View.VISIBLE);
        }

        LinearLayout items = (LinearLayout) rootView.findViewById(R.id.alertview_items);
        // One counter runs across both groups and numbers the rows in display order; with
        // destructive {"Delete"} and others {"Save","Share"}, the three taps report 0, 1 and 2.
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) {
                continue;
            }
            for (String text : group) {
                // A 1 px divider goes before every item, the first one included.
                addDivider(items);
                TextView item = (TextView) inflater.inflate(R.layout.alertview_item, items, false);
                item.setText(text);
                // Compared by reference, so the rows taken from the destructive array are the ones
                // coloured red.
                if (group == destructive) {
                    item.setTextColor(context.getResources().getColor(R.color.word_color_red));
                }
                // Copied into a final local for the click listener, then the counter moves on.
                final int itemPosition = position++;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(itemPosition);
                    }
                });
                items.addView(item);
            }
        }

        TextView cancelView = (TextView) rootView.findViewById(R.id.alertview_cancel);
        if (cancel == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(CANCELPOSITION);
                }
            });
        }
    }

    private void addDivider(LinearLayout items) {
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.line));
        items.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void onItemClick(int position) {
        // A tap during the slide-out is dropped, so the listener is called at most once per
        // showing.
        if (dismissing) {
            return;
        }
        // Dismissed before the listener runs, so a listener that opens a new sheet finds this one
        // already leaving.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    /** When cancelable, a tap outside the sheet closes it without reporting a position. */
    public AlertView setCancelable(boolean isCancelable) {
        // Passing false removes the outside-tap listener set by an earlier call with true.
        rootView.setOnClickListener(isCancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        return this;
    }

    public void show() {
        // Already attached, so a second show does nothing.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        sheetView.startAnimation(AnimationUtils.loadAnimation(context,
                AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /** Slides the sheet out and removes it once the animation has had its time. */
    private void dismiss() {
        // Does nothing if the sheet is already leaving or was never shown.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
                AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        sheetView.startAnimation(out);
        // Removal is timed by the animation's duration, not by an end callback; dismissing is
        // cleared only then, after which the sheet can be shown again.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
            }
        }, out.getDuration());
    }
}
