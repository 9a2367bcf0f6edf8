/*
 * Lets the user fill in return shipping details for the after-sale case given by an order number
 * and reject id, then submit them. init reads both extras and calls express(). Its reply, handled
 * in case 0, fills in the recipient address, phone and name. The user then enters the courier and
 * tracking number and adds at least one photo. Each photo is uploaded as soon as it is chosen, and
 * its returned URL is kept in list_picture, which backs the grid. The button validates the form,
 * joins the URLs and shows a confirm dialog whose action calls do_apply_refund(); handler case 1
 * then sets RESULT_OK and finishes.
 */
package com.zalrerio.cynodex.orderext.after_sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 填写物流信息<br>
 * 订单号    order_no<br>
 * 请求码    0
 */
public class Activity_fill_in_logistics_information extends BaseFragmentActivity{
	private static final String ORDER_NO = "ORDER_NO";
	private static final String REJECT_ID = "REJECT_ID";
	/**
	 * Both ids come from the launching intent (see intent()) and are sent with both requests.
	 */
	private int reject_id;
	private String order_no;
	private String imageAbsolutePath;
	/**
	 * The three recipient fields start empty and are filled only by the express() reply; the
	 * button refuses to submit while any of them is still empty.
	 */
	private String service_taker_addr = "";//服务接收人地址
	private String service_taker_tel = "";//服务接收人电话
	private String service_taker_name = "";//服务接收人名字
	private String service_express = "";//快递公司
	private String service_express_no = "";//快递单号
	/**
	 * Comma-joined upload URLs, built by the button just before the confirm dialog is shown.
	 */
	private String service_pics = "";//服务单（物流）图片
	/**
	 * Uploaded photos in display order; the grid shows one extra cell after the last entry for
	 * adding a photo.
	 */
	private List<Entity_accessory> list_picture = new ArrayList<Entity_accessory>();
	private Adapter_evaluate_picture adapter_picture;
	/**
	 * Request codes for the picker and the viewer; onActivityResult tells their replies apart by
	 * them.
	 */
	private final int requestCode_select_image = 0,requestCode_delete_image = 1;
	@ViewInject(R.id.mgv)
	private MyGridView mgv;
	@ViewInject(R.id.et_shipping_address)
	private EditText et_shipping_address;
	@ViewInject(m.xin.com.cynodex.R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_recipients)
	private EditText et_recipients;
	@ViewInject(R.id.et_logistics_company)
	private EditText et_logistics_company;
	@ViewInject(R.id.et_logistics_single_number)
	private EditText et_logistics_single_number;
	private Dialog_ios dialog;
	
