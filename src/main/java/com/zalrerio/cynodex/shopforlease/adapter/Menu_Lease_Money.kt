/*
 * Shows rent price ranges as rounded text chips and draws the chip whose id equals the stored
 * selection red with white text, all others in the plain style. setCheckedData replaces the list
 * with its selection, setCheckedId moves the selection and rebinds, and each newly created row
 * view goes through AutoUtils before its holder is made.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentMoneyBean
import com.zhy.autolayout.utils.AutoUtils

class Menu_Lease_Money(layoutResId: Int) : BaseQuickAdapter<RentMoneyBean, BaseViewHolder>(layoutResId) {
  private var checkedId = 0
  protected override fun convert(holder: BaseViewHolder, data: RentMoneyBean) {
    val view = holder.getView<TextView>(R.id.cb_province)
    view.text = data.money
    if (checkedId == data.id) {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_lease_red))
      view.setTextColor(view.context.resources.getColor(R.color.white))
    } else {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_e8))
      view.setTextColor(view.context.resources.getColor(R.color.font_color_3))
    }
  }

  fun setCheckedData(id: Int, list: List<RentMoneyBean>) {
    checkedId = id
    setNewData(list)
  }

  /**
   * AutoUtils.auto runs once per created holder, not on every bind, since holders are reused for
   * later items.
   */
  override fun createBaseViewHolder(view: View?): BaseViewHolder {
    AutoUtils.auto(view)
    return super.createBaseViewHolder(view)
  }

  /**
   * A null id makes the !! throw NullPointerException before the field changes or any refresh is
   * requested.
   */
  fun setCheckedId(id: Int?) {
    checkedId = id!!
    notifyDataSetChanged()
  }
}
