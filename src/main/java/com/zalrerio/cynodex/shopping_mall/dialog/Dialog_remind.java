/*
 * Shows a notice with an optional title, content text, and one action button whose label and click
 * handler come from the caller. A close icon dismisses the dialog. All values are fixed at
 * construction and applied in onCreate.
 */
package com.zalrerio.cynodex.shopping_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_remind extends Dialog {

	private Context context;
	private String title,content,btn_text;
	private View.OnClickListener onClickListener;
	public Dialog_remind(Context context,String title,String content,String btn_text,View.OnClickListener onClickListener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.btn_text = btn_text;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_warm_remind);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		Button btn = (Button) findViewById(R.id.btn);
		// A null or empty title keeps the text set in the layout.
		if (this.title!=null && !"".equals(this.title)) {
			tv_title.setText(this.title);
		}
		tv_content.setText(this.content);
		btn.setText(this.btn_text);
		// The close icon only dismisses the dialog; the main button runs the caller's listener and
		// does not dismiss it by itself.
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog_remind.this.dismiss();
			}
		});
		btn.setOnClickListener(this.onClickListener);
	}

}
