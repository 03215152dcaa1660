/*
 * Adds an emoji picker to an existing chat input row, and can close that row on request. The
 * constructor finds the row and its EditText inside rootView and then calls reload. The first time
 * the config asks for the emoji button, reload adds it; after that it only shows or hides it. The
 * toggle switches between the soft keyboard and a PopupWindow grid placed above the row, and
 * picking a cell inserts that emoji's text code at the cursor. collapse closes the grid, the
 * keyboard and the row together and reports whether any of them was open.
 */
package danmaku.ijk.media.example.biaoqing;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.emoji.EmojiHandler;

/**
 * The chat input row of a live screen (textMessageLayout with editTextMessage inside rootView).
 * With InputConfig.isEmojiButtonShow an emoji toggle leads the row; it opens a grid above the row,
 * and a picked emoji goes into the text as its "[name]" code. Sending stays with the screen, which
 * listens on buttonSendMessage itself.
 */
public class InputPanel {

    /**
     * Replaced on every reload. hideKeyboard and the toggle's click read its activity to get the
     * InputMethodManager, so it must be set before either of them runs.
     */
    private Container container;
    private final View rootView;
    private final boolean isPortrait;
    private final View textMessageLayout;
    private final EditText messageEditText;
    /**
     * Created at most once, by the first reload whose config asks for the emoji button; null until
     * then.
     */
    private ImageView emojiButton;
    /**
     * Built by the first showEmojiGrid and reused afterwards, so the grid and its adapter are
     * inflated only once.
     */
    private PopupWindow emojiPopup;

    /**
     * @param isPortrait portrait screens show the emoji grid in two rows, landscape in one
     */
    public InputPanel(Container container, View rootView, List<BaseAction> actions, InputConfig inputConfig, boolean isPortrait) {
        // rootView must contain textMessageLayout and editTextMessage. Both lookups run before
        // reload, because addEmojiButton inserts into the row and the grid writes into the
        // EditText.
        this.rootView = rootView;
        this.isPortrait = isPortrait;
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        messageEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
        reload(container, inputConfig);
    }

    /** Applies a new config to the existing panel. */
    public void reload(Container container, InputConfig inputConfig) {
        this.container = container;
        // The null check stops later reloads from adding a second button; after the first one, a
        // reload only changes its visibility.
        if (inputConfig.isEmojiButtonShow && emojiButton == null) {
            addEmojiButton();
        }
        if (emojiButton != null) {
            emojiButton.setVisibility(inputConfig.isEmojiButtonShow ? View.VISIBLE : View.GONE);
        }
        // Turning the button off also closes an open grid, so no grid stays up while its toggle is
        // hidden.
        if (!inputConfig.isEmojiButtonShow) {
            hideEmojiGrid();
        }
    }

    /**
     * Closes the emoji grid and the keyboard and hides the input row.
     *
     * @return whether anything was open
     */
    public boolean collapse(boolean immediately) {
        // The non-short-circuit | runs both hides; with || an open grid would leave the keyboard
        // up.
        boolean wasOpen = hideEmojiGrid() | hideKeyboard();
        // An input row that is still showing also counts as open, so the result is true if any of
        // the three was closed.
        if (textMessageLayout.getVisibility() == View.VISIBLE) {
            textMessageLayout.setVisibility(View.GONE);
            wasOpen = true;
        }
        return wasOpen;
    }

    private boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only when the keyboard was actually hidden, and
        // that value feeds collapse's result.
        boolean hidden = imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
        return hidden;
    }

    private void addEmojiButton() {
        Context context = rootView.getContext();
        // 36 dp in pixels; at density 3.0 that is 108 px square.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        emojiButton = new ImageView(context);
        // The first emoji's drawable is used as the icon, so mEmojiKeys must hold at least one
        // entry or get(0) throws.
        emojiButton.setImageResource(EmojiHandler.mEmojiKeys.get(0));
        emojiButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the grid open, the click closes it and brings the keyboard back to the
                // EditText. With it closed, the keyboard is hidden first and then the grid is
                // shown, so the two never share the screen.
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    hideEmojiGrid();
                    messageEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageEditText, 0);
                } else {
                    hideKeyboard();
                    showEmojiGrid();
                }
            }
        });
        ((ViewGroup) textMessageLayout).addView(emojiButton, 0, new LinearLayout.LayoutParams(size, size));
    }

    /** The grid floats just above the input row, whatever layout holds the row. */
    private void showEmojiGrid() {
        if (emojiPopup == null) {
            GridView grid = (GridView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.input_panel_emoji, null);
            // Portrait wraps the cells at 4 per row; landscape puts every key in a single row.
            grid.setNumColumns(isPortrait ? 4 : EmojiHandler.mEmojiKeys.size());
            grid.setAdapter(new EmojiAdapter());
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same mEmojiKeys list the adapter draws from, and
                    // sEmojisMap gives the text code for that drawable.
                    String code = EmojiHandler.sEmojisMap.get(EmojiHandler.mEmojiKeys.get(position));
                    // getSelectionStart is -1 when the field has no selection, so it is clamped to
                    // 0. A selected range is not replaced; the code goes in front of it.
                    int start = Math.max(messageEditText.getSelectionStart(), 0);
                    messageEditText.getText().insert(start, code);
                }
            });
            emojiPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emojiPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        int[] location = new int[2];
        // location[1] is the row's top in window coordinates, and the root height minus it is the
        // distance from that top down to the window bottom, e.g. 1920 - 1700 = 220 px.
        textMessageLayout.getLocationInWindow(location);
        int bottomOffset = textMessageLayout.getRootView().getHeight() - location[1];
        // With BOTTOM gravity the y offset lifts the popup's bottom edge to that line, so the grid
        // sits right above the row; rootView only supplies the window.
        emojiPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, bottomOffset);
    }

    private boolean hideEmojiGrid() {
        // Reports whether a dismiss happened, which feeds collapse's result.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            return true;
        }
        return false;
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EmojiHandler.mEmojiKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return EmojiHandler.mEmojiKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; the click handler uses the position, not the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; new cells are 40 dp squares.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
                view = new ImageView(parent.getContext());
                view.setLayoutParams(new AdapterView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Set on every call, because a recycled cell still shows the emoji it had before.
            view.setImageResource(EmojiHandler.mEmojiKeys.get(position));
            return view;
        }
    }
}
