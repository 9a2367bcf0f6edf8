/*
 * Binds reply rows: name, time and an HTML line that shows the replied-to user in blue. A marker
 * appears on rows whose author matches the id given to setUserId, and the last row may show how
 * many more replies exist.
 */
package com.zalrerio.cynodex.brandtojoin.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean;

public class BrandDetailsCommentsDetailsAdapter extends BaseQuickAdapter<BrandDetailsBean.ListsBean.ReplyListsBean, BaseViewHolder> {
    public BrandDetailsCommentsDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    private String userId;
    private int isMore;

    /**
     * Both values are read during every bind, so call this before the rows bind or refresh the
     * list afterwards; a null userId hides the marker on every row.
     */
    public void setUserId(String userId, int isMore) {
        this.userId = userId;
        this.isMore = isMore;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandDetailsBean.ListsBean.ReplyListsBean item) {

        helper.setText(R.id.comments_d_name, item.getUser_name());
        helper.setText(R.id.comments_d_time, item.getCreate_time());
        TextView view  = (TextView) helper.getView(R.id.comments_d_desc);

        view.setText(Html.fromHtml("回复<font color='#4A90E2'>" + item.getReply_to_user_name() + "</font>:" + item.getReply_content()));

        // setGone(id, true) shows the view and false hides it; both branches run so that a
        // recycled row never keeps the previous row's state.
        if (item != null && item.getUser_id() != null && userId != null && userId.equals(item.getUser_id())) {
            helper.setGone(R.id.comments_d_lz, true);
        } else {
            helper.setGone(R.id.comments_d_lz, false);
        }
        if(helper.getLayoutPosition() == getData().size()-1){
            // With isMore = 5 and three replies, the last row shows "更多5条回复"; with four replies,
            // or with isMore = 0, the label stays hidden.
            if (isMore > 0&&getData().size()<=3) {
                helper.setText(R.id.comments_d_more, "更多" + isMore + "条回复");
                helper.setGone(R.id.comments_d_more, true);
            } else {
                helper.setGone(R.id.comments_d_more, false);
            }

        }else {
            helper.setGone(R.id.comments_d_more, false);
        }
        // Registered on every row so that taps on the more label reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.comments_d_more);

    }
}
