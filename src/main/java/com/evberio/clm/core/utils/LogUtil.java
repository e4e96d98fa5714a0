/*
 * Wraps Android logging with a switch for info logs; error logs are always written.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

/**
 * 日志输出，可整体打开或关闭
 */
public class LogUtil {

    /** 是否输出 debug/info 日志；错误日志总是输出 */
    private static boolean sLogEnabled = true;

    private LogUtil() {
    }

    /**
     * 设置是否输出 debug/info 日志
     */
    public static void setLogDegree(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (sLogEnabled && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, String detail) {
        // A null detail is left out; otherwise it follows the message after one space. Example:
        // msg "open" with detail "x" logs "open x".
        Log.e(tag, msg + (detail == null ? "" : " " + detail));
    }

    public static void e(String tag, Throwable tr, String msg) {
        // The argument order differs from Log.e: the throwable comes before the message.
        Log.e(tag, msg, tr);
    }
}
