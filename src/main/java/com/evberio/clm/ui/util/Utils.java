/*
 * Formats video playback positions as clock text and stores the push binding flag in the private
 * push_setting preferences.
 */
package com.evberio.clm.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 笔记时间显示与推送绑定状态
 */
public class Utils {

    private static final String PREF_PUSH = "push_setting";
    private static final String KEY_BIND = "bind_flag";

    private Utils() {
    }

    /**
     * 把视频播放位置（秒）格式化为 mm:ss，超过一小时为 HH:mm:ss；无法解析时原样返回
     */
    public static String formatTimeForVideo(String seconds) {
        if (seconds == null || seconds.length() == 0) {
            return "00:00";
        }
        long total;
        try {
            // Parsing as a double accepts "75.9" and drops the fraction, giving 75, which prints
            // as "01:15".
            total = (long) Double.parseDouble(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        if (total < 0) {
            total = 0;
        }
        // Example: 3725 s gives hour 1, minute 2 and second 5, so "01:02:05"; hours are not
        // capped, so 360000 s gives "100:00:00".
        long hour = total / 3600;
        long minute = total % 3600 / 60;
        long second = total % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 记录推送服务是否已绑定成功
     */
    public static void setBind(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(PREF_PUSH, Context.MODE_PRIVATE);
        // apply writes to disk in the background, so the call returns before the value is stored
        // there.
        sp.edit().putBoolean(KEY_BIND, flag).apply();
    }
}
