package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalrerio.cynodex.R;

/**
 * The schedule rows of the consent-schedule screen; the screen hands it no rows yet.
 */
public class Adapter_consent_schedule extends ArrayAdapter<String> {
	public Adapter_consent_schedule(Context context) {
		super(context, R.layout.item_schedule, R.id.tv_name);
	}
}
