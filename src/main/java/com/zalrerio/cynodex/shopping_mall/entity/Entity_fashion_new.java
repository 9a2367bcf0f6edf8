/*
 * New-arrival product entry held in public fields, with prices stored as floats, unlike the string
 * prices in the other entities.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_fashion_new implements Serializable{
    public String activity_date;
    public String goods_thumb;
    public String goods_title;
    public String introduce;
    public float goods_market_price;
    public float goods_mall_price;
    public int goods_id;
    public int is_recommended;//0-不推荐 1-首页推荐 2-女装按钮推荐 3-男装按钮推荐
}
