// Stand-in for DanmakuFlameMaster (not served by any registry here): a set of danmaku a parser
// yields. Plain renderer stand-in: nothing reads the set, so it holds nothing.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
