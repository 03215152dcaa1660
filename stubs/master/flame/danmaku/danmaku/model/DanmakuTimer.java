// Stand-in for DanmakuFlameMaster (not served by any registry here): the renderer's clock, handed to
// Callback.updateTimer. Plain renderer stand-in.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
