/*
 * Binds case items through BaseQuickAdapter, showing only each case's logo image loaded with
 * Glide.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewCompanyCaseLstBean;

public class Adapter_list_page_company_case extends BaseQuickAdapter<NewCompanyCaseLstBean.CasesListBean, BaseViewHolder> {
    public Adapter_list_page_company_case(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCompanyCaseLstBean.CasesListBean item) {
        ImageView mImageView = helper.getView(R.id.ivImage);
        // Failed loads show ic_default_image, successful ones fade in, and
        // DiskCacheStrategy.SOURCE keeps the original downloaded data in the disk cache.
        Glide.with(mContext).load(item.getCase_logo()).error(R.drawable.ic_default_image).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);
    }
}
