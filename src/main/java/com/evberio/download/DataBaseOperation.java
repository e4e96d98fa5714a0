/*
 * Called by AbsDownloadTask: updateDownload on each status change except cancel,
 * updateProgressToDb on each progress notice, and deleteDownload on cancel.
 */
package com.evberio.download;

import com.evberio.download.task.AbsDownloadTask;

/**
 * 下载任务的持久化回调：状态变化时整行写库，进度变化时只更新内存，取消时删除记录。
 */
public interface DataBaseOperation {

    void updateDownload(AbsDownloadTask downloadTask);

    void updateProgressToDb(AbsDownloadTask downloadTask);

    void deleteDownload(AbsDownloadTask downloadTask);
}
