package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格: one option of a spec level (type = the level's name, e.g. "颜色"; name = the option,
 * e.g. "红色"), with the options of the next level under it in next. selected is the choice made
 * on screen, not sent by the server.
 */
public class Entity_goods_spec implements Serializable {
    private String type;
    private String name;
    private String price;
    private int stock;
    private List<Entity_goods_spec> next;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<Entity_goods_spec> getNext() {
        return next;
    }

    public void setNext(List<Entity_goods_spec> next) {
        this.next = next;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
