// Stand-in for the ijkplayer library (not served by any registry here): loads native libraries,
// which the plain player stand-in has none of.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
