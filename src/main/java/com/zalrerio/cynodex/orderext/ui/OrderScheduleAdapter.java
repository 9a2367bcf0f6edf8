/*
 * Renders a list of step names as a progress timeline. Each row shows its 1-based number, its name
 * and a connector view. curPosition is compared with each row's number to choose completed,
 * current or pending styling. Neither setData nor setCurPosition notifies the list, so the caller
 * must call notifyDataSetChanged before rows restyle.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;
import java.util.List;

public class OrderScheduleAdapter extends BaseAdapter {
	private List<String> list;
	/**
	 * Holds a 1-based step number. With 0, no row number is below or equal to it, so every row is
	 * styled as pending.
	 */
	private int curPosition=1;//当前进行状态0没有进度 

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	private LayoutInflater li;
	private Context context;

	public OrderScheduleAdapter(Context context){
		this.context=context;
		li=LayoutInflater.from(context);
		// list has no initializer, so this branch always runs and creates an empty list.
		if (list == null) {
			list = new ArrayList<String>();
		}
	}
	public void setData(List<String> data){
		if(data==null){
			list=new ArrayList<String>();
		}else{
			this.list=data;
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.orderext_item_schedule, null);
			vh.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
			vh.view = (View) convertView.findViewById(R.id.view);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Shifts to 1-based numbering to match curPosition. For example, with curPosition 3, rows
		// 1 and 2 are complete, row 3 is current, and rows 4 onward are pending.
		int index=position+1;
		String name = list.get(position);
		vh.tv_no.setText(""+index);
		vh.tv_name.setText(name);
		vh.view.setVisibility(View.VISIBLE);
		if(index<curPosition){
			vh.view.setBackgroundResource(R.color.title_font);
			vh.tv_no.setText("");
			vh.tv_no.setBackgroundResource(R.drawable.icon_complete);
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
		}else{
			if(index==curPosition){
				vh.tv_no.setBackgroundResource(R.drawable.icon_pie);
				vh.view.setBackgroundResource(R.color.e8e8e8);
				vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));				
			}else{
				vh.tv_no.setBackgroundResource(R.drawable.icon_condition);
				vh.view.setBackgroundResource(R.color.e8e8e8);
				vh.tv_name.setTextColor(context.getResources().getColor(R.color.font_color_9));	
			}
			
		}
	
		// The connector is hidden on the last row, including a single-row list, so no line trails
		// past the final step.
		if (position == (getCount()-1) ){
			//最后一个或只有一个不显示小竖线
			vh.view.setVisibility(View.GONE);
		}else{
			vh.view.setVisibility(View.VISIBLE);
		}
		return convertView;
		
	}
	private class ViewHolder {
		TextView tv_no;
		TextView tv_name;
		View view;
	}

	private ViewHolder vh;
}
