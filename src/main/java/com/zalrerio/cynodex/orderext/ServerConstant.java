/*
 * Holds fixed stage codes and display captions for orders as static constants with no behavior.
 * There are two numeric stage sequences, the CONSTRUCTION_ codes and the COUNTER_ codes, and each
 * ends at 99 for a finished order. The string groups hold the status captions and the tab titles.
 */
package com.zalrerio.cynodex.orderext;

public class ServerConstant {
	
	/**
	 * Construction stages run from 1 to 10 in order and then jump to 99 for the end. Code must not
	 * assume the end value directly follows the last stage.
	 */
	public static final int CONSTRUCTION_PRICE_SHEET = 1;  				// 确认报价
	public static final int CONSTRUCTION_AGREEMENT = 2;					// 签订协议
	public static final int CONSTRUCTION_PROGRESS = 3;					// 确认进度表
	public static final int CONSTRUCTION_FIRST_TRUSTEESHIP = 4;			// 托管首款
	public static final int CONSTRUCTION_ENTER_FIELD = 5;				// 人员材料进场
	public static final int CONSTRUCTION_HALF_COMPLETE = 6;				// 顶地完工
	public static final int CONSTRUCTION_SECOND_TRUSTEESHIP = 7;		// 托管尾款
	public static final int CONSTRUCTION_ALL_COMPLETE = 8;				// 现场完工
	public static final int CONSTRUCTION_CONFIRM_ASSEMBLE = 9;			// 验收
	public static final int CONSTRUCTION_RATE = 10;						// 评价
	public static final int CONSTRUCTION_ORDER_END = 99;				// 订单结束
	
	
	/**
	 * These captions follow the same order as the construction codes, from the price sheet through
	 * to the end of the order.
	 */
	public static final String ORDER_STATUS_CONFIRM_PRICE = "确认报价";  		// 确认报价
	public static final String ORDER_STATUS_AGREEMENT = "签订协议";			// 签订协议
	public static final String ORDER_STATUS_CONFIRM_PROGRESS = "确认进度表";	// 确认进度表
	public static final String ORDER_STATUS_FIRST_PAYMENT = "托管首款";			// 托管首款
	public static final String ORDER_STATUS_ENTER_FIELD = "人员材料进场";			// 人员材料进场
	public static final String ORDER_STATUS_HALF_COMPLETE = "顶地完工";			// 顶地完工
	public static final String ORDER_STATUS_FINAL_PAYMENT = "托管尾款";			// 托管尾款
	public static final String ORDER_STATUS_ALL_COMPLETE = "现场完工";			// 现场完工
	public static final String ORDER_STATUS_ASSEMBLE = "上门装配";			    // 上门装配
	public static final String ORDER_STATUS_RATE = "评价";					// 评价
	public static final String ORDER_STATUS_ORDER_END = "订单结束";			// 订单结束
	
	
	/**
	 * Counter stages share codes 1 to 4 with the construction sequence and then diverge by adding
	 * production, delivery and delivery acceptance. For example, 5 means working here but on-site
	 * entry in the construction sequence, so read a value against the sequence it came from.
	 */
	public static final int COUNTER_PRICE_SHEET = 1;  					// 报价
	public static final int COUNTER_AGREEMENT = 2;						// 协议
	public static final int COUNTER_PROGRESS = 3;						// 进度表
	public static final int COUNTER_FIRST_TRUSTEESHIP = 4;				// 首款
	public static final int COUNTER_WORKING = 5;						// 生产
	public static final int COUNTER_SECOND_TRUSTEESHIP = 6;				// 尾款
	public static final int COUNTER_DELIVER = 7;						// 发货
	public static final int COUNTER_COMFIRM_DELIVER = 8;				// 验收收货
	public static final int COUNTER_ASSEMBLE = 9;						// 上门装配
	public static final int COUNTER_COMFIRM_ASSEMBLE = 10;				// 验收
	public static final int COUNTER_RATE = 11;							// 评价
	public static final int COUNTER_ORDER_END = 99;						// 订单结束
	
	/* TAB */
	public static final String TAB_NAME_PRICE = "报价";
	public static final String TAB_NAME_AGREEMENT = "协议";
	public static final String TAB_NAME_PROGRESS = "进度表";
	public static final String TAB_NAME_DESIGN = "设计稿";
	public static final String TAB_NAME_DELIVER = "物流";
	public static final String TAB_NAME_ASSEMBLE = "验收";
	public static final String TAB_NAME_QUESTIONNAIRE = "设计调查问卷";
	public static final String TAB_NAME_DEMAND = "需求";
	public static final String TAB_NAME_RATE = "评价";
	
	/**
	 * These extra captions cover the delivery, production and acceptance steps, and they are kept
	 * apart from the first caption group.
	 */
	public static final String ORDER_STATUS_CONFIRM_DELIVER = "确认收货";
	public static final String ORDER_STATUS_DELIVER = "服务商发货";
	public static final String ORDER_STATUS_PRODUCE = "服务商生产";
	public static final String ORDER_STATUS_CONFIRM_ASSEMBLE = "验收";
}
