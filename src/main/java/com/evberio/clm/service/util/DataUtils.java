/*
 * String and number helpers: pulls an integer "id" parameter out of a link, URL-encodes and
 * decodes UTF-8 text, checks lists and maps for null or empty, and formats numeric strings to
 * zero, one or two decimals. Each method is independent and static. The formatters parse their
 * input with Double.valueOf, so non-numeric text throws NumberFormatException.
 */
package com.evberio.clm.service.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 数据工具
 */

public class DataUtils {

    /**
     * 根据链接获取id号
     *
     * @param string
     * @return
     */
    public static int getTrainTaskId(String string) {
        // Every "id=" that starts a parameter name, found before the last three characters, adds
        // its value, up to the next '&' or the end. "a?id=42&x=1" gives 42, and "id=4&uid=5" gives
        // 4. With no match, id stays empty and Integer.valueOf throws NumberFormatException.
        String id = "";
        // The bound leaves at least "d=" and one character after an 'i'. After a value is copied,
        // i rests on the '&' or the end, so the outer i++ moves past it, and repeated matches
        // join: "id=1&id=2" gives 12.
        for (int i = 0; i < string.length() - 3; i++) {
            if (string.charAt(i) == 'i' && (i == 0 || !isNameChar(string.charAt(i - 1)))) {
                // 两个字符都会被比较，索引无论是否匹配都会前移
                i++;
                if (string.charAt(i) == 'd' & string.charAt(++i) == '=')
                    for (i = i + 1; i < string.length() && string.charAt(i) != '&'; i++)
                        id += string.charAt(i);
            }
        }
        // A value outside the int range also throws NumberFormatException.
        return Integer.valueOf(id);
    }

    /**
     * Characters that can precede 'i' inside a longer name, so "uid=" or "x.id=" are not taken as
     * "id=".
     */
    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
    }


    /**
     * 解码
     *
     * @param string
     * @return
     */
    public static String decodeString(String string) {
        String urlStr = "";
        try {
            // Percent escapes become characters and '+' becomes a space; a malformed escape throws
            // IllegalArgumentException out of this method.
            urlStr = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlStr;
    }


    /**
     * 编码
     *
     * @param string
     * @return
     */
    public static String encodeString(String string) {
        String urlStr = "";
        // Charset names are matched case-insensitively, so "Utf-8" selects UTF-8; spaces become
        // '+'.
        try {
            urlStr = URLEncoder.encode(string, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlStr;
    }


    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }


    public static boolean isMapEmpty(Map<?, ?> map) {
        if (map == null || map.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 数字向下取整格式化
     *
     * @param number
     * @return
     */
    public static String formatIntegerNumber(String number) {
        String numberString = "0";
        if (TextUtils.isEmpty(number)) {
            numberString = "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###");
            // The number is floored before formatting, so "3.7" gives "3" and "-2.5" gives "-3";
            // the pattern adds no grouping separators.
            numberString = decimalFormat.format(Math.floor(Double.valueOf(number)));
        }
        return numberString;
    }

    /**
     * 数字格式化验成两位小数
     *
     * @param number
     * @return
     */
    public static String formatTwoNumber(String number) {
        String numberString = "0.0";
        // Only null and the exact text "0.0" skip formatting and return "0.0"; "0" goes through
        // and yields "0.00".
        if (number != null && !number.equals("0.0")) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            numberString = decimalFormat.format(Double.valueOf(number));
            // The pattern drops a leading zero, so 0.5 formats as ".50" and is patched to "0.50".
            if (numberString.substring(0, 1).equals(".")) {
                numberString = "0" + numberString;
            }
        }

        return numberString;
    }

    /**
     * 数字格式化验成一位小数
     *
     * @param number
     * @return
     */
    public static String formatOneNumber(String number) {
        String numberString = "0.0";
        if (number != null && !number.equals("0.0")) {
            // Rounds to one place, for example "12.34" gives "12.3", and 0.3 gives ".3", patched
            // below to "0.3".
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            numberString = decimalFormat.format(Double.valueOf(number));
            if (numberString.substring(0, 1).equals(".")) {
                numberString = "0" + numberString;
            }
        }

        return numberString;
    }

    /**
     * 字符串转换unicode
     */
    public static String stringToUnicode(String string) {
        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            // 取出每一个字符
            char c = string.charAt(i);

            // 转换为unicode
            if (c > 255) {
                unicode.append("\\u" + Integer.toHexString(c));
            } else {
                // Characters up to 255 get a backslash and their bare hex, so 'A' becomes "\41".
                unicode.append("\\" + Integer.toHexString(c));
            }
        }

        return unicode.toString();
    }
}
