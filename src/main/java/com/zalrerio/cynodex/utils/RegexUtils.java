package com.zalrerio.cynodex.utils;

import java.util.regex.Pattern;

/**
 * The input rules of the forms.
 */
public class RegexUtils {
    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMobilePhoneNumber(String s) {
        return s != null && Pattern.matches("1[3-9]\\d{9}", s);
    }

    /** Digits only. */
    public static boolean isNumPassWord(String s) {
        return s != null && Pattern.matches("\\d+", s);
    }

    /** An amount: a whole number with at most two decimals, e.g. 12, 12.5, 0.05. */
    public static boolean isMoneyNumber(String s) {
        return s != null && Pattern.matches("(0|[1-9]\\d*)(\\.\\d{1,2})?", s);
    }

    /** An identity card number: 15 digits, or 17 digits and a digit or X, with a valid checksum. */
    public static boolean isIdCard(String s) {
        if (s == null) return false;
        if (Pattern.matches("\\d{15}", s)) return true;
        if (!Pattern.matches("\\d{17}[0-9Xx]", s)) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }
}
