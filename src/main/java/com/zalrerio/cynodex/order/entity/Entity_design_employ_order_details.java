/*
 * Has the same shape as the bid order details, but it has a questionnaire list in place of the
 * bidding, payment and extra-money fields. It shares Entity_order_info, Entity_demand,
 * Entity_order_company, Entity_time, Entity_designs, Entity_order_evaluate and Entity_bills with
 * that class. Setters keep the given references as they are, and unset fields read as null.
 */
package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.shopping_mall.entity.Entity_bills;

import java.io.Serializable;
import java.util.List;

/**
 * 设计-雇佣
 */

public class Entity_design_employ_order_details implements Serializable{
    private Entity_order_info order_info;
    private Entity_demand demand;
    private Entity_order_company company;
    private List<Entity_order_evaluate> rate_info;
    /**
     * This is the only field here with no counterpart in Entity_design_bid_order_details.
     */
    private List<Entity_questionnaire> questionnaire;
    private List<Entity_designs> designs;
    private List<Entity_time> schedule_record;
    /**
     * As in the other order detail holders, the bill type comes from shopping_mall.entity rather
     * than this package. Serializing this object serializes the bill and every list, so all of
     * their types must be serializable.
     */
    private Entity_bills bills;

    public Entity_order_info getOrder_info() {
        return order_info;
    }

    public void setOrder_info(Entity_order_info order_info) {
        this.order_info = order_info;
    }

    public Entity_demand getDemand() {
        return demand;
    }

    public void setDemand(Entity_demand demand) {
        this.demand = demand;
    }

    public Entity_order_company getCompany() {
        return company;
    }

    public void setCompany(Entity_order_company company) {
        this.company = company;
    }

    public List<Entity_order_evaluate> getRate_info() {
        return rate_info;
    }

    public void setRate_info(List<Entity_order_evaluate> rate_info) {
        this.rate_info = rate_info;
    }

    public List<Entity_questionnaire> getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(List<Entity_questionnaire> questionnaire) {
        this.questionnaire = questionnaire;
    }

    public List<Entity_designs> getDesigns() {
        return designs;
    }

    public void setDesigns(List<Entity_designs> designs) {
        this.designs = designs;
    }

    public List<Entity_time> getSchedule_record() {
        return schedule_record;
    }

    public void setSchedule_record(List<Entity_time> schedule_record) {
        this.schedule_record = schedule_record;
    }

    public Entity_bills getBills() {
        return bills;
    }

    public void setBills(Entity_bills bills) {
        this.bills = bills;
    }
}
