/*
 * Binds one decoration order per row: a state label from statusX, the order number, shop area,
 * description, order time, amount spent and balance. The is_provider flag, set through
 * setIs_provider, decides whether decorate_view and decorate_layout are shown, and it applies to
 * every row alike.
 */
package com.zalrerio.cynodex.me.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lidroid.xutils.util.LogUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.me.order.bean.DecorateLstBean

class DecorateAdapter(layoutResId: Int)  : BaseQuickAdapter<DecorateLstBean.OrderListsBean, BaseViewHolder>(layoutResId) {
    /**
     * Starts at 1, which shows both views. setIs_provider does not refresh rows already bound, so
     * the new value only takes effect when rows are bound again.
     */
    private var is_provider = 1
    override fun convert(helper: BaseViewHolder, item: DecorateLstBean.OrderListsBean) {
        // A statusX other than "1" to "4" sets no text, so a recycled row keeps the previous
        // order's label.
        when(item.statusX){
            "1"-> helper.setText(R.id.decorate_state,"未处理")
            "2"-> helper.setText(R.id.decorate_state,"进行中")
            "3"-> helper.setText(R.id.decorate_state,"交易成功")
            "4"-> helper.setText(R.id.decorate_state,"交易关闭")
        }
        helper.setText(R.id.decorate_ordernum,"订单号："+item.order_no)
        helper.setText(R.id.decorate_dpmj,"店铺面积："+item.shop_area+"平方")
        helper.setText(R.id.decorate_xmjs,"项目介绍："+item.contents)
        helper.setText(R.id.decorate_xdsj,"下单时间："+item.create_time)
        helper.setText(R.id.decorate_je,"-￥"+item.spend)
        helper.setText(R.id.decorate_ye,"（余额￥"+item.balance+")")
        LogUtils.d("json_:"+is_provider.toString())
        // Values other than 1 and 2 leave the two views as the recycled row last had them.
        when(is_provider){
            1-> {
                helper.setGone(R.id.decorate_view,true)
                helper.setGone(R.id.decorate_layout,true)
            }
            2->{
                helper.setGone(R.id.decorate_view,false)
                helper.setGone(R.id.decorate_layout,false)
            }
        }
    }

    fun setIs_provider(is_provider: Int) {
        this.is_provider = is_provider
    }
}
