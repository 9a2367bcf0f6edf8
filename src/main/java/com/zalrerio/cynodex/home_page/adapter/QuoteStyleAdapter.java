/*
 * Fills rows from a list of style entries, showing each style name and colouring it by the entry's
 * state flag, so the row with state 1 stands out from the others.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.QuoteStyleLstBean;

import java.util.List;

public class QuoteStyleAdapter extends BaseQuickAdapter<QuoteStyleLstBean.DataBean, BaseViewHolder> {

    public QuoteStyleAdapter(int layoutResId, @Nullable List<QuoteStyleLstBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteStyleLstBean.DataBean item) {
        TextView tv_item=helper.getView(R.id.item_tv);
        tv_item.setText(item.getStyle());
        // State 1 gets btn_bg0 and every other value gets font_color_3. Both branches set a colour
        // so a recycled row never keeps the colour of the row it showed before.
        if (item.getState()==1){
            tv_item.setTextColor(mContext.getResources().getColor(R.color.btn_bg0));
        }else{
            tv_item.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
        }
    }
}
