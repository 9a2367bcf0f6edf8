/*
 * Shows a full-screen popup around a DatePicker and formats the picked date when it is confirmed.
 */
package com.zalrerio.cynodex.user_center.service_join.dialog_popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.zalrerio.cynodex.R;

import java.util.Locale;

/**
 * A date picker popup; "确定" hands the date as yyyy-MM-dd to the listener, which dismisses it.
 */
public class PopupWindow_date extends PopupWindow {

	public interface OnAffirmClickListener {
		void onAffirmClick(String date);
	}

	public PopupWindow_date(Context context, final OnAffirmClickListener onAffirmClickListener) {
		View view = View.inflate(context, R.layout.popupwindow_date, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The half-transparent black background dims the screen behind the picker.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		// Focusable, so the back key reaches the popup.
		setFocusable(true);
		setOutsideTouchable(true);

		final DatePicker dp = (DatePicker) view.findViewById(R.id.dp);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_affirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months count from 0, hence the +1, so month index 0 becomes "01";
				// Locale.US keeps the digits ASCII. The popup stays open until the listener
				// dismisses it, and the listener must be non-null.
				onAffirmClickListener.onAffirmClick(String.format(Locale.US, "%04d-%02d-%02d",
						dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth()));
			}
		});
	}
}
