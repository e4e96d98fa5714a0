/*
 * Plain holder that pairs an image URL string with an arbitrary payload object; BannerPagerView
 * hands whole instances to the image loader and the click listener.
 */
package com.evberio.banner;

/**
 * 轮播图的一页：图片地址和对应的业务数据。
 */
public class BannerPagerItem {
    private String imageUrl;
    private Object data;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
