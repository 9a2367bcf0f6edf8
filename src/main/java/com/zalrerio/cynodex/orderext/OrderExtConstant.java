/*
 * Holds integer constants shared by the order screens: service type codes, handler message codes
 * (0 to 7), a mode value and request codes for activity results (100 to 106).
 */
package com.zalrerio.cynodex.orderext;

public class OrderExtConstant {
	
	/**
	 * 服务类型
	 */
	public final static int SERVER_TYPE_COUNTER = 2;
	/**
	 * The adapters compare service types against these two values. PaySecondMoneyActivity tests
	 * the literal 3, which equals SERVER_TYPE_CONSTRUCTION.
	 */
	public final static int SERVER_TYPE_CONSTRUCTION = 3;

	/**
	 * 订单详情
	 */
	public final static int MSG_ORDER_DETAIL = 0;
	/**
	 * 确认订单报价
	 */
	public final static int MSG_CONFIRM_ORDER_PRICE = 1;
	/**
	 * 确认订单协议
	 */
	public final static int MSG_CONFIRM_ORDER_AGREEMENT = 2;
	/**
	 * 确认订单进度
	 */
	public final static int MSG_CONFIRM_ORDER_PROGRESS = 3;
	/**
	 * 托管资金
	 */
	public final static int MSG_TRUSTEESHIP_MONEY = 4;
	/**
	 * 确认支付
	 */
	public final static int MSG_CONFIRM_PAY = 5;
	/**
	 * 评价
	 */
	public final static int MSG_RATE = 6;

	/**
	 * 审核附加协议
	 */
	public final static int MSG_AGREEMENT_ITEM = 7;

	public final static int MODE_HIRE = 1;


	/**
	 * 确认订单进度
	 */
	public static final int REQUEST_CODE_CONFIRM_PROGRESS = 100;
	/**
	 * 确认订单交货
	 */
	public static final int REQUEST_CODE_CONFIRM_DELIVERY = 101;
	/**
	 * 确认订单安装
	 */
	public static final int REQUEST_CODE_CONFIRM_ASSEMBLE = 102;
	
	/**
	 * The request codes run from 100 to 106, so they stay apart from the message codes 0 to 7.
	 */
	public static final int REQUEST_CODE_CONFIRM_PRICE = 103;
	
	public static final int REQUEST_CODE_TRUSTEESHIP__MONEY = 104;
	
	public static final int REQUEST_CODE_CONFIRM_HALF_COMPLETE = 105;
	
	public static final int REQUEST_CODE_CONFIRM_AGREEMENT = 106;
	
	
}
