// Stand-in for DanmakuFlameMaster (not served by any registry here): makes a loader by format tag.
// Plain renderer stand-in: the loader reads the stream through and hands on an empty data source.
package master.flame.danmaku.danmaku.loader.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        return new ILoader() {
            private IDataSource<byte[]> mDataSource;

            @Override
            public void load(InputStream stream) throws IllegalDataException {
                try {
                    byte[] buf = new byte[8192];
                    while (stream.read(buf) > 0) {
                        // nothing is drawn, so the bytes are not kept
                    }
                    mDataSource = new IDataSource<byte[]>() {
                    };
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public IDataSource<?> getDataSource() {
                return mDataSource;
            }
        };
    }
}
