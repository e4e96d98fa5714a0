/*
 * Smack compression handler that wraps the connection streams in JZlib inflate and deflate
 * streams. A static initializer registers one instance with SmackConfiguration when the class is
 * loaded. The output side applies the configured flush method.
 */
package org.jivesoftware.smack.compression.jzlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.compression.XMPPInputOutputStream;
import org.jivesoftware.smack.compression.XMPPInputOutputStream.FlushMethod;

import com.jcraft.jzlib.DeflaterOutputStream;
import com.jcraft.jzlib.InflaterInputStream;

public class JzlibInputOutputStream extends XMPPInputOutputStream {

    static {
        // Registration happens only when the class is initialized, so the class must be loaded
        // before this handler can be used.
        SmackConfiguration.addCompressionHandler(new JzlibInputOutputStream());
    }

    public JzlibInputOutputStream() {
        super("zlib");
    }

    @Override
    public boolean isSupported() {
        // Always available, because JZlib is pure Java and needs no native support check.
        return true;
    }

    @Override
    public InputStream getInputStream(InputStream in) throws IOException {
        return new InflaterInputStream(in);
    }

    @Override
    public OutputStream getOutputStream(OutputStream out) throws IOException {
        DeflaterOutputStream out2 = new DeflaterOutputStream(out);
        // setSyncFlush(true) is called only for SYNC_FLUSH; otherwise the wrapper is returned as built.
        if (flushMethod == FlushMethod.SYNC_FLUSH) {
            out2.setSyncFlush(true);
        }
        return out2;
    }
}
