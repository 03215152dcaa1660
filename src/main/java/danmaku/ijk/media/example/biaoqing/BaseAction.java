package danmaku.ijk.media.example.biaoqing;

/**
 * An extra action for the input panel's action area. The screens pass empty lists.
 */
public abstract class BaseAction {
}
