/*
 * Shows a two-level side-menu list over a tree of Entity_category: each top-level entry is a
 * checkbox row whose checked state shows or hides a grid of its child categories. Tapping a child
 * makes it the only selected child of that parent, or clears it, and only that grid is redrawn. No
 * row is ever hidden. A null list passed to setData gives an empty menu.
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
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

/**
 * 类描述：侧滑菜单右边的adapter
 */
public class Adapter_menu_right_company extends BaseAdapter{
	private LayoutInflater li;
	private Context context;
	/**第一级*/
	private List<Entity_category> list;

	public Adapter_menu_right_company(Context context) {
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
		// Inflated fresh on each call and convertView is ignored, so the checkbox listener always
		// refers to this row's own grid.
		convertView = li.inflate(R.layout.item_menu_right, null);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		final MyGridView mgv = (MyGridView) convertView.findViewById(R.id.mgv);
		Entity_category category = list.get(position);
		cb.setText(category.getName());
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
		// The grid works on the parent's own child list, so selection flags set there stay in the
		// data that was passed to setData.
		mgv.setAdapter(new MGVAdapter(category.getCategories()));
		return convertView;
	}

	private class MGVAdapter extends BaseAdapter{
		private List<Entity_category> list;
		private ViewHolder vh;

		public MGVAdapter(List<Entity_category> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The TextView is looked up once per inflated cell and kept in its tag for recycled
			// cells.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=li.inflate(R.layout.item_menu_right_mgv,null);
				vh.tv= (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			}else{
				vh= (ViewHolder) convertView.getTag();
			}
			Entity_category category = list.get(position);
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
					// Example: with children [A, B, C] and B selected, tapping A selects A and
					// clears B; tapping A again leaves nothing selected.
					for(int i=0;i<list.size();i++){
						if(i==position){
							list.get(i).setSelected(!list.get(i).isSelected());
						}else{
							list.get(i).setSelected(false);
						}
					}
					// Called on the inner adapter, so only this grid is redrawn and the outer rows
					// are not rebuilt.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}
	}
}
