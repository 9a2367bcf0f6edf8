/*
 * Holds one progress step: its name, a status int and a finish time as text.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

/**
 * One step of an order's progress (order_schedule_list); status 2 once done.
 */
public class Entity_order_schedule implements Serializable {
    private String name;
    /**
     * An int starts at 0, so a step whose status is never set counts as not done.
     */
    private int status;
    /**
     * Text, not parsed; it may be null for steps not yet finished.
     */
    private String finish_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
}
