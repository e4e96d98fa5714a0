/*
 * HTTP download task from the download library, tied to one course chapter record so callers can
 * read the task's chapter id; the record is kept only for that lookup.
 */
package com.evberio.clm.service.download;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.task.HttpDownloadTask;

public class CourseDownloadTask extends HttpDownloadTask {
    private CourseDownloadInfo courseDownloadInfo;

    public CourseDownloadTask(Context context, DownloadRequest request,
                              CourseDownloadInfo courseDownloadInfo) {
        super(context, request);
        this.courseDownloadInfo = courseDownloadInfo;
    }

    public long getChapterId() {
        return courseDownloadInfo.getChapterId();
    }


}
