/*
 * Builds static lookup tables for a fixed set of emoji the first time the class is used. Each
 * registered emoji maps its mipmap resource id to its localized name wrapped in square brackets.
 * It also maps that localized name to a lowercase resource-style name. The id and the name are
 * appended to two parallel lists in registration order. The names come from the application's
 * string resources, and getEmojiResource reads back the bracketed text for an id.
 */
package tv.solvalin.hbtv.emoji;

import android.content.Context;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;

/**
 * Utility to handle Smile text and image
 */
public final class EmojiHandler {

    /**
     * Keyed by the localized name read from strings; each value is spelled like the matching
     * mipmap resource name, the form EmojiTextView's image getter resolves with getIdentifier.
     */
    public static final Map<String, String> sEmoNameMap = new HashMap<>();
    /**
     * In this class it only sets the starting capacity of mEmojiKeys; the static block registers
     * eight emoji, so the list never grows past that capacity.
     */
    public static final int CMOJI_COUNT = 14;
    /**
     * Key is an R.mipmap id; value is "[" + localized name + "]", for example a name "X" is stored
     * as "[X]".
     */
    public static final Map<Integer, String> sEmojisMap = new HashMap<>();

    public static Map<Integer, String> sTextEmojisMap = new HashMap<Integer, String>();

    /**
     * Resource ids in registration order; index i here refers to the same emoji as index i in
     * StextNmae.
     */
    public static ArrayList<Integer> mEmojiKeys = new ArrayList<Integer>(CMOJI_COUNT);

    /**
     * Localized names in the same order as mEmojiKeys, so both lists can be walked with one index.
     */
    public static ArrayList<String> StextNmae = new ArrayList<>();

    private EmojiHandler() {
    }


    static {
           // This runs when the class is first used, so SolvaLinApplication.getInstance() must
           // already return the application by then. Each group registers one emoji in all four
           // collections; keep the groups in step so indexes and lookups agree.
           String bengKui = SolvaLinApplication.getInstance().getString(R.string.emoji_bengkui);
           sEmojisMap.put(R.mipmap.bengkui, "[" + bengKui + "]");
           mEmojiKeys.add(R.mipmap.bengkui);
           sEmoNameMap.put(bengKui, "bengkui");
        StextNmae.add(bengKui);

           String beiSheng = SolvaLinApplication.getInstance().getString(R.string.emoji_bisheng);
           sEmojisMap.put(R.mipmap.bisheng, "[" + beiSheng + "]");
           mEmojiKeys.add(R.mipmap.bisheng);
          sEmoNameMap.put(beiSheng, "bisheng");
        StextNmae.add(beiSheng);

           String dianZan = SolvaLinApplication.getInstance().getString(R.string.emoji_dianzan);
           sEmojisMap.put(R.mipmap.dianzan, "[" + dianZan + "]");
           mEmojiKeys.add(R.mipmap.dianzan);
           sEmoNameMap.put(dianZan, "dianzan");
        StextNmae.add(dianZan);

           String jiaYou = SolvaLinApplication.getInstance().getString(R.string.emoji_jiayou);
           sEmojisMap.put(R.mipmap.jiayou, "[" + jiaYou + "]");
           mEmojiKeys.add(R.mipmap.jiayou);
           sEmoNameMap.put(jiaYou, "jiayou");
        StextNmae.add(jiaYou);

           String leiBei = SolvaLinApplication.getInstance().getString(R.string.emoji_leiben);
           sEmojisMap.put(R.mipmap.leibeng, "[" + leiBei + "]");
           mEmojiKeys.add(R.mipmap.leibeng);
           sEmoNameMap.put(leiBei, "leibeng");
        StextNmae.add(leiBei);

           String ruoBaole = SolvaLinApplication.getInstance().getString(R.string.emoji_ruobaole);
           sEmojisMap.put(R.mipmap.ruobaole, "[" + ruoBaole + "]");
           mEmojiKeys.add(R.mipmap.ruobaole);
           sEmoNameMap.put(ruoBaole, "ruobaole");
        StextNmae.add(ruoBaole);

           String wanMei = SolvaLinApplication.getInstance().getString(R.string.emoji_wanmei);
           sEmojisMap.put(R.mipmap.wanmei, "[" + wanMei + "]");
           mEmojiKeys.add(R.mipmap.wanmei);
           sEmoNameMap.put(wanMei, "wanmei");
        StextNmae.add(wanMei);

           String xunBile = SolvaLinApplication.getInstance().getString(R.string.emoji_xunbile);
           sEmojisMap.put(R.mipmap.xunbile, "[" + xunBile + "]");
           mEmojiKeys.add(R.mipmap.xunbile);
           sEmoNameMap.put(xunBile, "xunbile");
        StextNmae.add(xunBile);
    }




    /**
     * A char is an unsigned 16-bit value, so shifting by 12 leaves its top hex digit (0 to 15);
     * only chars from U+E000 to U+EFFF give 0xE, e.g. U+E415 yields true while U+F000 yields 0xF
     * and false.
     */
    private static boolean isSoftBankEmoji(char c) {
           return (c >> 12) == 0xe;
    }

       /**
        * Returns the bracketed emoji text registered for the given key.
        */
       private static String getEmojiResource(Context context, int codePoint) {
           // The context argument is not read; an id that the static block never registered yields
           // null from the map.
           return sEmojisMap.get(codePoint);
       }

       public static void addEmojis(Context context, Spannable text, int emojiSize) {
       }
}
