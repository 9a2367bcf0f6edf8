/*
 * Binds the home page's hot-shop rows: a thumbnail loaded through GlideUtils, the title, review
 * and view counts with their labels, the industry name and a like count. Each new row view is
 * scaled with AutoUtils before its holder is created.
 */
package com.zalrerio.cynodex.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.HomeIndexBean;
import com.zalrerio.cynodex.utils.GlideUtils;
import com.zhy.autolayout.utils.AutoUtils;

public class HomeHotMerchantAdapter extends BaseQuickAdapter<HomeIndexBean.DataBeanX.DetailBean.ShopListsBean, BaseViewHolder> {
    public HomeHotMerchantAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeIndexBean.DataBeanX.DetailBean.ShopListsBean item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        GlideUtils.load(mContext, item.getDot_thumb(), icon);
        helper.setText(R.id.tv_title, item.getDot_title());
        helper.setText(R.id.tv_evaluate, "评论 " + item.getDot_rate_count());
        helper.setText(R.id.tv_browse, "浏览 " + item.getDot_hits_count());
        helper.setText(m.xin.com.cynodex.R.id.industry_name, item.getIndustry_name());
        // The like count is shown only when it is non-empty and not "0". Otherwise the text is
        // cleared, so a recycled row does not keep the previous shop's count.
        if (!StringUtils.isEmpty(item.getDot_like_count()) && !"0".equals(item.getDot_like_count())) {
            helper.setText(R.id.tv_heart, item.getDot_like_count());
        } else {
            helper.setText(R.id.tv_heart, "");
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }

}
