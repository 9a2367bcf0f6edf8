/*
 * Goods type with id, name and selection flag; unlike the other entities it is not Serializable.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

public class Entity_shop_goods_type {
    public int id;
    public boolean isSelected;
    public String name;
}
