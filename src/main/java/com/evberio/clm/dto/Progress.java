/*
 * Pairs a chapter id with the listener that receives that chapter's download progress; both are
 * fixed at construction and only readable afterwards.
 */
package com.evberio.clm.dto;

import com.evberio.download.plugin.DownloadTask;

/**
 * 某个章节的下载进度监听，按章节 id 登记在 {@link ProgressLister} 中。
 */
public class Progress {
    private String chapterId;
    private DownloadTask.DownloadListener downloadlistener;

    /**
     * Neither argument is checked; a null chapter id makes ProgressLister ignore this entry on
     * registration.
     */
    public Progress(String chapterId, DownloadTask.DownloadListener downloadlistener) {
        this.chapterId = chapterId;
        this.downloadlistener = downloadlistener;
    }

    public String getChapterId() {
        return chapterId;
    }

    public DownloadTask.DownloadListener getDownloadlistener() {
        return downloadlistener;
    }
}
