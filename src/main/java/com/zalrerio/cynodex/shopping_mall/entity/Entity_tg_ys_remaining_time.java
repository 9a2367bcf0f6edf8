/*
 * Holds a remaining time already split into four int parts and does no arithmetic itself. Nothing
 * here keeps hours below 24 or minutes and seconds below 60; whoever fills it must keep those
 * bounds.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

/**
 * 团购/预售剩余时间, split into days, hours, minutes and seconds.
 */
public class Entity_tg_ys_remaining_time implements Serializable {
    private int day;
    private int hour;
    private int minute;
    private int seconds;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
