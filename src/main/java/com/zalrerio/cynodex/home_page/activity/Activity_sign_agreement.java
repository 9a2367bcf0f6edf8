/*
 * Builds the agreement-signing form. init sets the title, creates a service-provider dialog, a
 * start-date calendar popup and a delivery-method dialog, and fills the pager with four template
 * stage fragments. myOnClick opens these on tap. Their callbacks write the chosen date or carrier
 * into the matching TextView and then dismiss the dialog or popup. The next button opens the order
 * schedule screen.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_delivery_method;
import com.zalrerio.cynodex.home_page.dialog.Dialog_service_providers_by_agreement;
import com.zalrerio.cynodex.home_page.fragment.Fragment_stage_template;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;
import com.zalrerio.cynodex.widget.FragmentViewPager;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

/**
 * describe:签订协议
 */
public class Activity_sign_agreement extends BaseFragmentActivity {

	/**
	 * sv is the parent view over which the calendar popup is shown, centred.
	 */
	@ViewInject(com.zalrerio.cynodex.R.id.sv)
	private ScrollView sv;

	@ViewInject(com.zalrerio.cynodex.R.id.vp)
	private FragmentViewPager vp;

	@ViewInject(com.zalrerio.cynodex.R.id.ll_indicate)
	private LinearLayout ll_indicate;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_completion_time)
	private TextView tv_completion_time;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_select_the_start_time)
	private TextView tv_select_the_start_time;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_choose_the_deadline)
	private TextView tv_choose_the_deadline;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_total_money)
	private TextView tv_total_money;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_total_rmb)
	private TextView tv_total_rmb;

	@ViewInject(com.zalrerio.cynodex.R.id.mgv_accessory)
	private MyGridView mgv_accessory;

	@ViewInject(com.zalrerio.cynodex.R.id.rl_shipping_address)
	private RelativeLayout rl_shipping_address;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_no_shipping_address)
	private TextView tv_no_shipping_address;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_consignee)
	private TextView tv_consignee;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_shipping_address)
	private TextView tv_shipping_address;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_service_providers_by_agreement)
	private TextView tv_service_providers_by_agreement;

	@ViewInject(com.zalrerio.cynodex.R.id.ll_add_attachment)
	private LinearLayout ll_add_attachment;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_logistics)
	private TextView tv_logistics;

	@ViewInject(com.zalrerio.cynodex.R.id.ll_delivery_method)
	private LinearLayout ll_delivery_method;

	/**
	 * This id comes from the imported R class, while the other fields use the fully qualified
	 * com.zalrerio.cynodex.R. Both must resolve to ids in this layout.
	 */
	@ViewInject(R.id.btn_next)
	private Button btn_next;

	/**
	 * Created once in init and reused on every tap on the start-time field.
	 */
	private PopupWindow_calendar popupWindow_calendar;

	private Dialog_service_providers_by_agreement dialog_service_providers_by_agreement;

	private Dialog_delivery_method dialog_delivery_method;
	/**
	 * Both the dialog's rows and the click listener read this list, so row i maps straight to
	 * list_delivery_method.get(i); items must be added before the dialog is built.
	 */
	private List<String> list_delivery_method = new ArrayList<String>();

	@Override
	public int getLayout() {
		return com.zalrerio.cynodex.R.layout.activity_sign_agreement;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("签订协议");

		// Both button listeners only dismiss the dialog and change no state.
		dialog_service_providers_by_agreement = new Dialog_service_providers_by_agreement(this, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_service_providers_by_agreement.dismiss();
			}
		}, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_service_providers_by_agreement.dismiss();
			}
		});

		// The callback receives the chosen date string and the popup itself, writes the date into
		// the start-time field and closes that popup.
		popupWindow_calendar = new PopupWindow_calendar(this, new PopupWindow_calendar.OnAffirmClickListener() {
			@Override
			public void onAffirmClick(String data, PopupWindow_calendar calendarWindow) {
				tv_select_the_start_time.setText(data);
				calendarWindow.dismiss();
			}
		});

		// 设置轮播内容
		List<Fragment> list = new ArrayList<>();
		list.add(new Fragment_stage_template());
		list.add(new Fragment_stage_template());
		list.add(new Fragment_stage_template());
		list.add(new Fragment_stage_template());
		// The pager gets the support fragment manager, so this activity's manager owns the four
		// fragments. ll_indicate and the remaining resource ids are passed along with them.
		vp.init(getSupportFragmentManager(), list, ll_indicate, com.zalrerio.cynodex.R.layout.ad_bottom_item, com.zalrerio.cynodex.R.id.ad_item_v, com.zalrerio.cynodex.R.drawable.icon_more_green, com.zalrerio.cynodex.R.drawable.icon_more_gray);

		list_delivery_method.add("德邦物流");
		list_delivery_method.add("申通快递");
		list_delivery_method.add("圆通快递");
		dialog_delivery_method = new Dialog_delivery_method(this, list_delivery_method, new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// i is the tapped row index and picks the matching carrier name.
				tv_logistics.setText(list_delivery_method.get(i));
				dialog_delivery_method.dismiss();
			}
		});
	}

	/**
	 * Eight ids are registered, but the switch acts on only four, so taps on the rest do nothing.
	 * Case labels must be compile-time constant ids from either R class.
	 */
	@OnClick({R.id.tv_completion_time, R.id.tv_service_providers_by_agreement, R.id.tv_select_the_start_time, R.id.tv_logistics, R.id.rl_shipping_address, R.id.ll_delivery_method, R.id.ll_add_attachment, R.id.btn_next})
	private void myOnClick(View vi) {
		switch (vi.getId()) {
			case com.zalrerio.cynodex.R.id.tv_select_the_start_time:
				// Offsets 0, 0 with Gravity.CENTER place the popup in the middle of the window
				// that holds sv.
				popupWindow_calendar.showAtLocation(sv, Gravity.CENTER, 0, 0);
				break;

			case com.zalrerio.cynodex.R.id.tv_service_providers_by_agreement:
				dialog_service_providers_by_agreement.show();
				break;

			case com.zalrerio.cynodex.R.id.ll_delivery_method:
				dialog_delivery_method.show();
				break;

			case R.id.btn_next:
				// The order schedule screen is started with no extras, so nothing entered on this
				// form is passed to it.
				startActivity(new Intent(this, Activity_order_schedule.class));
				break;
		}
	}
}
