/*
 * Formats a count of seconds as a clock-style duration.
 */
package com.evberio.clm.core.utils;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 秒数格式化为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 gives 1 h, 2 min and 5 s, so "01:02:05"; 125 gives "02:05"; a negative
        // value gives "00:00".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
