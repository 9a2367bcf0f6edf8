/*
 * Fills the balance history list. Each row shows a record's title, its time and its amount, and
 * the amount's sign and colour are chosen from the record's status. Data arrives through setData
 * without notifying the list, and a null list counts as empty.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_transaction_record;

import java.util.List;

/**
 * Rows of the balance history: what, when, and the amount signed by direction (status 1 income,
 * 2 expense).
 */
public class Adapter_transaction_record extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_transaction_record> list;

	public Adapter_transaction_record(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_transaction_record> list) {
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
		if (v == null) {
			v = li.inflate(R.layout.item_transaction_record, parent, false);
		}
		Entity_transaction_record entity = list.get(position);
		((TextView) v.findViewById(R.id.tv_title)).setText(entity.getTitle());
		((TextView) v.findViewById(R.id.tv_time)).setText(entity.getCreate_time());
		TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
		// Only status 1 counts as income; any other value, including an unset 0, is shown as an
		// expense. For example, money "20.00" becomes "+20.00" in lightorange when status is 1 and
		// "-20.00" in font_color_6 otherwise.
		boolean income = entity.getStatus() == 1;
		tv_money.setText((income ? "+" : "-") + entity.getMoney());
		tv_money.setTextColor(context.getResources().getColor(income ? R.color.lightorange : R.color.font_color_6));
		return v;
	}
}
