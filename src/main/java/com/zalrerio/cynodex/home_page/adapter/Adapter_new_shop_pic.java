/*
 * Shows shop pictures, filling each row's image view from one string of the list through
 * ImageUtil. The list starts empty and setData replaces it as a whole. Views are recycled through
 * a holder stored in the tag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter_new_shop_pic extends BaseAdapter{
	private List<String> list;
	private LayoutInflater li;
	private Context context;
	private viewHolder vh;

	public Adapter_new_shop_pic(Context context) {
		this.context = context;
		this.list=new ArrayList<>();
		this.li=LayoutInflater.from(context);
	}

	/**
	 * Swaps the list reference only and does not redraw, so callers call notifyDataSetChanged
	 * afterwards. A null list would make getCount fail.
	 */
	public void setData(List<String> list){
		this.list=list;
	}


	@Override
	public int getCount() {
		return list.size();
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
		if(convertView==null){
			vh=new viewHolder();
			convertView=li.inflate(R.layout.item_new_shop_pic,null);
			vh.iv= (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(vh);
		}else {
			vh= (viewHolder) convertView.getTag();
		}
		// Each string is passed straight to ImageUtil as the image source for this row.
		ImageUtil.showImage(context,list.get(position),vh.iv);
		return convertView;
	}

	static class viewHolder{
		ImageView iv;

	}
}
