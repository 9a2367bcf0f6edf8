/*
 * Backs a list of check sheets. setData supplies the rows, and setOrderStatus and setServerType
 * set one status and one service type that every row shares. getView binds each sheet's name plus
 * a status label derived from those two values. Tapping a row's button opens an image viewer when
 * the name ends in "png", and a file download screen otherwise, passing the sheet's URL either
 * way.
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
import com.zalrerio.cynodex.orderext.dataobject.CheckSheet;

import java.util.ArrayList;
import java.util.List;

public class AssembleListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<CheckSheet> list;
	private ViewHolder vh;
	private int orderStatus;
	private int serverType;

	public AssembleListAdapter(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<CheckSheet> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached to a list before setData
		// is called.
		return list == null ? 0 : list.size();
	}
	
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public void setServerType(int serverType) {
		this.serverType = serverType;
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
			convertView = li.inflate(R.layout.orderext_item_confirm_assemble,
					null);
			vh.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			vh.tv_clickBtn = (TextView) convertView
					.findViewById(R.id.clickBtn);
			vh.tv_file_name = (TextView) convertView
					.findViewById(R.id.price_file_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final CheckSheet checkSheet = list.get(position);

		// The label depends on service type and order status together. Counter orders read 待确认
		// (pending) only at status 10, and construction orders only at 9. For example, a counter
		// order with status 9 shows 已确认 (confirmed). Any other service type leaves the label text
		// unchanged.
		switch (serverType) {
		case OrderExtConstant.SERVER_TYPE_COUNTER:
			if (orderStatus == 10) {
				vh.tv_order_status.setText("待确认");
			} else {
				vh.tv_order_status.setText("已确认");
			}
			break;
		case OrderExtConstant.SERVER_TYPE_CONSTRUCTION:
			if (orderStatus == 9) {
				vh.tv_order_status.setText("待确认");
			} else {
				vh.tv_order_status.setText("已确认");
			}
			break;
		default:
			break;
		}
		vh.tv_file_name.setText(checkSheet.sheet_name);
		
		// The listener is set again on every bind, so a recycled row opens the sheet now at this
		// position rather than the one it first showed.
		vh.tv_clickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the name's suffix decides the target. A name such as "plan.png" goes to the
				// image viewer with a one-URL list opened at index 0. Anything else, including a
				// null name, goes to the download screen with the URL and the name.
				if (checkSheet.sheet_name != null && checkSheet.sheet_name.endsWith("png")) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(checkSheet.sheet_url);

					Activity_view_thumbnail.intent(v.getContext(), imageUrls, 0);
				} else {
					Activity_file_download_notification.intent(v.getContext(), checkSheet.sheet_url, checkSheet.sheet_name);
				}
			}
		});
		

		return convertView;
	}

	private class ViewHolder {
		TextView tv_file_name, tv_order_status, tv_clickBtn;
	}
}
