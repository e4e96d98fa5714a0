/*
 * Formats text with the default locale and tests strings for blankness and exact length.
 */
package com.evberio.clm.core.utils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * 按格式串格式化，例如 format("%d/%d", 10, 250) 得到 "10/250"
     */
    public static String format(String format, Object... args) {
        // Using the default locale means digits and separators follow the device's language.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 为 null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        // trim removes every character up to the space character, so a string of spaces and tabs
        // counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 长度是否正好为 length
     */
    public static boolean isLength(CharSequence str, int length) {
        return str != null && str.length() == length;
    }
}
