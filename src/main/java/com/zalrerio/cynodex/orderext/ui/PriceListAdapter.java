/*
 * Shows price entries built from ItemObject. textLeft is the price, textMiddle follows a
 * version-number label, and textRight is parsed as an integer buyer state that is mapped to a
 * status label.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {
	private List<ItemObject> list=new ArrayList<ItemObject>();

	private LayoutInflater li;
	private Context context;

	public PriceListAdapter(Context context){
		this.context=context;
		li=LayoutInflater.from(context);
	}
	/**
	 * A null argument is ignored, so the previous list stays displayed.
	 */
	public void setData(List<ItemObject> data){
		if(data!=null){
			list=data;
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.orderext_item_price_list, null);
			vh.tv_price = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_price);
			vh.tv_version = (TextView) convertView.findViewById(R.id.tv_version);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ItemObject obj = list.get(position);
		vh.tv_price.setText(obj.textLeft);
			vh.tv_version.setText("版本编号" + obj.textMiddle);
		// parseInt throws NumberFormatException when textRight is null or not numeric. The labels
		// map 0 to unconfirmed, 1 to confirmed and 2 to invalid. Any other value leaves tv_state
		// as it was, so a recycled row keeps its earlier status text.
		int mBuyerState = Integer.parseInt(obj.textRight);
			if (0==mBuyerState){
				vh. tv_state.setText("未确认");
			}else if(1==mBuyerState){
				vh. tv_state.setText("已确认");
			}else if(2==mBuyerState){
				vh. tv_state.setText("无效");
			}
		return convertView;
		
	}
	private class ViewHolder {
		TextView tv_state;
		TextView tv_version;
		TextView tv_price;

	}

	private ViewHolder vh;
}
