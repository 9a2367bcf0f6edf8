/*
 * Feeds a headline ticker whose rows each show two tag and title pairs. getItemCount reports
 * Integer.MAX_VALUE, and getItem and getItemViewType fold any position back into the real data, so
 * the list appears endless and repeats. Each new row view is scaled with AutoUtils before its
 * holder is made.
 */
package com.zalrerio.cynodex.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.HomeIndexBean;
import com.zhy.autolayout.utils.AutoUtils;

public class HeadlinesAdapter extends BaseQuickAdapter<HomeIndexBean.DataBeanX.DetailBean.MsgLstItem, BaseViewHolder> {
    public HeadlinesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeIndexBean.DataBeanX.DetailBean.MsgLstItem item) {
        helper.setText(R.id.item_headlines_tag1,item.getTag1());
        helper.setText(R.id.item_headlines_title1,item.getTitle1());
        helper.setText(R.id.item_headlines_tag2,item.getTag2());
        helper.setText(R.id.item_headlines_title2,item.getTitle2());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }

    @Nullable
    @Override
    public HomeIndexBean.DataBeanX.DetailBean.MsgLstItem getItem(int position) {
        // Assumes a non-empty list. For example, 4 items at position 10 give item 10 % 4 = 2.
        final int pos = position % getData().size();
        return mData.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        int size = getHeaderLayoutCount() + getData().size();
        // Headers count towards the cycle, and a size of 0 is replaced by 1 to avoid dividing by
        // zero. For example, 1 header and 4 items give size 5, so position 12 maps to 2.
        position = position % (size <= 0 ? 1 : size);//返回的数值 是以0开始的，与真实数据位置一致
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
