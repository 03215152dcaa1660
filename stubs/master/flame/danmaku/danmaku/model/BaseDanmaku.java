// Stand-in for DanmakuFlameMaster (not served by any registry here): one danmaku, with the fields the
// app sets. Plain renderer stand-in.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public String text;
    public int padding;
    public int priority;
    public boolean isLivedanmu;
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public int borderColor;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
