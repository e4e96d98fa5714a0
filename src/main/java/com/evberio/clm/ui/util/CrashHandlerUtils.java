/*
 * Logs uncaught exceptions with their thread name and stack, then passes them on to the default
 * handler that was installed before. getInstance lazily creates one shared instance under the
 * class lock, and init installs it as the default handler.
 */
package com.evberio.clm.ui.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：在日志中记录崩溃所在线程与堆栈，再交给原来的处理器
 */
public class CrashHandlerUtils implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandlerUtils";

    private static CrashHandlerUtils instance;

    /**
     * The handler that was the default when init ran; null if there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandlerUtils() {
    }

    public static synchronized CrashHandlerUtils getInstance() {
        if (instance == null) {
            instance = new CrashHandlerUtils();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps mDefaultHandler from pointing at this object,
        // which would make uncaughtException call itself forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), ex);
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
