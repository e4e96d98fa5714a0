/*
 * Process-wide registry and scheduler for download tasks, created lazily with double-checked
 * locking. Each added task is listed once in a copy-on-write list and handed a fixed pool of two
 * threads, to which the task submits its own work; runs beyond two wait in the pool queue. release
 * pauses every listed task, shuts the pool down and clears the list. A later add gets a fresh pool
 * through getExecutor.
 */
package com.evberio.download;

import android.content.Context;

import com.evberio.download.task.AbsDownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：同时最多执行 {@link #MAX_RUNNING_TASK} 个任务，其余任务在线程池队列中等待。
 */
public class DownloadTaskManager {
    private static final int MAX_RUNNING_TASK = 2;

    /**
     * volatile lets the double-checked lazy init publish a fully constructed instance.
     */
    private static volatile DownloadTaskManager sInstance;

    private final Context mContext;
    private ExecutorService mExecutorService;
    private final List<AbsDownloadTask> mTasks = new CopyOnWriteArrayList<>();

    private DownloadTaskManager(Context context) {
        mContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        mExecutorService = Executors.newFixedThreadPool(MAX_RUNNING_TASK);
    }

    /**
     * Only the first call uses the context; later calls return the existing instance whatever they
     * pass.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Rebuilds the pool after release() has shut it down, so tasks can still be added afterwards.
     */
    private synchronized ExecutorService getExecutor() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newFixedThreadPool(MAX_RUNNING_TASK);
        }
        return mExecutorService;
    }

    /**
     * 加入下载队列并开始（排队）下载
     */
    public void addDownloadTask(AbsDownloadTask task) {
        if (task == null) {
            return;
        }
        // Prevents a second list entry when the same task is added again, as on resume.
        if (!mTasks.contains(task)) {
            mTasks.add(task);
        }
        // Called even for a listed task; the task decides whether it is already queued or running.
        task.startDownload(getExecutor());
    }

    /**
     * 恢复暂停、失败或已删除文件的任务
     */
    public void resumeDownloadTask(AbsDownloadTask task) {
        if (task == null) {
            return;
        }
        addDownloadTask(task);
    }

    public void pauseDownload(AbsDownloadTask task) {
        if (task == null) {
            return;
        }
        task.pauseDownload();
    }

    public void pauseAllDownload() {
        for (AbsDownloadTask task : mTasks) {
            task.pauseDownload();
        }
    }

    /**
     * 移出队列，取消下载并删除文件和记录
     */
    public void removeDownload(AbsDownloadTask task) {
        if (task == null) {
            return;
        }
        mTasks.remove(task);
        task.cancelDownload();
    }

    /**
     * 退出应用时暂停所有任务并关闭线程池
     */
    public void release() {
        pauseAllDownload();
        synchronized (this) {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
                mExecutorService = null;
            }
        }
        mTasks.clear();
    }
}
