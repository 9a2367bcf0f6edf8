/*
 * Binds a list of Entity_daily_special items to list rows, showing every row either as an upcoming
 * deal or a live one. One status set for the whole list picks the state, not a value on each item.
 * The caller supplies items through setData and the status through setStatus, and then the list
 * view calls getView for each row; neither setter refreshes the list on its own. Before the start,
 * a row shows a follower count and a remind or cancel-remind button that passes the row position
 * to the OnItemRemindListener. After the start, it shows the sold rate as a progress bar and
 * either a buy button or a sold-out state.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_daily_special;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.TextProgressBar;

import java.util.List;

public class Adapter_daily_special extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    private List<Entity_daily_special> list;

    /**
     * entity and vh are reused by every getView call and only hold the row currently being bound;
     * they carry nothing from one call to the next.
     */
    private Entity_daily_special entity;
    private viewHolder vh;
    //0:未达到10点  1:已达到10点
    private int activity_status;
    /**
     * May stay null; both click handlers check for null before calling it.
     */
    OnItemRemindListener onItemRemindListener;

    public void setOnItemRemindListener(OnItemRemindListener onItemRemindListener) {
        this.onItemRemindListener = onItemRemindListener;
    }

    /**
     * Only the context and inflater are set here; the list stays null until setData, so getCount
     * returns 0 until then.
     */
    public Adapter_daily_special(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Stores the reference it is given and does not call notifyDataSetChanged, so the caller must
     * refresh the list view afterwards.
     */
    public void setData(List<Entity_daily_special> list) {
        this.list = list;
    }

    public void setStatus(int activity_status) {
        this.activity_status = activity_status;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            vh = new viewHolder();
            convertView = li.inflate(R.layout.item_daily_specail, null);
            vh.iv_goods = convertView.findViewById(R.id.iv_goods);
            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.tv_price = convertView.findViewById(R.id.tv_price);
            vh.tv_price_original = convertView.findViewById(R.id.tv_price_original);
            vh.tv_go_buy = convertView.findViewById(R.id.tv_go_buy);
            vh.pb = convertView.findViewById(R.id.pb);
            vh.tv_buy_num = convertView.findViewById(R.id.tv_buy_num);
            vh.tv_remind_me = convertView.findViewById(R.id.tv_remind_me);
            vh.tv_onTime_buy = convertView.findViewById(R.id.tv_onTime_buy);
            vh.tv_more_discount = convertView.findViewById(R.id.tv_more_discount);
            vh.tv_cancle_remind = convertView.findViewById(R.id.tv_cancle_remind);
            convertView.setTag(vh);
        } else {
            vh = (viewHolder) convertView.getTag();
        }


        // Every value set below overwrites what the recycled row showed before, so each branch
        // must set the visibility of every view it depends on.
        entity = list.get(position);
        ImageUtil.showImage(context, entity.goods_thumb, vh.iv_goods);
        vh.tv_title.setText(entity.goods_title);
        vh.tv_content.setText(entity.introduce);
        vh.tv_price.setText(entity.goods_price);
        // The strike-through flag is OR-ed into the existing flags, so applying it again on a
        // recycled row changes nothing.
        vh.tv_price_original.setPaintFlags(vh.tv_price_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        vh.tv_price_original.setText("¥" + entity.goods_mall_price);


        // Any status other than 0 or 1 falls to default and leaves the status-dependent views as
        // the recycled row had them.
        switch (activity_status) {
            case 0:

                vh.pb.setVisibility(View.GONE);
                vh.tv_onTime_buy.setVisibility(View.VISIBLE);
                vh.tv_onTime_buy.setText("10:00准时开抢");
                vh.tv_buy_num.setTextColor(Color.parseColor("#1BADA6"));
                vh.tv_buy_num.setText(entity.goods_on_num + "人已关注");


                // An item with is_goods_on 0 gets the remind-me button, and 1 gets the
                // cancel-remind button; the buy and more-discount views are hidden in both cases.
                if (entity.is_goods_on == 0) {
                    vh.tv_go_buy.setVisibility(View.GONE);
                    vh.tv_more_discount.setVisibility(View.GONE);
                    vh.tv_remind_me.setVisibility(View.VISIBLE);
                    vh.tv_cancle_remind.setVisibility(View.GONE);
                    // The anonymous listener captures the final position, and each bind replaces
                    // the previous listener, so a recycled row always reports its current index.
                    vh.tv_remind_me.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemRemindListener != null)
                                onItemRemindListener.remind(position);
                        }
                    });
                }

                if (entity.is_goods_on == 1) {
                    vh.tv_go_buy.setVisibility(View.GONE);
                    vh.tv_more_discount.setVisibility(View.GONE);
                    vh.tv_remind_me.setVisibility(View.GONE);
                    vh.tv_cancle_remind.setVisibility(View.VISIBLE);
                    // The cancel button calls the same remind(position) as the remind button, so
                    // the listener has to check the item's is_goods_on to know which action was
                    // meant.
                    vh.tv_cancle_remind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemRemindListener != null)
                                onItemRemindListener.remind(position);
                        }
                    });
                }


                break;

            case 1:
                // The buy button is shown first, and the sold-out branch below may hide it again.
                vh.tv_go_buy.setVisibility(View.VISIBLE);
                vh.tv_remind_me.setVisibility(View.GONE);
                vh.tv_more_discount.setVisibility(View.GONE);
                vh.tv_cancle_remind.setVisibility(View.GONE);


                vh.pb.setVisibility(View.VISIBLE);
                // sold_rate drives both the bar and the sold-out check; for example 100 shows the
                // sold-out text and the more-discount view, while 60 sets progress 60 and shows
                // the goods_sales_nums count.
                vh.pb.setProgress(entity.sold_rate);
                vh.tv_onTime_buy.setVisibility(View.GONE);
                vh.tv_buy_num.setTextColor(Color.parseColor("#FC566A"));
                if (entity.sold_rate >= 100) {
                    vh.tv_go_buy.setVisibility(View.GONE);
                    vh.tv_remind_me.setVisibility(View.GONE);
                    vh.tv_more_discount.setVisibility(View.VISIBLE);
                    vh.tv_buy_num.setText("已抢光");
                } else {
                    vh.tv_buy_num.setText("已抢" + entity.goods_sales_nums + "件");
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Static holder kept in each row's tag, so findViewById runs only once per inflated row.
     */
    static class viewHolder {
        ImageView iv_goods;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        TextView tv_price_original;
        TextView tv_go_buy;//马上抢
        TextView tv_remind_me;//到点提醒我
        TextProgressBar pb;
        TextView tv_buy_num;
        TextView tv_onTime_buy;//准时开抢
        TextView tv_more_discount;//查看更多优惠
        TextView tv_cancle_remind;//取消提醒
    }

    /**
     * Single callback with the adapter position of the tapped row.
     */
    public interface OnItemRemindListener {
        void remind(int position);
    }
}
