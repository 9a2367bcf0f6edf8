/*
 * Represents one row of the order lists: a single service order, or a parent whose sub_orders hold
 * nested rows of the same type. Server values such as category, type, mode, schedule and status
 * are int codes, while prices stay Strings. The unfold flag is view state only: the list toggles
 * it to show or hide sub-orders. It is Serializable so a row can be passed whole between screens.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the order lists: one service order, or an all-inclusive order with its sub_orders.
 * unfold is kept by the list only (whether the sub-orders show).
 */
public class Entity_design_employ_order implements Serializable {
    private String order_no;
    private String order_name;
    private String company_name;
    private String create_time;
    /**
     * Category, server_type, mode, schedule and status are int codes, each 0 when the key is
     * missing.
     */
    private int category;
    private int server_type;
    private int mode;
    private int schedule;
    /**
     * Readable text for the schedule code, so views need not map the int themselves.
     */
    private String schedule_name;
    private int status;
    private String area;
    /**
     * Demand, total and added money are Strings; parse them before any arithmetic.
     */
    private String demand_price;
    private String total_price;
    private String add_money;
    /**
     * The only numeric price-related field, a double that defaults to 0.0 when absent.
     */
    private double discount;
    /**
     * Lines of detail text for the row.
     */
    private List<String> detail_list;
    /**
     * Same type as the parent, so nesting can go deeper; null or empty for a plain service order.
     */
    private List<Entity_design_employ_order> sub_orders;
    /**
     * False by default, so every row starts collapsed; no server value sets it.
     */
    private boolean unfold;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getSchedule_name() {
        return schedule_name;
    }

    public void setSchedule_name(String schedule_name) {
        this.schedule_name = schedule_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getAdd_money() {
        return add_money;
    }

    public void setAdd_money(String add_money) {
        this.add_money = add_money;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public List<String> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<String> detail_list) {
        this.detail_list = detail_list;
    }

    public List<Entity_design_employ_order> getSub_orders() {
        return sub_orders;
    }

    public void setSub_orders(List<Entity_design_employ_order> sub_orders) {
        this.sub_orders = sub_orders;
    }

    public boolean isUnfold() {
        return unfold;
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }
}
