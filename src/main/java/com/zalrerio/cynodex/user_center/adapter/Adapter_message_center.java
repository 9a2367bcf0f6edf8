package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.BadgeView;

import java.util.List;

/**
 * Lists message sources with logo and name, plus a badge showing the unread count.
 */
public class Adapter_message_center extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_message_center> list;
	private ViewHolder vh;
	
	public Adapter_message_center(Context context){
		this.context = context;
		li = LayoutInflater.from(context);
	}
	
	/**
	 * The list is kept by reference. The caller must call notifyDataSetChanged after setting it.
	 */
	public void setData(List<Entity_message_center> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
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
		if(convertView == null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_message_center, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The badge is attached to tv_time once per inflated row and is recycled together with
			// the row.
			vh.badgeView = new BadgeView(context, vh.tv_time);
			vh.badgeView.setBadgePosition(4);
			vh.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);	
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		Entity_message_center entity = list.get(position);
		ImageUtil.showImage(context, entity.getLogo(), vh.iv);
		vh.tv_name.setText(entity.getName());
		// msg_count must be an integer string. parseInt throws NumberFormatException on null,
		// empty or non-numeric values.
		if(Integer.parseInt(entity.getMsg_count()) > 0){
			// A count of "3" shows a badge reading 3 with the fixed new-message text. A count of 0
			// or less hides the badge.
			vh.badgeView.setText(entity.getMsg_count());
			vh.badgeView.show();
			vh.tv_content.setText("您有新的消息！");
		}else{
			vh.badgeView.hide();
			vh.tv_content.setText("");
		}
		
		return convertView;
	}

	private class ViewHolder{
		ImageView iv;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		BadgeView badgeView;
	}
}
