/*
 * Gives all eight DownloadListener callbacks empty bodies. An instance can be set on a task or
 * registered with DownloadObserveManager, and any callback a subclass leaves alone does nothing
 * when the task reports that state.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 空实现，子类只覆写关心的回调。
 */
public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onStart(AbsDownloadTask downloadTask) {
    }

    @Override
    public void onRunning(AbsDownloadTask downloadTask) {
    }

    @Override
    public void onWait(AbsDownloadTask downloadTask, String detail) {
    }

    @Override
    public void onPause(AbsDownloadTask downloadTask, String detail) {
    }

    @Override
    public void onCancel(AbsDownloadTask downloadTask, String detail) {
    }

    @Override
    public void onFinish(AbsDownloadTask downloadTask, String detail, File file) {
    }

    @Override
    public void onFail(AbsDownloadTask downloadTask, String detail, int errorCode, String errorMsg) {
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize, int progress) {
    }
}
