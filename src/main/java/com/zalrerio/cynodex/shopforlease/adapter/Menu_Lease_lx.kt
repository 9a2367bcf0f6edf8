/*
 * Shows rent type options as rounded text chips, with the chip whose id equals the stored
 * selection drawn red with white text and every other chip in the plain style. setCheckedData
 * swaps list and selection together, setCheckedId changes only the selection and rebinds all rows,
 * and each new row view is passed to AutoUtils as its holder is created.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentTypeBean
import com.zhy.autolayout.utils.AutoUtils

class Menu_Lease_lx(layoutResId: Int) : BaseQuickAdapter<RentTypeBean, BaseViewHolder>(layoutResId) {
  private var checkedId = 0
  protected override fun convert(holder: BaseViewHolder, data: RentTypeBean) {
    val view = holder.getView<TextView>(R.id.cb_province)
    view.text = data.type
    if (checkedId == data.id) {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_lease_red))
      view.setTextColor(view.context.resources.getColor(R.color.white))
    } else {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_e8))
      view.setTextColor(view.context.resources.getColor(R.color.font_color_3))
    }
  }

  /**
   * Storing the id before setNewData means the rows rebound for the new list already compare
   * against it.
   */
  fun setCheckedData(id: Int, list: List<RentTypeBean>) {
    checkedId = id
    setNewData(list)
  }

  override fun createBaseViewHolder(view: View?): BaseViewHolder {
    AutoUtils.auto(view)
    return super.createBaseViewHolder(view)
  }

  /**
   * Passing null throws NullPointerException from !! before checkedId is written.
   */
  fun setCheckedId(id: Int?) {
    checkedId = id!!
    notifyDataSetChanged()
  }
}
