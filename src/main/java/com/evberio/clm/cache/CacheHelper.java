/*
 * Static helpers over the app's internal cache directory, plus the external one only while storage
 * is mounted. initializeCache creates the missing ones, getTotalCacheSize sums and formats their
 * sizes, and clearAllCache empties them but keeps the directories. A null or missing directory
 * counts as 0 and is skipped.
 */
package com.evberio.clm.cache;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存（内部缓存目录与外部缓存目录）的大小统计与清理
 */
public class CacheHelper {

    private CacheHelper() {
    }

    /**
     * 启动时确保缓存目录存在
     */
    public static void initializeCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File externalCacheDir = getExternalCacheDir(context);
        if (externalCacheDir != null && !externalCacheDir.exists()) {
            externalCacheDir.mkdirs();
        }
    }

    private static File getExternalCacheDir(Context context) {
        // Returns null when storage isn't mounted; every caller treats that as an absent
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }

    /**
     * 缓存总大小，格式化后的文字（如 "1.23 MB"）
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(getExternalCacheDir(context));
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 清空缓存目录里的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(getExternalCacheDir(context));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, which counts as 0 here.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sizes add up recursively: a 3 KB file plus a subfolder holding a 2 KB file gives
                // 5 KB.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents are removed first because File.delete fails on a non-empty directory. A
            // failed delete leaves that entry, and the loop goes on.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
