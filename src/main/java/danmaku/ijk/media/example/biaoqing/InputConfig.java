package danmaku.ijk.media.example.biaoqing;

/**
 * Which extra controls an InputPanel shows. This panel has no voice input and no action panel,
 * so only isEmojiButtonShow changes what it shows.
 */
public class InputConfig {

    public boolean isTextAudioSwitchShow = true;

    public boolean isMoreFunctionShow = true;

    /** The emoji toggle in the input row */
    public boolean isEmojiButtonShow = true;
}
