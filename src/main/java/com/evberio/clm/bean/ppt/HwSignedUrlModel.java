/*
 * A public-field model for a signed-URL response. The status and error message sit at the top, and
 * both URLs sit in the nested values object.
 */
package com.evberio.clm.bean.ppt;

/**
 * Describe:---------------华为签名Url Model
 */

public class HwSignedUrlModel {
    public int executeStatus;
    public String errorMsg;
    public HwSignedUrlValues values;
    public static class HwSignedUrlValues {
        public String signedUrl;
        public String accessUrl;
    }
}
