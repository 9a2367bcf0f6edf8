/*
 * Carries the provider company shown with an order: two ids, name, logo, level, three text figures
 * and a flag. It is Serializable so it can travel with a serialized order.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * The provider (company) of an order, as the order details carry it.
 */
public class Entity_order_company implements Serializable {
    /**
     * Two distinct ids are kept, id and real_company_id, so be careful which one a request needs.
     */
    private int id;
    private int real_company_id;
    private String name;
    private String logo;
    /**
     * An int level; 0 when absent.
     */
    private int shop_level;
    /**
     * Sum, stroke and remaining are Strings; parse them before using them as numbers.
     */
    private String sum;
    private String stroke;
    private String remaining;
    /**
     * An int flag, 0 by default.
     */
    private int is_one_design;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReal_company_id() {
        return real_company_id;
    }

    public void setReal_company_id(int real_company_id) {
        this.real_company_id = real_company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getShop_level() {
        return shop_level;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public int getIs_one_design() {
        return is_one_design;
    }

    public void setIs_one_design(int is_one_design) {
        this.is_one_design = is_one_design;
    }
}
