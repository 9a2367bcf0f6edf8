/*
 * Backs a list of bid comments, showing each one's avatar, text and time in one of two row layouts
 * picked by the item's provider flag. The list comes from the two-argument constructor or from
 * setData. getItemViewType and getView both read the same flag, so a row is only ever recycled
 * into an item that needs the same layout.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_bid_comment;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_bd_comment extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_bid_comment> list;
    /**
     * Holder for the row being bound. It is reassigned on every getView call, so it carries
     * nothing from one row to the next.
     */
    private ViewHolder vh;


    public Adapter_bd_comment(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public Adapter_bd_comment(Context context, List<Entity_bid_comment> list) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_bid_comment> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception; the one-argument constructor
        // leaves the list null until setData is called.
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A provider flag of 1 maps to type 0 and any other value to type 1, which keeps the
        // result within the two types declared above.
        return list.get(position).getIs_provider() == 1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Entity_bid_comment data = list.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            // Provider comments get the left layout and all others the right one. The choice is
            // made only at inflation, because a reused row keeps the layout it was built with.
            if (data.getIs_provider() == 1)
                convertView = li.inflate(R.layout.item_bd_comment_left, null);
            else
                convertView = li.inflate(R.layout.item_bd_comment_right, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // Storing the holder as the tag lets a reused row skip the findViewById lookups.
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        ImageUtil.showImage(context, data.getAvatar(), vh.iv);
        vh.tv_content.setText(data.getContent());
        vh.tv_time.setText(data.getCreate_time());

        return convertView;
    }


    private class ViewHolder {
        ImageView iv;

        TextView tv_content,
                tv_time;
    }

}
