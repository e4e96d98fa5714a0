/*
 * Hides or shows the soft keyboard through the input method service obtained from
 * SystemServiceUtils.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SystemUiUtils {

    private SystemUiUtils() {
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     *
     * @return 软键盘原来是显示的并且已被隐藏时为 true
     */
    public static boolean hideSoftInputFromWindow(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = SystemServiceUtils.getInputMethodManager(context);
        // The flag value 0 adds no extra conditions to hiding.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = SystemServiceUtils.getInputMethodManager(context);
        if (imm != null) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            // SHOW_FORCED keeps it up until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
