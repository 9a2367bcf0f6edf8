/*
 * Carries one shop's group of items in a shopping cart together with its totals, discount, chosen
 * coupon and the UI state of its row. Fields are only stored and returned; totals are not
 * recomputed from items, so whoever changes items or the coupon must also update total_money and
 * total_freight. Being Serializable, the object can be passed whole, which works only if the
 * Entity_coupon and Entity_commodity objects it holds are serializable too.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import com.zalrerio.cynodex.entity.Entity_coupon;

import java.io.Serializable;
import java.util.List;

public class Entity_shopping_cart implements Serializable{
	/**
	 * Plain doubles, so sums of prices can carry binary rounding error and need formatting before
	 * display.
	 */
	private double total_money;
	
	private double total_freight;
	
	private int provider_id;
	
	private int shop_id;
	
	private String shop_name;
	
	private String message;
	
	private String discount_type;//折扣类型

	private double discount;//折扣力度

	/**
	 * Starts as the text 编辑 and is replaced only through setEditORComplete; the class never
	 * toggles it itself.
	 */
	private String editORComplete = "编辑";
	
	private boolean isChecked;
	
	private boolean isHideEdit;
	
	/**
	 * Both this list and items start as null, not empty, until a setter runs, so readers must
	 * null-check before iterating.
	 */
	private List<Entity_coupon> coupon_lists;//优惠券
	
	private int discount_id;
	
	private List<Entity_commodity> items;
	
	/**
	 * Created eagerly, so getEntity_coupon returns an object even before a coupon is chosen,
	 * unless null is passed to the setter.
	 */
	private Entity_coupon entity_coupon = new Entity_coupon();
	
	

	

	public boolean isHideEdit() {
		return isHideEdit;
	}


	public void setHideEdit(boolean isHideEdit) {
		this.isHideEdit = isHideEdit;
	}


	public String getEditORComplete() {
		return editORComplete;
	}


	public void setEditORComplete(String editORComplete) {
		this.editORComplete = editORComplete;
	}


	public int getShop_id() {
		return shop_id;
	}


	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}


	public String getShop_name() {
		return shop_name;
	}


	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}


	public int getProvider_id() {
		return provider_id;
	}


	public void setProvider_id(int provider_id) {
		this.provider_id = provider_id;
	}


	public List<Entity_commodity> getItems() {
		return items;
	}


	public void setItems(List<Entity_commodity> items) {
		this.items = items;
	}


	public boolean isChecked() {
		return isChecked;
	}


	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}


	public double getTotal_money() {
		return total_money;
	}


	public void setTotal_money(double total_money) {
		this.total_money = total_money;
	}


	public double getTotal_freight() {
		return total_freight;
	}


	public void setTotal_freight(double total_freight) {
		this.total_freight = total_freight;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public List<Entity_coupon> getCoupon_lists() {
		return coupon_lists;
	}


	public void setCoupon_lists(List<Entity_coupon> coupon_lists) {
		this.coupon_lists = coupon_lists;
	}


	public int getDiscount_id() {
		return discount_id;
	}


	public void setDiscount_id(int discount_id) {
		this.discount_id = discount_id;
	}


	public String getDiscount_type() {
		return discount_type;
	}


	public void setDiscount_type(String discount_type) {
		this.discount_type = discount_type;
	}


	public double getDiscount() {
		return discount;
	}


	public void setDiscount(double discount) {
		this.discount = discount;
	}


	public Entity_coupon getEntity_coupon() {
		return entity_coupon;
	}


	public void setEntity_coupon(Entity_coupon entity_coupon) {
		this.entity_coupon = entity_coupon;
	}
	
	
}
