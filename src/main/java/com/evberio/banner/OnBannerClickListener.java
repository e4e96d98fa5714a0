/*
 * Callback that receives the BannerPagerItem of the clicked banner page.
 */
package com.evberio.banner;

/**
 * 轮播图点击回调
 */
public interface OnBannerClickListener {

    void onBannerClick(BannerPagerItem item);
}
