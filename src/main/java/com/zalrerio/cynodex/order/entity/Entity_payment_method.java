/*
 * Holds one payment choice: a title, a price, a percentage and an identifier string.
 */
package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.utils.StrUtil;

import java.io.Serializable;

public class Entity_payment_method implements Serializable{

    /**
     * Starts as an empty string rather than null, so getPop_title returns a non-null value unless
     * null is set explicitly.
     */
    private String pop_title="";
    private double price;
    private int pay_percent;
    private String identify;




    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // The stored value is whatever StrUtil.keepTwoDecimalPlacesToDouble returns for the
        // argument, so getPrice can differ from the value that was passed in.
        this.price = StrUtil.keepTwoDecimalPlacesToDouble(price);
    }

    public int getPay_percent() {
        return pay_percent;
    }

    public void setPay_percent(int pay_percent) {
        this.pay_percent = pay_percent;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getPop_title() {
        return pop_title;
    }

    public void setPop_title(String pop_title) {
        this.pop_title = pop_title;
    }
}
