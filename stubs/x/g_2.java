/**
 * Stand-in for the obfuscated jzlib output wrapper (not served by any registry here): a zlib
 * deflating stream over com.jcraft:jzlib's DeflaterOutputStream, as Smack's JzlibInputOutputStream
 * uses it. a() switches it to sync flush, so every flush() pushes out all data written so far
 * (ending with an empty stored block) for the other side to inflate.
 */
package x;

import com.jcraft.jzlib.DeflaterOutputStream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class g_2 extends FilterOutputStream {

    private final DeflaterOutputStream mZlib;

    public g_2(OutputStream out) {
        super(open(out));
        mZlib = (DeflaterOutputStream) this.out;
    }

    private static DeflaterOutputStream open(OutputStream out) {
        try {
            return new DeflaterOutputStream(out);
        } catch (IOException e) {
            throw new IllegalStateException("zlib deflater could not be created", e);
        }
    }

    /**
     * 设置为同步刷新(Z_SYNC_FLUSH)。
     */
    public void a() {
        mZlib.setSyncFlush(true);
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
