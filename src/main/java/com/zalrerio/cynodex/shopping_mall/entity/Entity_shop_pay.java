/*
 * Holds the payment summary of one order as a plain serializable bean, with every field set and
 * read only through its own getter and setter and no checks between them. Money amounts are kept
 * as strings exactly as set, so any arithmetic on them needs parsing by the caller.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_shop_pay implements Serializable{
	private String confirm_time;
	
	private String out_trade_no;
	
	/**
	 * Total and discount are stored separately and never combined here, so a net amount must be
	 * worked out by whoever reads them.
	 */
	private String order_all_money;
	
	private String order_all_discount;

	private String subject;
	
	private String balance;//用户现金余额
	
	/**
	 * Integer codes stay 0 until set, and the bean gives no meaning to particular values, so
	 * writer and reader must agree on them.
	 */
	private int is_group_booking;
	

	private String booking_money;//预付款
	
	private String second_money;//二次交易款
	
	private String freight;//运费
	
	/**
	 * An unset status reads as 0, the same as an explicit 0.
	 */
	private int pay_status;//订单支付状态
	
	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}


	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}


	public String getOrder_all_money() {
		return order_all_money;
	}


	public void setOrder_all_money(String order_all_money) {
		this.order_all_money = order_all_money;
	}


	public String getOrder_all_discount() {
		return order_all_discount;
	}


	public void setOrder_all_discount(String order_all_discount) {
		this.order_all_discount = order_all_discount;
	}


	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}


	public String getBalance() {
		return balance;
	}


	public void setBalance(String balance) {
		this.balance = balance;
	}


	public int getIs_group_booking() {
		return is_group_booking;
	}


	public void setIs_group_booking(int is_group_booking) {
		this.is_group_booking = is_group_booking;
	}


	public String getBooking_money() {
		return booking_money;
	}


	public void setBooking_money(String booking_money) {
		this.booking_money = booking_money;
	}


	public String getSecond_money() {
		return second_money;
	}


	public void setSecond_money(String second_money) {
		this.second_money = second_money;
	}


	public String getFreight() {
		return freight;
	}


	public void setFreight(String freight) {
		this.freight = freight;
	}


	public int getPay_status() {
		return pay_status;
	}


	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}


	
	
}
