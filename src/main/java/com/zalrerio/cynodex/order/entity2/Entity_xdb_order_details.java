/*
 * Gathers one order's detail view into a Serializable object: name, status name and code, current
 * schedule step, schedule list, money info, company, tab data, order records, a define object
 * holding category codes, a refund flag and a bill. Each field sits just after its accessors,
 * which only store and return references. Entity_order_schedule, Entity_order_money_info,
 * Entity_order_tab, Entity_order_info and Entity_order_define resolve to this entity2 package. The
 * company and bill types are imported from order.entity and shopping_mall.entity.
 */
package com.zalrerio.cynodex.order.entity2;

import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_bills;

import java.io.Serializable;
import java.util.List;

public class Entity_xdb_order_details implements Serializable {

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    private String order_name;

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    private String order_status_name;


    public int getCur_schedule() {
        return cur_schedule;
    }

    public void setCur_schedule(int cur_schedule) {
        this.cur_schedule = cur_schedule;
    }

    /**
     * cur_schedule is a bare int, and nothing here ties it to an index in order_schedule_list or
     * to that list's size.
     */
    private int cur_schedule;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public List<Entity_order_schedule> getOrder_schedule_list() {
        return order_schedule_list;
    }

    public void setOrder_schedule_list(List<Entity_order_schedule> order_schedule_list) {
        this.order_schedule_list = order_schedule_list;
    }

    private List<Entity_order_schedule> order_schedule_list;

    public Entity_order_money_info getOrder_money_info() {
        return order_money_info;
    }

    public void setOrder_money_info(Entity_order_money_info order_money_info) {
        this.order_money_info = order_money_info;
    }

    private Entity_order_money_info order_money_info;

    public Entity_order_company getCompany_info() {
        return company_info;
    }

    public void setCompany_info(Entity_order_company company_info) {
        this.company_info = company_info;
    }

    /**
     * Uses the company type from order.entity, so one class serves the order details in both
     * packages.
     */
    private Entity_order_company company_info;

    public List<Entity_order_tab> getTab_data() {
        return tab_data;
    }

    public void setTab_data(List<Entity_order_tab> tab_data) {
        this.tab_data = tab_data;
    }

    private List<Entity_order_tab> tab_data;

    public List<Entity_order_info> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<Entity_order_info> order_info) {
        this.order_info = order_info;
    }

    /**
     * The order.entity detail holders each hold a single Entity_order_info, but this holds a list,
     * and its element type is the entity2 one.
     */
    private List<Entity_order_info> order_info;

    public Entity_order_define getOrder_define() {
        return order_define;
    }

    public void setOrder_define(Entity_order_define order_define) {
        this.order_define = order_define;
    }

    private Entity_order_define order_define;


    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    /**
     * is_refund is an int that defaults to 0. The order.entity Entity_order_info has a field of
     * the same name, but nothing links the two.
     */
    private int is_refund;

    private Entity_bills bills;

    public Entity_bills getBills() {
        return bills;
    }

    public void setBills(Entity_bills bills) {
        this.bills = bills;
    }
}
