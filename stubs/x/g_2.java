package x;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the obfuscated jzlib output wrapper (not served by any registry here): a zlib
 * deflating stream over com.jcraft:jzlib's ZOutputStream, as Smack's JzlibInputOutputStream uses it.
 * a() switches it to sync flush, so every flush() ends a complete deflate block.
 */
public class g_2 extends FilterOutputStream {

    private final ZOutputStream mZlib;

    public g_2(OutputStream out) {
        super(open(out));
        mZlib = (ZOutputStream) this.out;
    }

    private static ZOutputStream open(OutputStream out) {
        try {
            return new ZOutputStream(out, JZlib.Z_DEFAULT_COMPRESSION);
        } catch (IOException e) {
            throw new IllegalStateException("zlib deflater could not be created", e);
        }
    }

    /**
     * 设置为同步刷新(Z_SYNC_FLUSH)。
     */
    public void a() {
        mZlib.setFlushMode(JZlib.Z_SYNC_FLUSH);
    }

    @Override
    public void write(int b) throws IOException {
        mZlib.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        mZlib.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        mZlib.flush();
    }

    @Override
    public void close() throws IOException {
        mZlib.close();
    }
}
