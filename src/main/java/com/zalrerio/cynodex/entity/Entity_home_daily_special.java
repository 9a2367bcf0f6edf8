/*
 * Serializable daily-special goods item; both prices are strings, so any arithmetic needs parsing
 * first.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

public class Entity_home_daily_special implements Serializable {
    public String goods_thumb;
    public String goods_title;
    // 商城价格
    public String goods_mall_price;
    // 信点宝价格
    public String goods_discount_price;
}
