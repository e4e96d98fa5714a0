/*
 * Persists one download task's state into one CourseDownloadInfo record for the download library.
 * The record object is shared with the manager's in-memory list, so every update is visible there
 * before any database write.
 */
package com.evberio.clm.service.download;

import com.evberio.clm.service.dao.DownloadDao;
import com.evberio.download.DataBaseOperation;
import com.evberio.download.task.AbsDownloadTask;

public class CourseDownloadDataBaseOperation implements DataBaseOperation {
    private DownloadDao mDownloadDao;
    /**
     * Bound record; both update methods change this same object.
     */
    private CourseDownloadInfo mCourseDownloadInfo;

    public CourseDownloadDataBaseOperation(DownloadDao downloadDao, CourseDownloadInfo courseDownloadInfo) {
        mDownloadDao = downloadDao;
        mCourseDownloadInfo = courseDownloadInfo;
    }

    @Override
    public void updateDownload(AbsDownloadTask downloadTask) {
        //更新状态、进度、错误码 这三个属性不会频繁更新
        mCourseDownloadInfo.setStatus(downloadTask.getStatus());
        mCourseDownloadInfo.setTotalSize(downloadTask.getTotalSize());
        mCourseDownloadInfo.setDownloadFailType(downloadTask.getErrorCode());
        mCourseDownloadInfo.setDownloadSize(downloadTask.getCurrentSize());
        mCourseDownloadInfo.setProgress(downloadTask.getProgress());
        // Of the three methods, only this one saves the record, so progress set by
        // updateProgressToDb reaches the database here.
        mDownloadDao.updateDownloadInfo(mCourseDownloadInfo);
    }

    @Override
    public void updateProgressToDb(AbsDownloadTask downloadTask) {
        //只更新内存中的进度，不写入数据库
        mCourseDownloadInfo.setTotalSize(downloadTask.getTotalSize());
        mCourseDownloadInfo.setDownloadSize(downloadTask.getCurrentSize());
        mCourseDownloadInfo.setProgress(downloadTask.getProgress());
    }

    @Override
    public void deleteDownload(AbsDownloadTask downloadTask) {
        // Deletes by the bound record's id; the task argument is not used.
        mDownloadDao.deleteDownloadInfo(mCourseDownloadInfo.getId());
    }
}
