/*
 * Persistence contract for CourseDownloadInfo records: create, list, fetch and delete by long id,
 * plus full or progress-only updates.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.download.CourseDownloadInfo;

import java.util.List;

public interface DownloadDao {

    void createDownloadInfo(CourseDownloadInfo downloadFile);

    List<CourseDownloadInfo> getAllDownloadInfo();

    CourseDownloadInfo getDownloadInfo(long id);

    void updateDownloadInfo(CourseDownloadInfo downloadFile);

    void deleteDownloadInfo(long id);

    void updateDownloadProgress(CourseDownloadInfo downloadFile);
}
