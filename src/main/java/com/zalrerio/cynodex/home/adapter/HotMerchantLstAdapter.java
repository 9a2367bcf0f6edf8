/*
 * Binds rows of the hot-merchant list with the same fields as HomeHotMerchantAdapter: thumbnail,
 * title, review and view counts, industry and like count. Unlike that adapter, it does not scale
 * new row views through AutoUtils.
 */
package com.zalrerio.cynodex.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.HotMerchantBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class HotMerchantLstAdapter extends BaseQuickAdapter<HotMerchantBean.ListsBean, BaseViewHolder> {

    public HotMerchantLstAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotMerchantBean.ListsBean item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        GlideUtils.load(mContext, item.getDot_thumb(), icon);
        helper.setText(R.id.tv_title, item.getDot_title());
        helper.setText(R.id.tv_evaluate, "评论 " + item.getDot_rate_count());
        helper.setText(R.id.tv_browse, "浏览 " + item.getDot_hits_count());
        helper.setText(m.xin.com.cynodex.R.id.industry_name, item.getIndustry_name());
        // An empty or "0" like count clears the text rather than leaving it, since the row view
        // may be reused from another merchant.
        if (!StringUtils.isEmpty(item.getDot_like_count()) && !"0".equals(item.getDot_like_count())) {
            helper.setText(R.id.tv_heart, item.getDot_like_count());
        } else {
            helper.setText(R.id.tv_heart, "");
        }
    }

}
