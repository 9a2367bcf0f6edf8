/*
 * Turns a list of PriceSheet entries into rows of orderext_item_confirm_price, one row per sheet
 * at the same position. setData must be called before the list asks for a count, because getCount
 * reads the list size directly; setOrderDetail only stores the order. Each row shows a status
 * label, the version, the total price, the file name and the amount in words. Its button opens the
 * sheet either as an image or through a download screen.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.order.activity.Activity_file_download_notification;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.PriceSheet;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseAdapter{
	
	private Context context;
	private List<PriceSheet> list ;
	/**
	 * getView overwrites this slot for every row, so it only holds the holder of the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	private LayoutInflater layoutInflater;
	OrderDetail orderDetail;
	
	
	private class ViewHolder{
		TextView totalMoney;
		TextView orderStatus;
		TextView fileName;
		TextView clickBtn;
		TextView version;//版本
		TextView words;//大写金额
	}

	public PriceAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	public void setData( List<PriceSheet> list){
		this.list = list;
	}
	public void setOrderDetail( OrderDetail orderDetail){
		this.orderDetail = orderDetail;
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
		// Only new rows inflate the layout and cache their six views in a tag. Recycled rows take
		// the holder back from the tag, which avoids repeating the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.orderext_item_confirm_price, null);
			holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.fileName = (TextView) convertView.findViewById(R.id.price_file_name);
			holder.clickBtn = (TextView) convertView.findViewById(R.id.clickBtn);
			holder.version = (TextView) convertView.findViewById(R.id.tv_version);
			holder.words = (TextView) convertView.findViewById(R.id.tv_words);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final PriceSheet priceSheet = list.get(position);
		int status = priceSheet.status;
		
		
		
		// Status 0, 1 and 2 map to unconfirmed, confirmed and invalid. Any other value leaves the
		// label untouched, so a recycled row keeps its previous text.
		if(status==0){
			holder.orderStatus.setText("未确认");
		} else if(status==1){
			holder.orderStatus.setText("已确认");
		} else if(status==2){
			holder.orderStatus.setText("无效");
		}
		
		holder.version.setText("版本编号"+priceSheet.version);
		holder.totalMoney.setText(priceSheet.total_price);
		holder.fileName.setText(priceSheet.sheet_name);
		holder.words.setText("(合计"+priceSheet.amount_in_words+")");
		
		// A new listener is set on every bind, so a click uses this position's sheet rather than a
		// sheet captured for an earlier row.
		holder.clickBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The suffix test is case-sensitive. "a.png" opens as a one-element URL list at
				// index 0, while "a.PNG" or a null name goes to the download screen.
				if(priceSheet.sheet_name!=null && priceSheet.sheet_name.endsWith("png")){
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.add(priceSheet.sheet_url);
					Activity_view_thumbnail.intent(v.getContext(), urlList, 0);
				} else {
					Activity_file_download_notification.intent(v.getContext(),
							priceSheet.sheet_url, priceSheet.sheet_name);
				}
			}
		});
		return convertView;
	}
	
}
