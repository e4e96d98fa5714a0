/*
 * Parsed home response: the banner list and the summary entries. It has no setters, so Gson fills
 * both fields, and a key missing from the JSON leaves its getter returning null.
 */
package com.evberio.clm.service.home.entity;

import java.util.List;

public class HomeBean {

    private List<HomeBannerItem> banner;

    private List<HomeSubBean> list;

    public List<HomeBannerItem> getBanner() {
        return banner;
    }

    public List<HomeSubBean> getList() {
        return list;
    }

}
