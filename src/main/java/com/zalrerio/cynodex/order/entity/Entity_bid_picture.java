package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * A picture attached to a bid: its URL and caption.
 */
public class Entity_bid_picture implements Serializable {
    private String url;
    private String alt;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }
}
