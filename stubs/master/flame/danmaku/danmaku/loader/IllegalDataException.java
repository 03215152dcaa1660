// Stand-in for DanmakuFlameMaster (not served by any registry here): danmaku data that can't be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
