package com.evberio.clm.ui.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 分享接口
 */
public interface Share {
    /**
     * 返回分享平台，需和PlatformType下的分享平台类型保持一致
     *
     * @return 分享平台类型
     */
    int getSharePlatform();

    /**
     * Resources used by implementations to load their name and icon.
     */
    Resources getResource();

    /**
     * Label and icon for this target.
     */
    CharSequence getShareName();

    Drawable getShareIcon();

    /**
     * 返回分享请求码
     * @return 请求码
     */
    int getRequestCode();


    /**
     * Activity的回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        分享需要传递的参数
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 分享
     */
    void share(ShareParam param);
}
