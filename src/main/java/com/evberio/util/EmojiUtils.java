/*
 * Scans a string code point by code point and reports whether any of them falls in a fixed set of
 * emoji-related Unicode ranges.
 */
package com.evberio.util;

/**
 * 表情符号检测
 */
public class EmojiUtils {

    private EmojiUtils() {
    }

    /**
     * 是否含有表情符号（emoji 及其他非常规字符）
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Advancing by charCount steps over both halves of a surrogate pair, so a code point
            // such as 0x1F600 is tested once as a whole.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、符号与图形
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 杂项符号和箭头
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // 变体选择符
                || codePoint == 0x200D                           // 零宽连接符
                || codePoint == 0x20E3;                          // 组合用键帽
    }
}
