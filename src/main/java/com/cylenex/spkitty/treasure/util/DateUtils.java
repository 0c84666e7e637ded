/*
 * Builds the start and end bounds of common date ranges (last 30 days, this quarter, this year,
 * this month) and formats dates for display and for the monthTime parameter. Each range method
 * starts from midnight today through startOfToday and then moves or sets calendar fields, so every
 * bound falls on a whole day. The single formatter returns empty text for null, so a missing date
 * never throws.
 */
package com.cylenex.spkitty.treasure.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 * The range bounds go into request maps, which send each value's toString(), so they are returned
 * as text in the form "yyyy-MM-dd HH:mm:ss", in the device's time zone.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        // Locale.US keeps the digits and separators ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    // 今天0点
    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 近30天的起点：today counts as one of the 30 days, so this is 29 days ago at 00:00:00.
     */
    public static String getLast30DaysStart() {
        Calendar calendar = startOfToday();
        // On March 30 this gives March 1 at 00:00:00; add rolls correctly across month and year
        // ends.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        return format(calendar.getTime(), DATE_TIME);
    }

    /**
     * 今天结束：today at 23:59:59, so an inclusive bound keeps all of today.
     */
    public static String getToday() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return format(calendar.getTime(), DATE_TIME);
    }

    /**
     * 本年第一个月：January 1 of this year at 00:00:00.
     */
    public static String getYearStartMonth() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        return format(calendar.getTime(), DATE_TIME);
    }

    /**
     * 本季度第一个月：the first day of this calendar quarter at 00:00:00. May gives April 1.
     */
    public static String getQuarterStartMonth() {
        Calendar calendar = startOfToday();
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Integer division picks the quarter: month 4 (May) gives 4 / 3 * 3 = 3, which is April,
        // and months 0 to 2 all give January.
        calendar.set(Calendar.MONTH, month / 3 * 3);
        return format(calendar.getTime(), DATE_TIME);
    }

    /**
     * 本月：the first day of this month at 00:00:00. With LTE the current month is included,
     * with LT it is not.
     */
    public static String getCurrentMonth() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), DATE_TIME);
    }

    /**
     * 账单月份，作为monthTime发送：yyyy-MM
     */
    public static String formatMonthTime(Date date) {
        return format(date, "yyyy-MM");
    }

    /**
     * 显示日期：yyyy-MM-dd. A null date shows as empty text.
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }
}
