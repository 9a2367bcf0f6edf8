/*
 * Holds fixed order data: the step labels shown for a hired design order and for a bid design
 * order, and the staged payment split of a design order. Each method builds and returns a new list
 * on every call, so a caller can change its copy without affecting later calls.
 */
package com.zalrerio.cynodex.order;

import com.zalrerio.cynodex.order.entity.Entity_payment_method;

import java.util.ArrayList;
import java.util.List;

public class OrderConstant {

    //获取设计雇佣进度
    public static List<String> getDesignEmploySchedule() {
        List<String> list = new ArrayList<>();
        list.add("雇佣服务商");
        list.add("确认需求");
        list.add("托管赏金");
        list.add("服务商工作");
        list.add("确认设计稿");
        list.add("验收并付款");
        list.add("评价");
        return list;
    }

    //设计投标
    public static List<String> getDesignBidSchedule() {
        List<String> list = new ArrayList<>();
        list.add("发布需求");
        list.add("设置付款方式");
        list.add("托管平面图赏金");
        list.add("服务商投标");
        list.add("选择服务商");
        list.add("确认平面图");
        list.add("托管效果图赏金");
        list.add("确认效果图");
        list.add("托管下单图赏金");
        list.add("确认下单图");
        list.add("托管施工图赏金");
        list.add("确认施工图");
        list.add("设计稿验收");
        list.add("评价");
        return list;
    }

    /**
     * 下单付款方式
     *
     * @param money 订单总价
     * @return 各阶段的付款比例与金额，最后一项为合计
     */
    public static List<Entity_payment_method> getPaymentMethod(double money) {
        // Builds four stages plus a total row. The stage percentages 30, 30, 10 and 30 add up to
        // 100. For money 1000 the prices are 300, 300, 100 and 300, and the total is 1000.
        List<Entity_payment_method> list = new ArrayList<>();
        Entity_payment_method entity;
        entity = new Entity_payment_method();
        entity.setIdentify("平面图/选择服务商");
        entity.setPay_percent(30);
        // This one 30% amount is reused by all three 30% stages.
        double price = money * 30 / 100;//付款
        entity.setPrice(price);
        entity.setPop_title("平面图付款比例");
        list.add(entity);
        entity = new Entity_payment_method();
        entity.setIdentify("效果图");
        entity.setPay_percent(30);
        entity.setPrice(price);
        entity.setPop_title("效果图付款比例");
        list.add(entity);
        entity = new Entity_payment_method();
        entity.setIdentify("下单图");
        entity.setPay_percent(10);
        entity.setPrice(money * 10 / 100);
        entity.setPop_title("下单图付款比例");
        list.add(entity);
        entity = new Entity_payment_method();
        entity.setIdentify("施工图");
        entity.setPay_percent(30);
        entity.setPrice(price);
        entity.setPop_title("施工图付款比例");
        list.add(entity);
        entity = new Entity_payment_method();
        // The total row carries the full money and 100 percent, and no pop title is set for it.
        entity.setIdentify("合计");
        entity.setPay_percent(100);
        entity.setPrice(money);
        list.add(entity);
        return list;
    }
}
