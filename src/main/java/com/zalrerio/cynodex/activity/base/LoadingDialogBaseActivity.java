/*
 * Base activity on AutoLayoutActivity offering a reused toast, a keyboard helper and one
 * Dialog_Loading progress dialog. Either showLoadingDialog overload creates the dialog, which
 * stays in progDialog until dismissLoadingDialog clears it, and onDestroy closes it.
 */
package com.zalrerio.cynodex.activity.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrerio.cynodex.widget.Dialog_Loading;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class LoadingDialogBaseActivity extends AutoLayoutActivity {


	private Dialog progDialog;
	private android.widget.Toast mToast;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}

	protected void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	public void showInputMethod(final View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/** 显示加载框 */
	public void showLoadingDialog(String msg) {
		if (progDialog != null)
			return;

		progDialog = new Dialog_Loading(this);
		
		progDialog.setCancelable(true);//返回键可以关闭
		progDialog.setCanceledOnTouchOutside(false);//点击外部不能关闭
		// A color of 0 is fully transparent, so only Dialog_Loading's own content is visible.
		progDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		progDialog.show();
	}
	
	/** 显示加载框 */
	public void showLoadingDialog() {
		if (progDialog != null)
			return;

		progDialog = new Dialog_Loading(this);
		
		progDialog.setCancelable(true);//返回键可以关闭
		progDialog.setCanceledOnTouchOutside(false);//点击外部不能关闭
		progDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		progDialog.show();
	}

	/** 隐藏加载框 */
	public void dismissLoadingDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog.cancel();
			// Clearing the field is what lets the next showLoadingDialog call build a new dialog.
			progDialog = null;
		}
	}

}
