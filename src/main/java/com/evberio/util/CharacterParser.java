/*
 * Converts Chinese characters in a string to lowercase ASCII pinyin with an ICU transliterator
 * that is created on first use, passing all other characters through unchanged. If creating or
 * running the transliterator throws, the instance records that and returns this and every later
 * input unchanged.
 */
package com.evberio.util;

/**
 * 汉字转拼音：getSelling("张三") 得到 "zhangsan"，非汉字原样保留
 * （用系统 ICU 的 Han-Latin 转写；系统没有 ICU 转写时原样返回）
 */
public class CharacterParser {

    private android.icu.text.Transliterator transliterator;

    private boolean unavailable;

    /**
     * 把字符串中的汉字转为小写拼音（不带声调、不加空格）
     */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "";
        }
        if (unavailable) {
            return chs;
        }
        try {
            if (transliterator == null) {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < chs.length(); i++) {
                char c = chs.charAt(i);
                // The check runs per UTF-16 unit, so a Han character stored as a surrogate pair
                // has no HAN script here and is copied through unchanged.
                if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                    sb.append(transliterator.transliterate(String.valueOf(c)).replace(" ", ""));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (LinkageError e) {
            // 低版本系统没有 ICU 转写
            unavailable = true;
            return chs;
        } catch (RuntimeException e) {
            unavailable = true;
            return chs;
        }
    }
}
