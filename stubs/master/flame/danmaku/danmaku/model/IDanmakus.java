// Stand-in for DanmakuFlameMaster (not served by any registry here): a set of danmaku a parser
// yields. Plain renderer stand-in.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
