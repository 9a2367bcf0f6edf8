/*
 * Holds one bid comment's avatar, text, time and provider flag as a Serializable bean, so it can
 * travel inside a serialized bid.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * A comment on a bid (rate_list of a bid record); is_provider 1 marks the provider's own reply.
 */
public class Entity_bid_comment implements Serializable {
    private String avatar;
    private String content;
    private String create_time;
    /**
     * An int flag, 0 by default; only 1 marks a reply from the provider.
     */
    private int is_provider;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_provider() {
        return is_provider;
    }

    public void setIs_provider(int is_provider) {
        this.is_provider = is_provider;
    }
}
