/*
 * Date helpers built on fixed SimpleDateFormat patterns in the default time zone. parseDate turns
 * a "yyyy-MM-dd HH:mm:ss" string into a today, yesterday, same-year or full-date label, and
 * isSameDay lets getBetweenDateStr use a shorter form for ranges within one day. underWayStatus
 * places a start/end window against the server clock from HttpInfoClient when one is known, and
 * otherwise against the device clock. The two duration formatters keep at most two adjacent units,
 * and createLog keeps a once-per-day flag in preferences.
 */
package com.evberio.util;

import android.text.TextUtils;

import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.http.HttpInfoClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
    private static final int SECOND = 1000;
    private static final int MIMUTE = 60 * SECOND;
    private static final int HOUR = 60 * MIMUTE;
    private static final int DAY = 24 * HOUR;
    /**
     * Results of underWayStatus: -1 when the end has passed, 0 while running, 1 when the start is
     * still ahead.
     */
    public static final int TIME_PAST = -1;
    public static final int TIME_UNDER_WAY = 0;
    public static final int TIME_FUTURE = 1;

    /**
     * Shared formats used by the methods below; getDateStrSync and isSameDay build their own local
     * instances instead.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdf5 = new SimpleDateFormat("MM-dd HH:mm");

    public static final SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 获取同步当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss 格式
     */
    public static String getDateStrSync() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /*
     *
     * @param date String型
     * @return 显示日期。例如：今天 12:23、昨天 12:11、12-15 12:12、2012-12-15 12:12
     */
    public static String parseDate(String date) {
        // Stays empty when the input cannot be parsed, so callers get "" rather than an exception.
        String dateShow = "";
        try {
            Date d = sdf.parse(date);
            long dateLong = d.getTime();
            Calendar dateC = Calendar.getInstance();
            dateC.setTime(sdf.parse(date));
            // Moving DAY_OF_YEAR back by one relies on Calendar's default lenient mode to roll
            // into the previous year on its first day.
            Calendar calendar = Calendar.getInstance();
            //把日期往前减一天
            calendar.set(Calendar.DAY_OF_YEAR,
                    calendar.get(Calendar.DAY_OF_YEAR) - 1);
            Date date2 = calendar.getTime();
            //获取当前日期
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Date now = cal.getTime();

            // Days are compared as "yyyy-MM-dd" strings, so the time of day is ignored. Today is
            // tested before yesterday, and then the year decides between "MM-dd HH:mm" and
            // "yyyy-MM-dd HH:mm".
            if (sdf6.format(now).equals(sdf6.format(dateC.getTime()))) {
                dateShow = "今天" + " " + sdf3.format(dateLong);
            } else if (sdf6.format(date2).equals(sdf6.format(dateC.getTime()))) {
                dateShow = "昨天" + " " + sdf3.format(dateLong);
            } else if (dateC.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

                System.out.println(date);
                dateShow = sdf5.format(dateLong);
            } else {
                dateShow = sdf4.format(dateLong);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateShow;
    }

    /**
     * 按给定格式解析日期字符串，解析失败返回 null
     */
    public static Date parserDate(String date, SimpleDateFormat format) {
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断两个时间是否为同一天
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static boolean isSameDay(Date startDate, Date endDate) {
        boolean result = false;
        // This local "yyyyMMdd" format shadows the sdf4 field, which has a different pattern.
        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyyMMdd");
        if (sdf4.format(startDate).equals(sdf4.format(endDate))) {// 如果两天日期相同

            result = true;
        }
        return result;
    }

    /**
     * 获取两个时间范围字符串
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getBetweenDateStr(Date startDate, Date endDate) {
        // For example, a start at 09:00 and an end at 11:30 on the same day give the start in
        // "yyyy.MM.dd HH:mm" followed by "-11:30"; on different days the end uses the full pattern
        // too.
        StringBuffer sb = new StringBuffer();
        sb.append(sdf2.format(startDate)).append("-");
        if (isSameDay(startDate, endDate)) {// 同一天
            sb.append(sdf3.format(endDate));
        } else {
            sb.append(sdf2.format(endDate));
        }
        return sb.toString();
    }

    /**
     * 是否进行中的状态
     *
     * @return
     */
    public static int underWayStatus(Date startTime, Date endTime) {
        // The end is exclusive and the start inclusive: with start 1000 and end 2000, now 1000
        // gives TIME_UNDER_WAY, 2000 gives TIME_PAST and 999 gives TIME_FUTURE.
        long startTimeStamp = startTime.getTime();
        long endTimeStamp = endTime.getTime();
        long nowTimeStamp = 0;
        // When a server date is available it is used, so the result does not depend on the device
        // clock.
        if (HttpInfoClient.mServerDate != null) {
            nowTimeStamp = HttpInfoClient.mServerDate.getTime();
        } else {
            nowTimeStamp = System.currentTimeMillis();
        }
        // 当前时间是否在课程结束时间之后或相同
        if (nowTimeStamp >= endTimeStamp) {
            return TIME_PAST;
        }
        // 当前时间在课程开始时间之前返回TIME_FUTURE
        if (startTimeStamp > nowTimeStamp) {
            return TIME_FUTURE;
        } else {
            return TIME_UNDER_WAY;
        }
    }


    /**
     * 将毫秒转换成易读的字符串
     *
     * @param ms
     * @return
     */
    public static String formatMs2String(long ms) {
        // Each unit is taken from what remains after the larger units are removed.
        long day = ms / DAY;
        long hour = (ms - day * DAY) / HOUR;
        long minute = (ms - day * DAY - hour * HOUR) / MIMUTE;
        long second = (ms - day * DAY - hour * HOUR - minute * MIMUTE) / SECOND;
        long milliSecond = ms - day * DAY - hour * HOUR - minute * MIMUTE - second
                * SECOND;

        StringBuffer sb = new StringBuffer();
        // Only the largest non-zero unit and the next one are shown. For example, 90061001 ms is 1
        // day, 1 hour, 1 minute, 1 second and 1 ms, and prints "1天1小时"; 45000 prints "45秒", and 0
        // prints "0毫秒".
        if (day > 0) {
            sb.append(day).append("天");
            if (hour > 0)
                sb.append(hour).append("小时");
            return sb.toString();
        } else if (hour > 0) {
            sb.append(hour).append("小时");
            if (minute > 0)
                sb.append(minute).append("分");
            return sb.toString();
        } else if (minute > 0) {
            sb.append(minute).append("分");
            return sb.toString();
        } else if (second > 0) {
            sb.append(second).append("秒");
            return sb.toString();
        } else {
            sb.append(milliSecond).append("毫秒");
            return sb.toString();
        }
    }

    /**
     * 将秒转换成易读的字符串
     *
     * @param ms
     * @return
     */
    public static String formatSec2String(long ms) {
        // The argument counts seconds; multiplying by 1000 lets the millisecond unit constants be
        // reused, so 3700 gives "1小时1分".
        ms = ms * 1000;
        long day = ms / DAY;
        long hour = (ms - day * DAY) / HOUR;
        long minute = (ms - day * DAY - hour * HOUR) / MIMUTE;
        long second = (ms - day * DAY - hour * HOUR - minute * MIMUTE) / SECOND;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day).append("天");
            if (hour > 0)
                sb.append(hour).append("小时");
            return sb.toString();
        } else if (hour > 0) {
            sb.append(hour).append("小时");
            if (minute > 0)
                sb.append(minute).append("分");
            return sb.toString();
        } else if (minute > 0) {
            sb.append(minute).append("分");
            return sb.toString();
        } else if (second > 0) {
            sb.append(second).append("秒");
            return sb.toString();
        } else {
            // Below one second nothing is appended, so 0 yields an empty string.
            return sb.toString();
        }
    }

    /**
     * 判断当前日期是否已经创建log
     * 做本地验证
     *
     * @return
     */
    public static boolean createLog() {
        boolean result = true;
        PreferencesManager pManager = PreferencesManager.getInstance();

        String log = pManager.getValue("login_date");
        // Returns true when nothing is stored under login_date or the stored value differs from
        // today's "yyyy-MM-dd", after passing today's value to cleanAndAdd; a matching stored
        // value gives false.
        if (TextUtils.isEmpty(log) || !sdf6.format(new Date()).equals(log)) {
            pManager.cleanAndAdd("login_date", sdf6.format(new Date()));

        } else {
            result = false;

        }
        return result;
    }
}
