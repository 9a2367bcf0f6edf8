/*
 * Loads the logo of each case in a company's case list into the row's iv view through
 * GlideUtils.load, taking the context from that ImageView rather than from the adapter. The row
 * layout id passed to the constructor must contain an ImageView with id iv.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewCompanyDetailsBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class NewCompanyDetailsCaseAdapter extends BaseQuickAdapter<NewCompanyDetailsBean.CaseListBean, BaseViewHolder> {
    public NewCompanyDetailsCaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCompanyDetailsBean.CaseListBean item) {
        ImageView iv = helper.getView(R.id.iv);
        GlideUtils.load(iv.getContext(),item.getOther_case_logo(),iv);
    }
}
