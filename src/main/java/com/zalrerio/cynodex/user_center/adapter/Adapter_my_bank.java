/*
 * Bank card list adapter. Each row shows the card's icon via ImageUtil, the bank name, the card
 * number formatted by StrUtil.formatCardNum and a fixed 储蓄卡 type label. The list starts empty
 * rather than null, so getCount works before setData is called. setData replaces the reference
 * without notifying the view.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_my_bankcard;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter_my_bank extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list, so the adapter shows no rows until setData supplies one.
	 */
	private List<Entity_my_bankcard> list_bankcard = new ArrayList<Entity_my_bankcard>();
	/**
	 * Entity last bound by getView; overwritten on every call, so it only ever holds the row
	 * currently being filled.
	 */
	private Entity_my_bankcard entity;

	public Adapter_my_bank(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list_bankcard.size();
	}

	@Override
	public Object getItem(int position) {
		return list_bankcard.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<Entity_my_bankcard> list_bankcard){
		this.list_bankcard = list_bankcard;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// New rows are inflated and their views cached in a holder stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard, null);
			holder = new ViewHolder();
			holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_bank_num = (TextView) convertView.findViewById(R.id.tv_bank_num);
			holder.tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		entity = list_bankcard.get(position);
		ImageUtil.showImage(context, entity.bank_icons, holder.iv_bank_icon);
		holder.tv_bank_name.setText(entity.bank_name);
		holder.tv_bank_num.setText(StrUtil.formatCardNum(entity.bank_card_num));
		// Every card shows 储蓄卡, whatever the entity's data says.
		holder.tv_card_type.setText("储蓄卡");
		return convertView;
	}

	static class ViewHolder {

		private ImageView iv_bank_icon;
		private TextView tv_bank_name;
		private TextView tv_bank_num;
		private TextView tv_card_type;
	}
	
}
