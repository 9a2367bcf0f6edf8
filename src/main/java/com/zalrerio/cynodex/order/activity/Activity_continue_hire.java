/*
 * Shows a service company passed in by the caller and lets the user confirm continuing to hire it
 * for one of three service kinds. Each button opens its own confirmation dialog. Confirming
 * records the kind in type as 1, 2 or 3 and posts the order number and that kind to the server.
 * The handler then reads the new order number from the reply and opens the matching
 * extension-order screen. It also returns RESULT_OK to the caller and closes this screen.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

public class Activity_continue_hire extends BaseFragmentActivity {

	@ViewInject(R.id.btn_manufacture_showcase)
	private Button btn_manufacture_showcase;
	@ViewInject(R.id.btn_field_engineering)
	private Button btn_field_engineering;
	@ViewInject(R.id.btn_ms_fe)
	private Button btn_ms_fe;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.tv_company)
	private TextView tv_company;
	@ViewInject(R.id.tv_turnover)
	private TextView tv_turnover;
	@ViewInject(R.id.tv_volume)
	private TextView tv_volume;
	@ViewInject(R.id.tv_surplus)
	private TextView tv_surplus;
	
	/**
	 * Message code passed with the request and matched in the handler, so the reply is routed to
	 * the right branch.
	 */
	private final int comfirm_produce = 0;
	private String order_no = "";
	private static final String ORDER_NO = "ORDER_NO";
	private Dialog_ios dialog_manufacture_showcase;
	private Dialog_ios dialog_field_engineering;
	private Dialog_ios dialog_ms_fe;
	/**
	 * Shared between the dialog listeners and the handler: a listener sets it before the request
	 * is built, and the handler reads it again when the reply arrives to choose the toast and the
	 * next screen.
	 */
	private int type = 1;
	/**
	 * Must be supplied by intent(); init reads its fields straight away, so starting this screen
	 * without it fails with a NullPointerException.
	 */
	private Entity_order_company company;
	

	@Override
	public int getLayout() {
		return R.layout.activity_continue_hire;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("继续雇佣");
		tb_ib_right.setVisibility(View.GONE);
		dialog_manufacture_showcase = new Dialog_ios(this, "您选择了雇佣服务商继续【生产展柜】服务，请确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// type must be set before comfirm_produce runs, because the request body copies it
				// at that moment.
				type = 1;
				comfirm_produce();
				dialog_manufacture_showcase.dismiss();
			}
		});
		dialog_field_engineering = new Dialog_ios(this, "您选择了雇佣服务商继续【现场工程】服务，请确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				comfirm_produce();
				dialog_field_engineering.dismiss();
			}
		});
		dialog_ms_fe = new Dialog_ios(this, "您选择了雇佣服务商继续【生产展柜及现场工程】服务，请确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 3;
				comfirm_produce();
				dialog_ms_fe.dismiss();
			}
		});
		// These keys match the ones intent() writes, so the two must change together.
		order_no = getIntent().getStringExtra(ORDER_NO);
		company = (Entity_order_company) getIntent().getSerializableExtra(Entity_order_company.class.getSimpleName());
		ImageUtil.showImage(this, company.getLogo(), iv);
		tv_company.setText(company.getName());
		Tools.setShopLevel(this, tv_company, company.getShop_level());
		tv_turnover.setText(company.getSum());
		tv_volume.setText(company.getStroke());
		tv_surplus.setText(company.getRemaining());
	}
	
	@OnClick({ R.id.btn_manufacture_showcase, R.id.btn_field_engineering, R.id.btn_ms_fe })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_manufacture_showcase:
			dialog_manufacture_showcase.show();
			break;
			
		case R.id.btn_field_engineering:
			dialog_field_engineering.show();
			break;
			
		case R.id.btn_ms_fe:
			dialog_ms_fe.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确认生产订单
	 */
	private void comfirm_produce() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("type", type + "");
		// The user id and token go into the URL path, while the order number and type go in the
		// POST body.
		HttpUtil.getInstance(Activity_continue_hire.this)
				.post("Xdb/Orderdesignhire/comfirm_produce/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, comfirm_produce, _MyHandler);
	}
	
	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
				case comfirm_produce:
					// The reply arrives as a JSONObject, and the order number used from here on is
					// the one in its data object rather than the one this screen was started with.
					JSONObject obj = (JSONObject) msg.obj;
					JSONObject data = obj.optJSONObject("data");
					// This local shadows the field, so the screens opened below receive the
					// server's order number.
					String order_no=data.optString("order_no");
					switch (type) {
					case 1:
						showToast("继续雇佣【生产展柜】成功");
						CounterOrderExtActivity.intent(Activity_continue_hire.this, order_no);
						break;
					case 2:
						showToast("继续雇佣【现场工程】成功");
						ConstructionOrderExtActivity.intent(Activity_continue_hire.this, order_no);
						break;
					// Type 3 covers both services but opens the same counter-order screen as type
					// 1.
					case 3:
						showToast("继续雇佣【生产展柜及现场工程】成功");
						CounterOrderExtActivity.intent(Activity_continue_hire.this, order_no);
						break;
					default:
						break;
					}
					// The caller started this screen with request code 0 and receives RESULT_OK
					// only on this success path.
					setResult(Activity.RESULT_OK);
					finish();
					break;
				
				default:
					break;
			}
		};
	};
	
	/**
	 * 跳转到本界面.
	 * @param activity previous activity
	 * @param order_no order number
	 * @param company service company
	 */
	public static void intent(Activity activity, String order_no, Entity_order_company company) {
		// Started for a result so the previous screen learns when a hire was confirmed.
		Intent intent = new Intent(activity, Activity_continue_hire.class);
		intent.putExtra(ORDER_NO, order_no);
		intent.putExtra(Entity_order_company.class.getSimpleName(), company);
		activity.startActivityForResult(intent, 0);
	}

}
