package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * One entry of a design bid order's add_money_record: money added to the bounty and when.
 */
public class Entity_add_money_record implements Serializable {
    private String add_money;
    private String create_time;

    public String getAdd_money() {
        return add_money;
    }

    public void setAdd_money(String add_money) {
        this.add_money = add_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
