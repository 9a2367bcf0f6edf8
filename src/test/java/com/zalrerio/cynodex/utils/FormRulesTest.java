/*
 * Pins the input checks in RegexUtils, the number and phone formats in StrUtil, and the day and
 * minute arithmetic in DateUtil and ViewUtils with fixed sample values in plain JUnit.
 */
package com.zalrerio.cynodex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/**
 * The checks and formats the forms and order screens rely on.
 */
public class FormRulesTest {

    @Test
    public void phoneMoneyAndIdCardChecks() {
        assertTrue(RegexUtils.isMobilePhoneNumber("13800138000"));
        // A number starting 12 is refused, and so is one with only ten digits.
        assertFalse(RegexUtils.isMobilePhoneNumber("12800138000"));
        assertFalse(RegexUtils.isMobilePhoneNumber("1380013800"));
        assertTrue(RegexUtils.isMoneyNumber("0.05"));
        assertTrue(RegexUtils.isMoneyNumber("1200"));
        // Three decimals and a leading zero are both refused as amounts.
        assertFalse(RegexUtils.isMoneyNumber("1.005"));
        assertFalse(RegexUtils.isMoneyNumber("01"));
        assertTrue(RegexUtils.isNumPassWord("123456"));
        assertFalse(RegexUtils.isNumPassWord("12a456"));
        // The same first seventeen digits pass with the final X and fail with a final 1.
        assertTrue(RegexUtils.isIdCard("11010519491231002X"));
        assertFalse(RegexUtils.isIdCard("110105194912310021"));
        // An empty password scores 0, digits only score 1, and letters, digits and a symbol
        // together score 3.
        assertEquals(0, StrUtil.passwordStrengthJudgment(""));
        assertEquals(1, StrUtil.passwordStrengthJudgment("123456"));
        assertEquals(3, StrUtil.passwordStrengthJudgment("abc12#"));
        assertEquals("138****8000", StrUtil.changePhone("13800138000"));
    }

    @Test
    public void amountsKeepTwoDecimalsRoundedHalfUp() {
        // Half-up to two places: 602 gets .00 appended, 2.345 becomes 2.35, and 1.005 becomes
        // 1.01.
        assertEquals("602.00", StrUtil.keepTwoDecimalPlaces(150.5 * 4));
        assertEquals("2.35", StrUtil.keepTwoDecimalPlaces(2.345));
        assertEquals("0.10", StrUtil.keepTwoDecimalPlaces(0.1));
        assertEquals(1.01, StrUtil.keepTwoDecimalPlacesToDouble(1.005), 0);
    }

    @Test
    public void hireDaysCountBothEndsAndTheHomeDialogWaitsADay() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The same day counts as 1 because both ends are counted, so 29 March to 1 April across
        // the month end gives 4.
        assertEquals(1, DateUtil.getIntervalDays(day.parse("2024-03-30"), day.parse("2024-03-30")));
        assertEquals(4, DateUtil.getIntervalDays(day.parse("2024-03-29"), day.parse("2024-04-01")));
        // With 1440 minutes, one second short of a full day is false and exactly a day is true.
        assertFalse(ViewUtils.calculateTimeByMin("2024-03-30 10:00:00", "2024-03-31 09:59:59", 1440));
        assertTrue(ViewUtils.calculateTimeByMin("2024-03-30 10:00:00", "2024-03-31 10:00:00", 1440));
    }
}
