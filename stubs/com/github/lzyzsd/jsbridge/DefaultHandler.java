/** Stand-in for JsBridge (com.github.lzyzsd, not served by any registry here): answers messages sent without a handler name. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
