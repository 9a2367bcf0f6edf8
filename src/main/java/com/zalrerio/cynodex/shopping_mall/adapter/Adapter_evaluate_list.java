/*
 * Binds Entity_evaluate reviews to list rows showing the reviewer name, time, star rating, text
 * and a grid of picture thumbnails. Each row holder owns its own Adapter_thumbnail. On every bind
 * that adapter is given the review's pictures and attached to the row's grid again.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_evaluate;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

public class Adapter_evaluate_list extends BaseAdapter {
    private List<Entity_evaluate> list;
    private Context context;
    private LayoutInflater li;
    /**
     * Shared field that only holds the holder of the row being bound in the current getView call.
     */
    private ViewHolder vh;

    public Adapter_evaluate_list(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_evaluate> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_evaluate_list, null);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_time = convertView.findViewById(R.id.tv_time);
            vh.rb = convertView.findViewById(R.id.rb);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.mgv = convertView.findViewById(R.id.mgv);
            // Created once for each inflated row and kept in the holder, so recycled rows reuse it
            // instead of allocating a new thumbnail adapter.
            vh.adapter = new Adapter_thumbnail(context);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Entity_evaluate entity = list.get(i);
        vh.tv_name.setText(entity.getUser_name());
        vh.tv_time.setText(entity.getCreate_time());
        // The average star value is passed to the RatingBar as it is, with no rounding.
        vh.rb.setRating(entity.getStar_avg());
        vh.tv_content.setText(entity.getContent());
        vh.adapter.setData(entity.getPics());
        // Assigning the adapter again after setData makes the grid rebuild its cells for this
        // review's pictures, rather than keep the cells of the review this recycled row showed
        // before.
        vh.mgv.setAdapter(vh.adapter);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        RatingBar rb;
        TextView tv_content;
        MyGridView mgv;
        Adapter_thumbnail adapter;
    }
}
