/*
 * Draws an order's progress as a list of numbered steps joined by connector lines. setData stores
 * the steps and a 1-based current step, which it turns into a 0-based index. getView styles each
 * row as done, current or pending by comparing its position with that index. After that, any step
 * whose status is 2 is drawn as done. The last row hides its connector.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity2.Entity_order_schedule;

import java.util.List;

/** 订单进度Adapter */
public class Adapter_order_schedule extends BaseAdapter {
    private List<Entity_order_schedule> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;
    /**
     * Zero-based index of the current step once setData has run.
     */
    private int schedule = 1;

    public Adapter_order_schedule(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_order_schedule> list, int schedule) {
        this.list = list;
        // E.g. passing 3 stores 2, so rows 0 and 1 show as done and row 2 as current.
        this.schedule = schedule-1;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_schedule, null);
            vh.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
            vh.view = convertView.findViewById(R.id.view);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The last step has no following step, so its connector is hidden; other rows turn it back
        // on because views are recycled.
        if (position == getCount() - 1) {
            vh.view.setVisibility(View.GONE);
        } else {
            vh.view.setVisibility(View.VISIBLE);
        }
        vh.tv_name.setText(list.get(position).getName());
        // E.g. with index 1, row 0 shows icon_complete with no number, row 1 shows "2" on
        // icon_pie, and later rows show their number on icon_condition in font_color_9.
        if (position < schedule) {
            vh.tv_no.setText("");
            vh.tv_no.setBackgroundResource(R.drawable.icon_complete);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
            vh.view.setBackgroundColor(context.getResources().getColor(R.color.title_font));
        } else if (position == schedule) {
            vh.tv_no.setText(position + 1 + "");
            vh.tv_no.setBackgroundResource(R.drawable.icon_pie);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
            vh.view.setBackgroundColor(context.getResources().getColor(R.color.e8e8e8));
        } else {
            vh.tv_no.setText(position + 1 + "");
            vh.tv_no.setBackgroundResource(R.drawable.icon_condition);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.font_color_9));
        }

        // Status 2 overrides the position-based style, so a step past the current index still
        // appears complete.
        if (list.get(position).getStatus() == 2) {
            vh.tv_no.setText("");
            vh.tv_no.setBackgroundResource(R.drawable.icon_complete);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
            vh.view.setBackgroundColor(context.getResources().getColor(R.color.title_font));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_no;
        TextView tv_name;
        View view;
    }
}
