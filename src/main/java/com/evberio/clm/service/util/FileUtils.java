/*
 * Builds paths under external storage and reports storage space. A changeable root name is
 * resolved against the external storage directory, and the course download, crash, upgrade and
 * live folders are direct children of that root. These methods only form File paths and never
 * create folders. A separate helper pulls a file name with a known extension out of a URL. The
 * size helpers return byte counts, or -1 when the storage directory is missing or StatFs rejects
 * its path.
 */
package com.evberio.clm.service.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evberio.clm.core.utils.VersionUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    // 课程下载目录名
    public static final String COURSE_DOWNLOAD_DIR_NAME = "downloadCourse";
    // 崩溃目录名
    public static final String CRASH_DIR_NAME = "crash";

    public static final String APP_UPGRADE_DIR_NAME = "upgrade";
    public static final String LIVE_DIR_NAME = "live";

    /**
     * This is a two-level path relative to the external storage directory, and every getXxxDir
     * call reads it at call time rather than caching a File.
     */
    public static String sRootDirName = "qida" + File.separator + "clm";

    /**
     * Only lookups made after this call see the new root, so set it before the first directory
     * lookup.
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

    public static File getCourseDownloadDir() {
        return new File(getRootDir(), COURSE_DOWNLOAD_DIR_NAME);
    }

    public static File getCrashDir() {
        return new File(getRootDir(), CRASH_DIR_NAME);
    }

    public static File getAppUpgradeDir() {
        return new File(getRootDir(), APP_UPGRADE_DIR_NAME);
    }

    public static File getLiveDir() {
        return new File(getRootDir(), LIVE_DIR_NAME);
    }

    // 取得带已知后缀的文件名
    public static String getSuffixString(String url) {
        String suffixes = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|txt|html|htm|java|doc|pdf|ppt";
        // lastIndexOf returns -1 when there is no slash, so the whole string is scanned; a null
        // url throws NullPointerException here.
        String temp = url.substring(url.lastIndexOf('/') + 1);
        // The pattern is not anchored, so 'cdn/video.mp4?t=1' gives the segment 'video.mp4?t=1'
        // and the match 'video.mp4'. Because \w stops at '-', 'my-file.pdf' yields only
        // 'file.pdf'.
        Pattern pat = Pattern.compile("[\\w]+[\\.](" + suffixes + ")");// 正则判断
        Matcher mc = pat.matcher(temp);// 条件匹配
        String substring = null;
        // Each find overwrites the previous result, so the last match in the segment wins; null is
        // returned when nothing matches.
        while (mc.find()) {
            substring = mc.group();// 截取带后缀的文件名
        }
        return substring;
    }

    /**
     * 判断文件是否存在
     *
     * @return true是存在 false是不存在
     */
    public static boolean isFileExist(File file) {
        return (file != null) && file.exists() && file.isFile();
    }

    public static long getTotalSize() {
        long blockSize = -1;
        long blockCount = -1;
        File file = Environment.getExternalStorageDirectory();
        if (file.exists()) {
            try {
                StatFs statFs = new StatFs(file.getAbsolutePath());
                // The long getters exist only from API 18, so older devices use the int versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statFs.getBlockSizeLong();
                    blockCount = statFs.getBlockCountLong();
                } else {
                    blockSize = statFs.getBlockSize();
                    blockCount = statFs.getBlockCount();
                }
                // Total bytes of the volume are block size times block count, for example 4096
                // times 1000 gives 4096000.
                return blockSize * blockCount;
            } catch (IllegalArgumentException e) {}
        }

        // Reached when the directory does not exist or StatFs throws IllegalArgumentException for
        // its path.
        return -1;
    }

    public static long getAvailableSize() {
        return getUsableSpace(Environment.getExternalStorageDirectory());
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable(long size) {
        // The comparison is strictly greater, so a -1 result from getAvailableSize makes this
        // false for any size of 0 or more.
        return getAvailableSize() > size;
    }

    /**
     * Check how much usable space is available at a given path.
     *
     * @param path the path to check
     * @return The space available in bytes
     */
    @TargetApi(9)
    public static long getUsableSpace(File path) {
        if (path.exists()) {
            long blockSize = -1;
            long availableBlocks = -1;
            // When VersionUtils.hasGingerbread() is true, File answers directly; otherwise free
            // space is available blocks times block size from StatFs.
            if (VersionUtils.hasGingerbread()) {
                return path.getUsableSpace();
            } else {
                try {
                    StatFs statFs = new StatFs(path.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        availableBlocks = statFs.getAvailableBlocksLong();
                        blockSize = statFs.getBlockSizeLong();
                    } else {
                        availableBlocks = statFs.getAvailableBlocks();
                        blockSize = statFs.getBlockSize();
                    }

                    return availableBlocks * blockSize;
                } catch (IllegalArgumentException e) {}
            }
        }
        // Returns -1 when the path does not exist or StatFs rejects it, and getAvailableSize and
        // isAvailable pass that value on.
        return -1;
    }
}
