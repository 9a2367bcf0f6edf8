package com.zalrerio.cynodex.user_center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalrerio.cynodex.R;

/**
 * The red-packet offer of the promotion page: "open now" runs the caller's listener, the close
 * icon dismisses.
 */
public class Dialog_open_red extends Dialog {
	private View.OnClickListener onOpenListener;

	public Dialog_open_red(Context context, View.OnClickListener onOpenListener) {
		super(context, R.style.Dialog);
		this.onOpenListener = onOpenListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_open_red);
		findViewById(R.id.btn_open).setOnClickListener(onOpenListener);
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
