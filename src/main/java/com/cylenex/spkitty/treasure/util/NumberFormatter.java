/*
 * Formats a double with the default-locale NumberFormat to at most mostLength decimals, without
 * grouping, and strips trailing zeros from the fraction.
 */
package com.cylenex.spkitty.treasure.util;

import java.text.NumberFormat;

public class NumberFormatter {
    /**
     * For example, formatNumber(1234.567, 2) yields "1234.57" in a locale that uses '.' as the
     * decimal separator, with no thousands separator.
     */
    public static String formatNumber(double d,int mostLength) {
        NumberFormat nb = NumberFormat.getNumberInstance();
        nb.setMaximumFractionDigits(mostLength);
        nb.setGroupingUsed(false);
        String s = nb.format(d);
        int length;
        // Only a '.' separator is handled; in a locale that uses ',' the formatted text is
        // returned unchanged.
        if (s.contains(".")) {
            length = s.split("\\.")[1].length();
            String prefix = s.split("\\.")[0];
            String postfix = s.split("\\.")[1];
            // 小数部分全为0时只保留整数部分
            s = prefix;
            // Walks back from the last fractional digit and keeps everything up to the last
            // non-zero digit, so prefix "3" with postfix "500" yields "3.5". An all-zero postfix
            // leaves just "3".
            for (int i = length; i > 0; i--) {
                String str = postfix.substring(i - 1, i);
                if (str.equals("0")) {
                    continue;
                } else {
                    s = prefix + "." + postfix.substring(0, i);
                    break;
                }
            }
        }
        return s;
    }
}
