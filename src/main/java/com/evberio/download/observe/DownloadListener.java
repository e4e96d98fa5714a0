/*
 * Callbacks that AbsDownloadTask posts for each status change and progress update. onStart and
 * onRunning take only the task; the others also get detail. onFail adds an ERROR_ code and a
 * message.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 下载状态回调，均在主线程回调。detail 为任务的下载地址。
 */
public interface DownloadListener {

    void onStart(AbsDownloadTask downloadTask);

    void onRunning(AbsDownloadTask downloadTask);

    void onWait(AbsDownloadTask downloadTask, String detail);

    void onPause(AbsDownloadTask downloadTask, String detail);

    void onCancel(AbsDownloadTask downloadTask, String detail);

    void onFinish(AbsDownloadTask downloadTask, String detail, File file);

    void onFail(AbsDownloadTask downloadTask, String detail, int errorCode, String errorMsg);

    void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize, int progress);
}
