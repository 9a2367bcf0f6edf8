package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

/**
 * One line of an order's time list (order_info, trusteeship_info): a label and its value.
 */
public class Entity_order_info implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
