/*
 * Holds one refund or return request: its status codes, the amount and reason, pictures, and where
 * a returned item is sent. Each int status field uses the codes noted beside it. The default 0
 * matches none of those codes, so an unset status can be told apart from every listed state. Being
 * Serializable, the whole object can be written with standard Java serialization.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

/**
 * 退款/退货申请 (reject_info): what the buyer asked, how the shop answered, and where a return
 * goes.
 */
public class Entity_refund_returns implements Serializable {
    private int id;
    private int reject_status;//1 退款  2 退货退款
    private int is_agree;//1 被拒绝  2 同意  3 待商家处理
    private int handle_status;//1 已填物流，待商家收货  2 退货完成
    private String reason;
    /**
     * Kept as a String, so any arithmetic needs parsing by the caller.
     */
    private String money;
    private String desc;
    /**
     * A plain array that stays null until set. The getter hands out the same array, so changes a
     * caller makes to its elements show up here too.
     */
    private String[] pics;
    private String express_no;//退货物流单号
    /**
     * refund_address, refund_taker_name and refund_tel say where, and to whom, a return is sent.
     * All three are text with no format check.
     */
    private String refund_address;
    private String refund_taker_name;
    private String refund_tel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReject_status() {
        return reject_status;
    }

    public void setReject_status(int reject_status) {
        this.reject_status = reject_status;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getHandle_status() {
        return handle_status;
    }

    public void setHandle_status(int handle_status) {
        this.handle_status = handle_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public String getRefund_address() {
        return refund_address;
    }

    public void setRefund_address(String refund_address) {
        this.refund_address = refund_address;
    }

    public String getRefund_taker_name() {
        return refund_taker_name;
    }

    public void setRefund_taker_name(String refund_taker_name) {
        this.refund_taker_name = refund_taker_name;
    }

    public String getRefund_tel() {
        return refund_tel;
    }

    public void setRefund_tel(String refund_tel) {
        this.refund_tel = refund_tel;
    }
}