	/**
	 * Dispatches by msg.what: 0 is the express() reply, 1 the save reply and upload_single an
	 * upload reply. Cases 0 and upload_single read the JSON in msg.obj, while case 1 ignores it.
	 */
	private MyHandler _MyHandler = new MyHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json = null;
			JSONObject data = null;
			switch (msg.what) {
			case 0:
				json = (JSONObject) msg.obj;
				data = json.optJSONObject("data");
				// optString yields an empty string for an absent key, which keeps the button's
				// empty checks meaningful.
				service_taker_addr = data.optString("service_taker_addr");
				service_taker_tel = data.optString("service_taker_tel");
				service_taker_name = data.optString("service_taker_name");
				
				et_shipping_address.setText(service_taker_addr);
				et_phone.setText(service_taker_tel);
				et_recipients.setText(service_taker_name);
				break;
			case 1:
				showToast("提交物流信息成功");
				Activity_fill_in_logistics_information.this.setResult(RESULT_OK);
				finish();
				break;
			case HttpUtil.upload_single:
				// 图片上传成功
				json = (JSONObject) msg.obj;
				data = json.optJSONObject("data");
				Entity_accessory entity = new Entity_accessory();
				entity.setUrl(data.optString("url"));
				// Pairs the returned URL with the local path remembered when the picture was
				// chosen.
				entity.setFilePath(imageAbsolutePath);
				list_picture.add(entity);
				adapter_picture.notifyDataSetChanged();
				mgv.setAdapter(adapter_picture);
				break;
			}
		}
	};
	
	@Override
	public int getLayout() {
		return R.layout.activity_fill_in_logistics_information;
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("填写物流信息");
		tb_ib_right.setVisibility(View.GONE);
		order_no = getIntent().getStringExtra(ORDER_NO);
		reject_id = getIntent().getIntExtra(REJECT_ID, 0);
		
		express();
		adapter_picture = new Adapter_evaluate_picture(this, 3);
		adapter_picture.setData(list_picture);
		mgv.setAdapter(adapter_picture);
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An index equal to the list size is the trailing add cell; any lower index opens
				// the viewer, which may delete pictures and reports the remaining list back.
				if(position == list_picture.size()){
					startActivityForResult(new Intent(Activity_fill_in_logistics_information.this,Activity_add_one_picture.class),requestCode_select_image);
				}else{
					Activity_choose_picture_to_view.intent(Activity_fill_in_logistics_information.this, 
							(ArrayList<Entity_accessory>)list_picture, position, requestCode_delete_image);
				}
			}
		});
		mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				// Long-press removes a picture at once but leaves the add cell alone; returning
				// true consumes the event so no click follows.
				if(position != list_picture.size()){
					list_picture.remove(position);
					adapter_picture.notifyDataSetChanged();
				}
				return true;
			}
		});
		dialog = new Dialog_ios(this, "我已经确认好物流信息", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				do_apply_refund();
			}
		});
	}
	
	@OnClick({R.id.btn})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.btn:
			// Checks run in a fixed order and stop at the first failure: recipient info, courier,
			// tracking number, then at least one photo.
			service_express = et_logistics_company.getText().toString();
			service_express_no = et_logistics_single_number.getText().toString();
			
			if("".equals(service_taker_addr)||"".equals(service_taker_tel)||"".equals(service_taker_name)){
				showToast("请重新获取填写物流面单的信息");
			}else{
				if("".equals(service_express)){
					showToast("请输入物流公司");
				}else{
					if("".equals(service_express_no)){
						showToast("请输入物流单号");
					}else{
						if(list_picture.size() < 1){
							showToast("请上传物流面单照片");
						}else{
							StringBuilder sb = new StringBuilder();
							// Example: URLs a, b and c give "a,b,c"; a single picture gives just
							// its URL.
							for(int i = 0;i < list_picture.size();i++){
								if(i == 0){
									sb.append(list_picture.get(i).getUrl());
								}else{
									sb.append("," + list_picture.get(i).getUrl());
								}
							}
							service_pics = sb.toString();
							// Nothing is sent until the user confirms in the dialog.
							dialog.show();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or viewer leaves the list unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case requestCode_select_image:
				//照片存储路径
				imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
				// The picture joins list_picture only when the upload reply reaches the handler.
				HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
				break;
			case requestCode_delete_image:
				// Replaces the list contents rather than the list object, because the adapter was
				// given this same list.
				list_picture.clear();
				list_picture.addAll((List<Entity_accessory>)data.getSerializableExtra("List<Entity_accessory>"));
				adapter_picture.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	private void express() {
		// 0 ties this reply to handler case 0.
		final int express = 0;
		StringBuilder sb = new StringBuilder();
		// User id, token, order number and reject id all travel as path segments of a GET.
		sb.append("Xdb/Saleservice/express/user_id/")
				.append(UserCache.getInstance(this).getUserId()).append("/token/")
				.append(UserCache.getInstance(this).getToken()).append("/order_no/")
				.append(order_no).append("/reject_id/").append(reject_id);
		HttpUtil.getInstance(Activity_fill_in_logistics_information.this)
				.get(sb.toString(), null, true, express, _MyHandler );
	}

	private void do_apply_refund() {
		// 1 ties the reply to handler case 1, which closes the screen.
		final int do_apply_refund = 1;
		StringBuilder sb = new StringBuilder();
		StringBuilder append = sb.append("Xdb/Saleservice/do_save_express/user_id/")
				.append(UserCache.getInstance(this).getUserId()).append("/token/")
				.append(UserCache.getInstance(this).getToken());
		
		// All form values go in the POST body; only the user id and token are in the path.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("reject_id", reject_id+"");
		params.addBodyParameter("service_taker_addr", service_taker_addr);
		params.addBodyParameter("service_taker_tel", service_taker_tel);
		params.addBodyParameter("service_taker_name", service_taker_name);
		params.addBodyParameter("service_express", service_express);
		params.addBodyParameter("service_express_no", service_express_no);
		params.addBodyParameter("service_pics", service_pics);
		HttpUtil.getInstance(this).post(append.toString(), params, true, do_apply_refund, _MyHandler );
	}
	
	/**
	 * Starts the screen for a result with request code 0; the caller gets RESULT_OK once the save
	 * reply arrives.
	 */
	public static void intent(Activity at,String order_no,int reject_id){
		Intent it = new Intent(at,Activity_fill_in_logistics_information.class);
		it.putExtra(ORDER_NO, order_no);
		it.putExtra(REJECT_ID, reject_id);
		at.startActivityForResult(it, 0);
	}
}
