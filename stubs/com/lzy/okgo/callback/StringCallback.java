/** Stand-in for OkGo 3 (not served by any registry here): delivers the reply body as text. */
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * The reply body read as a String (charset from the Content-Type, UTF-8 by default).
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        try {
            if (body == null) {
                return null;
            }
            return body.string();
        } finally {
            response.close();
        }
    }
}
