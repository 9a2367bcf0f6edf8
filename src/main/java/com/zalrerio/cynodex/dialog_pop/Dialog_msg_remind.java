/*
 * Shows a list of message-center entries in a dialog that back press does not close, passing row
 * clicks to the caller's listener and closing through an icon. The inner Adapter binds each
 * entry's icon, title and content into a recycled row view. After the adapter is set, onCreate
 * measures every row to size the ListView to its content, capped at 600 pixels, so short lists
 * leave no empty space and long ones scroll.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_service;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.util.List;

public class Dialog_msg_remind extends Dialog {
	private Context context;
	private AdapterView.OnItemClickListener onItemClickListener;
	private Adapter mAdapter;
	/**
	 * Held by reference, not copied, and handed to the adapter.
	 */
	private List<Entity_message_center_service> list;
	private LayoutInflater li;

	public Dialog_msg_remind(Context context, List<Entity_message_center_service> list, AdapterView.OnItemClickListener onItemClickListener) {
		super(context,R.style.Dialog);
		this.context=context;
		this.list=list;
		this.onItemClickListener=onItemClickListener;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_msg_remind);
		ListView lv= (ListView) findViewById(m.xin.com.cynodex.R.id.lv);
		ImageView iv_close= (ImageView) findViewById(R.id.iv_close);
		mAdapter = new Adapter();
		mAdapter.setData(list);
		lv.setAdapter(mAdapter);
		// The caller's listener gets the position in list, which is also the item id.
		lv.setOnItemClickListener(onItemClickListener);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//按所有子项的总高度设置列表高度，最高600
		int totalHeight = 0;
		// Each row is inflated fresh (convertView null) and measured with measure(0, 0), an
		// UNSPECIFIED spec in both directions, giving its natural height.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View listItem = mAdapter.getView(i, null, lv);
			listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Example: 3 rows of 150px, 2px dividers and 10dp = 30px at density 3 give 450 + 30 + 4 =
		// 484; 5 such rows give 788, cut to 600. An empty list gives 10dp minus one divider
		// height.
		params.height = totalHeight + Tools.dp2px(context, 10.0f) + (lv.getDividerHeight() * (mAdapter.getCount() - 1));
		if (params.height > 600) {
			params.height = 600;
		}
		lv.setLayoutParams(params);
		// Back press no longer closes the dialog; the close icon does.
		setCancelable(false);
	}

	class Adapter extends BaseAdapter {
		private List<Entity_message_center_service> list;
		/**
		 * One holder field is reassigned on every getView call; it is only used within that call.
		 */
		viewHolder vh;

		public void setData(List<Entity_message_center_service> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView and the sizing loop both see zero rows.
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
				vh = new viewHolder();
				// Inflated with no parent, so the row has no layout params; the sizing loop sets
				// WRAP_CONTENT params itself before measuring.
				convertView = li.inflate(R.layout.item_msg_remind, null);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(vh);
			} else {
				vh = (viewHolder) convertView.getTag();
			}
			Entity_message_center_service et = list.get(position);
			// Every field is set on each bind so a recycled row shows nothing of the previous
			// entry.
			ImageUtil.showImage(context, et.getIcon(), vh.iv_icon);
			vh.tv_title.setText(et.getTitle());
			vh.tv_content.setText(et.getContent());
			return convertView;
		}

		private class viewHolder {
			ImageView iv_icon;
			TextView tv_title, tv_content;
		}
	}
	
}
