package com.zalrerio.cynodex.utils;

import com.zalrerio.cynodex.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the lists, orders and daily specials.
 */
public class DateUtil {
    private static final DateUtil INSTANCE = new DateUtil();

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    /** Now, in the given pattern (e.g. the lists' "last updated" label). */
    public String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Tomorrow: type 1 as yyyy-MM-dd (sent to the server), otherwise as MM月dd日 (a label). */
    public static String getTomoDate(int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(type == 1 ? "yyyy-MM-dd" : "MM月dd日", Locale.CHINA).format(calendar.getTime());
    }

    /** An order's time, yyyy-MM-dd HH:mm:ss. */
    public static String getorderTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The days from start to end, both counted: the same day is 1, the next day 2. */
    public static int getIntervalDays(Date start, Date end) {
        return (int) Math.round((dayOf(end) - dayOf(start)) / (double) TimeUnit.DAYS.toMillis(1)) + 1;
    }

    private static long dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Counts view down from remainingTime seconds (as the server sends it); listener hears the end. */
    public static void countDown(RushBuyCountDownTimerView view, String remainingTime,
                                 RushBuyCountDownTimerView.OnCountDownFinishListener listener) {
        long seconds;
        try {
            seconds = Math.max(0, Long.parseLong(remainingTime.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            seconds = 0;
        }
        view.stop();
        view.setOnCountDownFinishListener(listener);
        view.setTime((int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60));
        view.start();
    }
}
