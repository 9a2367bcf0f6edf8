/*
 * Shows rent sort options as rounded text chips, painting the chip whose id matches the stored
 * selection red with white text and the rest in the plain style. setCheckedData loads a list
 * together with its selection, setCheckedId shifts only the selection and rebinds, and new row
 * views pass through AutoUtils when their holders are created.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentSortBean
import com.zhy.autolayout.utils.AutoUtils

class Menu_Lease_fl(layoutResId: Int) : BaseQuickAdapter<RentSortBean, BaseViewHolder>(layoutResId) {
  private var checkedId = 0
  protected override fun convert(holder: BaseViewHolder, data: RentSortBean) {
    val view = holder.getView<TextView>(R.id.cb_province)
    view.text = data.sort
    // Both branches set background and text colour so a recycled chip never keeps the selected
    // look of an earlier item.
    if (checkedId == data.id) {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_lease_red))
      view.setTextColor(view.context.resources.getColor(R.color.white))
    } else {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_e8))
      view.setTextColor(view.context.resources.getColor(R.color.font_color_3))
    }
  }

  fun setCheckedData(id: Int, list: List<RentSortBean>) {
    checkedId = id
    setNewData(list)
  }

  override fun createBaseViewHolder(view: View?): BaseViewHolder {
    AutoUtils.auto(view)
    return super.createBaseViewHolder(view)
  }

  /**
   * The argument must be non-null; !! throws NullPointerException and leaves the old selection in
   * place.
   */
  fun setCheckedId(id: Int?) {
    checkedId = id!!
    notifyDataSetChanged()
  }
}
