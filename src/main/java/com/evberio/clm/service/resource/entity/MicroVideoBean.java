/*
 * Read-only record of a short-video course with getters only, so its values come from
 * deserialization; the id is kept as text.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 一起学：微视频课程。
 */
public class MicroVideoBean implements Serializable {
    private String id;
    private String name;
    private String originType;
    private String imgPath;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginType() {
        return originType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getDescription() {
        return description;
    }
}
