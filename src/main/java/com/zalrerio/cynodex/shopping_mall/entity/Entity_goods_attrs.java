/*
 * Holds one attribute's name and value as strings; Adapter_cd_product_attribute shows the two side
 * by side.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

/**
 * 商品属性: one "name: value" row of the product parameters.
 */
public class Entity_goods_attrs implements Serializable {
    private String attr_name;
    private String attr_value;

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
