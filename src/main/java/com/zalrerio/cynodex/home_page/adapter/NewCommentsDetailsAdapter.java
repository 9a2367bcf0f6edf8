/*
 * Binds the replies under one comment. Each reply is rendered as reply text with the replied-to
 * user's name coloured, and replies written by the comment's own author get a marker. setUserId
 * must be called before rows are bound, since convert compares each reply's user id with userId.
 * The last row can also show a "more replies" label, and taps on it are reported through the child
 * click listener.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.CompanyCommentsBean;

public class NewCommentsDetailsAdapter extends BaseQuickAdapter<CompanyCommentsBean.ListBean.ReplyListsBean, BaseViewHolder> {

    private String userId;
    /**
     * Number of replies not yet shown; it is above zero only when the caller trimmed the list.
     */
    private int isMore;

    public NewCommentsDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setUserId(String userId, int isMore) {
        this.userId = userId;
        this.isMore = isMore;
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyCommentsBean.ListBean.ReplyListsBean item) {

        holder.setText(R.id.comments_d_name, item.getUser_name());
        holder.setText(R.id.comments_d_time, item.getCreate_time());
        TextView comments_d_desc = holder.getView(R.id.comments_d_desc);

        // Html.fromHtml turns the font tag into a coloured span around the replied-to name.
        String content = "回复<font color='#4A90E2'>" + item.getReply_to_user_name() + "</font>:" + item.getReply_content();
        comments_d_desc.setText(Html.fromHtml(content));

        if (item.getUser_id().isEmpty() == false && userId.equals(item.getUser_id())) {
//           回复者即评论者时显示楼主标记
            holder.setGone(R.id.comments_d_lz, true);
        } else {
            holder.setGone(R.id.comments_d_lz, false);
        }

        // Only the last row can carry the label. Example: five replies trimmed to three with
        // isMore 2 give the third row the text 更多2条回复; once all five are set as data, the size
        // exceeds 3 and the label hides.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            if (isMore > 0 && getData().size() <= 3) {
//                这里需显示更多
                holder.setText(R.id.comments_d_more, "更多" + isMore + "条回复");
                holder.setGone(R.id.comments_d_more, true);
            } else {
//                这里需隐藏
                holder.setGone(R.id.comments_d_more, false);
            }
        } else {
            holder.setGone(R.id.comments_d_more, false);
        }
        // The click is registered on every row, even where the label is hidden.
        holder.addOnClickListener(R.id.comments_d_more);
    }
}
