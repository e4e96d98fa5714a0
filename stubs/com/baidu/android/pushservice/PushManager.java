/**
 * Stand-in for Baidu push's PushManager (the Baidu SDK is not served by any registry here).
 * There is no Baidu push service: startWork logs the bind it would make and answers it the way
 * the service does, with a bind broadcast (PushConstants.ACTION_RECEIVE, METHOD_BIND) to the
 * app's own receivers carrying an app id, user id and channel id that this host keeps for the
 * app; stopWork answers with an unbind broadcast. No message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

public class PushManager {

    private static final String TAG = "BaiduPush";
    private static final String PREFS = "baidu_push_standin";

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String appId = id(prefs, "appid", 7);
        String userId = id(prefs, "user_id", 18);
        String channelId = id(prefs, "channel_id", 19);
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, appId);
        intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        Log.i(TAG, "stopWork");
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_UNBIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    /** A numeric id of the given length, made once and then kept. */
    private static String id(SharedPreferences prefs, String key, int digits) {
        String value = prefs.getString(key, null);
        if (value == null) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            sb.append(1 + random.nextInt(9));
            for (int i = 1; i < digits; i++) {
                sb.append(random.nextInt(10));
            }
            value = sb.toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
