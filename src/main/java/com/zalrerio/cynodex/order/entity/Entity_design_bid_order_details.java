/*
 * Gathers what one design bid order carries into a single Serializable object: the order record,
 * company, demand, schedule entries, payment choices, the bidding shops with their bid history,
 * designs, ratings, extra-money data and a bill. It only stores and returns references. Each
 * setter keeps the object it is given, each getter returns it unchanged, and fields never set read
 * as null. Nothing here requires calls in a particular order or links one field to another.
 */
package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.shopping_mall.entity.Entity_bills;

import java.io.Serializable;
import java.util.List;

public class Entity_design_bid_order_details  implements Serializable{
    private Entity_order_info order_info;
    private Entity_order_company company;
    private List<Entity_time> schedule_record;
    private Entity_demand demand;
    /**
     * Entries are Entity_payment_method objects, whose setPrice stores a value already passed
     * through StrUtil.keepTwoDecimalPlacesToDouble rather than the raw argument.
     */
    private List<Entity_payment_method> recharge_lists;
    /**
     * Each Entity_bid_supplier in this list carries its own bid_record list, so the object graph
     * nests lists two levels deep, and serializing this holder walks all of them.
     */
    private List<Entity_bid_supplier> bidding_list;
    private List<Entity_designs> designs;
    private List<Entity_order_evaluate> rate_info;

    private Entity_add_money_no_pay add_money_no_pay;

    private List<Entity_add_money_record> add_money_record;

    /**
     * Entity_bills comes from the shopping_mall package and is the only field type here not taken
     * from order.entity. The same bill type is also used by the employ order details and by the
     * entity2 order details.
     */
    private Entity_bills bills;

    public Entity_order_info getOrder_info() {
        return order_info;
    }

    public void setOrder_info(Entity_order_info order_info) {
        this.order_info = order_info;
    }

    public Entity_order_company getCompany() {
        return company;
    }

    public void setCompany(Entity_order_company company) {
        this.company = company;
    }

    public List<Entity_time> getSchedule_record() {
        return schedule_record;
    }

    public void setSchedule_record(List<Entity_time> schedule_record) {
        this.schedule_record = schedule_record;
    }

    public Entity_demand getDemand() {
        return demand;
    }

    public void setDemand(Entity_demand demand) {
        this.demand = demand;
    }

    public List<Entity_payment_method> getRecharge_lists() {
        return recharge_lists;
    }

    public void setRecharge_lists(List<Entity_payment_method> recharge_lists) {
        this.recharge_lists = recharge_lists;
    }

    public List<Entity_bid_supplier> getBidding_list() {
        return bidding_list;
    }

    public void setBidding_list(List<Entity_bid_supplier> bidding_list) {
        this.bidding_list = bidding_list;
    }

    public List<Entity_designs> getDesigns() {
        return designs;
    }

    public void setDesigns(List<Entity_designs> designs) {
        this.designs = designs;
    }

    public List<Entity_order_evaluate> getRate_info() {
        return rate_info;
    }

    public void setRate_info(List<Entity_order_evaluate> rate_info) {
        this.rate_info = rate_info;
    }

    public Entity_add_money_no_pay getAdd_money_no_pay() {
        return add_money_no_pay;
    }

    public void setAdd_money_no_pay(Entity_add_money_no_pay add_money_no_pay) {
        this.add_money_no_pay = add_money_no_pay;
    }

    public List<Entity_add_money_record> getAdd_money_record() {
        return add_money_record;
    }

    public void setAdd_money_record(List<Entity_add_money_record> add_money_record) {
        this.add_money_record = add_money_record;
    }

    public Entity_bills getBills() {
        return bills;
    }

    public void setBills(Entity_bills bills) {
        this.bills = bills;
    }

}
