package com.zalrerio.cynodex.user_center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

/**
 * A titled dialog around a view of the caller (e.g. password and SMS code inputs). The close icon
 * dismisses; the button runs the caller's listener, which decides whether to close.
 */
public class Dialog_remind_complex extends Dialog {
	private String title, btn_text;
	private View content;
	private View.OnClickListener onClickListener;

	public Dialog_remind_complex(Context context, String title, View content, String btn_text, View.OnClickListener onClickListener) {
		super(context, R.style.Dialog);
		this.title = title;
		this.content = content;
		this.btn_text = btn_text;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind_complex);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((FrameLayout) findViewById(R.id.fl_content)).addView(content);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText(btn_text);
		btn.setOnClickListener(onClickListener);
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
