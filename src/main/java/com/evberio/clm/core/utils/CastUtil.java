/*
 * Parses strings to long or int, returning 0 for null, unparsable or out-of-range input.
 */
package com.evberio.clm.core.utils;

/**
 * 字符串转数字，转换失败返回 0
 */
public class CastUtil {

    private CastUtil() {
    }

    public static long string2Long(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            // The value is trimmed first, so " 42 " gives 42, while "4.2" or "" gives 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int string2Int(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
