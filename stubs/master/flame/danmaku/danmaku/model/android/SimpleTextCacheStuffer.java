// Stand-in for DanmakuFlameMaster (not served by any registry here): the plain text drawer.
// Plain renderer stand-in.
package master.flame.danmaku.danmaku.model.android;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {
}
