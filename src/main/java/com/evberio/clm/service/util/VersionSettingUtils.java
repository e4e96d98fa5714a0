/*
 * Picks per-build branding from the app's package name: the splash background, the about screen's
 * platform name, icon, site and description, and the login logo. Each public method switches on
 * getPakeName, and an unmatched name leaves the views as the layout defined them.
 * setVersionInfoData stores the chosen site address in a static field through setVersionInfo and
 * returns it to the caller.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

/**
 * 版本渠道设置数据
 *
 */
public class VersionSettingUtils {

    /**
     * Only setVersionInfo writes this field, so for an unmatched package name setVersionInfoData
     * returns the value from an earlier call, or null if there was none.
     */
    private static String url;

    /**
     * 版本渠道加载图
     */
    public static void setSplashBackground(View mRootView) {
        // Six package names have splash images; any other name leaves the root view's background
        // unchanged.
        switch (getPakeName()) {
            case "com.evberio.clm":
                mRootView.setBackgroundResource(R.drawable.image_qida_splash);
                break;
            case "com.evberio.ryly":
                mRootView.setBackgroundResource(R.drawable.image_ryly_splash);
                break;
            case "com.shenlv.clm":
                mRootView.setBackgroundResource(R.drawable.image_slzx_splash);
                break;
            case "com.jlbxt.clm":
                mRootView.setBackgroundResource(R.drawable.image_juelebao_splash);
                break;
            case "com.jyykt.clm":
                mRootView.setBackgroundResource(R.drawable.image_jyykts_splash);
                break;
            case "com.xixt.clm":
                mRootView.setBackgroundResource(R.drawable.image_xixt_splash);
                break;
            default:
                break;
        }
    }

    /**
     * 加载版本渠道界面信息
     */
    public static String setVersionInfoData(Context context, TextView tvPlatformName, ImageView ivPhoto,
            TextView tvUrl, TextView tvPlatformInfo) {
        // Each branch passes the full address that setVersionInfo stores and returns, together
        // with a shorter host text that is shown in tvUrl.
        switch (getPakeName()) {
            case "com.evberio.clm":
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo,
                        context.getString(R.string.qida_platform_name), R.drawable.icon_qida_launcher,
                        "http://platform-one.example", "platform-one.example",
                        context.getString(R.string.qida_platform_info));
                break;
            case "com.evberio.ryly":
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo,
                        context.getString(R.string.ryly_platform_name), R.drawable.icon_ryly_launcher,
                        "http://platform-two.example",
                        "platform-two.example",
                        context.getString(R.string.ryly_platform_info));
                break;
            case "com.shenlv.clm":
                // This build has no platform name or site, so setVersionInfo hides the name and
                // site views but still sets the icon and description.
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo, null, R.drawable.icon_slzx_launcher, null, null,
                        context.getString(R.string.slzx_platform_info));
                break;
            case "com.jlbxt.clm":
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo,
                        context.getString(R.string.junlebao_platform_name), R.drawable.icon_juelebao_launcher,
                        "http://platform-one.example", "platform-one.example",
                        context.getString(R.string.junlebao_platform_info));
                break;
            case "com.jyykt.clm":
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo,
                        context.getString(R.string.jyykt_platform_name), R.drawable.icon_jyykt_launcher,
                        "http://platform-three.example",
                        "portal.platform-three.example",
                        context.getString(R.string.jyykt_platform_info));
                break;
            case "com.xixt.clm":
                setVersionInfo(tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo,
                        context.getString(R.string.xixt_platform_name), R.drawable.icon_xixt_launcher,
                        "http://platform-four.example", "portal.platform-four.example",
                        context.getString(R.string.xixt_platform_info));
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * 设置登录界面log
     */
    public static void setLoginLog(ImageView ivloginLog, Context mContext) {
        // "com.evberio.clm" has no case, so its logo is whatever the layout already set.
        switch (getPakeName()) {
            case "com.evberio.ryly":
                ivloginLog.setImageResource(R.drawable.icon_ryly_login_log);
                break;
            case "com.shenlv.clm":
                ivloginLog.setImageResource(R.drawable.icon_slzx_login_log);
                // Copies the current margins into new LinearLayout params for a LinearLayout
                // parent. The logo then becomes 120 dp square, converted to pixels through
                // DisplayUtils.dip2px, and is centred horizontally.
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ivloginLog.getLayoutParams());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginParams);
                layoutParams.height = DisplayUtils.dip2px(mContext, 120.0F);
                layoutParams.width = DisplayUtils.dip2px(mContext, 120.0F);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                ivloginLog.setLayoutParams(layoutParams);
                break;
            case "com.jlbxt.clm":
                ivloginLog.setImageResource(R.drawable.icon_jlb_login_log);
                break;
            case "com.jyykt.clm":
                ivloginLog.setImageResource(R.drawable.icon_jyykt_login_log);
                break;
            case "com.xixt.clm":
                ivloginLog.setImageResource(R.drawable.icon_xixt_login_log);
                break;
            default:
                break;
        }
    }

    private static void setVersionInfo(TextView tvPlatformName, ImageView ivPhoto, TextView tvUrl, TextView tvPlatformInfo,
            String platformName, int icon, String webUrl, String urlName, String platformInfo) {
        // This only hides the view; a non-null name sets the text without changing visibility.
        if (platformName == null) {
            tvPlatformName.setVisibility(View.GONE);
        } else {
            tvPlatformName.setText(platformName);
        }

        ivPhoto.setImageResource(icon);
        // Stored so setVersionInfoData can return it; when it is null, the site view is hidden and
        // urlName is ignored.
        url = webUrl;

        if (url == null) {
            tvUrl.setVisibility(View.GONE);
        } else {
            tvUrl.setText(urlName);
        }

        // The description is set on every call, even when it is null.
        tvPlatformInfo.setText(platformInfo);
    }


    /**
     * Falls back to "com.evberio.clm" when the package name is null or empty, so every switch gets a
     * non-null string.
     */
    private static String getPakeName() {
        String packageName = SystemCallUtils.APP_PACKAGE_NAME;
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.evberio.clm";
        }
        return packageName;
    }
}
