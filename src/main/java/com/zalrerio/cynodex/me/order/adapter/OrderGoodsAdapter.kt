/*
 * Binds one goods line of an order: thumbnail, title, mall price, struck-through market price,
 * quantity, spec, and a refund or return status label. isSell is set through setLstData and only
 * switches the label wording between the seller's view and the buyer's view. The divider
 * goods_view is hidden under the last row. Each item view goes through AutoUtils.auto before the
 * base class wraps it in a holder.
 */
package com.zalrerio.cynodex.me.order.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

class OrderGoodsAdapter : BaseQuickAdapter<OrderLstBean.OrderListBean.ItemsBean, BaseViewHolder>(R.layout.item_merchant_goods_order) {
	/**
	 * Defaults to false, so an adapter filled with setNewData instead of setLstData uses the buyer
	 * wording.
	 */
	private var isSell: Boolean = false

	fun setLstData(isSell: Boolean, goodsLst: List<OrderLstBean.OrderListBean.ItemsBean>) {
		this.isSell = isSell
		setNewData(goodsLst)
	}


	override fun convert(helper: BaseViewHolder, item: OrderLstBean.OrderListBean.ItemsBean) {
		val iv = helper.getView<ImageView>(R.id.iv)
		GlideUtils.load(mContext, item.goods_thumb, iv)
		helper.setText(R.id.goods_name, item.goods_title)
		helper.setText(R.id.goods_mall_price, "¥" + item.goods_mall_price)
		val goodsMarketPrice = helper.getView<TextView>(R.id.goods_market_price)
		goodsMarketPrice.text = "¥" + item.goods_market_price
		// Strike-through is added to the existing paint flags, so the others are kept.
		goodsMarketPrice.paintFlags = goodsMarketPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		helper.setText(R.id.goods_nums, "x" + item.goods_nums)
		helper.setText(R.id.goods_gg, "规格:" + item.goods_spec_str)

		//退货状态
		helper.setVisible(R.id.tv_tkzt, false)
		if (item.reject_type == 1) {//退款
			helper.setVisible(R.id.tv_tkzt, true)
			// A reject_is_agree outside 1 to 3 leaves the label visible with whatever text the
			// recycled view last held.
			when (item.reject_is_agree) {
				//1拒绝，2同意，3处理中
				1 -> {
					if (isSell) {
						helper.setText(R.id.tv_tkzt, "退款已拒绝")
					} else {
						helper.setText(R.id.tv_tkzt, "退款被拒绝")
					}
				}
				2 -> {
					helper.setText(R.id.tv_tkzt, "退款成功")
				}
				3 -> {
					if (isSell) {
						helper.setText(R.id.tv_tkzt, "待处理退款")
					} else {
						helper.setText(R.id.tv_tkzt, "退款处理中")
					}
				}
			}

		} else if (item.reject_type == 2) {//退货
			helper.setVisible(R.id.tv_tkzt, true)
			when (item.reject_is_agree) {
				1 -> {
					if (isSell) {
						helper.setText(R.id.tv_tkzt, "退货已拒绝")
					} else {
						helper.setText(R.id.tv_tkzt, "退货被拒绝")
					}
				}
				2 -> {
					//reject_express_no: 快递单号
					//reject_status: 退货状态，1待卖家确认收货，2退货成功
					if (isSell) {//卖家
						// For an agreed return, the label depends on whether a tracking number
						// exists. Without one, it reads as in progress whatever reject_status is.
						// With one, reject_status 1 or 2 picks the label, and any other value
						// falls back to in progress. The seller and buyer branches produce the
						// same text.
						if (!item.reject_express_no.isNullOrEmpty()) {
							if (item.reject_status == 1) {
								helper.setText(R.id.tv_tkzt, "待商家确认收货")
							} else if (item.reject_status == 2) {
								helper.setText(R.id.tv_tkzt, "退货成功")
							} else {
								helper.setText(R.id.tv_tkzt, "退货中")
							}
						} else {
							helper.setText(R.id.tv_tkzt, "退货中")
						}
					} else {//买家
						if (!item.reject_express_no.isNullOrEmpty()) {
							if (item.reject_status == 1) {
								helper.setText(R.id.tv_tkzt, "待商家确认收货")
							} else if (item.reject_status == 2) {
								helper.setText(R.id.tv_tkzt, "退货成功")
							} else {
								helper.setText(R.id.tv_tkzt, "退货中")
							}
						} else {
							helper.setText(R.id.tv_tkzt, "退货中")
						}
					}

				}
				3 -> {
					if (isSell) {
						helper.setText(R.id.tv_tkzt, "待处理退货")
					} else {
						helper.setText(R.id.tv_tkzt, "退货处理中")
					}
				}
			}
		}
		// The position is compared with the last data index: with three goods, only position 2
		// hides the divider.
		if (helper.layoutPosition == data.size - 1) {
			helper.setVisible(R.id.goods_view, false)
		} else {
			helper.setVisible(R.id.goods_view, true)
		}
	}

	/**
	 * AutoUtils.auto is applied to each item view when its holder is created, not on every bind.
	 */
	override fun createBaseViewHolder(view: View?): BaseViewHolder {
		AutoUtils.auto(view)
		return super.createBaseViewHolder(view)
	}

}
