/*
 * Lists Entity_category industries in a ListView and marks the selected one with a white
 * background, a colored name and a visible left divider. A tap reports the position to the
 * listener, sets the selected flag on the tapped entry only, clears it on all others and redraws.
 * The selection is kept in the entities themselves, so it lasts as long as that list.
 */
package com.zalrerio.cynodex.home_page.adapter;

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

public class Adapter_all_industry extends BaseAdapter {

    private LayoutInflater li;
    private Context mContext;
    /**
     * One holder field reused across getView calls; it points to the holder of the row being
     * bound.
     */
    private viewHolder vh;
    OnItemIndustrySelectListener onItemIndustrySelectListener;

    public void setOnItemIndustrySelectListener(OnItemIndustrySelectListener onItemIndustrySelectListener) {
        this.onItemIndustrySelectListener = onItemIndustrySelectListener;
    }

    public Adapter_all_industry(Context context) {
        this.mContext = context;
        li = LayoutInflater.from(context);
    }

    private List<Entity_category> list;
    private Entity_category entity;

    /**
     * Only replaces the reference; rows change on the next notifyDataSetChanged.
     */
    public void setData(List<Entity_category> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before data arrives.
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
        // Recycled rows reuse the holder stored in their tag, so the views are looked up only once
        // per row view.
        if (null == convertView) {
            vh = new viewHolder();
            convertView = li.inflate(R.layout.item_all_industry, null);

            vh.left_divider = convertView.findViewById(R.id.left_divider);

            vh.tv_industry_name = (TextView) convertView.findViewById(R.id.tv_industry_name);

            convertView.setTag(vh);
        } else {
            vh = (viewHolder) convertView.getTag();
        }

        entity = list.get(position);

        //行业名称
        vh.tv_industry_name.setText(entity.getIndustry_name());

        // Selected rows get a white background, a highlighted name and the divider; unselected
        // rows get a light gray background and the divider is hidden.
        if (entity.isSelected()) {
            vh.tv_industry_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            vh.tv_industry_name.setTextColor(mContext.getResources().getColor(R.color.btn_bg1));
            vh.left_divider.setVisibility(View.VISIBLE);
        } else {
            vh.tv_industry_name.setBackgroundColor(Color.parseColor("#f3f3f3"));
            vh.tv_industry_name.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
            vh.left_divider.setVisibility(View.GONE);
        }


        // A listener must be set before rows are tapped, since it is called without a null check.
        // It receives the position first, then the flags are rewritten and the list redraws. With
        // three items, tapping position 1 leaves flags false, true and false.
        vh.tv_industry_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemIndustrySelectListener.onItemIndustrySelect(position);

                for (int i=0;i<list.size();i++){
                    if (i == position) {
                        list.get(i).setSelected(true);
                    } else {
                        list.get(i).setSelected(false);
                    }
                }


                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    static class viewHolder {

        TextView tv_industry_name;
        View left_divider;
    }

    /**
     * Callback giving the index of the tapped industry.
     */
    public interface OnItemIndustrySelectListener{
        void onItemIndustrySelect(int position);
    }

}
