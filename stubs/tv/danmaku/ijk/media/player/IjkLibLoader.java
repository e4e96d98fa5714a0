/**
 * Stand-in for ijkplayer's IjkLibLoader (ijkplayer-java is not served by any registry here):
 * how the native libraries would be loaded; the stand-in player has none to load.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
