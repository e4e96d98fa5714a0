/*
 * Moves work between threads. A Handler on the main looper runs posted tasks on the UI thread, and
 * a single-thread executor runs background tasks one at a time in submission order.
 * executeWorkThread computes on the executor and posts the result back to the main thread.
 * executeMainThread goes the other way and blocks the caller until the main thread produces a
 * value.
 */
package com.evberio.clm.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evberio.clm.core.async.WorkRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 提供一些线程操作的提供方法
 */
public final class ThreadUtils {
    private static final String TAG = ThreadUtils.class.getSimpleName();

    public static String test = "";

    private static Handler sMainHandler;
    private static ExecutorService sExecutorService;

    static {
        sMainHandler = new Handler(Looper.getMainLooper());
        // With a single thread, a long task delays every later executeSlaveThread and
        // executeWorkThread call.
        sExecutorService = Executors.newSingleThreadExecutor();
    }

    public static void postDelayed(Runnable runnable, long delayed) {
        if (runnable != null) {
            sMainHandler.postDelayed(runnable, delayed);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            sMainHandler.post(runnable);
        }
    }

    /**
     * 运行在主线程
     *
     * @param runnable 如果调用者是在主线程，则由本身线程调用，否则将加入主线程 MessageQueue 等待被执行
     */
    public static void runMainThread(Runnable runnable) {
        if (runnable != null) {
            if (checkMainThread()) {
                runnable.run();
            } else {
                sMainHandler.post(runnable);
            }
        }
    }


    public static <T> T executeMainThread(FutureTask<T> futureTask) throws RuntimeException {
        try {
            if (futureTask != null) {
                // Runs inline on the main thread, because posting the task and then blocking in
                // get() would wait forever on the very thread that has to run it.
                if (checkMainThread()) {
                    futureTask.run();
                } else {
                    sMainHandler.post(futureTask);
                }
                // Blocks until the task finishes. A failure inside the task arrives as
                // ExecutionException and is rethrown wrapped in a RuntimeException.
                return futureTask.get();
            }
            throwsException("FutureTask is null");
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    public static void executeSlaveThread(Runnable runnable) {
        if (runnable != null) {
            sExecutorService.execute(runnable);
        }
    }

    public static <V> void executeWorkThread(final WorkRunnable<V> task) {
        if (task != null) {
            // The FutureTask is used for its done() hook, which fires after the callable returns
            // or throws.
            FutureTask<V> futureTask = new FutureTask<V>(task) {
                @Override
                protected void done() {
                    try {
                        final V result = get();
                        // onResult is delivered on the main thread. If the call failed, get()
                        // throws instead, the error is only logged, and onResult is not called.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                task.onResult(result);
                            }
                        });
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                    } catch (ExecutionException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            };
            sExecutorService.execute(futureTask);
        }
    }


    public static <T> T executeMainThread(Callable<T> callable) throws RuntimeException {
        if (callable == null) {
            throwsException("Callable is null");
        }
        FutureTask<T> futureTask = new FutureTask<>(callable);
        return executeMainThread(futureTask);
    }


    private static void throwsException(String message) {
        throw new NullPointerException(message);
    }

    private static boolean checkMainThread() {
        // A thread without a Looper gets null from myLooper, so it counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
