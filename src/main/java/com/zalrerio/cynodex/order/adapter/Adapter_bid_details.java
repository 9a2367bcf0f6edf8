/*
 * Shows the history of a bid's content as a foldable list: folded, only the first entry appears;
 * unfolded, all entries appear. The isUnfold flag is the shared state. The history label on the
 * first row toggles it and calls notifyDataSetChanged, which makes getCount and getView read the
 * flag again. Each row nests a picture list backed by Adapter_bd_drawing and, when the entry has
 * comments, a comment list backed by Adapter_bd_comment.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_bid_content;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

public class Adapter_bid_details extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_bid_content> list;
    private ViewHolder vh;
    /**
     * Starts false, so the list opens folded; only the history label's click listener changes it.
     */
    private boolean isUnfold;
    /**
     * Arrow icons for the history label. Their bounds are set once from their minimum size because
     * setCompoundDrawables needs drawables whose bounds are already set.
     */
    private Drawable drawable_up, drawable_down;


    /**
     * Loads the icons the same way as the other constructor, but leaves the list null until
     * setData is called.
     */
    public Adapter_bid_details(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        drawable_up = context.getResources().getDrawable(R.drawable.icon_blue_arrows_up);
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        drawable_down = context.getResources().getDrawable(R.drawable.icon_blue_arrows_down);
        drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
    }

    public Adapter_bid_details(Context context, List<Entity_bid_content> list) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        this.list = list;
        drawable_up = context.getResources().getDrawable(R.drawable.icon_blue_arrows_up);
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        drawable_down = context.getResources().getDrawable(R.drawable.icon_blue_arrows_down);
        drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
    }

    public void setData(List<Entity_bid_content> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Folded, the count is 1 whenever a non-empty list is set, which keeps only the first entry visible.
        // Unfolded, it is the full size. For example, with 4 entries there is 1 row folded and 4
        // unfolded.
        return isUnfold ? list == null ? 0 : list.size()
                : list == null || list.isEmpty() ? 0 : 1;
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_bid_details, null);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.mlv_drawing = (MyListView) convertView.findViewById(R.id.mlv_drawing);

            vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_comment_quantity = (TextView) convertView.findViewById(R.id.tv_comment_quantity);

            vh.tv_click_on_history = (TextView) convertView.findViewById(R.id.tv_click_on_history);

            vh.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            vh.mlv_comment = (MyListView) convertView.findViewById(R.id.mlv_comment);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        Entity_bid_content data = list.get(position);
        vh.tv_content.setText(data.getContent());
        // A new drawing adapter is built on each bind from this entry's pictures, so a recycled
        // row never keeps another entry's images.
        vh.mlv_drawing.setAdapter(new Adapter_bd_drawing(context, data.getPics_arr()));
        // A positive day count is shown with a days-ago suffix. Zero or a negative count clears
        // the text, so a recycled row does not keep an earlier value.
        if (data.getDays() > 0)
            vh.tv_day.setText(data.getDays() + "天前");
        else
            vh.tv_day.setText("");
        vh.tv_time.setText(data.getCreate_time());
        // A null comment list is counted as zero comments, the same as an empty one.
        if (data.getRate_list() == null)
            vh.tv_comment_quantity.setText("评论(0)");
        else
            vh.tv_comment_quantity.setText("评论(" + data.getRate_list().size() + ")");
        // Only the first row carries the history label, since it is the only row visible while
        // folded. Every other row hides the label, so a row recycled from position 0 does not keep
        // showing it.
        if (position == 0) {
            // The label text and arrow follow the current state: an up arrow to collapse when
            // unfolded, a down arrow to expand when folded.
            if (isUnfold) {
                vh.tv_click_on_history.setText("点击收起历史");
                vh.tv_click_on_history.setCompoundDrawables(drawable_up, null, null, null);
            } else {
                vh.tv_click_on_history.setText("点击展开历史");
                vh.tv_click_on_history.setCompoundDrawables(drawable_down, null, null, null);
            }
            // With a single entry there is no history, so the label is hidden. With three entries,
            // for example, each tap switches the list between 1 row and 3 rows.
            if (list.size() > 1) {
                vh.tv_click_on_history.setVisibility(View.VISIBLE);
                vh.tv_click_on_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUnfold)
                            isUnfold = false;
                        else
                            isUnfold = true;
                        // Makes the list view call getCount again, which adds or removes the
                        // history rows.
                        notifyDataSetChanged();
                    }
                });
            } else
                vh.tv_click_on_history.setVisibility(View.GONE);
        } else
            vh.tv_click_on_history.setVisibility(View.GONE);

        // The comment block is shown only for a non-null, non-empty comment list; the comment
        // count label above is set either way.
        if (data.getRate_list() != null && data.getRate_list().size() > 0) {
            vh.mlv_comment.setAdapter(new Adapter_bd_comment(context, data.getRate_list()));
            vh.ll_comment.setVisibility(View.VISIBLE);
        } else
            vh.ll_comment.setVisibility(View.GONE);

        return convertView;
    }


    private class ViewHolder {
        TextView tv_content,
                tv_day,
                tv_time,
                tv_click_on_history,
                tv_comment_quantity;

        MyListView mlv_drawing,
                mlv_comment;

        LinearLayout ll_comment;
    }

}
