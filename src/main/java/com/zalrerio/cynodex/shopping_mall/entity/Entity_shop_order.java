/*
 * Holds one shop's order: the order and shop ids, the shop name and phone, totals, the receiver's
 * details, the creation time and the ordered items as a list of Entity_commodity. It also carries
 * refund, logistics, discount, group-buy and presale fields. The presale fields include the first
 * and second payment ids, money and order numbers. All fields are private behind plain getter and
 * setter pairs that store values unchecked, so readers must handle nulls and unset ints reading 0.
 * Being Serializable, it writes its items list and each product in it when serialized.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_shop_order implements Serializable{
    /**
     * Numeric id, kept apart from the string order_no and from first_order_no and second_order_no;
     * nothing here relates them.
     */
    private int id;
    private String order_no;
    private int shop_id;

    private String shop_name;
    /**
     * Totals are strings, so summing or comparing needs parsing, and a null or non-numeric value
     * makes that parsing throw.
     */
    private String total_money;
    private String total_freight;
    /**
     * Null until set. When filled, each item is a full Entity_commodity, so a product's review and
     * after-sale state travel with the order.
     */
    private List<Entity_commodity> items;//商品集合
    private String taker_name;
    private String taker_tel;
    private String taker_address;
    private String create_time;//订单创建时间
    /**
     * Reads 0 until set; nothing here checks it against shop_id.
     */
    private int company_id;

    private String shop_tel;
    /**
     * Int flag that reads 0 until set; no values are enforced here.
     */
    private int additional_comment;
    private int is_refund; //退换货标志，0 为不能退换货，1为退换货
    /**
     * 物流链接
     */
    private String logistics_url;
    /**
     * A double, unlike the string totals, so mixing it with them needs parsing and may show binary
     * rounding.
     */
    private double discount;

    private int is_group_booking;//是否为拼团     1   是   0   不是
    private int group_booking_show;//是否为成团     1   未成团  2  已成团

    /**
     * Accessors appear above the field they use, which Java allows inside one class.
     */
    public int getIs_group_booking_success() {
        return is_group_booking_success;
    }

    public void setIs_group_booking_success(int is_group_booking_success) {
        this.is_group_booking_success = is_group_booking_success;
    }

    /**
     * A separate flag from group_booking_show; nothing here keeps the two consistent.
     */
    private int is_group_booking_success;//是否为成团     1   未成团
    private String group_booking_end_time;//拼团结束时间
    /**
     * Plain int state that reads 0 until set; no values are defined or checked here.
     */
    private int status;
    private String booking_money;//预售模式下  支付订金
    /**
     * Ids of the first and second payments sit beside their order numbers and the second-payment
     * money; the setters store each value alone, so callers keep the set consistent.
     */
    private int first_id;
    private String second_money;//尾款总金额
    private int second_id;//尾款状态
    private int booking_status;//  !=1：取消支付提示弹窗，=1：付款超期:(已没有支付尾款的资格__显示灰色按钮）
    private String group_booking_price;//拼团价格

    /**
     * Null until set, for example on orders that are not presales.
     */
    private String first_order_no;//首款订单号
    private String second_order_no;//尾款订单号

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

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

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_freight() {
        return total_freight;
    }

    public void setTotal_freight(String total_freight) {
        this.total_freight = total_freight;
    }

    /**
     * Returns the stored list itself, so changes through it change this order; it may be null.
     */
    public List<Entity_commodity> getItems() {
        return items;
    }

    public void setItems(List<Entity_commodity> items) {
        this.items = items;
    }

    public String getTaker_name() {
        return taker_name;
    }

    public void setTaker_name(String taker_name) {
        this.taker_name = taker_name;
    }

    public String getTaker_tel() {
        return taker_tel;
    }

    public void setTaker_tel(String taker_tel) {
        this.taker_tel = taker_tel;
    }

    public String getTaker_address() {
        return taker_address;
    }

    public void setTaker_address(String taker_address) {
        this.taker_address = taker_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public int getAdditional_comment() {
        return additional_comment;
    }

    public void setAdditional_comment(int additional_comment) {
        this.additional_comment = additional_comment;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public void setLogistics_url(String logistics_url) {
        this.logistics_url = logistics_url;
    }

    /**
     * Returns the double as stored; it reads 0.0 when no discount was set.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getIs_group_booking() {
        return is_group_booking;
    }

    public void setIs_group_booking(int is_group_booking) {
        this.is_group_booking = is_group_booking;
    }

    public int getGroup_booking_show() {
        return group_booking_show;
    }

    public void setGroup_booking_show(int group_booking_show) {
        this.group_booking_show = group_booking_show;
    }

    public String getGroup_booking_end_time() {
        return group_booking_end_time;
    }

    public void setGroup_booking_end_time(String group_booking_end_time) {
        this.group_booking_end_time = group_booking_end_time;
    }

    public String getBooking_money() {
        return booking_money;
    }

    public void setBooking_money(String booking_money) {
        this.booking_money = booking_money;
    }

    public int getFirst_id() {
        return first_id;
    }

    public void setFirst_id(int first_id) {
        this.first_id = first_id;
    }

    public String getSecond_money() {
        return second_money;
    }

    public void setSecond_money(String second_money) {
        this.second_money = second_money;
    }

    public int getSecond_id() {
        return second_id;
    }

    public void setSecond_id(int second_id) {
        this.second_id = second_id;
    }

    /**
     * Returns the int as stored; the getter does not interpret it.
     */
    public int getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(int booking_status) {
        this.booking_status = booking_status;
    }

    public String getGroup_booking_price() {
        return group_booking_price;
    }

    public void setGroup_booking_price(String group_booking_price) {
        this.group_booking_price = group_booking_price;
    }

    public String getFirst_order_no() {
        return first_order_no;
    }

    public void setFirst_order_no(String first_order_no) {
        this.first_order_no = first_order_no;
    }

    public String getSecond_order_no() {
        return second_order_no;
    }

    /**
     * Last setter; it stores the string, or null, unchecked like the rest.
     */
    public void setSecond_order_no(String second_order_no) {
        this.second_order_no = second_order_no;
    }
}
