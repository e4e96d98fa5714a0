/*
 * Reads this app's package name, version and label, builds asset URLs, and launches the system
 * dialer and the package installer. Launches add FLAG_ACTIVITY_NEW_TASK so that any Context can
 * start them, and a failure to start is printed rather than thrown. The update check compares
 * against the mutable APP_PACKAGE_NAME field, not the live package name.
 */
package com.evberio.clm.service.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 调用系统功能（安装、拨号）与读取应用信息的工具类
 */
public class SystemCallUtils {

    /** 当前应用的包名，启动页里用 getPackageName 赋值 */
    public static String APP_PACKAGE_NAME = "com.evberio.clm";

    private SystemCallUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the lookup fails. versionName itself may also be null.
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * 服务端返回的升级包是否属于当前应用
     */
    public static boolean isUpdateApp(String appPackage) {
        // An exact, case-sensitive match against APP_PACKAGE_NAME.
        return !TextUtils.isEmpty(appPackage) && appPackage.equals(APP_PACKAGE_NAME);
    }

    /**
     * assets 目录下 html 文件的地址
     */
    public static String getFromAssetsHtmlUrl(String fileName) {
        return "file:///android_asset/" + fileName;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装 apk
     */
    public static void installApk(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            } catch (IllegalArgumentException e) {
                // 没有配置 FileProvider 时退回文件地址
                uri = Uri.fromFile(apkFile);
            }
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Catching RuntimeException also covers ActivityNotFoundException when no installer
        // handles the intent.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
