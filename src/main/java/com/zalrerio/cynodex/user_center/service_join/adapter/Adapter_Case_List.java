/*
 * Binds a list of case entries to rows showing the title, the area with a ㎡ suffix, the date, a
 * review badge and a grid of thumbnails. Each row gets a new MyAdapter over that case's picture
 * URL list. Tapping a thumbnail opens Activity_view_thumbnail with the full list and the tapped
 * index. Row views are reused through view holders kept in each view's tag.
 */
package com.zalrerio.cynodex.user_center.service_join.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_case_list;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.BadgeView;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Case_List extends BaseAdapter {

	private Context context;
	private List<Entity_case_list> list;
	/**
	 * Only points at the holder of the row being bound in the current getView call; the real
	 * per-row holder lives in the view's tag.
	 */
	private ViewHolder vh;

	public Adapter_Case_List(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the reference; the list view redraws after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<Entity_case_list> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_case_list, null);
			vh.tv_case_list_title = (TextView) convertView
					.findViewById(R.id.tv_case_list_title);
			vh.tv_case_list_area = (TextView) convertView
					.findViewById(R.id.tv_case_list_area);
			vh.tv_case_list_date = (TextView) convertView
					.findViewById(R.id.tv_case_list_date);
			vh.mgv_case_list_thumb = (MyGridView) convertView
					.findViewById(R.id.mgv_case_list_thumb);
			vh.ll_case_list = (LinearLayout) convertView
					.findViewById(R.id.ll_case_list);
			// The badge is attached to ll_case_list once per inflated row and later only has its
			// background changed.
			vh.badgeView = new BadgeView(context, vh.ll_case_list);
			vh.badgeView.setBadgePosition(2);
			vh.badgeView.setBadgeMargin(-10);
			vh.badgeView.show();
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_case_list entity = list.get(position);
		vh.tv_case_list_title.setText(entity.getCase_title());
		vh.tv_case_list_area.setText(entity.getCase_area() + "㎡");
		vh.tv_case_list_date.setText(entity.getCase_time());
		vh.mgv_case_list_thumb.setAdapter(new MyAdapter(context, entity.getPics()));
		// Review status 1 shows the auditing image, 2 the passed image and 3 the failed image;
		// other values set nothing here.
		if (entity.getStatus() == 1) {
			vh.badgeView.setBackgroundResource(R.drawable.pic_auditing);
		}else if (entity.getStatus() == 2) {
			vh.badgeView.setBackgroundResource(R.drawable.pic_pass);
		}else if (entity.getStatus() == 3) {
			vh.badgeView.setBackgroundResource(R.drawable.pic_fail);
		}
		return convertView;
	}

	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<String> list;
		private ViewHolder vh;

		public MyAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_ch_evaluate_mgv, null);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (list.size() > 0) {
				ImageUtil.showImage(context, list.get(position).toString(),
						vh.iv);
				vh.iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cast requires the picture list to be an ArrayList at runtime; any
						// other List type throws ClassCastException when the thumbnail is tapped.
						Activity_view_thumbnail.intent(context,
								(ArrayList<String>) list, position);
					}
				});
			} else {
				vh.iv.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iv;
		}
	}

	private class ViewHolder {
		MyGridView mgv_case_list_thumb;
		TextView tv_case_list_area;
		TextView tv_case_list_date;
		TextView tv_case_list_title;
		LinearLayout ll_case_list;
		BadgeView badgeView;
	}
}
