/*
 * Holds one enlisted provider as plain fields with getters and setters. Because an int starts at
 * 0, an object whose status is never set reads as not enlisted.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

/**
 * A provider that enlisted for a measure-shop order; status 1 once enlisted (0 not yet).
 */
public class Entity_order_enlist implements Serializable {
    private int enlist_id;
    private String shop_name;
    private String shop_logo;
    /**
     * Price kept as text; compare or sum it only after parsing.
     */
    private String price;
    private String contact;
    private String tel;
    private String address;
    /**
     * Values other than 0 and 1 pass through unchecked.
     */
    private int status;

    public int getEnlist_id() {
        return enlist_id;
    }

    public void setEnlist_id(int enlist_id) {
        this.enlist_id = enlist_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
