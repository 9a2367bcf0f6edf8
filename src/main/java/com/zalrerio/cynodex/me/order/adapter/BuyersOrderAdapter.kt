/*
 * Binds one buyer-side shop order per row: the shop name, a nested list of that order's goods, a
 * line with item count and money, and a state label with up to four action buttons. Each bind
 * gives the nested RecyclerView a new OrderGoodsAdapter, and tapping any goods row opens the order
 * details screen with the order id and false. The four buttons are only registered as child clicks
 * here, so whoever listens for child clicks on this adapter decides what they do. All buttons are
 * hidden first, then order_status picks which ones to show and their labels.
 */
package com.zalrerio.cynodex.me.order.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details

class BuyersOrderAdapter : BaseQuickAdapter<OrderLstBean.OrderListBean, BaseViewHolder>(R.layout.item_shop_order_list) {

	override fun convert(helper: BaseViewHolder, item: OrderLstBean.OrderListBean) {

		helper.setText(R.id.tv_shop_name, item.shop_name)
		//店铺商品信息
		val goodsLst = if (item.items == null) {
			ArrayList<OrderLstBean.OrderListBean.ItemsBean>()
		} else {
			item.items
		}
		val recyclerView = helper.getView<RecyclerView>(R.id.mlv)
		recyclerView.layoutManager = LinearLayoutManager(mContext)
		// A new nested adapter is built on every bind, so a recycled row does not keep the
		// previous order's goods or click target.
		val adapter = OrderGoodsAdapter()
		recyclerView.adapter = adapter
		adapter.setOnItemClickListener { adapter, view, i -> //跳转到购买者订单详情
			Activity_shop_order_details.intent(mContext, item.getId().toInt(), false)
		}
		// setNewData is called directly rather than setLstData, so the nested adapter keeps isSell
		// false and shows the buyer wording for refund labels.
		adapter.setNewData(goodsLst)

		val btn0 = helper.getView<TextView>(R.id.btn0)
		val btn1 = helper.getView<TextView>(R.id.btn1)
		val btn2 = helper.getView<TextView>(R.id.btn2)
		val btn3 = helper.getView<TextView>(R.id.btn3)
		helper.addOnClickListener(R.id.btn0)
		helper.addOnClickListener(R.id.btn1)
		helper.addOnClickListener(R.id.btn2)
		helper.addOnClickListener(R.id.btn3)
		// The total counts units, not lines: two goods with goods_nums 2 and 3 give "共5件商品".
		var total = 0
		for (bean in goodsLst) {
			total += bean.goods_nums.toInt()
		}
		helper.setText(R.id.tv_total, "共" + total + "件商品  合计：￥"
				+ item.total_money + "（含运费￥" + item.total_freight + "）")
		helper.setVisible(R.id.order_btn_layout, true)
		// The buttons are reset before the when because rows are recycled, and a button shown for
		// an earlier order would otherwise stay visible. An order_status not listed below leaves
		// all four hidden and tv_state unchanged.
		btn0.visibility = View.GONE
		btn1.visibility = View.GONE
		btn2.visibility = View.GONE
		btn3.visibility = View.GONE
		when (item.order_status.toInt()) {
			1 -> {//待付款
				helper.setText(R.id.tv_state, "待付款")
				btn1.visibility = View.VISIBLE
				btn1.setText("取消订单")
				btn3.visibility = View.VISIBLE
				btn3.setText("立即付款")
			}
			2 -> {//待发货
				helper.setText(R.id.tv_state, "待发货")
				btn2.visibility = View.VISIBLE
				btn2.setText("申请退款")
				btn3.visibility = View.VISIBLE
				btn3.setText("提醒发货")
			}
			3 -> {//待收货
				helper.setText(R.id.tv_state, "卖家已发货")
				btn1.visibility = View.VISIBLE
				btn1.setText("延长收货")
				btn3.visibility = View.VISIBLE
				btn3.setText("确认收货")
			}
			5 -> {//待评价
				LogUtils.d("json:::" + Gson().toJson(item))
				helper.setText(R.id.tv_state, "待评价")
				btn2.visibility = View.VISIBLE
				btn2.setText("评价")
				btn3.visibility = View.VISIBLE
				btn3.setText("申请退货")
			}
			96 -> //退货
				if (item.is_refund_over.toInt() == 1) {//处理中
					helper.setText(R.id.tv_state, "退货中")
					btn1.visibility = View.VISIBLE
					btn1.setText("查看退货")
				} else {
					helper.setText(R.id.tv_state, "退货已完成")
					// The layout hidden here is shown again at the top of every bind, so the next
					// order bound to this row gets its buttons back.
					helper.setGone(R.id.order_btn_layout, false)
				}
			97 ->//退款
				if (item.is_refund_over.toInt() == 1) {//处理中
					helper.setText(R.id.tv_state, "退款中")
					btn1.visibility = View.VISIBLE
					btn1.setText("查看退款")
				} else {
					helper.setText(R.id.tv_state, "退款已完成")
					helper.setGone(R.id.order_btn_layout, false)
				}
			98 -> {//交易关闭
				helper.setText(R.id.tv_state, "交易关闭")
				btn1.visibility = View.VISIBLE
				btn1.setText("删除订单")
			}
			99 -> {//交易完成
				helper.setText(R.id.tv_state, "交易完成")
				btn0.visibility = View.VISIBLE
				btn0.setText("追加评价")
				btn1.visibility = View.VISIBLE
				btn1.setText("删除订单")
			}
		}
	}
}
