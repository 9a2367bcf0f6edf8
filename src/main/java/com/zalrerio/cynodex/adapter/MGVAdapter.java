/*
 * Binds option items to grid cells. getView draws a chosen item in white on the accent colour and
 * the others in #333333 on #F4F4F4. A tap makes the tapped item the only selected one, redraws,
 * then reports its position. setData calls notifyDataSetChanged itself, so a new list shows at
 * once.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;

import java.util.List;

/**
 * A grid of options of which one is chosen (the invoice kinds): the chosen one is drawn in the
 * accent colour; a tap chooses that option and reports its position.
 */
public class MGVAdapter extends BaseAdapter {

    public interface OnItemChooseListener {
        /**
         * Receives the position of the option just chosen, after every item's flag has already
         * been updated.
         */
        void OnItemChoose(int positon);
    }

    private final Context context;
    private List<Entity_category> list;
    private OnItemChooseListener onItemChooseListener;

    public MGVAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Entity_category> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_choice, parent, false);
        }
        // Text colour and background both follow this one flag, so a recycled cell never mixes the
        // look of the two states.
        boolean chosen = list.get(position).isSelected();
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(list.get(position).getName());
        // The row layout is shared with the list adapters here, which keep the layout's gravity;
        // this grid centres its text itself on every bind.
        name.setGravity(Gravity.CENTER);
        name.setTextColor(chosen ? Color.WHITE : Color.parseColor("#333333"));
        convertView.setBackgroundColor(chosen ? context.getResources().getColor(R.color.btn_bg0) : Color.parseColor("#F4F4F4"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping position 2 of four options selects item 2 and clears items 0, 1
                // and 3, even if several were selected before.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }
                notifyDataSetChanged();
                if (onItemChooseListener != null) {
                    onItemChooseListener.OnItemChoose(position);
                }
            }
        });
        return convertView;
    }
}
