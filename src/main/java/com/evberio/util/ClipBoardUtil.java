/*
 * Empties the clipboard by replacing the primary clip with an empty plain-text clip through the
 * app-wide context. It does nothing when that context or the clipboard service is unavailable.
 */
package com.evberio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;

/**
 * 剪贴板工具
 */
public class ClipBoardUtil {

    private ClipBoardUtil() {
    }

    /**
     * 清空剪贴板（考试时防止粘贴外部内容）
     */
    public static void clear() {
        Context context = AppGlobalContext.getInstance().get();
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }
}
