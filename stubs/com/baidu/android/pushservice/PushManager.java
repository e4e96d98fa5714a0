/**
 * Stand-in for Baidu push's PushManager (the Baidu SDK is not served by any registry here).
 * There is no Baidu push service: startWork logs the bind it would make and answers it the way
 * the service does, with a bind broadcast (PushConstants.ACTION_RECEIVE, METHOD_BIND) that the
 * system hands to the app's manifest receivers. The ids are derived as the service keys them:
 * the app id from the api key, the channel id from the device, the user id from both; without a
 * key the bind fails (non-zero error code, no ids). stopWork answers with an unbind broadcast.
 * No message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

    private static final String TAG = "BaiduPush";
    /** Error code of a bind without an api key. */
    private static final int ERROR_NO_API_KEY = 1;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
        Intent intent = broadcast(context, PushConstants.METHOD_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + "/" + Build.FINGERPRINT;
            intent.putExtra(PushConstants.EXTRA_APP_ID, digits("app/" + apiKey, 7));
            intent.putExtra(PushConstants.EXTRA_USER_ID, digits("user/" + apiKey + "/" + device, 18));
            intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, digits("channel/" + device, 19));
        }
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        Log.i(TAG, "stopWork");
        context.sendBroadcast(broadcast(context, PushConstants.METHOD_UNBIND));
    }

    private static Intent broadcast(Context context, String method) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    /** A numeric id of the given length, the leading digits of the SHA-256 of the source. */
    private static String digits(String source, int length) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, hash).toString().substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
