/*
 * Binds NewChildIndustryLstBean.DataBean items through BaseQuickAdapter. Each item is drawn as a
 * text label whose border and text colour show whether the item's state is 1.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewChildIndustryLstBean;

import java.util.List;

public class Adapter_list_case_industry_new extends BaseQuickAdapter<NewChildIndustryLstBean.DataBean, BaseViewHolder> {
    private String checkedValues;

    public Adapter_list_case_industry_new(int layoutResId, @Nullable List<NewChildIndustryLstBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the string and then calls notifyDataSetChanged so the rows are bound again.
     */
    public void setCheckedValues(String s) {
        this.checkedValues = s;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewChildIndustryLstBean.DataBean item) {
        TextView tv = helper.getView(R.id.cb_province);
        tv.setText(item.getProject_name());
        // State 1 gets the checked border and btn_bg0 text colour. Any other state gets the gray
        // border and font_color_3, so a recycled label is reset either way.
        if (item.getState() == 1) {
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_check));
            tv.setTextColor(mContext.getResources().getColor(R.color.btn_bg0));
        } else {
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_gray));
            tv.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
        }
    }

}
