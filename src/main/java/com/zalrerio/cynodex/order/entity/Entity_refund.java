/*
 * Holds one step of a refund exchange as plain fields, each with a getter and setter; nothing here
 * computes, validates or cross-checks them. It is Serializable, so a step with its pictures and
 * desc_data lines can be written out whole, as long as the lists set on it are serializable ones
 * such as ArrayList.
 */
package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.orderext.after_sale.entity.Entity_desc_data;
import java.io.Serializable;
import java.util.List;

/**
 * One step of a refund or after-sale negotiation; cast_type tells who acted (buyer, seller, service).
 */
public class Entity_refund implements Serializable {
    /**
     * Plain int whose values come from the data; it reads 0 until set.
     */
    private int cast_type;
    private String title;
    private String shop_name;
    private String create_time;
    private int status;
    /**
     * Amount kept as text exactly as received, so anything that adds or compares amounts must
     * parse it first.
     */
    private String money;
    private String reason;
    private String desc;
    /**
     * Getter and setter pass this same list object in and out, so changes made through either one
     * show up here.
     */
    private List<String> pics_arr;
    /**
     * Lines of the step in the order given; null until set, so readers check before iterating.
     */
    private List<Entity_desc_data> desc_data;

    public int getCast_type() {
        return cast_type;
    }

    public void setCast_type(int cast_type) {
        this.cast_type = cast_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getPics_arr() {
        return pics_arr;
    }

    public void setPics_arr(List<String> pics_arr) {
        this.pics_arr = pics_arr;
    }

    public List<Entity_desc_data> getDesc_data() {
        return desc_data;
    }

    public void setDesc_data(List<Entity_desc_data> desc_data) {
        this.desc_data = desc_data;
    }
}
