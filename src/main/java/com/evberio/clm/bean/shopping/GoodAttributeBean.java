/*
 * The shared element type for specifications and detail sections. name and value have setters so a
 * page can build entries; details and image have only getters.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;

/**
 * 商品规格(name：value)，也用作商品详情的一段(details 文字或 image 图片)
 */
public class GoodAttributeBean implements Serializable {

    private String name;
    private String value;
    private String details;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDetails() {
        return details;
    }

    public String getImage() {
        return image;
    }
}
