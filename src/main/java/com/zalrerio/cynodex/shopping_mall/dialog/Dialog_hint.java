/*
 * Shows a message with a confirm button that runs the caller's listener, and an optional cancel
 * button that only dismisses the dialog.
 */
package com.zalrerio.cynodex.shopping_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_hint extends Dialog {

	private Context context;
	private View.OnClickListener affirmListener;
	private String content;
	
	/**
	 * This flag is read once in onCreate, so it must be set before the dialog is first shown;
	 * false hides the cancel button.
	 */
	public boolean isShowCancle = true;
	
	public Dialog_hint(Context context,String content,View.OnClickListener affirmListener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.content = content;
		this.affirmListener = affirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		if (isShowCancle) {
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog_hint.this.dismiss();
				}
			});
		}else {
			btn_cancel.setVisibility(View.GONE);
		}
		View btn_affirm = findViewById(R.id.btn_affirm);
		// Confirm does not dismiss the dialog here; the given listener must do so if needed.
		btn_affirm.setOnClickListener(affirmListener);
		tv_content.setText(content);
	}
	
}
