/*
 * Shows the bounty-escrow success screen. init only sets the toolbar title, hides the right
 * toolbar button and makes the payment-time label visible, so the order labels keep whatever text
 * the layout gives them. Both buttons go through myOnClick, whose cases do nothing.
 */
package com.zalrerio.cynodex.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

/**
 * 托管赏金
 * 
 */
public class Activity_hosting_bounty_succeed extends BaseFragmentActivity
{

	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;
	@ViewInject(R.id.tv_release_time)
	private TextView tv_release_time;
	@ViewInject(R.id.tv_payment_time)
	private TextView tv_payment_time;
	@ViewInject(R.id.tv_seller)
	private TextView tv_seller;
	@ViewInject(R.id.tv_sum_payable)
	private TextView tv_sum_payable;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_paid_amount)
	private TextView tv_paid_amount;
	@ViewInject(R.id.tv_order_total)
	private TextView tv_order_total;
	@ViewInject(R.id.btn1)
	private Button btn1;
	@ViewInject(R.id.btn0)
	private Button btn0;

	@Override
	public int getLayout()
	{
		return R.layout.activity_hosting_bounty_succeed;
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		tb_tv.setText("托管赏金");
		tb_ib_right.setVisibility(View.GONE);

		// The label is set visible here, so it shows whatever visibility the layout declares for
		// it.
		tv_payment_time.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.btn1, R.id.btn0 })
	private void myOnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn1:

				break;
			case R.id.btn0:

				break;
		}
	}
}
