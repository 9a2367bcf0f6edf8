/*
 * Binds message rows, and from four items up it fakes an endless list by inflating the count and
 * folding positions back into the data by modulo.
 */
package com.zalrerio.cynodex.brandtojoin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean;

public class BrandDetailsAdAdapter extends BaseQuickAdapter<BrandDetailsBean.MsgDataBean, BaseViewHolder> {


    public BrandDetailsAdAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandDetailsBean.MsgDataBean item) {
       helper.setText(R.id.item_design_name,item.getMsg_contactor());
        helper.setText(R.id.item_design_addr,item.getMsg_address());
        helper.setText(R.id.item_design_phone,item.getMsg_mobile());
        helper.setText(R.id.item_design_time,item.getCreate_time());
    }
    /**
     * From 4 items up the count is Integer.MAX_VALUE, so scrolling never ends; below that it is
     * the plain size.
     */
    public int getItemCount() {
        if(getData().size()>=4){
            return Integer.MAX_VALUE;
        }else {
            return getData().size();
        }

    }

    @Nullable
    @Override
    public BrandDetailsBean.MsgDataBean getItem(int position) {
        // Folds any position into range: with 5 items, position 12 gives 12 % 5 = 2, the third
        // item.
        int realPosition = position % getData().size();
        return getData().get(realPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers join the modulus here, and a zero count becomes 1 so the modulo never divides by
        // zero.
        int count = getHeaderLayoutCount() + getData().size();
        int realPosition = position % (count <= 0 ? 1 : count);
        return super.getItemViewType(realPosition);
    }
}
