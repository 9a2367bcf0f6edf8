/*
 * Lists track-record entries supplied through setData, one row per Entity_track_record. getView
 * reuses rows through a ViewHolder kept in the view's tag, then fills the texts from the entity's
 * fields with fixed labels and units added. setData only swaps the list reference, so the caller
 * has to call notifyDataSetChanged for the list to redraw.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_track_record;

import java.util.List;

public class Adapter_track_record extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private List<Entity_track_record>  list;

    public Adapter_track_record(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_track_record> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, as before setData is called, yields zero rows, so getView is not asked for
        // any position.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tv_company;
        TextView tv_address;
        TextView tv_duty;
        TextView tv_time;
        TextView tv_duration;
        TextView tv_total_area;
        TextView tv_grade;
        RatingBar rb;
    }

    private ViewHolder vh;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a new row; recycled rows take their holder
        // back from the tag.
        if (convertView==null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_track_record, null);
            vh.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            vh.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            vh.tv_total_area = (TextView) convertView.findViewById(R.id.tv_total_area);
            vh.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            vh.rb = (RatingBar) convertView.findViewById(R.id.rb);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The position lies within 0 to size-1 because getCount returns list.size().
        Entity_track_record entity_track_record = list.get(position);

        vh.tv_company.setText(entity_track_record.case_title);
        vh.tv_address.setText(entity_track_record.address);

        // Each value gets a label prefix, and duration and area also get a unit suffix. For
        // example, project_days 30 shows as 工期：30天 and case_area 120 shows as 总面积：120m².
        vh.tv_duty.setText("职务："+entity_track_record.job);
        vh.tv_time.setText("时间："+entity_track_record.case_time);
        vh.tv_duration.setText("工期："+entity_track_record.project_days+"天");
        vh.tv_total_area.setText("总面积："+entity_track_record.case_area+"m²");

        return convertView;
    }
}
