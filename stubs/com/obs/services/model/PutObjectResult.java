/**
 * Stand-in for Huawei OBS's PutObjectResult (esdk-obs-android is not served by any registry
 * here): the stored object's location, ETag and the HTTP status of the upload.
 */
package com.obs.services.model;

public class PutObjectResult {

    private final String bucketName;
    private final String objectKey;
    private final String etag;
    private final String objectUrl;
    private final int statusCode;

    public PutObjectResult(String bucketName, String objectKey, String etag, String objectUrl, int statusCode) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etag = etag;
        this.objectUrl = objectUrl;
        this.statusCode = statusCode;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getEtag() {
        return etag;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PutObjectResult [bucketName=" + bucketName + ", objectKey=" + objectKey + ", etag=" + etag
                + ", objectUrl=" + objectUrl + ", statusCode=" + statusCode + "]";
    }
}
