package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * One entry of an order's schedule_record: when that step finished.
 */
public class Entity_time implements Serializable {
    private String finish_time;

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
}
