/*
 * Turns a downloaded size and a total size into a whole percentage from 0 to 100.
 */
package com.evberio.download.utils;

/**
 * 下载相关的小工具。
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 按已下载大小和总大小计算百分比进度（0-100），总大小未知时为 0。
     */
    public static int getProgress(long currentSize, long totalSize) {
        if (totalSize <= 0) {
            return 0;
        }
        if (currentSize >= totalSize) {
            return 100;
        }
        // Division truncates, so 999 of 1000 gives 99 and only a finished download reports 100.
        return (int) (currentSize * 100 / totalSize);
    }
}
