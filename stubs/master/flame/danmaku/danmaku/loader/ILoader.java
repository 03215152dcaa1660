// Stand-in for DanmakuFlameMaster (not served by any registry here): reads danmaku data from a stream.
// Plain renderer stand-in; see android.DanmakuLoaderFactory.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    void load(InputStream stream) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
