/*
 * Reports sizes in bytes for the external storage directory, returning -1 when the directory is
 * missing or StatFs rejects its path. The StatFs paths use the long-returning getters on API 18
 * and later and the int ones below that. isAvailable compares the free figure against a threshold
 * the caller supplies.
 */
package com.evberio.clm.core.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * 获取外部存储空间大小
     *
     * @return -1 无效路径
     */
    public static long getTotalSize() {
        long totalBlocks = -1;
        File file = Environment.getExternalStorageDirectory();
        if (file.exists()) {
            try {
                StatFs statFs = new StatFs(file.getAbsolutePath());
                long blockSize, blockCount;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statFs.getBlockSizeLong();
                    blockCount = statFs.getBlockCountLong();
                } else {
                    blockSize = statFs.getBlockSize();
                    blockCount = statFs.getBlockCount();
                }
                // Total bytes are block size times block count. For example, 4096-byte blocks ×
                // 1,000,000 blocks = 4,096,000,000 bytes.
                totalBlocks = blockSize * blockCount;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return totalBlocks;
    }

    /**
     * 获取外部存储空间可用空间
     *
     * @return 可用空间
     */
    public static long getAvailableSize() {
        File file = Environment.getExternalStorageDirectory();
        return getUsableSpace(file);
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalStorageAvailable() {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
    }

    /**
     * True only when free space is strictly greater than availableSize. An equal amount gives
     * false, and so does the -1 result for a missing directory when the threshold is non-negative.
     */
    public static boolean isAvailable(long availableSize) {
        return getAvailableSize() > availableSize;
    }


    @TargetApi(9)
    public static long getUsableSpace(File file) {
        long availableBlocks = -1;
        if (file.exists()) {
            // From API 9, File.getUsableSpace returns the free bytes directly, so StatFs is used
            // only on older versions.
            if (VersionUtils.hasGingerbread()) {
                availableBlocks = file.getUsableSpace();
            } else {
                try {
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    long availableSize;
                    long blockSize;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        availableSize = statFs.getAvailableBlocksLong();
                        blockSize = statFs.getBlockSizeLong();
                    } else {
                        availableSize = statFs.getAvailableBlocks();
                        blockSize = statFs.getBlockSize();
                    }
                    // Available blocks times block size, the same arithmetic as in getTotalSize.
                    availableBlocks = availableSize * blockSize;
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return availableBlocks;
    }
}
