/*
 * Shows a caller-given message with one button, whose caller-given text labels it and whose press
 * only dismisses the dialog, using the dialog_newest_version layout.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_single_tip extends Dialog{
	private String tip_content;
	private String tip_btn;
	private Button btn_affirm;
	private TextView tv_title;

	/**
	 * Both texts are kept until onCreate applies them, so they are fixed at construction.
	 */
	public Dialog_single_tip(Context context,String tip_content,String tip_btn) {
		super(context,R.style.Dialog);
		this.tip_btn = tip_btn;
		this.tip_content = tip_content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_newest_version);
		btn_affirm=(Button) findViewById(R.id.btn_affirm);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(tip_content);
		btn_affirm.setText(tip_btn);
		btn_affirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
