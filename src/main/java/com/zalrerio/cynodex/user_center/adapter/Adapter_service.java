/*
 * Shows message-center service entries as rows with a date, a headline, content, an optional
 * thumbnail and an unread badge. Each row's BadgeView is created and styled once, when the row is
 * first inflated, and is kept in the ViewHolder, so recycled rows only toggle it. The entity list
 * arrives through setData, and getCount gives zero until then. ImageUtil loads the thumbnail when
 * the entity carries one, and the image is hidden when it does not.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_service;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.BadgeView;

import java.util.List;

public class Adapter_service extends BaseAdapter {
	private List<Entity_message_center_service> list;
	private Context context;
	private LayoutInflater li;

	public Adapter_service(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	private ViewHolder vh;

	public void setData(List<Entity_message_center_service> list) {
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
	public View getView(int position, View v, ViewGroup parent) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_service, null);
			vh.tv_date = (TextView) v.findViewById(R.id.tv_date);
			vh.tv_headline = (TextView) v.findViewById(R.id.tv_headline);
			vh.iv = (ImageView) v.findViewById(R.id.iv);
			vh.tv_content = (TextView) v.findViewById(R.id.tv_content);
			vh.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			// The badge is anchored to ll_item and configured only here, so these settings are not
			// repeated on every bind.
			vh.badgeView = new BadgeView(context, vh.ll_item);
			vh.badgeView.setBadgePosition(2);
			vh.badgeView.setBackgroundResource(R.drawable.shape_circle_red);
			vh.badgeView.setBadgeMargin(-1);
			vh.badgeView.setTextSize(5);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Entity_message_center_service entity_message_center_service = list.get(position);
		vh.tv_date.setText(entity_message_center_service.getCreate_time());
		vh.tv_headline.setText(entity_message_center_service.getTitle());
		vh.tv_content.setText(entity_message_center_service.getContent());
		// An empty or null thumb hides the image view instead of loading an image.
		if (TextUtils.isEmpty(entity_message_center_service.getThumb())) {
			vh.iv.setVisibility(View.GONE);
		} else {
			// A recycled row may have hidden the image for an earlier item
			vh.iv.setVisibility(View.VISIBLE);
			ImageUtil.showImage(context, entity_message_center_service.getThumb(), vh.iv);
		}

		// Status 1 shows the badge and status 2 hides it; other values change neither, leaving the
		// badge in the state the row last had.
		if (entity_message_center_service.getStatus() == 1) {
			vh.badgeView.show();
		} else if (entity_message_center_service.getStatus() == 2) {
			vh.badgeView.hide();
		}
		return v;
	}

	private class ViewHolder {
		TextView tv_date;
		TextView tv_headline;
		ImageView iv;
		TextView tv_content;
		LinearLayout ll_item;
		BadgeView badgeView;
	}
}
