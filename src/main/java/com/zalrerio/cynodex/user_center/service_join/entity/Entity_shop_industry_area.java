package com.zalrerio.cynodex.user_center.service_join.entity;

import java.io.Serializable;

/**
 * An industry or a service area the shop can pick; is_checked marks the chosen ones.
 */
public class Entity_shop_industry_area implements Serializable {
    private int id;
    private String name;
    private boolean is_checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
