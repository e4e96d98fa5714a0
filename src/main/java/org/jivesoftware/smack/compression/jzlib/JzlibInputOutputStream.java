package org.jivesoftware.smack.compression.jzlib;

import java.io.InputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.compression.XMPPInputOutputStream;
import org.jivesoftware.smack.compression.XMPPInputOutputStream.FlushMethod;

import x.g_2;
import x.h_2;
import x.p_2;

public class JzlibInputOutputStream extends XMPPInputOutputStream {

    static {
        // Registers the handler as soon as this class is loaded.
        SmackConfiguration.addCompressionHandler(new JzlibInputOutputStream());
    }

    public JzlibInputOutputStream() {
        // "zlib" is the compression method name under which this handler is offered.
        super("zlib");
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public InputStream getInputStream(InputStream in) throws h_2 {
        return new p_2(in);
    }

    @Override
    public OutputStream getOutputStream(OutputStream out) {
        g_2 out2 = new g_2(out);
        // a() is called only for SYNC_FLUSH; otherwise the wrapper is returned as built.
        if (flushMethod == FlushMethod.SYNC_FLUSH) {
            out2.a();
        }
        return out2;
    }
}
