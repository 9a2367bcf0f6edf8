/*
 * Shows a full-screen notice that information was sent, with one button whose click is reported to
 * the caller's OnConfirmListener. The popup never dismisses itself, so the caller must close it,
 * usually from onConfirm.
 */
package com.zalrerio.cynodex.home_page.popup_window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalrerio.cynodex.R;

/**
 * Class: PopupWindow_send_success
 * Description: 信息发送成功提示
 */
@SuppressLint({ "ViewConstructor", "InflateParams" })
public class PopupWindow_send_success extends PopupWindow {

	public interface OnConfirmListener{
		public void onConfirm();
	}
	
	public PopupWindow_send_success(Context context,final OnConfirmListener onConfirmListener){
		View view = View.inflate(context, R.layout.popupwindow_send_success, null);
		Button btn0 = (Button) view.findViewById(R.id.btn0);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置popupwindow弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  //设置popupwindow弹出窗体的高
        setBackgroundDrawable(new BitmapDrawable());  //设置popupwindow弹出窗体的背景
        // Not focusable and not outside-touchable, so neither an outside tap nor the popup itself
        // closes it. Only the caller's dismiss does.
        setFocusable(false); // 设置PopupWindow不可获得焦点
        setOutsideTouchable(false);
        setContentView(view);  //设置popupwindow弹出窗体的布局
        setAnimationStyle(R.anim.fade_in);
        update();

		// The button only forwards to the listener; the popup stays shown until the caller
		// dismisses it.
		btn0.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				onConfirmListener.onConfirm();
			}
		});
	}
}
