package com.cylenex.spkitty.treasure.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;
import java.util.GregorianCalendar;

/** The request windows of the points and sales detail screens (jobs 9, 13, 14). */
public class DateUtilsTest {

    @Test
    public void windowsAndMonthText() {
        LocalDate today = LocalDate.now();
        assertEquals(today.minusDays(29) + " 00:00:00", DateUtils.getLast30DaysStart());
        assertEquals(today + " 23:59:59", DateUtils.getToday());
        assertEquals(today.withDayOfYear(1) + " 00:00:00", DateUtils.getYearStartMonth());
        int quarterStart = (today.getMonthValue() - 1) / 3 * 3 + 1;
        assertEquals(today.withDayOfMonth(1).withMonth(quarterStart) + " 00:00:00", DateUtils.getQuarterStartMonth());
        assertEquals(today.withDayOfMonth(1) + " 00:00:00", DateUtils.getCurrentMonth());
        assertEquals("2018-03", DateUtils.formatMonthTime(new GregorianCalendar(2018, 2, 31, 23, 59).getTime()));
        assertEquals("", DateUtils.formatMonthTime(null));
    }
}
