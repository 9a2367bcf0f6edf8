/*
 * Lets the user pick which of two order lists to open. One opens the native e-commerce orders
 * screen, and the other opens a web page in the in-app browser whose URL carries the cached user
 * id and token as path segments.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_h5;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;

/**
 * 功能：我的订单选择页面
 */
public class Activity_my_order_select extends BaseFragmentActivity {

	@ViewInject(R.id.tv_shangcheng_order)
	private TextView tv_shangcheng_order;// 电商订单
	@ViewInject(R.id.tv_cynodex_order)
	private TextView tv_cynodex_order;// 心店宝订单

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("我的订单");
		tb_ib_right.setVisibility(View.GONE);
	}

	/**
	 * Clicking the e-commerce entry starts BuyersOrderActivity; the other entry builds the order
	 * page URL from UserCache on each click.
	 */
	@OnClick({R.id.tv_shangcheng_order, R.id.tv_cynodex_order})
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shangcheng_order: // 电商订单
			startActivity(new Intent(this, BuyersOrderActivity.class));
			break;

		case R.id.tv_cynodex_order: // 心店宝订单
			Activity_h5.intent(
					this,
					"https://m.shop.example/Xdb/Order2/app_index/"
							+ "user_id/"
							+ UserCache.getInstance(this).getUserId() + "/"
							+ "token/"
							+ UserCache.getInstance(this).getToken());
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_my_order_select;
	}
}
