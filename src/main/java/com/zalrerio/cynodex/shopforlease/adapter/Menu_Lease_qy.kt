/*
 * Shows city areas as rounded text chips keyed by their string areaid, drawing the chip that
 * equals the stored selection red with white text and the others in the plain style.
 * setCheckedCityAredData replaces list and selection together, setCheckedCityAredId moves only the
 * selection and rebinds, and each new row view is passed to AutoUtils as its holder is created.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AreaLstBean.AreaListBean
import com.zhy.autolayout.utils.AutoUtils

class Menu_Lease_qy(layoutResId: Int) : BaseQuickAdapter<AreaListBean, BaseViewHolder>(layoutResId) {
  private var checkedArea = ""
  protected override fun convert(holder: BaseViewHolder, data: AreaListBean) {
    val view = holder.getView<TextView>(R.id.cb_province)
    view.text = data.area
    // String equality on areaid, so two areas sharing an areaid would both be drawn as selected.
    if (checkedArea == data.areaid) {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_lease_red))
      view.setTextColor(view.context.resources.getColor(R.color.white))
    } else {
      view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_e8))
      view.setTextColor(view.context.resources.getColor(R.color.font_color_3))
    }
  }

  fun setCheckedCityAredData(checkedArea: String, cityAreaLst: List<AreaListBean>) {
    this.checkedArea = checkedArea
    setNewData(cityAreaLst)
  }

  override fun createBaseViewHolder(view: View?): BaseViewHolder {
    AutoUtils.auto(view)
    return super.createBaseViewHolder(view)
  }

  /**
   * Unlike the other setter, this accepts a nullable String, but null throws NullPointerException
   * at !! before anything changes.
   */
  fun setCheckedCityAredId(areaid: String?) {
    checkedArea = areaid!!
    notifyDataSetChanged()
  }
}
