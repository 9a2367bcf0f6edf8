/*
 * Binds a fixed list of categories to rows that show a name and a check icon on one background
 * colour. Selection is each item's isSelected flag: getView shows the icon only for selected
 * items. A tap clears every flag but the tapped one, redraws with notifyDataSetChanged and then
 * calls the listener, so the listener already sees the updated flags.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;

import java.util.List;

/**
 * A single-choice list of category names on a background colour; the chosen row carries the
 * check icon. A tap makes that row the chosen one and reports it.
 */
public class Adapter_text extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<Entity_category> list;
    private final int checkIcon;
    private final int bgColor;
    /**
     * Defaults to 14 sp until setTextSize is called.
     */
    private int textSize = 14;
    private OnItemClickListener onItemClickListener;

    public Adapter_text(Context context, List<Entity_category> list, int checkIcon, int bgColorRes) {
        this.context = context;
        this.list = list;
        this.checkIcon = checkIcon;
        // The colour resource is resolved once here, so getView applies a ready ARGB value and the
        // resource id is not kept.
        this.bgColor = context.getResources().getColor(bgColorRes);
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Redraws so the visible rows take the new size at once.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
        Entity_category item = list.get(position);
        convertView.setBackgroundColor(bgColor);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(item.getName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
        check.setImageResource(checkIcon);
        check.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // A fresh listener is set on each bind with the final position captured, so a recycled row
        // always reports the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three items and position 1, items 0 and 2 become unselected and
                // item 1 selected, leaving exactly one choice.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
