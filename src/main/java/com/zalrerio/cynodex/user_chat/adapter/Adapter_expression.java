package com.zalrerio.cynodex.user_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;

import java.util.List;

/**
 * One page of the chat's emoji grid: each item is the name of a drawable (ee_1 ... and
 * delete_expression) shown as its picture.
 */
public class Adapter_expression extends ArrayAdapter<String> {

	public Adapter_expression(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_expression, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expression);
		iv.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
