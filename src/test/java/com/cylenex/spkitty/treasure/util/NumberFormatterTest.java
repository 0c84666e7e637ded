/*
 * NumberFormatter.formatNumber is checked on a set of values, with the default locale pinned to US
 * for each test and restored after it, so that the expected decimal separator is "." whatever the
 * machine's locale is.
 */
package com.cylenex.spkitty.treasure.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class NumberFormatterTest {
    private Locale saved;

    @Before
    public void pinLocale() {
        // The machine's default locale is kept so that restoreLocale can put it back.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        // Restoring the locale keeps the pinned US locale from leaking into later tests in the
        // same JVM.
        Locale.setDefault(saved);
    }

    @Test
    public void roundsToMostDigitsWithoutGroupingOrTrailingZeros() {
        // The value 1234567.891 with 2 digits gives "1234567.89", without grouping commas. 1.999
        // rounds to 2.00, which is shown as "2". 0.1 + 0.2 is 0.30000000000000004 as a double and
        // shows as "0.3". With 0 digits, 12.7 rounds up to "13".
        assertEquals("1234567.89", NumberFormatter.formatNumber(1234567.891, 2));
        assertEquals("3", NumberFormatter.formatNumber(3.0, 2));
        assertEquals("2", NumberFormatter.formatNumber(1.999, 2));
        assertEquals("0.3", NumberFormatter.formatNumber(0.1 + 0.2, 2));
        assertEquals("-12.5", NumberFormatter.formatNumber(-12.50, 2));
        assertEquals("13", NumberFormatter.formatNumber(12.7, 0));
    }
}
