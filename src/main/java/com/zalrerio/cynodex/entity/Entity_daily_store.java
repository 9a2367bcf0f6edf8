/*
 * Serializable public-field holder; the like, rate and attention counts are kept as strings, and
 * is_show is an int flag.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

/**
 * 每日推荐店铺信息
 */
public class Entity_daily_store implements Serializable {
    // ID
    public int id;
    public String title;
    public String thumb;
    public String like_count;
    // 评分数量
    public String rate_count;
    public String attention_count;
    //显示
    public int is_show;

}
