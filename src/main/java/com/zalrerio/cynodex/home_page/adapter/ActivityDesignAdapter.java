/*
 * Shows NewDesignLstBean list entries as a list that seems endless: the count is reported as
 * Integer.MAX_VALUE and each position wraps onto the real data by modulo.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewDesignLstBean;

public class ActivityDesignAdapter extends BaseQuickAdapter<NewDesignLstBean.ListBean,BaseViewHolder> {

    public ActivityDesignAdapter(int layoutResId) {
        super(layoutResId);

    }


    @Override
    protected void convert(BaseViewHolder helper, NewDesignLstBean.ListBean item) {
        helper.setText(R.id.item_design_name,item.getUser_name());
        helper.setText(R.id.item_design_addr,item.getCity());
        helper.setText(R.id.item_design_phone,item.getMobile());
        helper.setText(R.id.item_design_time,item.getTime());
    }

    @Nullable
    @Override
    public NewDesignLstBean.ListBean getItem(int position) {
        // The position is wrapped onto the data; with 5 items, position 12 shows item 2.
        return getData().get(position%getData().size());

    }

    @Override
    public int getItemViewType(int position) {
        int count = getHeaderLayoutCount()+getData().size();
        // Wraps over headers plus data; the guard keeps the divisor at least 1 when both are
        // empty.
        return super.getItemViewType(position%(count <= 0 ? 1 : count));
    }

    @Override
    public int getItemCount() {

        return Integer.MAX_VALUE;
    }
}
