/*
 * Joins a list of strings into one delimited string.
 */
package com.evberio.clm.core.utils;

import java.util.List;

/**
 * 数组与列表工具
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * 用分隔符把列表连接成字符串，列表为 null 时返回空串
     */
    public static String listToString(List<String> list, char separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes only between items. Example: [a, b, c] with ',' gives "a,b,c"; an
            // empty list gives an empty string, and a null item appends "null".
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
