/*
 * Shows each String in the data list as one row, writing the string itself into the row's item_tv
 * view.
 */
package com.zalrerio.cynodex.me.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;

public class StrAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The given layout must contain item_tv.
     */
    public StrAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_tv,item);
    }
}
