/*
 * Parameter holder filled through its nested Builder: each builder method stores one value and
 * returns the builder for chaining, and build() copies all eight values into a new request that
 * has no setters. AbsDownloadTask reads these values in its constructor to seed its URL, save
 * path, listener, persistence callback, and the status and sizes of an earlier run. Values not set
 * on the builder keep Java defaults: null for references and 0 for status and sizes.
 */
package com.evberio.download;

import com.evberio.download.observe.DownloadListener;

/**
 * 一次下载的请求参数：下载地址、保存路径、上次记录的状态与大小、监听和持久化回调。
 */
public class DownloadRequest {
    private String downloadUrl;
    private String saveFilePath;
    /**
     * Uses the AbsDownloadTask STATUS_ constants; 0 when unset, which equals STATUS_PREPARE.
     */
    private int status;
    /**
     * Bytes already saved by an earlier run; together with totalSize it lets a restored task
     * report progress before it restarts.
     */
    private long currentSize;
    private long totalSize;
    private String contentType;
    private DownloadListener downloadListener;
    /**
     * May stay null; the task then skips every database call.
     */
    private DataBaseOperation dataBaseOperation;

    /**
     * Copies the builder's values, so later builder calls do not change this request.
     */
    private DownloadRequest(Builder builder) {
        downloadUrl = builder.downloadUrl;
        saveFilePath = builder.saveFilePath;
        status = builder.status;
        currentSize = builder.currentSize;
        totalSize = builder.totalSize;
        contentType = builder.contentType;
        downloadListener = builder.downloadListener;
        dataBaseOperation = builder.dataBaseOperation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getContentType() {
        return contentType;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public DataBaseOperation getDataBaseOperation() {
        return dataBaseOperation;
    }

    /**
     * Can be reused: each build() call yields a separate request holding the values set so far.
     */
    public static class Builder {
        private String downloadUrl;
        private String saveFilePath;
        private int status;
        private long currentSize;
        private long totalSize;
        private String contentType;
        private DownloadListener downloadListener;
        private DataBaseOperation dataBaseOperation;

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder configSaveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setCurrentSize(long currentSize) {
            this.currentSize = currentSize;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder downloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder configDataBaseOperation(DataBaseOperation dataBaseOperation) {
            this.dataBaseOperation = dataBaseOperation;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
