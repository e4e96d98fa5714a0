/*
 * Reads the app's own version code and name from the package manager, and ends the app's process.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息与退出
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Looks up the calling app's own package with no extra flags. A NameNotFoundException yields
     * null, which each getter turns into its default value.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前版本号（versionCode），取不到时为 0
     */
    public static int getAppCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名（versionName），取不到时为空串
     */
    public static String getAppCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 退出应用：结束当前进程
     */
    public static void exit(Context context) {
        // Kills the current process by its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
