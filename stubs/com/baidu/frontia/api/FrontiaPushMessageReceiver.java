/**
 * Stand-in for Baidu Frontia's FrontiaPushMessageReceiver (the Baidu SDK is not served by any
 * registry here): the older receiver base, which has no notification-arrived callback; that
 * broadcast is only logged.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

public abstract class FrontiaPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        Log.d("FrontiaPush", "notification arrived: " + title);
    }
}
