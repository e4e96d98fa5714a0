/**
 * Stand-in for the Polyv SDK's PolyvCommonLog (the Polyv SDK is not served by any registry
 * here): the SDK's log switch, which the other Polyv stand-ins log through.
 */
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public class PolyvCommonLog {

    private static boolean debug;

    private PolyvCommonLog() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
