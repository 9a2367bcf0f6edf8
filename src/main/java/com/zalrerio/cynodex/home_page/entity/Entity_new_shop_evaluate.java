/*
 * Serializable holder for one comment: author name, avatar, creation time, text and user id, all
 * stored as strings.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;

/**
 * 新样板评价
 */

public class Entity_new_shop_evaluate implements Serializable {

    public String user_name;
    public String mid_avatar;
    public String create_time;
    public String content;
    public String user_id;
}
