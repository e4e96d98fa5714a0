/*
 * Fans one task's callbacks out to many listeners. It is itself a DownloadListener, so it can be
 * set as a task's single listener. Each callback loops over the registered listeners in
 * registration order and forwards the same arguments. The list is copy-on-write, so a listener can
 * register or unregister from another thread or from inside a callback, and a loop already running
 * keeps iterating its snapshot.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把一个任务的回调分发给所有已注册的监听者。
 */
public class DownloadObserveManager implements DownloadListener {
    /**
     * Holds no null and no duplicate entries; registerDownloadListener filters both.
     */
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();

    public void registerDownloadListener(DownloadListener listener) {
        // contains compares with equals, so a listener registered twice still receives each
        // callback only once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        // Removing a null or unregistered listener does nothing.
        mListeners.remove(listener);
    }

    @Override
    public void onStart(AbsDownloadTask downloadTask) {
        for (DownloadListener listener : mListeners) {
            listener.onStart(downloadTask);
        }
    }

    @Override
    public void onRunning(AbsDownloadTask downloadTask) {
        for (DownloadListener listener : mListeners) {
            listener.onRunning(downloadTask);
        }
    }

    @Override
    public void onWait(AbsDownloadTask downloadTask, String detail) {
        for (DownloadListener listener : mListeners) {
            listener.onWait(downloadTask, detail);
        }
    }

    @Override
    public void onPause(AbsDownloadTask downloadTask, String detail) {
        for (DownloadListener listener : mListeners) {
            listener.onPause(downloadTask, detail);
        }
    }

    @Override
    public void onCancel(AbsDownloadTask downloadTask, String detail) {
        for (DownloadListener listener : mListeners) {
            listener.onCancel(downloadTask, detail);
        }
    }

    @Override
    public void onFinish(AbsDownloadTask downloadTask, String detail, File file) {
        for (DownloadListener listener : mListeners) {
            listener.onFinish(downloadTask, detail, file);
        }
    }

    @Override
    public void onFail(AbsDownloadTask downloadTask, String detail, int errorCode, String errorMsg) {
        for (DownloadListener listener : mListeners) {
            listener.onFail(downloadTask, detail, errorCode, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize, int progress) {
        for (DownloadListener listener : mListeners) {
            listener.onUpdateProgress(downloadTask, totalSize, currentSize, progress);
        }
    }
}
