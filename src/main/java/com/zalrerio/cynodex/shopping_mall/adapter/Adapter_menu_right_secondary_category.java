/*
 * Fills a grid of category cells from a list of Entity_category and styles each cell from that
 * entity's selected flag. The adapter only reads the flag, on every getView call, and never
 * changes it. The flags must therefore be updated first and the grid redrawn after.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;

import java.util.List;

/**
 * 侧滑菜单：子类目 / 团购预售 grid. Selected entries are drawn green; the grid's item click
 * listener chooses them.
 */
public class Adapter_menu_right_secondary_category extends BaseAdapter {
    /**
     * Kept so the unselected text colour can be looked up from resources.
     */
    private Context context;
    private LayoutInflater li;
    private List<Entity_category> list;

    public Adapter_menu_right_secondary_category(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_category> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_menu_right_mgv, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        Entity_category category = list.get(position);
        tv.setText(category.getName());
        // Both branches set the background and the text colour. A recycled cell that showed a
        // selected entry is therefore fully reset when its new entry is not selected.
        if (category.isSelected()) {
            tv.setBackgroundResource(R.drawable.shape_menu_right_item_green);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundResource(R.drawable.shape_menu_right_item_gray);
            tv.setTextColor(context.getResources().getColor(R.color.font_color_6));
        }
        return convertView;
    }
}
