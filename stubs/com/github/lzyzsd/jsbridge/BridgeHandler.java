/** Stand-in for JsBridge (com.github.lzyzsd, not served by any registry here): a native handler the page can call. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /**
     * Called on the main thread with the data the page sent; {@code function} (null when the page
     * wants no answer) sends the answer back.
     */
    void handler(String data, CallBackFunction function);
}
