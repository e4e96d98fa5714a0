package com.evberio.clm.bean.home;

import java.util.List;

/**
 * Home page payload. Both lists stay null until set.
 */
public class HomeValuesBean {

    /**
     * 轮播图
     */
    private List<HomeBannerItem> banner;

    /**
     * 轮播图下
     */
    private List<HomeSubBean> list;

    public List<HomeBannerItem> getBanner() {
        return banner;
    }

    public List<HomeSubBean> getList() {
        return list;
    }

    public void setBanner(List<HomeBannerItem> banner) {
        this.banner = banner;
    }

    public void setList(List<HomeSubBean> list) {
        this.list = list;
    }

}
