/*
 * Draws a list of named options as single-choice items, where the choice is kept as an id string
 * rather than a position. setCheckedValues stores the id and redraws all rows. convert then
 * compares each item's numeric id, converted to text, with the stored one: the match gets the
 * checked border and colour, and every other row gets the default look. getCheckedId returns
 * whichever id was last stored.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.HelpMmDataBean;

public class HelpMmAdapter extends BaseQuickAdapter<HelpMmDataBean.DataBean, BaseViewHolder> {

    public String getCheckedId() {
        return id;
    }

    private String id;

    public void setCheckedValues(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public HelpMmAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HelpMmDataBean.DataBean item) {
        final TextView cb_province = helper.getView(R.id.cb_province);
        cb_province.setText(item.getName());
        // Ids are compared as strings, so item id 12 matches only the exact text "12".
        final String valueStr = String.valueOf(item.getId());

        // The unmatched case and the empty-id case both set the default style explicitly, because
        // a recycled row may still carry the checked style from an earlier item. When
        // StringUtils.isEmpty reports id empty, every row is drawn unchecked.
        if (!StringUtils.isEmpty(id)) {
            if (id.equals(valueStr)) {
                cb_province.setBackgroundDrawable(cb_province.getContext().getResources().getDrawable(R.drawable.shape__border_check));
                cb_province.setTextColor(cb_province.getContext().getResources().getColor(R.color.btn_bg0));
            } else
            {
                cb_province.setBackgroundDrawable(cb_province.getContext().getResources().getDrawable(R.drawable.selector_et_search));
                cb_province.setTextColor(cb_province.getContext().getResources().getColor(R.color.font_color_3));
            }
        }else {
            cb_province.setBackgroundDrawable(cb_province.getContext().getResources().getDrawable(R.drawable.selector_et_search));
            cb_province.setTextColor(cb_province.getContext().getResources().getColor(R.color.font_color_3));
        }

    }
}
