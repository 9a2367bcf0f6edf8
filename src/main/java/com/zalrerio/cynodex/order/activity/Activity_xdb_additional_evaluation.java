/*
 * Shows a user's existing order evaluation read from the intent, then lets them write an extra
 * comment with pictures and post it. Each picture picked in another activity is uploaded at once.
 * The handler then adds the returned URL and local path to list, which the picture grid's adapter
 * also displays. On publish, the uploaded URLs are joined with commas and posted along with the
 * text and order number. A successful post sets RESULT_OK and closes the page, so the caller that
 * started it for a result can react.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：追加评价  页面
 */
public class Activity_xdb_additional_evaluation extends BaseFragmentActivity {

	@ViewInject(R.id.mgv_evaluation_image)
	private MyGridView mgv_evaluation_image;

	@ViewInject(R.id.mgv_insert_picture)
	private MyGridView mgv_insert_picture;

	@ViewInject(R.id.tv_evaluation_content)
	private TextView tv_evaluation_content;

	@ViewInject(R.id.btn_publish)
	private Button btn_publish;

	@ViewInject(R.id.et)
	private EditText et;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.rb)
	private RatingBar rb;

	@ViewInject(R.id.tv_create_time)
	private TextView tv_create_time;

	@ViewInject(R.id.tv_comprehensive_assessment)
	private TextView tv_comprehensive_assessment;//综合评分

	@ViewInject(R.id.tv_insert_picture)
	private TextView tv_insert_picture;
	
	/**订单编号*/
	private String order_no = "";
	/**
	 * Intent key shared by the static intent method and init for the order number.
	 */
	private static final String ORDER_NO = "ORDER_NO";
	/**需要上传的图片*/
	private List<Entity_accessory> list = new ArrayList<Entity_accessory>();
	/**图片适配器*/
	private Adapter_evaluate_picture adapter;
	/**评价实体*/
	private Entity_order_evaluate evaluate;
	
	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("追加评价");
		tb_ib_right.setVisibility(View.GONE);
		order_no = getIntent().getStringExtra(ORDER_NO);
		
		evaluate = (Entity_order_evaluate) getIntent().getSerializableExtra("Entity_order_evaluate");
		// Rate codes 1, 2 and 3 choose the good, middle and bad labels; any other value leaves the
		// label as the layout defines it.
		switch (evaluate.getRate()) {
		case 1:
			tv_comprehensive_assessment.setText("综合评价：好评");
			break;
		case 2:
			tv_comprehensive_assessment.setText("综合评价：中评");
			break;
		case 3:
			tv_comprehensive_assessment.setText("综合评价：差评");
			break;
		}

		// The star rating is the mean of the three sub-scores; for example, 5, 4 and 3 give 4.0.
		float rating = (evaluate.getAttitude() + evaluate.getQuality() + evaluate.getSpeed())/3.0F;
		rb.setRating(rating);
		
		tv_create_time.setText(evaluate.getCreate_time());
		tv_evaluation_content.setText(evaluate.getContent());
		
		// The grid of earlier photos is shown only when the evaluation has at least one photo.
		if(evaluate.getPhotos()!=null&&evaluate.getPhotos().size()>0){
			mgv_evaluation_image.setVisibility(View.VISIBLE);
			mgv_evaluation_image.setAdapter(new Adapter_thumbnail(this, evaluate.getPhotos()));
		}
		
		adapter = new Adapter_evaluate_picture(this, 5);
		// The adapter holds the same list object, so later adds, removes and replacements show
		// after notifyDataSetChanged.
		adapter.setData(list);
		mgv_insert_picture.setAdapter(adapter);
		setListener();
	}

	/**设置监听器*/
	private void setListener() {
		mgv_insert_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A click on the position just past the last picture opens the picture picker; a
				// click on a picture opens the viewer at that index.
				if (position == list.size()) {
					startActivityForResult(new Intent(Activity_xdb_additional_evaluation.this,
						Activity_add_one_picture.class), requestCode_select_image);
				}else{
					Activity_choose_picture_to_view.intent(Activity_xdb_additional_evaluation.this, (ArrayList<Entity_accessory>) list,
							position, 1);
				}
			}
		});
		mgv_insert_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The slot past the last picture cannot be removed; returning true consumes the
				// long press so no click follows it.
				if (position != list.size()) {
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		});
	}
	@OnClick ({R.id.btn_publish})
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			String content = et.getText().toString();
			StringBuilder sb = new StringBuilder();
			// Joins uploaded URLs with commas and no trailing separator; for example, two pictures
			// give "a,b", and no pictures give an empty string.
			for (int i = 0; i < list.size(); i++) {
				if(i==0){
					sb.append(list.get(i).getUrl());
				}else{
					sb.append( "," + list.get(i).getUrl());
				}
			}
			// Only a completely empty text is rejected; text made of spaces is still posted.
			if("".equals(content)){
				showToast("请填写您的追加评价内容");
			}else{
				rate(content,sb.toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so data is only read when it should be present.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCode_select_image:
				// The path is kept in a field so the upload handler can store it with the returned
				// URL.
				imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
				HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
				break;
			// Replaces the contents rather than the list object, so the adapter keeps pointing at
			// the same list.
			case requestCode_delete_image:
				list.clear();
				list.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/** Handler */
	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A successful post returns RESULT_OK to the caller and closes the page.
			case msg_rate:
				showToast("发表追加评价成功");
				setResult(RESULT_OK);
				finish();
				break;
			case HttpUtil.upload_single://图片上传完成
				JSONObject jo = (JSONObject) msg.obj;
				// The uploaded picture's URL is read from the "url" field of the response's "data"
				// object.
				JSONObject data = jo.optJSONObject("data");
				Entity_accessory entity_accessory = new Entity_accessory();
				entity_accessory.setUrl(data.optString("url"));
				entity_accessory.setFilePath(imageAbsolutePath);
				list.add(entity_accessory);
				adapter.notifyDataSetChanged();
				// Re-attaching the adapter makes the grid rebuild all its cells with the new
				// picture.
				mgv_insert_picture.setAdapter(adapter);
				break;
			}
		}
	};
	/**图片地址*/
	private String imageAbsolutePath;

	/**接口调用  追加评价*/
	private void rate(String content,String photos) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("content", content);
		params.addBodyParameter("photos", photos);
		// The user id and token go into the URL path; the response is delivered to _MyHandler with
		// what set to msg_rate.
		HttpUtil.getInstance(this).post(
				"Xdb/Order/rate/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
				+ UserCache.getInstance(this).getToken(), params, true,msg_rate, _MyHandler);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_xdb_additional_evaluation;
	}
	/**页面跳转*/
	public static void intent(Activity activity,String order_no,Entity_order_evaluate evaluate){
		Intent intent = new Intent(activity, Activity_xdb_additional_evaluation.class);
		intent.putExtra(ORDER_NO, order_no);
		intent.putExtra("Entity_order_evaluate", evaluate);
		// Starts for a result with request code 0, so the caller learns of a successful post
		// through RESULT_OK.
		activity.startActivityForResult(intent, 0);
	}
	/**请求码选择图片*/
	private final int requestCode_select_image=0;
	/**请求码删除图片*/
	private final int requestCode_delete_image=1;
	/*** 发表追加评价 */
	private final int msg_rate = 0;
}
