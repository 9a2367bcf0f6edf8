/*
 * Confirms a completed payment using the same Entity_shop_pay that Activity_pay passed on. It
 * repeats that screen's amount, discount and deposit display, with labels in the past tense. Its
 * only action is a button that reports RESULT_OK, opens the buyer's order list and closes this
 * screen.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;
import com.zalrerio.cynodex.utils.StrUtil;

public class Activity_pay_success extends BaseFragmentActivity {

	@ViewInject(R.id.tv_trading_name)
	private TextView tv_trading_name;
	@ViewInject(R.id.tv_creation_time)
	private TextView tv_creation_time;
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;
	@ViewInject(R.id.tv_total_money)
	private TextView tv_total_money;
	@ViewInject(R.id.btn_view_order)
	private Button btn_view_order;
	@ViewInject(R.id.tv_dingjin)
	private TextView tv_dingjin;
	@ViewInject(R.id.tv_subscription)
	private TextView tv_subscription;
	@ViewInject(R.id.ll_subscription)
	private LinearLayout ll_subscription;
	@ViewInject(R.id.tv_final_payment)
	private TextView tv_final_payment;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	private String order_all_money = "";// 总额
	private String subject = "";// 标题
	private String confirm_time = "";// 创建时间
	private String out_trade_no = "";// 订单号
	private String actual_pay_money = "";
	private String discount = "";
	private Entity_shop_pay entity;

	/**
	 * Started for result with request code 0. The entity extra key matches the one Activity_pay
	 * uses, so the same object can be forwarded unchanged.
	 */
	public static void intent(Activity activity, Entity_shop_pay entity) {
		Intent intent = new Intent(activity, Activity_pay_success.class);
		intent.putExtra(Entity_shop_pay.class.getSimpleName(), entity);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_pay_success;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("我的订单");
		tb_ib_right.setVisibility(View.GONE);

		entity = (Entity_shop_pay) getIntent().getSerializableExtra(
				Entity_shop_pay.class.getSimpleName());
		order_all_money = entity.getOrder_all_money();
		subject = entity.getSubject();
		confirm_time = entity.getConfirm_time();
		out_trade_no = entity.getOut_trade_no();
		discount = entity.getOrder_all_discount();
		// The outer if has no braces. The else further down pairs with this emptiness check
		// because the inner if already has its own else. Otherwise the logic matches Activity_pay,
		// for example 100 − 15.5 gives 84.5.
		if (!TextUtils.isEmpty(discount))
			if (Double.parseDouble(discount) > 0) {
				actual_pay_money = StrUtil.keepTwoDecimalPlaces(Double
						.parseDouble(order_all_money)
						- Double.parseDouble(discount));
				String str1 = "<font color='#fc566a'>￥" + actual_pay_money
						+ "</font>";
				String str2 = "<font color='#fc566a'>￥" + discount + "</font>";
				tv_total_money.setText(Html.fromHtml(str1
						+ "<font color='#666666'>(优惠</font>" + str2
						+ "<font color='#666666'>)</font>"));
			} else {
				actual_pay_money = order_all_money;
				tv_total_money.setText("￥" + actual_pay_money);
			}
		else {
			actual_pay_money = order_all_money;
			tv_total_money.setText("￥" + actual_pay_money);
		}
		// Status 1 labels the booking money as already paid. Status 2 also shows the paid final
		// amount with freight. Any other status leaves the deposit row alone.
		switch (entity.getPay_status()) {
		case 1:
			actual_pay_money = entity.getBooking_money();
			tv_dingjin.setText("已付订金：");
			tv_subscription.setText("￥" + entity.getBooking_money());
			ll_subscription.setVisibility(View.VISIBLE);
			break;
		case 2:
			actual_pay_money = entity.getSecond_money();
			tv_dingjin.setText("已付订金：");
			tv_subscription.setText("￥" + entity.getBooking_money());
			String str1 = "<font color='#333333'>已付尾款(含运费￥</font>"
					+ "<font color='#fc566a'>" + entity.getFreight() + "</font>"
					+ "<font color='#333333'>)：</font>"
					+ "<font color='#fc566a'>￥" + entity.getSecond_money()
					+ "</font>";
			tv_final_payment.setText(Html.fromHtml(str1));
			ll_subscription.setVisibility(View.VISIBLE);
			tv_final_payment.setVisibility(View.VISIBLE);
			break;
		}
		tv_trading_name.setText("交易名称：" + subject);
		tv_creation_time.setText("创建时间：" + confirm_time);
		tv_order_number.setText("交  易  号：" + out_trade_no);
	}

	@OnClick({ R.id.btn_view_order })
	private void myOnClick(View v) {
		switch (v.getId()) {
		// RESULT_OK is set before finish so the starting activity receives it, and the order list
		// is opened as a separate activity.
		case R.id.btn_view_order:
			setResult(RESULT_OK);
			startActivity(new Intent(this, BuyersOrderActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
