/**
 * Stand-in for WeBank's WeReq (the vendor AAR is not served by any registry here): a request
 * made by WeOkHttp, and its callback (called on the main thread: onStart, then onSuccess or
 * onFailed, then onFinish).
 */
package com.webank.mbank.wehttp;

import java.io.IOException;

public interface WeReq {

    void cancel();

    interface WeCallback<T> {

        void onStart(WeReq weReq);

        void onFinish();

        /**
         * @param statusCode the HTTP status, or 0 when no answer came
         * @param code       -1 network failure, -2 unreadable answer, else the HTTP status
         */
        void onFailed(WeReq weReq, int statusCode, int code, String msg, IOException e);

        void onSuccess(WeReq weReq, T t);
    }
}
