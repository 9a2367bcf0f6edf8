/*
 * Daily-special product entry held in public fields. Prices and the date are strings, while
 * counts, rates and ids are ints that read 0 until assigned.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_daily_special implements Serializable{
    public String goods_price;
    public int goods_on_num;
    public int is_goods_on;
    public int goods_sales_nums;
    public String activity_date;
    /**
     * An int, so any fractional rate is lost before it is stored here.
     */
    public int sold_rate;
    public int goods_num;
    public int goods_id;
    public String goods_title;
    public String goods_thumb;
    public String goods_mall_price;//现售价格
    public String introduce;//简介
    public int goods_activity_id;
    public int activity_id;
}
