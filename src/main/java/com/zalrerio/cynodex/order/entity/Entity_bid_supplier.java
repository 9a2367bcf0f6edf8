/*
 * Holds one bidding shop's details and its bid history as a plain Serializable bean. Each setter
 * stores its argument unchanged and each getter returns it, so unset Strings and the list read as
 * null and shop_id reads as 0. Entity_design_bid_order_details keeps a list of these in
 * bidding_list.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_bid_supplier implements Serializable{

    private int shop_id;
    private String shop_name;
    private String shop_logo;
    private String stroke;
    /**
     * sum, all_sum and rate_praise are kept as Strings, so callers must parse them before doing
     * any arithmetic or comparison.
     */
    private String sum;
    private String all_sum;
    private String rate_praise;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getAll_sum() {
        return all_sum;
    }

    public void setAll_sum(String all_sum) {
        this.all_sum = all_sum;
    }

    public String getRate_praise() {
        return rate_praise;
    }

    public void setRate_praise(String rate_praise) {
        this.rate_praise = rate_praise;
    }

    /**
     * The setter keeps the caller's list reference itself, so later changes to that list show
     * through getBid_record. Serializing this object also serializes the list, so the list and its
     * Entity_bid_content elements must be serializable too.
     */
    private List<Entity_bid_content> bid_record;

    public List<Entity_bid_content> getBid_record() {
        return bid_record;
    }

    public void setBid_record(List<Entity_bid_content> bid_record) {
        this.bid_record = bid_record;
    }

}
