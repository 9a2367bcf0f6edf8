/*
 * Treats each item as an image URL and loads it into the row's iv ImageView through
 * GlideUtils.load, using the view's own context. The caller chooses the row layout, which must
 * contain an ImageView with id iv.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.GlideUtils;

public class NewCompanyDetailsQyzsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NewCompanyDetailsQyzsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.iv);
        GlideUtils.load(iv.getContext(),item,iv);
    }
}
