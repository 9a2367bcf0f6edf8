/*
 * Produces three section rows of service providers, each layout holding a title and three slots of
 * image, name and rating bar. The count is fixed at three and getItem returns null. getView picks
 * the title from the position and leaves the nine slot views as the layout defines them. Rows are
 * reused through a tagged ViewHolder.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

public class Adapter_service_provider extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater li;

	public Adapter_service_provider(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	private ViewHolder vh;

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return 3;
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
	public View getView(int position, View v, ViewGroup parent) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_service_provider, null);
			vh.tv_title = (TextView) v.findViewById(R.id.tv_title);
			vh.iv0 = (ImageView) v.findViewById(R.id.iv0);
			vh.tv0 = (TextView) v.findViewById(R.id.tv0);
			vh.rb0 = (RatingBar) v.findViewById(R.id.rb0);
			vh.iv1 = (ImageView) v.findViewById(R.id.iv1);
			vh.tv1 = (TextView) v.findViewById(R.id.tv1);
			vh.rb1 = (RatingBar) v.findViewById(R.id.rb1);
			vh.iv2 = (ImageView) v.findViewById(R.id.iv2);
			vh.tv2 = (TextView) v.findViewById(R.id.tv2);
			vh.rb2 = (RatingBar) v.findViewById(R.id.rb2);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Positions 0, 1 and 2 each get their own fixed title string; no other position occurs
		// because getCount is three.
		switch (position) {
		case 0:
			vh.tv_title.setText("服务商推荐");
			break;
		case 1:
			vh.tv_title.setText("人气服务商");
			break;
		case 2:
			vh.tv_title.setText("好评服务商");
			break;
		}
		return v;
	}

	/**
	 * The three slots are told apart by the suffixes 0, 1 and 2 on their field names.
	 */
	private class ViewHolder {
		TextView tv_title;
		ImageView iv0;
		TextView tv0;
		RatingBar rb0;
		ImageView iv1;
		TextView tv1;
		RatingBar rb1;
		ImageView iv2;
		TextView tv2;
		RatingBar rb2;
	}
}
