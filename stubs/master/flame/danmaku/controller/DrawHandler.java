// Stand-in for DanmakuFlameMaster (not served by any registry here): the renderer's callback.
// Plain renderer stand-in; DanmakuView calls prepared() only.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();
    }
}
