/*
 * Lists questionnaire entries, one row each. Each row shows the entry's name and then either its
 * value as text or an image loaded from that value. The caller fills the list through setData, and
 * a null list gives zero rows. Inflated rows are reused through a holder kept as the view's tag.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.order.entity.Entity_questionnaire;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查的适配器
 * 
 */

public class Adapter_questionnaire extends BaseAdapter {
	private Context context;
	private LayoutInflater li;

	private List<Entity_questionnaire> list;
	private ViewHolder vh;

	public Adapter_questionnaire(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	/**
	 * Only keeps the reference; nothing here notifies the list, so the caller must trigger the
	 * redraw.
	 */
	public void setData(List<Entity_questionnaire> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup vg) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_questionnaire, null);
			vh.tv0 = v.findViewById(R.id.tv0);
			vh.tv1 = v.findViewById(R.id.tv1);
			vh.iv = (ImageView) v.findViewById(R.id.iv);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final Entity_questionnaire item = list.get(position);
		vh.tv0.setText(item.getName());

		// Type 1 shows the value as text and hides the image. Type 2 clears the text and loads the
		// value as an image. Other types leave both views as the recycled row last set them.
		switch (item.getType()) {
		case 1:// 文字
			vh.tv1.setText(item.getVal());

			vh.iv.setVisibility(View.GONE);
			break;

		case 2:// 图片
			vh.tv1.setText("");

			ImageUtil.showImage(context, item.getVal(), vh.iv);
			vh.iv.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}

		// Tapping the image opens the thumbnail viewer with a one-element list holding this item's
		// value, starting at index 0.
		vh.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(Adapter_questionnaire.this.list.get(position).getVal());
				Activity_view_thumbnail.intent(context, list, 0);
			}
		});

		return v;
	}

	private class ViewHolder {
		public TextView tv0, tv1;
		public ImageView iv;
	}
}
