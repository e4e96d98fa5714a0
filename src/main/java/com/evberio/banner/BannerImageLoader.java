package com.evberio.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图图片加载：把 item 的图片显示到页面的 ImageView 上。
 */
public interface BannerImageLoader {

    void displayBannerImage(Context context, View imageView, BannerPagerItem item);
}
