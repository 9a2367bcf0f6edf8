/*
 * Fills list rows with refund reasons: for each RefundWhyItem, convert writes getReason() into the
 * row's item_tv view.
 */
package com.zalrerio.cynodex.me.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.me.order.bean.RefundWhyBean;

public class RefundWhyAdapter extends BaseQuickAdapter<RefundWhyBean.RefundWhyItem, BaseViewHolder> {

    /**
     * The layout passed in must contain a view with id item_tv for convert to bind.
     */
    public RefundWhyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundWhyBean.RefundWhyItem item) {
        helper.setText(R.id.item_tv,item.getReason());
    }

}
