/*
 * Builds external-storage paths for the app's folders: a settable root name joined onto
 * Environment.getExternalStorageDirectory(), with fixed subfolders for course downloads, crash
 * logs, upgrade packages and live content. Each getter builds a new File on every call, and none
 * of them creates the directory.
 */
package com.evberio.clm.service;

import android.os.Environment;

import java.io.File;

public class AppDirManager {
    public static final String COURSE_DOWNLOAD_DIR_NAME = "downloadCourse";
    public static final String CRASH_DIR_NAME = "crash";
    public static final String APP_UPGRADE_DIR_NAME = "upgrade";
    public static final String LIVE_DIR_NAME = "live";

    public static String sRootDirName = "qida" + File.separator + "clm";

    /**
     * The name is relative to external storage and every getter reads it at call time, so only
     * paths requested after this call use the new root.
     */
    public static void setRootDir(String rootDirName) {
        sRootDirName = rootDirName;
    }

    public static File getRootDir() {
        return getDir(sRootDirName);
    }

    public static File getDir(String dirName) {
        return new File(Environment.getExternalStorageDirectory(), dirName);
    }

    /**
     * 获得课程下载目录SD卡全路径
     *
     * @return
     */
    public static File getCourseDownloadDir() {
        return new File(getRootDir(), COURSE_DOWNLOAD_DIR_NAME);
    }

    /**
     * 获得崩溃日志目录SD卡全路径
     *
     * @return
     */
    public static File getCrashDir() {
        return new File(getRootDir(), CRASH_DIR_NAME);
    }

    /**
     * 获得升级apk目录SD卡全路径
     *
     * @return
     */
    public static File getAppUpgradeDir() {
        return new File(getRootDir(), APP_UPGRADE_DIR_NAME);
    }

    public static File getLiveDir() {
        return new File(getRootDir(), LIVE_DIR_NAME);
    }
}
