/*
 * Binds industry entries to tag views and highlights the one whose id equals the id set with
 * setCheckedValues. getCheckedId returns that id, so the view and its caller share one selection.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewScreeningBean;

/**
 * 新筛选行业标签
 */

public class Adapter_Company_xfhy_new extends BaseQuickAdapter<NewScreeningBean.IndustryListBean,BaseViewHolder> {
    private String id;
    public Adapter_Company_xfhy_new(int layoutResId) {

        super(layoutResId);
    }
    /**
     * Replacing the id redraws all rows, so at most one tag shows as checked; an empty or null id
     * clears the highlight.
     */
    public void setCheckedValues(String id){
        this.id=id;
        notifyDataSetChanged();
    }
    public String getCheckedId(){
        return id;
    }
    @Override
    protected void convert(BaseViewHolder helper, NewScreeningBean.IndustryListBean item) {
        TextView town=helper.getView(R.id.cb_province);
        town.setText(item.getIndustry_name());
        // With no checked id every tag is gray; otherwise only the item whose id equals the stored
        // one gets the checked style.
        if(!StringUtils.isEmpty(this.id)) {
            if (this.id.equals(item.getId())) {
                town.setBackgroundDrawable(town.getContext().getResources().getDrawable(R.drawable.shape__border_check));
                town.setTextColor(town.getContext().getResources().getColor(R.color.btn_bg0));
            } else {
                town.setBackgroundDrawable(town.getContext().getResources().getDrawable(R.drawable.shape__border_gray));
                town.setTextColor(town.getContext().getResources().getColor(R.color.font_color_3));
            }
        }else {
            town.setBackgroundDrawable(town.getContext().getResources().getDrawable(R.drawable.shape__border_gray));
            town.setTextColor(town.getContext().getResources().getColor(R.color.font_color_3));
        }

    }
}
