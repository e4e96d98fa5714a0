/*
 * Read-only holder for a single certificate image address.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;

/**
 * 讲师证书(图片地址)
 */
public class LecturerCertificateBean implements Serializable {

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
