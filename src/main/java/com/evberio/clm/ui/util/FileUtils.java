/*
 * Creates the app's root, course download, crash, upgrade and live directories if they do not
 * exist yet, taking their locations from AppDirManager.
 */
package com.evberio.clm.ui.util;

import com.evberio.clm.service.AppDirManager;

import java.io.File;

/**
 * 应用目录的初始化
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 创建应用用到的目录：根目录、课程下载、崩溃日志、升级包、直播
     */
    public static void initAppFileFolder() {
        File[] dirs = {AppDirManager.getRootDir(), AppDirManager.getCourseDownloadDir(),
                AppDirManager.getCrashDir(), AppDirManager.getAppUpgradeDir(), AppDirManager.getLiveDir()};
        for (File dir : dirs) {
            // A null location is skipped, and the result of mkdirs is not checked.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
