/*
 * Holds what one acceptance record carries: a pay name, money info, a price string, a list of
 * order records, a tip string and an int pay-password flag. Entity_order_money_info and
 * Entity_order_info resolve to the types in this entity2 package, because neither is imported from
 * order.entity. Setters store their arguments unchanged.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;
import java.util.List;

public class Entity_acceptance implements Serializable{
    private String pay_name;
    private Entity_order_money_info order_money_info;
    private String price;
    private List<Entity_order_info> trusteeship_info;

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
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

    public List<Entity_order_info> getTrusteeship_info() {
        return trusteeship_info;
    }

    public void setTrusteeship_info(List<Entity_order_info> trusteeship_info) {
        this.trusteeship_info = trusteeship_info;
    }

    private String pay_tip;

    public String getPay_tip() {
        return pay_tip;
    }

    public void setPay_tip(String pay_tip) {
        this.pay_tip = pay_tip;
    }

    /**
     * has_pay_pass is an int stored as given and stays 0 if never set. A field of the same name
     * and type appears in Entity_hosting_bounty.
     */
    private   int has_pay_pass;

    public int getHas_pay_pass() {
        return has_pay_pass;
    }

    public void setHas_pay_pass(int has_pay_pass) {
        this.has_pay_pass = has_pay_pass;
    }





}
