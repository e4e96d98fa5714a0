/**
 * Stand-in for the obfuscated jzlib exception (not served by any registry here): the zlib stream
 * error JzlibInputOutputStream.getInputStream declares. Setting up p_2 cannot fail, so the
 * stand-ins never throw it.
 */
package x;

import java.io.IOException;

public class h_2 extends IOException {

    public h_2() {
        super();
    }

    public h_2(String message) {
        super(message);
    }
}
