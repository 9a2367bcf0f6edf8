/*
 * Holds an order's amounts as text, apart from the discount, which is a double; no check keeps
 * paid plus unpaid equal to total.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;

/**
 * The money of an order: total, paid, unpaid and the discount.
 */
public class Entity_order_money_info implements Serializable {
    private String total_price;
    private String pay_price;
    private String none_pay;
    /**
     * The only numeric field, and it reads 0.0 when unset; the text amounts must be parsed before
     * any sum with it.
     */
    private double discount;

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getNone_pay() {
        return none_pay;
    }

    public void setNone_pay(String none_pay) {
        this.none_pay = none_pay;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
