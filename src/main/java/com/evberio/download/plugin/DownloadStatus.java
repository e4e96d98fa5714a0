/*
 * Serializable record of one download's id, status, sizes and progress, with plain getters and
 * setters. The size setters take a long and store it cast to int, so values above
 * Integer.MAX_VALUE wrap: for example, 3,000,000,000 is stored as -1,294,967,296.
 */
package com.evberio.download.plugin;

import java.io.Serializable;

/**
 * 一个下载地址的状态记录，id 为地址的 MD5。
 * status: 0 未开始, 1 下载中, 2 暂停, 3 等待, 5 部分下载, 9 完成, 51 停止
 */
public class DownloadStatus implements Serializable {
    private String id;
    private int status;
    private int totalSize;
    private int downloadSize;
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = (int) totalSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = (int) downloadSize;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given; nothing here derives it from the sizes.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
