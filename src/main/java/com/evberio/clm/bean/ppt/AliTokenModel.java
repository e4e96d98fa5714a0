/*
 * Object-storage upload credentials. The key id, secret, endpoint and bucket each have a getter
 * and a setter; accessurl has only a getter.
 */
package com.evberio.clm.bean.ppt;

/**
 * 对象存储上传凭证
 */
public class AliTokenModel {

    /**
     * Both key strings sit in memory as plain fields; the class adds no masking or expiry.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucket;
    /** 上传后文件的访问地址 */
    private String accessurl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAccessurl() {
        return accessurl;
    }
}
