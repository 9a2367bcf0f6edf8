/*
 * Shows a product detail's attachments, each an image, a voice recording or a case, chosen by
 * Entity_accessory.getStatus. Voice rows show their length and a sound icon. The row at
 * playAudioPosition shows an animated icon instead, so callers set that position and redraw to
 * mark the clip that is playing. Because rows are recycled, each status branch resets the views
 * that the other branches change.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 类描述：商品详情-附件
 */
public class Adapter_pd_accessory extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	private List<Entity_accessory> list;
	private ViewHolder vh;
	/**
	 * Static sound icon shared by every voice row that is not playing. setCompoundDrawables draws
	 * with the bounds already set on a drawable, so they are set once in the constructor.
	 */
	private Drawable top;
	/**播放录音的位置，默认-1*/
	private int playAudioPosition=-1;

	public Adapter_pd_accessory(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
		/*下面代码是修改录音图标的大小，以及放置位置*/
		top=context.getResources().getDrawable(R.drawable.icon_sound_small3);
		top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
	}

	public void setData(List<Entity_accessory> list) {
		this.list = list;
	}

	/**设置播放录音的位置*/
	public void setPlayAudioPosition(int playAudioPosition) {
		// Does not redraw by itself. Since positions start at 0, a value of -1 matches no row.
		this.playAudioPosition = playAudioPosition;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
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
		if(convertView==null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_pd_accessory,null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_accessory accessory = list.get(position);
		// A status other than 0, 1 or 2 changes nothing, so a recycled row keeps what it showed
		// last.
		switch (accessory.getStatus()){
			// 图片
			case 0:
				ImageUtil.showImage(context,accessory.getFilePath(),vh.iv);
				vh.tv.setVisibility(View.GONE);
				// Clears a background left by a recycled voice row.
				convertView.setBackgroundDrawable(null);
				break;
			// 录音
			case 1:
				if(playAudioPosition==position){
					// A fresh animation is loaded for the playing row, given bounds from its
					// minimum size, and started at once.
					AnimationDrawable animationDrawable= (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_audio);
					animationDrawable.setBounds(0,0,animationDrawable.getMinimumWidth(),animationDrawable.getMinimumHeight());
					vh.tv.setCompoundDrawables(null,animationDrawable,null,null);
					animationDrawable.start();
				}else{
					vh.tv.setCompoundDrawables(null,top,null,null);
				}
				// Clears an image left behind by a recycled picture or case row.
				vh.iv.setImageBitmap(null);
				// The length gets two apostrophes as a seconds mark, so 8 shows as 8''.
				vh.tv.setText(accessory.getRecordTime()+"''");
				vh.tv.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.shape_accessory_item_bg);
				break;
			// 案例
			case 2:
				ImageUtil.showImage(context,accessory.getCaseUrl(),vh.iv);
				vh.tv.setVisibility(View.GONE);
				convertView.setBackgroundDrawable(null);
				break;
		}
		return convertView;
	}

	private class ViewHolder{
		ImageView iv;
		TextView tv;
	}
}
