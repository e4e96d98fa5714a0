/*
 * Hides the soft keyboard for the window that owns the given token. A null context, token or
 * service does nothing.
 */
package com.evberio.clm.supervise.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftInputUtils {

    /**
     * The private constructor keeps this a static-only helper.
     */
    private SoftInputUtils() {
    }

    /**
     * 隐藏窗口的软键盘
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With HIDE_NOT_ALWAYS, a keyboard that was forced open with SHOW_FORCED stays
            // visible.
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
