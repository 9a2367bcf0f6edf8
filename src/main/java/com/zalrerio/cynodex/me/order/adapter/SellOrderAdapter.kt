/*
 * Seller-side counterpart of the buyer order list, using the same row layout. The nested goods
 * adapter gets isSell true through setLstData, and tapping a goods row opens order details with
 * true. order_status picks the state label and which buttons appear. The buttons are only
 * registered as child clicks here. For statuses 3 and 5 the whole button row is hidden.
 */
package com.zalrerio.cynodex.me.order.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lidroid.xutils.util.LogUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details

class SellOrderAdapter : BaseQuickAdapter<OrderLstBean.OrderListBean, BaseViewHolder>(R.layout.item_shop_order_list) {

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
		// A new nested adapter per bind keeps a recycled row from showing the previous order's
		// goods or opening its details.
		val adapter = OrderGoodsAdapter()
		recyclerView.adapter = adapter
		adapter.setOnItemClickListener { adapter, view, i -> //跳转到卖家订单详情
			Activity_shop_order_details.intent(mContext, item.id.toInt(), true)

		}
		adapter.setLstData(true, goodsLst)

		val btn0 = helper.getView<TextView>(R.id.btn0)
		val btn1 = helper.getView<TextView>(R.id.btn1)
		val btn2 = helper.getView<TextView>(R.id.btn2)
		val btn3 = helper.getView<TextView>(R.id.btn3)
		helper.addOnClickListener(R.id.btn0)
		helper.addOnClickListener(R.id.btn1)
		helper.addOnClickListener(R.id.btn2)
		helper.addOnClickListener(R.id.btn3)
		// goodsLst.size counts lines, not units: two goods with quantities 2 and 3 give "共2件商品".
		helper.setText(R.id.tv_total, "共" + goodsLst.size + "件商品  合计：￥"
				+ item.total_money + "（含运费￥" + item.total_freight + "）")
		// The layout is shown again on every bind because statuses 3 and 5 hide it, and a recycled
		// row would otherwise keep it hidden. The four buttons are reset for the same reason.
		helper.setGone(R.id.order_btn_layout, true)
		btn0.visibility = View.GONE
		btn1.visibility = View.GONE
		btn2.visibility = View.GONE
		btn3.visibility = View.GONE

		// Status 1 sets only the label and shows no buttons. An unlisted status leaves tv_state as
		// the recycled row had it.
		when (item.order_status.toInt()) {
			1 -> {//待付款
				helper.setText(R.id.tv_state, "待付款")
			}
			2 -> {//待发货
				helper.setText(R.id.tv_state, "待发货")
				btn3.visibility = View.VISIBLE
				btn3.setText("确认发货")
			}
			3 -> {//待收货
				helper.setText(R.id.tv_state, "待收货")
				helper.setGone(R.id.order_btn_layout, false)
			}
			5 -> {//待评价
				helper.setText(R.id.tv_state, "待评价")
				helper.setGone(R.id.order_btn_layout, false)
			}
			96 -> {//退货
				// An is_refund_over of 1 means the return still waits for the seller and offers
				// handling. Other values count as finished and offer deletion.
				if (item.is_refund_over.toInt() == 1) {//待处理
					helper.setText(R.id.tv_state, "待处理退货")
					btn3.visibility = View.VISIBLE
					btn3.setText("立即处理")
				} else {
					helper.setText(R.id.tv_state, "退货已完成")
					btn1.visibility = View.VISIBLE
					btn1.setText("删除订单")
				}
			}
			97 ->{
				LogUtils.d("json:退款::"+item.is_refund_over)
				if (item.is_refund_over.toInt() ==1){//待处理
					helper.setText(R.id.tv_state, "待处理退款")
					btn3.visibility = View.VISIBLE
					btn3.setText("立即处理")
				}else{
					helper.setText(R.id.tv_state, "退款已完成")
					btn1.visibility = View.VISIBLE
					btn1.setText("删除订单")
				}
			}

			98 -> {//交易关闭
				helper.setText(R.id.tv_state, "交易关闭")
				btn1.visibility = View.VISIBLE
				btn1.setText("删除订单")
			}
			99 -> {//交易完成
				helper.setText(R.id.tv_state, "交易完成")
				btn0.visibility = View.VISIBLE
				btn0.setText("查看评价")
				btn1.visibility = View.VISIBLE
				btn1.setText("删除订单")
			}
		}
	}


}
