package x;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZInputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated jzlib input wrapper (not served by any registry here): a zlib
 * inflating stream over com.jcraft:jzlib's ZInputStream in sync-flush mode, as Smack's
 * JzlibInputOutputStream uses it.
 */
public class p_2 extends FilterInputStream {

    private final ZInputStream mZlib;

    public p_2(InputStream in) throws h_2 {
        super(open(in));
        mZlib = (ZInputStream) this.in;
        mZlib.setFlushMode(JZlib.Z_SYNC_FLUSH);
    }

    private static ZInputStream open(InputStream in) throws h_2 {
        try {
            return new ZInputStream(in);
        } catch (IOException e) {
            throw new h_2(e.getMessage());
        }
    }

    @Override
    public int read() throws IOException {
        return mZlib.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return mZlib.read(b, off, len);
    }

    /**
     * ZInputStream reports nothing available; the XMPP reader would then never read, so at least
     * one byte is always reported (the same choice Smack makes for its jzlib handler).
     */
    @Override
    public int available() throws IOException {
        return 1;
    }

    @Override
    public void close() throws IOException {
        mZlib.close();
    }
}
