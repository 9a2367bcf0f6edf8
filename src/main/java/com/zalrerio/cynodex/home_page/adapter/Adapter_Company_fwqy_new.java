/*
 * Binds province entries from NewScreeningBean to tag views, using the checked style when the
 * entry's state is 1 and the gray style otherwise.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewScreeningBean;

/**
 * 新筛选城市
 */

public class Adapter_Company_fwqy_new extends BaseQuickAdapter<NewScreeningBean.ProvinceListBean,BaseViewHolder> {

    private String id;
    public Adapter_Company_fwqy_new(int layoutResId) {
        super(layoutResId);

    }

    /**
     * Stores the given id and redraws every row.
     */
    public void setCheckedValues(String id){
        this.id=id;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewScreeningBean.ProvinceListBean item) {

        TextView town=helper.getView(R.id.cb_province);
        town.setText(item.getProvince());
        // A state of exactly 1 gets the checked border and color; any other value is drawn gray.
        if(item.getState()==1){
            town.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_check));
            town.setTextColor(mContext.getResources().getColor(R.color.btn_bg0));
        }else {
            town.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_gray));
            town.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
        }

    }
}
