/*
 * Shows rent floor-area ranges as rounded text chips and draws the chip whose id equals the stored
 * selection red with white text, others in the plain style. setCheckedData installs a new list
 * with its selection, setCheckedId moves the selection and rebinds the whole list, and new row
 * views go through AutoUtils when their holders are built.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentAreaBean
import com.zhy.autolayout.utils.AutoUtils

class Menu_Lease_mj(layoutResId: Int) : BaseQuickAdapter<RentAreaBean, BaseViewHolder>(layoutResId) {
  /**
   * Starts at 0, so before a setter runs only a range whose id is 0 is drawn as selected.
   */
  private var checkedId = 0
  protected override fun convert(holder: BaseViewHolder, data: RentAreaBean) {
    val view = holder.getView<TextView>(R.id.cb_province)
    view.text = data.area
    if (checkedId == data.id) {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_lease_red))
      view.setTextColor(view.context.resources.getColor(R.color.white))
    } else {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_e8))
      view.setTextColor(view.context.resources.getColor(R.color.font_color_3))
    }
  }

  fun setCheckedData(id: Int, list: List<RentAreaBean>) {
    checkedId = id
    setNewData(list)
  }

  override fun createBaseViewHolder(view: View?): BaseViewHolder {
    AutoUtils.auto(view)
    return super.createBaseViewHolder(view)
  }

  /**
   * A null id fails at !! with NullPointerException, so no refresh is requested and the selection
   * stays as it was.
   */
  fun setCheckedId(id: Int?) {
    checkedId = id!!
    notifyDataSetChanged()
  }
}
