/*
 * Serializable holder for a sample's display data. Counts and ranking are strings, is_fav,
 * is_upvote and is_claim are ints, and pics stays null unless it is set.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新样板信息
 */

public class Entity_new_shop_info implements Serializable {

    public int id;
    public String title;
    public String ranking;
    public String attention_count;
    public String rate_count;
    public String like_count;
    public String thumb;
    public String content;
    public String url;
    public int is_fav;
    public int is_upvote;
    public int is_claim;
    public List<String> pics;
}
