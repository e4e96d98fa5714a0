/** Stand-in for JsBridge (com.github.lzyzsd, not served by any registry here): receives the answer of the other side. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
