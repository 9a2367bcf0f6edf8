/*
 * Shows a new shop's reviews, each row with the reviewer's round avatar, name, review text and
 * creation time. The list starts empty, so the count is zero until setData supplies one. Rows are
 * recycled through a viewHolder kept in the tag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_new_shop_evaluate;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_new_shop_evaluate extends BaseAdapter{
	private Context context;
	private viewHolder vh;
	/**
	 * The entry being bound; the field is reused across getView calls and only read within one
	 * call.
	 */
	private Entity_new_shop_evaluate entity;
	/**
	 * Starts empty so getCount works before setData. getCount has no null check, so setData
	 * expects a non-null list.
	 */
	private List<Entity_new_shop_evaluate> list_evaluate=new ArrayList<>();
	private LayoutInflater li;

	public Adapter_new_shop_evaluate(Context context) {
		this.context = context;
		this.li=LayoutInflater.from(context);
	}

	public void setData(List<Entity_new_shop_evaluate> list_evaluate) {
		this.list_evaluate = list_evaluate;
	}

	@Override
	public int getCount() {
		return list_evaluate.size();
	}

	@Override
	public Object getItem(int position) {
		return list_evaluate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			vh=new viewHolder();
			convertView=li.inflate(R.layout.item_new_shops_evaluate,null);
			vh.iv_icon= (RoundImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_user_name= (TextView) convertView.findViewById(R.id.tv_user_name);
			vh.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else{
			vh= (viewHolder) convertView.getTag();
		}
		entity=list_evaluate.get(position);
		// The avatar loads into the RoundImageView, with R.drawable.pic_member given for both
		// extra drawable arguments of showImage.
		ImageUtil.showImage(context,entity.mid_avatar,vh.iv_icon,R.drawable.pic_member,R.drawable.pic_member);
		vh.tv_user_name.setText(entity.user_name);
		vh.tv_content.setText(entity.content);
		vh.tv_time.setText(entity.create_time);
		return convertView;
	}

	static class viewHolder{
		RoundImageView iv_icon;
		TextView tv_user_name,tv_content,tv_time;
	}
}
