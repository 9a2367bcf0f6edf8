/*
 * Shows one design drawing and its earlier versions, and lets the user reject or confirm that
 * drawing. The caller starts it through intent() with the order details and the clicked drawing.
 * init shows that drawing at once, asks for its version history, and sets the title, button labels
 * and dialogs from the drawing's type. Rejecting posts die_designs. Confirming a type 4 drawing
 * sends comfirm_designs directly, while other types open the confirmation page with price data.
 * Every network reply reaches _MyHandler keyed by msg.what, and all of them read the same
 * entity_designs fixed in init.
 */
package com.zalrerio.cynodex.order.activity_bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_designs_list;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_design_bid_order_details;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity.Entity_order_info;
import com.zalrerio.cynodex.order.entity.Entity_payment_method;
import com.zalrerio.cynodex.order.entity.Entity_time;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设计图纸版本列表，可确认或淘汰图纸
 */
public class Activity_bid_designs_list extends BaseFragmentActivity
{
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.btn0)
	private Button btn0;
	@ViewInject(R.id.btn1)
	private Button btn1;

	private Adapter_designs_list adapter;
	/**
	 * Stays empty until init copies it from the order details; both the reject and the confirm
	 * requests send it.
	 */
	private String order_no = "";
	/**
	 * Both dialogs stay null when the drawing is already confirmed, because init returns before
	 * building them; that branch also hides both buttons.
	 */
	private Dialog_ios dialog_weed_out, dialog_confirm;
	private Entity_design_bid_order_details entity;
	private Entity_designs entity_designs;
	/**
	 * Holds only the clicked drawing until the history reply replaces it with the parsed list.
	 */
	private List<Entity_designs> list = new ArrayList<Entity_designs>();

	/**
	 * These values come back as msg.what and are the handler's case labels.
	 */
	private final int comfirm_designs = 0;
	private final int die_designs = 1;

	@Override
	public int getLayout()
	{
		return R.layout.activity_designs_list;
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		tb_ib_right.setVisibility(View.GONE); // 右边的按钮
		// These extra keys must match the ones written in intent(), or the casts receive null.
		entity = (Entity_design_bid_order_details) getIntent().getSerializableExtra("Entity_design_bid_order_details");
		order_no = entity.getOrder_info().getOrder_no();
		entity_designs = (Entity_designs) getIntent().getSerializableExtra("Entity_designs");
		// Seeding the list with the clicked drawing means it shows something while the history
		// request is still pending.
		list.add(entity_designs);
		switch (entity_designs.getType())
		{
		case 1:
			tb_tv.setText("平面图");
			break;
		case 2:
			tb_tv.setText("效果图");
			break;
		case 3:
			tb_tv.setText("下单图");
			break;
		case 4:
			tb_tv.setText("施工图");
			break;

		default:
			break;
		}
		adapter = new Adapter_designs_list(this);
		adapter.setData(list);
		lv.setAdapter(adapter);
		// The reply arrives in _MyHandler under HttpUtil.get_designs_with_old_list.
		HttpUtil.getInstance(this).get_designs_with_old_list(_MyHandler, entity_designs.getId());

		/*
		 * type 图纸类型: 1-> 平面图； 2-> 效果图； 3-> 下单图； 4-> 施工图；
		 * is_comfirm 是否已确认： 0-> 未确定（未淘汰），1-> 已确定，2-> 已淘汰
		 */
		if (entity_designs.getIs_comfirm() == 1)
		{
			btn0.setVisibility(View.GONE);
			btn1.setVisibility(View.GONE);

			return;
		}

		String weed_out_tip = "", confirm_tip = "";
		// A type outside 1 to 4 leaves the button labels and dialog tips unset.
		switch (entity_designs.getType())
		{
		case 1:
			btn0.setText("淘汰平面图");
			btn1.setText("确认平面图");
			weed_out_tip = "淘汰平面图？";
			confirm_tip = "确认平面图？";
			break;
		case 2:
			btn0.setText("淘汰效果图");
			btn1.setText("确认效果图");
			weed_out_tip = "淘汰效果图？";
			confirm_tip = "确认效果图？";
			break;
		case 3:
			btn0.setText("淘汰下单图");
			btn1.setText("确认下单图");
			weed_out_tip = "淘汰下单图？";
			confirm_tip = "确认下单图？";
			break;
		case 4:
			btn0.setText("淘汰施工图");
			btn1.setText("确认施工图");
			weed_out_tip = "淘汰施工图？";
			confirm_tip = "确认施工图？";
			break;
		default:
			break;
		}

		// 初始化dialog
		dialog_weed_out = new Dialog_ios(this, weed_out_tip, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the reject request; the dialog closes at once without waiting for the
				// reply.
				die_designs();
				dialog_weed_out.dismiss();
			}
		});
		dialog_confirm = new Dialog_ios(this, confirm_tip, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passing comfirm_designs as the message code routes the reply to the first case
				// in _MyHandler.
				HttpUtil.getInstance(Activity_bid_designs_list.this).comfirm_designs(_MyHandler, order_no, entity_designs.getId(), comfirm_designs);
				dialog_confirm.dismiss();
			}
		});
	}

	@OnClick({ R.id.btn0, R.id.btn1 })
	private void myOnClick(View v)
	{
		// An is_comfirm of 1 has no case in either switch, so clicks on a confirmed drawing do
		// nothing.
		int id = v.getId();
		if (id == R.id.btn0)
		{
			switch (entity_designs.getIs_comfirm())
			{
			case 0:
				dialog_weed_out.show();
				break;
			case 2:
				showToast("该版本已淘汰");
				break;
			}

		}
		else if (id == R.id.btn1)
		{
			switch (entity_designs.getIs_comfirm())
			{
			case 0:
				// A type 4 drawing is confirmed in place; the other types go through
				// gotoConfirmDesigns so the confirmation page can show prices first.
				if (entity_designs.getType() == 4)
				{ // 如果是施工图
					dialog_confirm.show();
				}
				else
				{
					gotoConfirmDesigns();
				}
				break;
			case 2:
				showToast("该版本已淘汰，请等待服务商上传最新版本再进行确认");
				break;
			}
		}
	}

	/** 跳到图纸确认页面 */
	private void gotoConfirmDesigns()
	{
		Entity_order_info order_info = entity.getOrder_info();
		int schedule = order_info.getSchedule();
		String total_price = order_info.getTotal_price();
		String pay_price = order_info.getPay_price();

		// The remaining amount comes from both price strings parsed as doubles; for example, total
		// "1000" and paid "300" give "700.0".
		String diff_price = "" + (Double.parseDouble(total_price) - Double.parseDouble(pay_price));

		List<String> InsuranceList = new ArrayList<String>();

		InsuranceList.add("订单编号：" + order_no);
		InsuranceList.add("下单时间：" + order_info.getCreate_time());

		String deposit_price = "";
		// The schedule decides which escrow times and which recharge entry appear. For example,
		// schedule 7 adds the records at 1 and 5 and takes the price from recharge index 1. Any
		// other schedule leaves only the two lines above and an empty deposit_price.
		switch (entity.getOrder_info().getSchedule())
		{
		case 5:
			InsuranceList.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
			InsuranceList.add("服务商：" + entity.getCompany().getName());
			deposit_price = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(0).getPrice());
			break;
		case 7:
			InsuranceList.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
			InsuranceList.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
			InsuranceList.add("服务商：" + entity.getCompany().getName());
			deposit_price = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(1).getPrice());
			break;
		case 9:
			InsuranceList.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
			InsuranceList.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
			InsuranceList.add("下单图赏金托管时间：" + entity.getSchedule_record().get(7).getFinish_time());
			InsuranceList.add("服务商：" + entity.getCompany().getName());
			deposit_price = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(2).getPrice());
			break;
		case 12:
			InsuranceList.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
			InsuranceList.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
			InsuranceList.add("下单图赏金托管时间：" + entity.getSchedule_record().get(7).getFinish_time());
			InsuranceList.add("施工图赏金托管时间：" + entity.getSchedule_record().get(9).getFinish_time());
			InsuranceList.add("服务商：" + entity.getCompany().getName());
			deposit_price = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(3).getPrice());
			break;
		default:
			break;
		}

		// The cast holds because InsuranceList was built as an ArrayList.
		Activity_confirm_designs.intent(this, schedule, order_no, total_price, diff_price, pay_price, (ArrayList<String>) InsuranceList, entity_designs.getId(), deposit_price);
	}

	/**
	 * requestCode is not checked, so any child screen returning RESULT_OK triggers the reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The history is reloaded and the success is passed back to the caller, so both this list
		// and the caller's screen refresh after the confirmation page succeeds.
		if (resultCode == RESULT_OK)
		{
			HttpUtil.getInstance(this).get_designs_with_old_list(_MyHandler, entity_designs.getId());
			setResult(RESULT_OK);
		}
	}

	/** 淘汰图纸 */
	private void die_designs()
	{
		// The user id and token travel in the URL path, and the order number and drawing id travel
		// in the form body.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("designs_id", entity_designs.getId() + "");
		// The code die_designs routes the reply to the reject case of _MyHandler.
		HttpUtil.getInstance(this).post("Xdb/Orderdesignbid/die_designs/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, die_designs, _MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// msg.what is the code passed with each request, so each reply finds its own case.
			switch (msg.what)
			{
			case comfirm_designs:// 确认图纸
				switch (entity_designs.getType())
				{
				case 1:
					showToast("确认平面图成功");
					break;
				case 2:
					showToast("确认效果图成功");
					break;
				case 3:
					showToast("确认下单图成功");
					break;
				case 4:
					showToast("确认施工图成功");
					break;
				}
				// setResult comes before finish so the caller's onActivityResult sees RESULT_OK
				// and can refresh.
				setResult(RESULT_OK);
				finish();
				break;
			case die_designs:// 淘汰图纸
				switch (entity_designs.getType())
				{
				case 1:
					showToast("淘汰平面图成功");
					break;
				case 2:
					showToast("淘汰效果图成功");
					break;
				case 3:
					showToast("淘汰下单图成功");
					break;
				case 4:
					showToast("淘汰施工图成功");
					break;
				}
				setResult(RESULT_OK);
				finish();
				break;
			case HttpUtil.get_designs_with_old_list:// 获取图纸的历史版本
				JSONObject json = (JSONObject) msg.obj;
				JSONArray jsonArray = json.optJSONArray("data");
				if (jsonArray == null)
				{
					// With no "data" array, the current list and the buttons are left as they are.
					break;
				}
				// The parse makes a new list object, so it must be handed to the adapter again
				// before notifyDataSetChanged.
				list = JSON.parseArray(jsonArray.toString(), Entity_designs.class);
				adapter.setData(list);
				adapter.notifyDataSetChanged();

				// 如果图纸为确认状态，则下面的按钮要隐藏
				if (list.size() > 0 && list.get(0).getIs_comfirm() == 1)
				{
					btn0.setVisibility(View.GONE);
					btn1.setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @param ctx
	 * @param entity
	 *            订单详情
	 * @param entity_designs
	 *            被点击的Entity_designs
	 */
	public static void intent(Activity ctx, Entity_design_bid_order_details entity, Entity_designs entity_designs)
	{
		Intent intent = new Intent(ctx, Activity_bid_designs_list.class);
		intent.putExtra("Entity_design_bid_order_details", entity);
		intent.putExtra("Entity_designs", entity_designs);
		// Request code 0 is used, and this screen's onActivityResult does not check it when
		// results come back.
		ctx.startActivityForResult(intent, 0);
	}
}
