/*
 * Tells the user that a failed group-buy or presale order has been refunded to their balance. The
 * reason code from the intent picks the title, and an icon, a status line and two buttons are set
 * up. One button opens the trading record and the other closes the screen.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.user_center.activity.Activity_trading_record;

public class Activity_refund_success extends BaseFragmentActivity {

	/**
	 * The intent extra key, shared by intent() and init so the reason code round-trips.
	 */
	private static final String TG_YS = "TG_YS";
	private int tg_ys;// 退款原因：0团购失败，1预售失败

	@ViewInject(R.id.tv_state)
	private TextView tv_state;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.btn0)
	private Button btn0;
	@ViewInject(R.id.btn1)
	private Button btn1;
	@ViewInject(R.id.btn2)
	private Button btn2;

	public static void intent(Context context, int tg_ys) {
		Intent intent = new Intent(context, Activity_refund_success.class);
		intent.putExtra(TG_YS, tg_ys);
		context.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_check_changing_refunding;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// A missing extra defaults to 0, the group-buy case. Values other than 0 or 1 leave both
		// the title and the content text unchanged.
		tg_ys = getIntent().getIntExtra(TG_YS, 0);
		tb_ib_right.setVisibility(View.GONE);
		tv_content.setGravity(Gravity.CENTER);
		switch (tg_ys) {
		case 0:
			tb_tv.setText("团购失败");
			tv_content.setText("您所付的金额已退至您的余额，请注意查收");
			break;
		case 1:
			tb_tv.setText("预售失败");
			tv_content.setText("您所付的金额已退至您的余额，请注意查收");
			break;
		}
		Drawable drawable = getResources().getDrawable(R.drawable.icon_complete);
		// setCompoundDrawables draws using the drawable's own bounds. Setting them to its minimum
		// size is what gives the icon a visible size next to the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_state.setCompoundDrawables(drawable, null, null, null);
		tv_state.setText("退款成功");
		btn0.setText("查看交易记录");
		btn1.setText("确认");
		// Only btn0 and btn1 are made visible here, and btn2 keeps whatever visibility the layout
		// gives it.
		btn0.setVisibility(View.VISIBLE);
		btn1.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.btn0, R.id.btn1 })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn0:
			// This screen stays open underneath the trading record, so pressing back returns here.
			startActivity(new Intent(this, Activity_trading_record.class));
			break;
		case R.id.btn1:
			finish();
			break;
		default:
			break;
		}
	}
}
