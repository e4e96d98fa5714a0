/** Stand-in for xUtils 2 (not served by any registry here): logging with per-level switches. */
package com.lidroid.xutils.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs to android.util.Log with a tag made of the calling class, method and line. Each level can
 * be switched off with its allow flag.
 */
public class LogUtils {

    /**
     * Unlike xUtils, whose LogUtils hands each message to a settable custom logger when one is
     * present, this stub always writes straight to android.util.Log. The prefix here only changes
     * the generated tag.
     */
    public static String customTagPrefix = "";

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    private LogUtils() {
    }

    private static String generateTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] generateTag, [1] the LogUtils method, [2] the caller
        StackTraceElement caller = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf('.') + 1);
        String tag = String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
        return TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
    }

    public static void d(String content) {
        if (!allowD) return;
        Log.d(generateTag(), String.valueOf(content));
    }

    public static void d(String content, Throwable tr) {
        if (!allowD) return;
        Log.d(generateTag(), String.valueOf(content), tr);
    }

    public static void e(String content) {
        if (!allowE) return;
        Log.e(generateTag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        if (!allowE) return;
        Log.e(generateTag(), String.valueOf(content), tr);
    }

    public static void i(String content) {
        if (!allowI) return;
        Log.i(generateTag(), String.valueOf(content));
    }

    public static void i(String content, Throwable tr) {
        if (!allowI) return;
        Log.i(generateTag(), String.valueOf(content), tr);
    }

    public static void v(String content) {
        if (!allowV) return;
        Log.v(generateTag(), String.valueOf(content));
    }

    public static void w(String content) {
        if (!allowW) return;
        Log.w(generateTag(), String.valueOf(content));
    }

    public static void w(String content, Throwable tr) {
        if (!allowW) return;
        Log.w(generateTag(), String.valueOf(content), tr);
    }

    public static void w(Throwable tr) {
        if (!allowW) return;
        Log.w(generateTag(), tr);
    }

    public static void wtf(String content) {
        if (!allowWtf) return;
        Log.wtf(generateTag(), String.valueOf(content));
    }
}
