/*
 * Shows the logo of each other case in the list by loading its logo URL through GlideUtils.load
 * into the row's iv view. The caller passes the row layout id, and that layout must contain an
 * ImageView with id iv.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class CaseDetailsTjAdapter extends BaseQuickAdapter<CaseNewDetailsBean.CaseListItemBean, BaseViewHolder> {
    public CaseDetailsTjAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseNewDetailsBean.CaseListItemBean item) {
        ImageView iv = helper.getView(R.id.iv);
        GlideUtils.load(mContext, item.getOther_case_logo(), iv);
    }
}
