/*
 * List adapter for help entries that puts each entry's post_title into an inflated
 * item_help_center row. setData swaps in the backing list but does not call notifyDataSetChanged,
 * so the caller must do that for the list to refresh. getCount treats a null list as empty, so the
 * adapter can be attached before any data arrives.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_help_center;

import java.util.List;

/**
 * 帮助与反馈
 */
public class Adapter_help_center extends BaseAdapter {

	private Context context;
	private LayoutInflater li;
	/**
	 * Null until setData is called; getItem and getView index it directly, so they assume a
	 * non-null list and a position in range.
	 */
	private List<Entity_help_center> list;
	/**
	 * Holder for the row being bound; reassigned on every getView call.
	 */
	private ViewHolder vh;
	
	private AdapterView.OnItemClickListener onItemClickListener;

	public Adapter_help_center(Context context,AdapterView.OnItemClickListener onItemClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_help_center> list) {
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
		// A recycled row carries its holder as the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_help_center, null);
			vh.tv = (TextView) convertView.findViewById(R.id.tv);
			vh.view = convertView.findViewById(R.id.view);
			vh.wv = (WebView) convertView.findViewById(R.id.wv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Entity_help_center entity = list.get(position);
		vh.tv.setText(entity.post_title);
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv;
		View view;
		WebView wv;
	}
}
