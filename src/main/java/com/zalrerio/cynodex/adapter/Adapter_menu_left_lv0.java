/*
 * Builds the top-level category menu. Each row shows a category name, its child names joined into
 * one line, and an icon chosen by selection state. The selected entry uses getPic and the others
 * use getDark_pic.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_classification;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_menu_left_lv0 extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_classification> list;
	/**
	 * Holder of the row currently bound, reassigned in each getView call.
	 */
	private ViewHolder vh;

	public Adapter_menu_left_lv0(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_classification> list) {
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_menu_left_lv0, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_category0 = (TextView) convertView.findViewById(R.id.tv_category0);
			vh.tv_category1 = (TextView) convertView.findViewById(R.id.tv_category1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_classification entity_classification = list.get(position);
		vh.tv_category0.setText(entity_classification.getName());

		// child category names joined with "、"
		StringBuilder c1 = new StringBuilder();
		// getChild() must not be null, and an empty child list leaves the second line blank.
		int size1 = entity_classification.getChild().size();
		// For example, children A, B and C give A、B、C. The first name is appended alone and each
		// later name after the separator, so no separator leads or trails.
		for (int i = 0; i < size1; i++) {
			if (i == 0)
				c1.append(entity_classification.getChild().get(i).getName());
			else
				c1.append("、" + entity_classification.getChild().get(i).getName());
		}

		vh.tv_category1.setText(c1.toString());
		// The icon and the name colour are set in each branch because recycled rows keep the
		// previous item's state. The entity read again through list.get(position) is the same
		// entity_classification.
		if (entity_classification.isSelected()) {
			ImageUtil.showImage(context, list.get(position).getPic(), vh.iv);
			vh.tv_category0.setTextColor(context.getResources().getColor(R.color.title_font));
		} else {
			ImageUtil.showImage(context, list.get(position).getDark_pic(), vh.iv);
			vh.tv_category0.setTextColor(context.getResources().getColor(R.color.font_color_3));
		}
		return convertView;
	}

	/**
	 * tv_category0 shows the category name and tv_category1 the joined child names.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView tv_category0, tv_category1;
	}
}
