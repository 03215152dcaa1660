// Stand-in for DanmakuFlameMaster (not served by any registry here): the text drawer, with the hook the
// app implements. Plain renderer stand-in: nothing is drawn, so the Proxy is never called.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }
}
