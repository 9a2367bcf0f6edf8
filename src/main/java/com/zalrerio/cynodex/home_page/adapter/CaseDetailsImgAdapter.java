/*
 * Binds each picture entry of a case into the iv view of a BaseQuickAdapter row by passing its URL
 * to GlideUtils.load with the adapter's context. The caller chooses the row layout through the
 * constructor's layout id, and that layout must contain an ImageView with id iv.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class CaseDetailsImgAdapter extends BaseQuickAdapter<CaseNewDetailsBean.CaseBean.CasePicsArrBean, BaseViewHolder> {
    public CaseDetailsImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseNewDetailsBean.CaseBean.CasePicsArrBean item) {
        ImageView iv = helper.getView(R.id.iv);
        GlideUtils.load(mContext, item.getUrl(), iv);
    }
}
