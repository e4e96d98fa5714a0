/*
 * Keeps one shared point for looking up download statuses, tying DownloadStatusDao storage to
 * DownloadManager. init must run before lookups reach the DAO. Until init gets a non-null helper,
 * getDownloadStatusById only builds fresh statuses and onFileSizeBack stores nothing. init also
 * registers this instance as DownloadManager's file-size listener, so each size report replaces
 * the stored row. Stored statuses are corrected from the downloaded file's length through
 * refreshProgressInfo.
 */
package com.evberio.download.plugin;

import android.database.sqlite.SQLiteOpenHelper;

import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;

/**
 * 下载状态管理类
 *
 */
public class DownloadStatusManager implements DownloadManager.OnFilsSizeBackListener {

    /**
     * Created eagerly as a singleton; the DAO field stays null until init receives a helper.
     */
    private static DownloadStatusManager instance = new DownloadStatusManager();
    private DownloadStatusDao downloadStatusDao;

    private DownloadStatusManager() {

    }

    public static DownloadStatusManager getInstance() {
        return instance;
    }

    /**
     * 插件初始化
     *
     * @param ormHelper
     */
    public void init(SQLiteOpenHelper ormHelper) {
        if (ormHelper != null) {
            DownloadStatusDao.getInstance().setSQLiteOpenHelper(ormHelper);
            downloadStatusDao = DownloadStatusDao.getInstance();
        }

        // Registered even when ormHelper is null, so callbacks still arrive but are not stored.
        DownloadManager.getInstance().setOnFilsSizeBackListener(this);
    }

    /**
     * 从文件系统中获取并刷新课程下载进度信息
     */
    public void refreshProgressInfo(DownloadStatus downloadStatus, String url) {
        // Statuses with no known total, or with status 1 or 3, keep their stored values; status 3
        // is the value DownloadTask.start and goAhead set.
        if (downloadStatus.getTotalSize() > 0
                && 1 != downloadStatus.getStatus()
                && 3 != downloadStatus.getStatus()) {
            int current_progress = (int) DownloadManager.getInstance()
                    .getFileSdFile(url).length();
            // 下载数据大小
            downloadStatus.setDownloadSize(current_progress);
            if (current_progress >= downloadStatus.getTotalSize()) {
                downloadStatus.setProgress(100);
                downloadStatus.setStatus(9);
            } else if (current_progress == 0) {
                downloadStatus.setProgress(0);
                downloadStatus.setStatus(0);
            } else {
                // The 100L makes the product a long, so large files do not overflow int; for
                // example, 500 of 2000 bytes gives 25 with status 5.
                int progress = (int) ((current_progress * 100L) / downloadStatus
                        .getTotalSize());
                downloadStatus.setProgress(progress);
                downloadStatus.setStatus(5);
            }
        }
    }

    public DownloadStatus getDownloadStatusById(String url) {

        // The URL-derived id is both the DAO key and the id given to any new status.
        String id = DownloadUtil.getMD5(url);
        DownloadStatus downloadStatus = null;
        if (downloadStatusDao != null) {
            // A failed lookup is logged and treated as a miss, which falls through to a fresh
            // status.
            try {
                downloadStatus = downloadStatusDao.getById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (downloadStatus == null) {
            downloadStatus = new DownloadStatus();
            downloadStatus.setId(id);
        }

        if (downloadStatus.getTotalSize() > 0) {
            refreshProgressInfo(downloadStatus, url);
        }

        return downloadStatus;
    }

    @Override
    public void onFileSizeBack(DownloadStatus downloadStatus,Course course,Chapter chapter) {
        if (downloadStatusDao != null) {
            try {
                // Deleting before inserting replaces any row with the same id instead of adding a
                // second one.
                downloadStatusDao.deleteById(downloadStatus.getId());
                downloadStatusDao.insert(downloadStatus,course,chapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
