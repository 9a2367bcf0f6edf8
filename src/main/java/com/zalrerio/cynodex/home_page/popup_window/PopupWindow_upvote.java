/*
 * Shows a full-screen popup holding a single upvote icon. Tapping the body area dismisses it,
 * while tapping the icon runs the listener passed in by the caller, which is then responsible for
 * any dismissal.
 */
package com.zalrerio.cynodex.home_page.popup_window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrerio.cynodex.R;

/**
 * 点赞弹窗
 */
public class PopupWindow_upvote extends PopupWindow implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_upvote;//点赞弹窗主体
	private ImageView iv_upvote;

	public PopupWindow_upvote(Context context, View.OnClickListener onClickListener) {
		super();
		this.context = context;
		View rootView = View.inflate(context, R.layout.popupwindow_upvote, null);

		ll_upvote = (LinearLayout) rootView.findViewById(R.id.ll_upvote);
		iv_upvote = (ImageView) rootView.findViewById(R.id.iv_upvote);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable()); // 必须要设置一个
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(rootView);

		this.update();

		// The icon has its own click listener, so taps on the icon are handled there and do not
		// reach this dismiss handler.
		ll_upvote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupWindow_upvote.this.dismiss();
			}
		});

		iv_upvote.setOnClickListener(onClickListener);
	}

	/**
	 * 设置点赞按钮背景图片
	 */
	public void setUpvoteIcon(int upvoteIconResourceId) {
		// Replaces the icon's background with the given drawable resource id. It can be called
		// after construction to change the icon shown.
		iv_upvote.setBackgroundResource(upvoteIconResourceId);
	}

	/**
	 * Dismisses the popup whenever this object is registered as a click listener on some view.
	 */
	@Override
	public void onClick(View v) {
		this.dismiss();
	}
}
