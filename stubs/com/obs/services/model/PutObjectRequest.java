/**
 * Stand-in for Huawei OBS's PutObjectRequest (esdk-obs-android is not served by any registry
 * here): which file goes to which bucket and key.
 */
package com.obs.services.model;

import java.io.File;

public class PutObjectRequest {

    private String bucketName;
    private String objectKey;
    private File file;
    private ProgressListener progressListener;

    public PutObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
