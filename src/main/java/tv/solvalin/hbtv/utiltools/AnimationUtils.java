/*
 * Provides a shared instance with two helpers. One scales a bitmap to an exact size. The other
 * maintains a short on-screen gift list, merging repeat sends of the same gift type from the same
 * sender into one row.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.List;

import tv.solvalin.hbtv.adapter.ChatRoomLiWuAdapter;
import tv.solvalin.hbtv.model.ChatLiWuItem;

/**
 * 图片缩放与礼物动画列表
 */
public class AnimationUtils {

    /** 礼物列表最多显示的条数 */
    private static final int MAX_LIWU_ITEMS = 2;

    private static AnimationUtils sAnimationUtils;

    public static AnimationUtils getInstance() {
        // The instance is created on first call. The class has no fields, so any instance behaves
        // the same.
        if (sAnimationUtils == null) {
            sAnimationUtils = new AnimationUtils();
        }
        return sAnimationUtils;
    }

    /** 把图片缩放到 newWidth x newHeight */
    public Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The scale factor on each axis is target over source; for example, 200x100 scaled to
        // 100x100 gives 0.5 and 1.0, so the aspect ratio is not kept. The final true turns on
        // filtering.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 同一个人送的同一种礼物: 累加数量并刷新那一条; 否则加一条新的 (超出时移除最早的一条)。
     * 然后滚动到该条。mCount is this send's quantity, liNumber the running total.
     */
    public void addItemOrRefreshItem(List<ChatLiWuItem> list, ChatLiWuItem item, RecyclerView recyclerView,
                                     ChatRoomLiWuAdapter adapter, Context context) {
        // mCount records this send's own quantity before liNumber becomes a running total on a
        // merged row.
        item.mCount = String.valueOf(item.liNumber);
        for (int i = 0; i < list.size(); i++) {
            ChatLiWuItem old = list.get(i);
            // Rows match on gift type and sender nickname; TextUtils.equals treats two null names
            // as equal.
            if (old.type == item.type && TextUtils.equals(old.mNickName, item.mNickName)) {
                // For example, an existing row at 3 plus a new send of 2 makes liNumber 5, while
                // mCount shows 2.
                old.liNumber += item.liNumber;
                old.mCount = item.mCount;
                old.imgTouxiang = item.imgTouxiang;
                adapter.notifyItemChanged(i);
                recyclerView.scrollToPosition(i);
                return;
            }
        }
        // With the limit of 2, a third distinct sender and gift pair drops the oldest row at index
        // 0, and the adapter is told before the new row is added.
        if (list.size() >= MAX_LIWU_ITEMS) {
            list.remove(0);
            adapter.notifyItemRemoved(0);
        }
        adapter.addData(item, list.size());
        // This uses list.size() after addData, so it scrolls to the new last row only if addData
        // adds to this same list.
        recyclerView.scrollToPosition(list.size() - 1);
    }
}
