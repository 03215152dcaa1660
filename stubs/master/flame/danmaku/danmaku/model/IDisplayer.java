// Stand-in for DanmakuFlameMaster (not served by any registry here): the display the danmaku are laid
// out for. Plain renderer stand-in.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
