/*
 * Builds the right-hand side-menu list in which each row is a checkbox-headed attribute group with
 * a grid of its values below it. Checking the box shows the grid and unchecking hides it. Tapping
 * a value makes it the group's only selection, or clears it, and then redraws the whole outer
 * list. The flag isShowServiceType is shared by the outer rows and every inner grid: it turns on
 * when the value named 新店设计 is selected, and while it is off the row whose attribute is 服务商类型 is
 * hidden. setData installs a new list and also clears the flag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_right_category;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

/**
 * 类描述：侧滑菜单右边的adapter
 */
public class Adapter_menu_right extends BaseAdapter{
	private LayoutInflater li;
	private Context context;
	/**第一级*/
	private List<Entity_xdb_sideslip_right_category> list_first;
	/**
	 * Decides whether the 服务商类型 row is shown; getView and grid clicks set it, and setData clears
	 * it.
	 */
	private boolean isShowServiceType;

	public Adapter_menu_right(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_xdb_sideslip_right_category> list_first) {
		this.list_first = list_first;
		isShowServiceType=false;
	}

	@Override
	public int getCount() {
		return list_first == null ? 0 : list_first.size();
	}

	@Override
	public Object getItem(int position) {
		return list_first.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the listener and
		// grid adapter always belong to a fresh view.
		convertView = li.inflate(R.layout.item_menu_right, null);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		final MyGridView mgv = (MyGridView) convertView.findViewById(R.id.mgv);
		Entity_xdb_sideslip_right_category category = list_first.get(position);
		cb.setText(category.attr_name);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mgv.setVisibility(View.VISIBLE);
				}else{
					mgv.setVisibility(View.GONE);
				}
			}
		});
		// Each row gets its own grid adapter over category.values, so selections made in the grid
		// are written straight into that list.
		mgv.setAdapter(new MGVAdapter(category.values));
		// This only ever turns the flag on. The 服务商类型 check below reads whatever the flag holds
		// when this row is built, so it depends on a group row built earlier or on a grid click
		// having set the flag.
		if("服务类型".equals(category.attr_name) || "服务项目".equals(category.attr_name)){
			for(int i=0;i<category.values.size();i++){
				if("新店设计".equals(category.values.get(i).getName()) && category.values.get(i).isSelected()){
					isShowServiceType=true;
					break;
				}
			}
		}
		// Example: with 新店设计 selected under 服务项目, the flag is true and the 服务商类型 row stays
		// visible; after it is deselected, that row is set to GONE on the next redraw.
		if(!isShowServiceType && "服务商类型".equals(category.attr_name)){
			convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class MGVAdapter extends BaseAdapter{
		private List<Entity_category> list_second;
		private ViewHolder vh;

		public MGVAdapter(List<Entity_category> list_second) {
			this.list_second = list_second;
		}

		@Override
		public int getCount() {
			return list_second == null ? 0 : list_second.size();
		}

		@Override
		public Object getItem(int position) {
			return list_second.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				vh=new ViewHolder();
				convertView=li.inflate(R.layout.item_menu_right_mgv,null);
				vh.tv= (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			}else{
				vh= (ViewHolder) convertView.getTag();
			}
			Entity_category category = list_second.get(position);
			vh.tv.setText(category.getName());
			if(category.isSelected()){
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_green);
				vh.tv.setTextColor(Color.WHITE);
			}else{
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_gray);
				vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_6));

			}
			vh.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each group allows one choice: the tapped value toggles and all the others
					// are cleared. Example: with values [A, 新店设计, B] and A selected, tapping index
					// 1 leaves only 新店设计 selected and sets the flag true; tapping it again clears
					// it and sets the flag false. If no value has that name, the flag is left
					// unchanged.
					for(int i=0;i<list_second.size();i++){
						if(i==position){
							list_second.get(i).setSelected(!list_second.get(i).isSelected());
						}else{
							list_second.get(i).setSelected(false);
						}
						if("新店设计".equals(list_second.get(i).getName())){
							if(list_second.get(i).isSelected()){
								isShowServiceType=true;
							}else{
								isShowServiceType=false;
							}
						}
					}
					// Redraws the outer list rather than just this grid, so the 服务商类型 row's
					// visibility is evaluated again.
					refresh();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}
	}

	/**
	 * Lets the inner grid adapter notify the outer adapter, because inside MGVAdapter a plain
	 * notifyDataSetChanged refers to the grid itself.
	 */
	private void refresh(){
		notifyDataSetChanged();
	}

}
