/*
 * Runs doInBackground on a shared pool, then posts onPostExecute to the main thread, with both
 * steps gated by one cancel flag. If cancel comes before the work starts, doInBackground is
 * skipped. If it comes later, the background work finishes but no result is delivered.
 */
package com.evberio.clm.core.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 简化的异步任务：doInBackground 在后台线程执行，onPostExecute 在主线程回调结果；cancel 后不再回调
 *
 * @param <Params>   参数类型
 * @param <Progress> 进度类型（保留）
 * @param <Result>   结果类型
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A shared cached pool starts a new thread whenever none is idle, so tasks don't queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Atomic because the caller's thread writes it while the pool and main threads read it.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean(false);

    private Future<?> mFuture;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    private boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * 开始执行
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                if (!isCancelled()) {
                    result = doInBackground(params);
                }
                final Result finalResult = result;
                // Posts even when cancelled; the check inside still decides, since cancel may
                // arrive while the callback is queued.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled()) {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * 取消任务，之后不会再回调 onPostExecute
     *
     * @param mayInterruptIfRunning 是否中断正在执行的后台线程
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        // Returns true if execute was never called. Otherwise it returns Future.cancel's result,
        // which is false once the work has run.
        return mFuture == null || mFuture.cancel(mayInterruptIfRunning);
    }
}
