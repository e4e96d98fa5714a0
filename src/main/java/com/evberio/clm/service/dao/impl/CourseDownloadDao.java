/*
 * Maps the DownloadDao contract onto BaseDao for CourseDownloadInfo. Progress updates use one raw
 * SQL statement instead of a full-row update.
 */
package com.evberio.clm.service.dao.impl;

import android.util.Log;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.DownloadDao;
import com.evberio.clm.service.download.CourseDownloadInfo;

import java.sql.SQLException;
import java.util.List;

public class CourseDownloadDao extends BaseDao<CourseDownloadInfo> implements DownloadDao {

    private static final String TAG = "CourseDownloadDao";

    @Override
    public void createDownloadInfo(CourseDownloadInfo downloadFile) {
        saveObject(downloadFile);
    }

    @Override
    public List<CourseDownloadInfo> getAllDownloadInfo() {
        return getList();
    }

    @Override
    public CourseDownloadInfo getDownloadInfo(long id) {
        // The long id is narrowed to int, so ids beyond the int range wrap; for example,
        // 4294967297 becomes 1.
        return getObjectById((int) id);
    }

    @Override
    public void updateDownloadInfo(CourseDownloadInfo downloadFile) {
        updateObject(downloadFile);
    }

    @Override
    public void deleteDownloadInfo(long id) {
        // Same narrowing to int as getDownloadInfo before deleting by key.
        deleteObjectById((int) id);
    }

    /***
     * 更新下载进度
     *
     * @param downloadFile
     */
    @Override
    public void updateDownloadProgress(CourseDownloadInfo downloadFile) {
        try {
            // Writes only downloadSize and progress for the row whose _id matches, leaving the
            // other columns as they are. It uses mDao directly, so an earlier BaseDao call must
            // have run init.
            String sql = String.format("UPDATE t_course_download SET downloadSize=%s,progress=%s WHERE _id=%s",
                    downloadFile.getDownloadSize(), downloadFile.getProgress(), downloadFile.getId());
            mDao.executeRaw(sql);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
    }


}
