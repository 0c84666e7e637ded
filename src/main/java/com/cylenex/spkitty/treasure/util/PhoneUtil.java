/*
 * Format checks for phone and identity numbers. matches needs the whole string to fit the pattern,
 * and null gives false.
 */
package com.cylenex.spkitty.treasure.util;

public class PhoneUtil {

    // 大陆手机号：1开头，第二位3-9，共11位
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    // 身份证号：15位数字，或17位数字加一位数字或X
    public static boolean isValidIdentity(String identity) {
        return identity != null && identity.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
