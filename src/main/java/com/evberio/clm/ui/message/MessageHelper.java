/*
 * Turns the sendDate strings of messages into display text, and tells whether two messages fall on
 * the same day. Formatting is left to DateUtil, with the raw string as the fallback. The same-day
 * check parses with a local pattern and falls back to comparing the first ten characters.
 */
package com.evberio.clm.ui.message;

import android.text.TextUtils;
import android.widget.TextView;

import com.evberio.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息日期的显示与比较(消息的 sendDate 为 yyyy-MM-dd HH:mm:ss)。
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * 消息显示日期：今天 12:23、昨天 12:11、12-15 12:12、2012-12-15 12:12；无法解析时原样返回
     */
    public static String findMessageDate(String sendDate) {
        // Null or empty input returns an empty string without calling DateUtil.
        if (TextUtils.isEmpty(sendDate)) {
            return "";
        }
        String show = DateUtil.parseDate(sendDate);
        // When DateUtil gives nothing back, the raw input is shown unchanged.
        return TextUtils.isEmpty(show) ? sendDate : show;
    }

    /**
     * 两条消息是否同一天发送
     */
    public static boolean isMessageEqualDay(String firstDate, String secondDate) {
        // A missing date on either side never counts as the same day.
        if (TextUtils.isEmpty(firstDate) || TextUtils.isEmpty(secondDate)) {
            return false;
        }
        // Each value is parsed on its own; a failure yields null and leads to the text fallback.
        Date first = parse(firstDate);
        Date second = parse(secondDate);
        if (first != null && second != null) {
            return DateUtil.isSameDay(first, second);
        }
        // 无法解析时比较日期部分(yyyy-MM-dd)
        return firstDate.length() >= 10 && secondDate.length() >= 10
                && firstDate.substring(0, 10).equals(secondDate.substring(0, 10));
    }

    /**
     * 设置消息的日期文字
     */
    public static void setMessageDay(TextView textView, String sendDate) {
        textView.setText(findMessageDate(sendDate));
    }

    private static Date parse(String date) {
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // It uses the default locale and time zone, and an unparseable string yields null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
