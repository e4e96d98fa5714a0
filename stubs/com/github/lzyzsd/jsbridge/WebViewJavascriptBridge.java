/** Stand-in for JsBridge (com.github.lzyzsd, not served by any registry here): sending to the page's default handler. */
package com.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
