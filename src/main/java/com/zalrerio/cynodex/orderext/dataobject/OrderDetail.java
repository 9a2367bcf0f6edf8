/*
 * Serializable aggregate that groups the data for one order: the OrderInfo summary, bills, demand,
 * the service company, price sheets, designs, the agreement, logistics, schedule and
 * progress-chart lists, ratings, a check sheet and questionnaires. Each part is a public field
 * that callers read and fill directly, and any field not filled stays null.
 */
package com.zalrerio.cynodex.orderext.dataobject;

import com.zalrerio.cynodex.order.entity.Entity_demand;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity.Entity_questionnaire;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_bills;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {
    public OrderInfo order_info;
    public Entity_bills bills;
    public Entity_demand demand;
    public Company company;
    public ArrayList<PriceSheet> price_sheet_list;//报价单
    public ArrayList<Entity_designs> designs;
    public Agreement agreement;
    public Logistic logistics;
    public ArrayList<Schedule> schedule_record;//进度记录
    public ArrayList<ProgressChart> progress_chart;
    public ArrayList<NameValue> agreement_progress_chart_time_info;
    public ArrayList<Entity_order_evaluate> rate_info;
    /**
     * Separate from the check sheet held inside logistics, so an order can carry two CheckSheet
     * objects.
     */
    public CheckSheet check_sheet;
    public ArrayList<Entity_questionnaire> questionnaire;
}
