package x;

import java.io.IOException;

/**
 * Stand-in for the obfuscated jzlib exception (not served by any registry here): thrown when the
 * zlib stream of p_2 cannot be set up.
 */
public class h_2 extends IOException {

    public h_2() {
        super();
    }

    public h_2(String message) {
        super(message);
    }
}
