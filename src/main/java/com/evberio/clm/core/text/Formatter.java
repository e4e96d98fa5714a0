/*
 * Formats a byte count as readable size text through the platform formatter, clamping a negative
 * count to zero first.
 */
package com.evberio.clm.core.text;

import android.content.Context;

/**
 * 文件大小格式化（如 "12.5 MB"），负数按 0 处理。
 */
public final class Formatter {

    private Formatter() {
    }

    public static String formatFileSize(Context context, long sizeBytes) {
        return android.text.format.Formatter.formatFileSize(context, sizeBytes < 0 ? 0 : sizeBytes);
    }
}
