/*
 * Lists supervisor diary records, one row each, showing the work date and the record's creation
 * time. The list can be given to the constructor or replaced later through setData. A null list
 * gives zero rows. Views are reused through a holder stored as the tag.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity2.Entity_supervisor_diary;

import java.util.List;

/**
 * 监理日志列表的适配器
 * 
 */
public class Adapter_supervisor_diary extends BaseAdapter {

	private Context context;
	private LayoutInflater li;

	private List<Entity_supervisor_diary> list;
	private ViewHolder vh;

	public Adapter_supervisor_diary(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public Adapter_supervisor_diary(Context context,
			List<Entity_supervisor_diary> records) {
		this.context = context;
		this.list = records;
		li = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference only. The caller must trigger the redraw.
	 */
	public void setData(List<Entity_supervisor_diary> temp_list) {
		this.list = temp_list;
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
			v = li.inflate(R.layout.item_supervisor_diary, null);
			vh.tv_work_date = v.findViewById(R.id.tv_work_date);
			vh.tv_submit_date = v.findViewById(R.id.tv_submit_date);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final Entity_supervisor_diary item = list.get(position);

		// Both values are shown exactly as received, with no date formatting here.
		vh.tv_work_date.setText(item.getWork_date());
		vh.tv_submit_date.setText(item.getCreate_time());
		
		return v;
	}

	private class ViewHolder {
		public TextView tv_work_date, tv_submit_date;
	}
}
