/*
 * Lists recommended articles with a title, a shortened excerpt, a thumbnail, the source and the
 * date. Inflated rows are reused through a holder stored in the view tag.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_recommend_to_you extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	/**
	 * Null until setData is called; getCount then returns 0.
	 */
	private List<Entity_article> list;
	private ViewHolder vh;
	public Adapter_recommend_to_you(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}
	public void setData(List<Entity_article> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null? 0 : list.size();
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
		// Views are found only when a row is first inflated. Later binds read the holder back from
		// the tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_recommend_to_you, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_abstract = (TextView) convertView.findViewById(R.id.tv_abstract);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_article entity_article = list.get(position);
		vh.tv_title.setText(entity_article.post_title);
		// Excerpts longer than 66 characters are cut to their first 65 and get ... added. For
		// example, 70 characters show as 65 plus ..., while exactly 66 show unchanged.
		// post_excerpt must not be null, since length() is called on it.
		if (entity_article.post_excerpt.length()>66)
			vh.tv_abstract.setText(entity_article.post_excerpt.substring(0, 65)+"...");
		else
			vh.tv_abstract.setText(entity_article.post_excerpt);
		// Image loading is handed to ImageUtil with the thumbnail value as given.
		ImageUtil.showImage(context, entity_article.post_thumb, vh.iv);
		vh.tv_author.setText(entity_article.post_source);
		vh.tv_time.setText(entity_article.post_date);
		return convertView;
	}
	private class ViewHolder{
		TextView tv_title,tv_abstract,tv_author,tv_time;
		ImageView iv;
	}

}
