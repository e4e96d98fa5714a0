/*
 * Writes error-level log lines only when BuildConfig.DEBUG is true and the message is non-null, so
 * release builds print nothing.
 */
package com.evberio.clm.service.util;

import android.util.Log;

import com.evberio.clm.BuildConfig;

/**
 * 日志输出，debug 包才输出
 */
public class Logger {

    private Logger() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static void e(String tag, String msg) {
        if (isDebug() && msg != null) {
            Log.e(tag, msg);
        }
    }
}
