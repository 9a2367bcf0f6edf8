/*
 * List adapter for message-center conversations. Each row shows the entity's logo through
 * ImageUtil, its name, and a preview and time taken from the first element of its chat list. The
 * preview is the message text for type 0, and a fixed label for type 1 (image) or type 2 (voice).
 * setData replaces the list without notifying the view, and a null list counts as zero rows.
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
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_dialog;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_message_center_dialog extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_message_center_dialog> list;
	/**
	 * Holder of the row currently being bound; replaced on each getView call.
	 */
	private ViewHolder vh;
	
	public Adapter_message_center_dialog(Context context){
		this.context = context;
		li = LayoutInflater.from(context);
	}
	
	public void setData(List<Entity_message_center_dialog> list){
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
		// Views are looked up only when a row is newly inflated; recycled rows get their holder
		// back from the tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_message_center, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		Entity_message_center_dialog entity = list.get(position);
		ImageUtil.showImage(context,entity.getLogo(),vh.iv);
		vh.tv_name.setText(entity.getName());
		// getChat_lists must not be null, since size() is called on it. An empty list clears the
		// preview and time.
		if(entity.getChat_lists().size() > 0){
			// Only element 0 is read for the preview and time. A type other than 0, 1 or 2 leaves
			// tv_content unchanged, so a recycled row may still show an earlier row's preview.
			if(entity.getChat_lists().get(0).getType() == 0) {
				vh.tv_content.setText(entity.getChat_lists().get(0).getContent());
			} else if(entity.getChat_lists().get(0).getType() == 1) {
				vh.tv_content.setText("[图片]");
			} else if(entity.getChat_lists().get(0).getType() == 2) {
				vh.tv_content.setText("[语音]");
			}
			vh.tv_time.setText(entity.getChat_lists().get(0).getCreate_time());
		}else{
			vh.tv_content.setText("");
			vh.tv_time.setText("");
		}
		
		return convertView;
	}

	private class ViewHolder{
		ImageView iv;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
	}
}
