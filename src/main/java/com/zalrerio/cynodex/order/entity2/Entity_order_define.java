/*
 * Groups the three int codes category, server_type and mode, which Entity_order_info also carries,
 * into one Serializable object.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

public class Entity_order_define implements Serializable{
    private int category;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getServer_type() {
        return server_type;
    }

    public void setServer_type(int server_type) {
        this.server_type = server_type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Declaring these fields after the accessors has no effect in Java. All three fields default
     * to 0.
     */
    private int server_type;
    private int mode;
}
