/*
 * Binds home categories to rows of an icon plus a label. One flag chooses whether each row uses
 * the industry fields or the plain category fields. The two-argument constructor can also fix a
 * square icon size.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_home_category extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_home_category> list;
	private ViewHolder vh;
	/**
	 * Set only through the two-argument constructor. When true, the icon of each newly inflated
	 * row gets params.
	 */
	private boolean isXDB;
	private boolean isAllIndustry = false;
	/**
	 * Built only by the two-argument constructor, so it stays null with the one-argument
	 * constructor. In that case isXDB is false and params is never applied.
	 */
	private LinearLayout.LayoutParams params;

	public Adapter_home_category(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public Adapter_home_category(Context context, boolean isXDB) {
		this.context = context;
		li = LayoutInflater.from(context);
		this.isXDB = isXDB;
		// Side of the square in pixels: the margin dimension times 3.7, truncated. For example, a
		// 10px margin gives 37px.
		int size = (int) (context.getResources().getDimension(R.dimen.margin) * 3.7);
		params = new LinearLayout.LayoutParams(size, size);
	}

	public void setData(List<Entity_home_category> list) {
		this.list = list;
	}

	public void setIsAllIndustry(boolean isAllIndustry) {
		this.isAllIndustry = isAllIndustry;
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
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_home_category, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv = (TextView) convertView.findViewById(R.id.tv);
			if (isXDB)
				vh.iv.setLayoutParams(params);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_home_category entity_home_category = list.get(position);
		// Read at bind time, so setIsAllIndustry affects rows already on screen only once the list
		// is redrawn.
		if (isAllIndustry) {
			ImageUtil.showImage(context, entity_home_category.industry_icon, vh.iv);
			vh.tv.setText(entity_home_category.industry_name);
		} else {
			ImageUtil.showImage(context, entity_home_category.pic, vh.iv);
			vh.tv.setText(entity_home_category.name);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
