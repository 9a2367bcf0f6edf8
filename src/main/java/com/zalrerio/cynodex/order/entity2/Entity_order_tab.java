package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

/**
 * One tab of an order detail page (tab_data): its id, title and state.
 */
public class Entity_order_tab implements Serializable {
    private int tab_id;
    private String name;
    private int status;

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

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
}
