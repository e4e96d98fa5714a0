/*
 * Read-only result of an image upload: the attachment id and its URL.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;

/**
 * 图片上传结果：附件 id 与访问地址
 */
public class UploadImageResultValuesBean implements Serializable {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
