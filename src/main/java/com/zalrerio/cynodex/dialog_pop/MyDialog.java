/*
 * A general dialog with an optional title, a caller-supplied content view and either one button or
 * a row of two, depending on the constructor used. onCreate fills the layout: the single button or
 * the two-button row is made visible only when a text for it is non-empty, and any button left
 * without a listener just dismisses. The close icon dismisses in every case.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class MyDialog extends Dialog {

	private Context context;
	private String title;
	private View view_content;
	private String btn_text0,btn_text1;
	private View.OnClickListener btnOnClickListener0,btnOnClickListener1;
	private String btn_text;
	private View.OnClickListener btnOnClickListener;
	/**
	 * Single-button form: btn_text0 and btn_text1 stay null, so the two-button row is not made
	 * visible here.
	 */
	public MyDialog(Context context,String title,View view_content,String btn_text,View.OnClickListener btnOnClickListener) {
		super(context,R.style.Dialog);
		this.context=context;
		this.title=title;
		this.view_content=view_content;
		this.btn_text=btn_text;
		this.btnOnClickListener=btnOnClickListener;
	}
	/**
	 * Two-button form: btn_text stays null, so the single button is not made visible here.
	 */
	public MyDialog(Context context,String title,View view_content,String btn_text0,View.OnClickListener btnOnClickListener0,String btn_text1,View.OnClickListener btnOnClickListener1) {
		super(context,R.style.Dialog);
		this.context=context;
		this.title=title;
		this.view_content=view_content;
		this.btn_text0=btn_text0;
		this.btnOnClickListener0=btnOnClickListener0;
		this.btn_text1=btn_text1;
		this.btnOnClickListener1=btnOnClickListener1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		TextView tv_title= (TextView) findViewById(R.id.tv_title);
		LinearLayout ll_content=(LinearLayout) findViewById(R.id.ll_content);
		Button btn= (Button) findViewById(R.id.btn);
		LinearLayout ll_2btn= (LinearLayout) findViewById(R.id.ll_2btn);
		Button btn0= (Button) findViewById(R.id.btn0);
		Button btn1= (Button) findViewById(R.id.btn1);
		if(!TextUtils.isEmpty(title))tv_title.setText(title);
		// Removes whatever ll_content holds from the layout before adding the caller's view.
		ll_content.removeAllViews();
		// A view can have only one parent, so a view_content still attached elsewhere makes
		// addView throw IllegalStateException.
		if(view_content!=null)ll_content.addView(view_content);
		if(!TextUtils.isEmpty(btn_text)){
			btn.setText(btn_text);
			btn.setVisibility(View.VISIBLE);
		}
		// Either text alone shows the row; a button whose text is empty keeps the layout's own
		// label.
		if(!TextUtils.isEmpty(btn_text0)){
			btn0.setText(btn_text0);
			ll_2btn.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(btn_text1)){
			btn1.setText(btn_text1);
			ll_2btn.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// A null listener makes the button just dismiss; a supplied listener replaces that, so it
		// must call dismiss() itself if the dialog should close.
		if(btnOnClickListener==null){
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}else{
			btn.setOnClickListener(btnOnClickListener);
		}
		
		if(btnOnClickListener0==null){
			btn0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}else{
			btn0.setOnClickListener(btnOnClickListener0);
		}
		
		if(btnOnClickListener1==null){
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}else{
			btn1.setOnClickListener(btnOnClickListener1);
		}
	}
}
