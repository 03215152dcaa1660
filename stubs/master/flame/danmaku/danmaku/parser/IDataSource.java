// Stand-in for DanmakuFlameMaster (not served by any registry here): the data a loader read.
// Plain renderer stand-in.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
}
