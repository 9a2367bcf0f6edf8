/*
 * Carries the core record of one order: identifiers, classification codes, prices, progress,
 * status flags, extra-money totals and a discount. Each order detail holder in order.entity points
 * at one instance. Its getters hand back exactly what the setters stored, so nothing here is
 * computed or checked. Int fields default to 0, String fields to null and discount to 0.0 until
 * set.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

public class Entity_order_info implements Serializable {

    /**
     * Nothing here checks or relates order_no and p_order_no; either may be null, and they may be
     * equal.
     */
    private String order_no;
    private String p_order_no;
    private int demand_id;
    private int company_id;
    /**
     * category, server_type and mode are bare int codes with no range check, so 0 is both the
     * default and a value a caller might set. The same three codes appear together in
     * Entity_order_define.
     */
    private int category;
    private int server_type;
    private int mode;
    /**
     * The three prices are Strings, so they keep whatever text was set and must be parsed before
     * any arithmetic. Unlike Entity_payment_method prices, they pass through no conversion here.
     */
    private String demand_price;
    private String total_price;
    private String pay_price;
    private int schedule;
    private String create_time;
    private String order_name;
    /**
     * is_continued and status are int values taken as given; each reads 0 when never set.
     */
    private int is_continued;
    private int status;

    /**
     * The count is an int while add_money and payed_add_money are Strings, so a count and two
     * amounts are held separately and nothing here keeps them consistent.
     */
    private int add_money_nums;
    private  String add_money;
    private  String payed_add_money;
    private int is_refund;


    /**
     * discount is the only floating-point field. A fraction such as 0.85 is stored as the nearest
     * double, with the usual binary rounding error. setDiscount stores its argument without any
     * conversion, unlike Entity_payment_method.setPrice.
     */
    private  double discount;




    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getP_order_no() {
        return p_order_no;
    }

    public void setP_order_no(String p_order_no) {
        this.p_order_no = p_order_no;
    }

    public int getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(int demand_id) {
        this.demand_id = demand_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getServer_type() {
        return server_type;
    }

    public void setServer_type(int server_type) {
        this.server_type = server_type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDemand_price() {
        return demand_price;
    }

    public void setDemand_price(String demand_price) {
        this.demand_price = demand_price;
    }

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

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public int getIs_continued() {
        return is_continued;
    }

    public void setIs_continued(int is_continued) {
        this.is_continued = is_continued;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdd_money_nums() {
        return add_money_nums;
    }

    public void setAdd_money_nums(int add_money_nums) {
        this.add_money_nums = add_money_nums;
    }


    public String getAdd_money() {
        return add_money;
    }

    public void setAdd_money(String add_money) {
        this.add_money = add_money;
    }



    public String getPayed_add_money() {
        return payed_add_money;
    }

    public void setPayed_add_money(String payed_add_money) {
        this.payed_add_money = payed_add_money;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
