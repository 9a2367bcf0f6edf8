/*
 * Binds selectable type chips. Each row shows the type name, a hot marker when is_host is 1, and a
 * checked or unchecked look chosen from the item's statue value.
 */
package com.zalrerio.cynodex.home.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.DesignItemBean;

import java.util.List;

public class ToPromoteCreatiAdapter extends BaseQuickAdapter<DesignItemBean.ListBean, BaseViewHolder> {
    public ToPromoteCreatiAdapter(int layoutResId, @Nullable List<DesignItemBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesignItemBean.ListBean item) {
        TextView tvType = helper.getView(R.id.cb_province);
        tvType.setText(item.getType_name());
        // Both branches set the marker, so a recycled row never keeps the previous item's
        // visibility.
        if (item.getIs_host() == 1) {
            helper.setVisible(R.id.hot, true);
        } else {
            helper.setVisible(R.id.hot, false);
        }
        // Only statue 1 draws white text on the checked background. Every other value gets the
        // font_color_3 text and the unchecked background.
        if (item.getStatue() == 1) {
            tvType.setTextColor(mContext.getResources().getColor(R.color.white));
            tvType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.radius_5_topromote_checked));
        } else {
            tvType.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
            tvType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.radius_5_topromote_unchecked));
        }
    }
}
