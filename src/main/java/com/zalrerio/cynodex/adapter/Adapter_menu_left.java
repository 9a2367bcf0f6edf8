/*
 * Fills a left side menu with category names and remarks, and colours a name as selected when its
 * entity's isSelected is true. The adapter only reads that flag, so a change of selection shows
 * only after the entities are updated and the list is redrawn.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;

import java.util.List;

public class Adapter_menu_left extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	/**
	 * Null until setData is called. getCount returns 0 then, so no row is bound.
	 */
	private List<Entity_xdb_sideslip_left_category> list;
	private ViewHolder vh;
	public Adapter_menu_left(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}
	public void setData(List<Entity_xdb_sideslip_left_category> list){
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
		if(convertView == null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_menu_left, null);
			vh.tv = (TextView) convertView.findViewById(R.id.tv);
			vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_xdb_sideslip_left_category entity_xdb_sideslip_left_category = list.get(position);
		vh.tv.setText(entity_xdb_sideslip_left_category.name);
		vh.tv1.setText(entity_xdb_sideslip_left_category.remark);
		// Both branches set the colour because a recycled row keeps the colour of the last item
		// shown in it.
		if (entity_xdb_sideslip_left_category.isSelected)
			vh.tv.setTextColor(context.getResources().getColor(R.color.title_font));
		else
			vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_3));
		return convertView;
	}
	/**
	 * tv shows the name and tv1 shows the remark.
	 */
	private class ViewHolder{
		TextView tv,tv1;
	}

}
