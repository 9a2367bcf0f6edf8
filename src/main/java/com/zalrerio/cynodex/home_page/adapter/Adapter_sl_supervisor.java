/*
 * Supplies six rows from the item_sl_supervisor layout and caches each row's child views in a
 * ViewHolder stored as the row's tag. getView inflates and looks up the views only when no
 * recycled view is passed in; otherwise it takes the holder back from the tag. The rows are
 * returned as inflated, with no text or rating filled in.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

public class Adapter_sl_supervisor extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private List<String> list;

    public Adapter_sl_supervisor(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Count is fixed at six and does not depend on the list passed to setData.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the holder of the row most recently bound; each getView call overwrites it.
     */
    private ViewHolder vh;

    private class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_area;
        TextView tv_money;
        TextView tv_quantity;
        TextView tv_feedback_rate;
        RatingBar rb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available. Views are then inflated and
        // looked up once, and kept with setTag for later reuse.
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = li.inflate(R.layout.item_sl_supervisor, null);

            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
            vh.tv_area = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_area);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            vh.tv_feedback_rate = (TextView) convertView.findViewById(R.id.tv_feedback_rate);
            vh.rb = (RatingBar) convertView.findViewById(R.id.rb);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }
}
