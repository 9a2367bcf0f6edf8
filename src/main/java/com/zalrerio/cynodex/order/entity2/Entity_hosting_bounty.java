/*
 * Collects the fields for one hosting bounty: order name, money info, price, trade number, order
 * records, balance, a pay-password flag and a coupon list. It overlaps Entity_acceptance in
 * order_money_info, price, trusteeship_info and has_pay_pass, and adds out_trade_no, balance and
 * coupons. All values pass through the setters unchanged, and unset fields read as null or 0.
 */
package com.zalrerio.cynodex.order.entity2;

import com.zalrerio.cynodex.entity.Entity_coupon;

import java.io.Serializable;
import java.util.List;

public class Entity_hosting_bounty implements Serializable {

    private String order_name;
    private Entity_order_money_info order_money_info;
    private String price;
    private String out_trade_no;
    private List<Entity_order_info> trusteeship_info;
    /**
     * balance and price are both Strings, so any comparison between them, for example whether a
     * balance covers a price, needs parsing by the caller.
     */
    private String balance;
    private int has_pay_pass;
    /**
     * Entity_coupon is imported from the top-level entity package, not from order, and serializing
     * this object serializes each coupon in the list.
     */
    private List<Entity_coupon> coupon_lists;

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public Entity_order_money_info getOrder_money_info() {
        return order_money_info;
    }

    public void setOrder_money_info(Entity_order_money_info order_money_info) {
        this.order_money_info = order_money_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public List<Entity_order_info> getTrusteeship_info() {
        return trusteeship_info;
    }

    public void setTrusteeship_info(List<Entity_order_info> trusteeship_info) {
        this.trusteeship_info = trusteeship_info;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getHas_pay_pass() {
        return has_pay_pass;
    }

    public void setHas_pay_pass(int has_pay_pass) {
        this.has_pay_pass = has_pay_pass;
    }

    public List<Entity_coupon> getCoupon_lists() {
        return coupon_lists;
    }

    public void setCoupon_lists(List<Entity_coupon> coupon_lists) {
        this.coupon_lists = coupon_lists;
    }
}
