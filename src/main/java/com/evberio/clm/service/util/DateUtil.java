/*
 * Builds date strings for report ranges (last N days, this month, this quarter, this year, last
 * year) from the device clock, and converts, reparses and subtracts date strings. Each method
 * creates its own Calendar in the default time zone and its own SimpleDateFormat with
 * Locale.CHINA, so calls share no mutable state and can be made in any order. Range bounds are
 * plain yyyy-MM-dd days with no time part. A failed parse returns the input or zeros instead of
 * throwing.
 */
package com.evberio.clm.service.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：统计区间（近 N 天、当月、本季度、当年、去年）的起止日期，时间差，格式化
 */
public class DateUtil {

    /**
     * The patterns use 24-hour HH, so a value such as "2019-03-05 14:07:00" reads the same in
     * getDate and getMinutesDifference.
     */
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_Y_M = "yyyy-MM";
    public static final String FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * Used by the range methods. It prints only the date part, so whatever time of day the
     * calendar still holds has no effect.
     */
    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT_YMD, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate(long time) {
        return new SimpleDateFormat(FORMAT_YMD_HMS, Locale.CHINA).format(new Date(time));
    }

    /**
     * 按给定格式解析再格式化，例如 "2019-3" 按 yyyy-MM 得到 "2019-03"；解析失败时原样返回
     */
    public static String fromatDate(String date, String format) {
        // DateFormat.parse(String) reads from the start of the text and may ignore trailing
        // characters, so "2019-3xyz" with yyyy-MM also gives "2019-03".
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return sdf.format(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 给定日期（yyyy-MM-dd）的下一个月的同一天
     */
    public static String getNextMonth(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
        // Calendar.add clamps the day to the new month's length: "2019-01-31" becomes
        // "2019-02-28", not a day in March.
        calendar.add(Calendar.MONTH, 1);
        return sdf.format(calendar.getTime());
    }

    /**
     * 今天往前 dayNumber 天的日期
     */
    public static String getBeforeDayNumber(int dayNumber) {
        Calendar calendar = Calendar.getInstance();
        // Adding a negative day count rolls the month and year as needed. On 2019-03-01 a
        // dayNumber of 1 gives "2019-02-28", and a negative dayNumber gives a future date.
        calendar.add(Calendar.DAY_OF_MONTH, -dayNumber);
        return format(calendar);
    }

    public static String getCurrentMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    public static String getCurrentMonthEndTime() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the real month length, for example 29 in February 2020.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    public static String getCurrentQuarterStartTime() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // MONTH is zero-based, and integer division snaps it to the first month of the quarter.
        // August (7) gives 7 / 3 * 3 = 6, which is July, so the result is "yyyy-07-01".
        calendar.set(Calendar.MONTH, month / 3 * 3);
        return format(calendar);
    }

    public static String getCurrentQuarterEndTime() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Moving to day 1 before changing the month stops the lenient Calendar from rolling over.
        // On July 31, setting September directly would give September 31, which becomes October 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month / 3 * 3 + 2);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    /** 当年第一天 */
    public static String getCurrYearFirst() {
        return getYearFirst(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 当年最后一天 */
    public static String getCurrYearLast() {
        return getYearLast(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 去年第一天 */
    public static String getLastYearFirst() {
        return getYearFirst(Calendar.getInstance().get(Calendar.YEAR) - 1);
    }

    /** 去年最后一天 */
    public static String getLastYearLast() {
        return getYearLast(Calendar.getInstance().get(Calendar.YEAR) - 1);
    }

    private static String getYearFirst(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so with only the year set the calendar falls back to January
        // 1 of that year.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return format(calendar);
    }

    private static String getYearLast(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        return format(calendar);
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）之差 startTime - endTime，分别以不同单位表示
     *
     * @return {相差小时数, 相差分钟数, 相差秒数, 相差天数}；解析失败时全为 0
     */
    public static int[] getMinutesDifference(String startTime, String endTime) {
        int[] result = new int[4];
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD_HMS, Locale.CHINA);
        try {
            // A positive diff means startTime is later than endTime.
            long diff = sdf.parse(startTime).getTime() - sdf.parse(endTime).getTime();
            long seconds = diff / 1000;
            // Each slot holds the whole difference in its own unit, truncated toward zero, not a
            // remainder: 90 minutes gives {1, 90, 5400, 0}.
            result[0] = (int) (seconds / 3600);
            result[1] = (int) (seconds / 60);
            result[2] = (int) seconds;
            result[3] = (int) (seconds / (24 * 3600));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
