/*
 * Holds a sale's activity status and its remaining time, both private behind plain getter and
 * setter pairs.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_sale_time implements Serializable{
    private int activity_status;//1 未开始  2 进行中
    /**
     * A string stored as given; nothing here parses it into a duration or counts it down.
     */
    private String remaining_time;

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }
}
