/*
 * Binds each creative item into a list row, showing its one-based position followed by a separator
 * in one text view and the item's content text in another.
 */
package com.zalrerio.cynodex.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.ToPromoteCreativityLstBean;

/**
 * 查看创意
 */
public class ToPromoteTvAdapter extends BaseQuickAdapter<ToPromoteCreativityLstBean.ListsBean, BaseViewHolder> {


    public ToPromoteTvAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToPromoteCreativityLstBean.ListsBean item) {
        // getLayoutPosition is zero-based, so the first row shows 1 and the third shows 3.
        helper.setText(R.id.item_tv_pos,(helper.getLayoutPosition()+1) + "、");
        helper.setText(R.id.item_tv,item.getContent());


    }
}
