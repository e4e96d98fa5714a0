/*
 * An Executor that runs each submitted task later on the Android main thread by posting it to a
 * Handler on the main looper.
 */
package com.evberio.networklib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 把回调投递到主线程执行
 */
final class MainThreadExecutor implements Executor {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }
}
