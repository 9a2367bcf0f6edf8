/*
 * A modal loading dialog that keeps its RotateLoadingView animating by invalidating it every 10 ms
 * from show() until dismiss(). Back and outside touches cannot close it, so code must dismiss it.
 */
package com.zalrerio.cynodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrerio.cynodex.R;

public class Dialog_Loading extends Dialog {
	
	private RotateLoadingView mLoading;
	private Handler mHandler = new Handler();
	private Runnable mRunnable  = new Runnable() {
		@Override
		public void run() {
			mLoading.invalidate();
			mHandler.postDelayed(this, 10);
		}
	};

	public Dialog_Loading(Context context) {
		super(context, R.style.Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_new);
		mLoading = (RotateLoadingView) findViewById(R.id.mLoading);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// super.show() runs onCreate on the first show, so mLoading is set before the first
		// invalidate.
		mRunnable.run();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mHandler.removeCallbacks(mRunnable );
	}

}
