/*
 * Binds each company comment: avatar, name, text, time, like state and a nested list of its
 * replies. Each bind creates a new NewCommentsDetailsAdapter, shows at most the first three
 * replies, and passes the number left over as isMore so the reply adapter can offer a "more"
 * label. Tapping that label swaps in the full reply list. Like and reply taps are not handled
 * here; their view ids are registered as child clicks for whatever listener is set on this
 * adapter.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.CompanyCommentsBean;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCompanyCommentsAdapter extends BaseQuickAdapter<CompanyCommentsBean.ListBean, BaseViewHolder> {
    public NewCompanyCommentsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyCommentsBean.ListBean item) {
        ImageView headIv = holder.getView(R.id.head_iv);
        ImageView comments_zan = holder.getView(R.id.comments_zan);
        TextView comments_zan_tv = holder.getView(R.id.comments_zan_tv);

        GlideUtils.loadCircleHeadImg(mContext, item.getMid_avatar(), headIv);
        holder.setText(R.id.comments_name, item.getUser_name());
        holder.setText(R.id.comments_desc, item.getRate_content());
        holder.setText(R.id.comments_time, item.getCreate_time());

        RecyclerView recyclerView = holder.getView(R.id.comments_recycler);
        // A new layout manager and reply adapter are created on each bind, so a recycled row never
        // keeps the replies of the item it showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final NewCommentsDetailsAdapter adapter = new NewCommentsDetailsAdapter(R.layout.item_new_comments_details);
        int isMore = 0;
//        这里判断评论
        if (item.getReply_lists() != null) {
            List<CompanyCommentsBean.ListBean.ReplyListsBean> mList;
            // Example: seven replies leave mList with items 0 to 2 and isMore 7 - 3 = 4. Lists of
            // three or fewer are handed over unchanged, and isMore stays 0.
            if (item.getReply_lists().size() > 3) {
                mList = new ArrayList<>();
                for (int i = 0; i < item.getReply_lists().size(); i++) {
                    if (i < 3) {
                        mList.add(item.getReply_lists().get(i));
                    }
                }

                adapter.setNewData(mList);
                isMore = item.getReply_lists().size() - mList.size();
            } else {
                adapter.setNewData(item.getReply_lists());
            }

            // An empty but non-null reply list also reaches this branch and hides the nested list.
            if (item.getReply_lists() == null || !(item.getReply_lists().size() > 0)) {
                adapter.setNewData(new ArrayList<CompanyCommentsBean.ListBean.ReplyListsBean>());
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                final List<CompanyCommentsBean.ListBean.ReplyListsBean> reply_lists = item.getReply_lists();
                // setUserId runs before setAdapter, so the reply adapter has the author id before
                // any reply row is bound.
                adapter.setUserId(item.getUser_id(), isMore);
                recyclerView.setAdapter(adapter);
                // The listener captures the untrimmed list. Tapping the more label replaces the
                // three shown replies with all of them, and the reply adapter then hides the label
                // because the size exceeds three.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.comments_d_more:
                                adapter.setNewData(reply_lists);
                                break;
                        }
                    }
                });
            }
        } else {
            adapter.setNewData(new ArrayList<CompanyCommentsBean.ListBean.ReplyListsBean>());
            recyclerView.setVisibility(View.GONE);
        }

        // Is_fav 0 shows the grey like icon; any other value shows the red one.
        if (item.getIs_fav() == 0) {
            comments_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_give_a_like_gray));
        } else {
            comments_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_give_a_like_red));
        }
        // An empty count or "0" shows the placeholder 点赞 in grey instead of a number.
        if (StringUtils.isEmpty(item.getPoint_count()) || "0".equals(item.getPoint_count())) {
            comments_zan_tv.setText("点赞");
            comments_zan_tv.setTextColor(mContext.getResources().getColor(R.color.font_color_9));
        } else {

            comments_zan_tv.setText(item.getPoint_count());
            comments_zan_tv.setTextColor(mContext.getResources().getColor(R.color.zan_color));
        }


        // The tap target for likes is the surrounding linear container, not the icon alone.
        holder.addOnClickListener(R.id.comments_zan_linear);
        holder.addOnClickListener(R.id.comments_hf);
    }
}
