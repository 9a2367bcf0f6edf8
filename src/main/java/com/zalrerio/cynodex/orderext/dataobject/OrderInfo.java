/*
 * Serializable summary of one order; money amounts are kept as strings while discount is a double,
 * and trusteeship and pay entries sit in a nested TrusteeshipAndPayPrice object.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String order_no;
    public String order_name;
    public String p_order_no;
    public int status;
    public String total_price;
    public String none_pay_price;
    public double discount;
    public String pay_price;
    public String create_time;
    public int schedule;
    public int is_refund;
    public TrusteeshipAndPayPrice trusteeship_and_pay_price;
    public int mode;
    public int server_type;
}
