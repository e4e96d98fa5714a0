/**
 * Stand-in for the obfuscated jzlib input wrapper (not served by any registry here): the zlib
 * inflating side of Smack's JzlibInputOutputStream. It inflates with java.util.zip (the same
 * zlib format g_2 writes), because that returns each sync-flushed chunk as soon as it arrives,
 * where jzlib 1.1.3's ZInputStream keeps waiting for more input on an open socket.
 */
package x;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class p_2 extends InflaterInputStream {

    public p_2(InputStream in) {
        super(in);
    }
}
