package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * One file of a design version (item_list): its name and URL.
 */
public class Entity_design implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
