/*
 * Serializable coupon record; isSelected is set by the coupon popup to mark the one chosen coupon.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

public class Entity_coupon implements Serializable {
    public int id;
    public String name;
    // 可不可用
    public int is_used;
    // 打折还是使用满多少
    public String type;
    public double discount;

    public boolean isSelected;
}
