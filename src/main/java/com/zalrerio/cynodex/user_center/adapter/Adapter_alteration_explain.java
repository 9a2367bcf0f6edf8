package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalrerio.cynodex.R;

/**
 * The change notes of the confirm-schedule screen; the screen hands it no rows yet.
 */
public class Adapter_alteration_explain extends ArrayAdapter<String> {
	public Adapter_alteration_explain(Context context) {
		super(context, R.layout.item_schedule, R.id.tv_name);
	}
}
