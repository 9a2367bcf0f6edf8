/*
 * Shows a service provider's sign-up progress and routes each step to Activity_new_design. On
 * every resume, providers() sends a GET with the cached user id and token, and _MyHandler parses
 * the reply's "data" object into entity. When the review status is non-zero, the handler fills a
 * two- or three-row list shown through Adapter_New_Design and installs a click listener that
 * dispatches on each row's title. Two panels take turns: ll_auditing holds the progress list and
 * ll_category holds the category choices. The toolbar back button and the hardware back key both
 * use come_type to decide whether to swap panels or close.
 */
package com.zalrerio.cynodex.user_center.service_join.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.entity.Entity_providers;
import com.zalrerio.cynodex.user_center.service_join.adapter.Adapter_New_Design;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_new_design_list;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_service_category extends BaseFragmentActivity {

	@ViewInject(R.id.ll_category)
	private LinearLayout ll_category;
	@ViewInject(R.id.rl_new_design)
	private RelativeLayout rl_new_design;
	@ViewInject(R.id.iv_new_design_status)
	private ImageView iv_new_design_status;
	@ViewInject(R.id.rl_marketing_plan)
	private RelativeLayout rl_marketing_plan;
	@ViewInject(R.id.iv_marketing_plan_status)
	private ImageView iv_marketing_plan_status;
	@ViewInject(R.id.rl_major_supervisor)
	private RelativeLayout rl_major_supervisor;
	@ViewInject(R.id.iv_major_supervisor_status)
	private ImageView iv_major_supervisor_status;
	@ViewInject(R.id.ll_auditing)
	private LinearLayout ll_auditing;
	@ViewInject(R.id.lv_new_design_list)
	private ListView lv_new_design_list;
	@ViewInject(R.id.tv_list_tip)
	private TextView tv_list_tip;

	private Entity_providers entity;
	private Entity_new_design_list entityNewDesigh;
	private Adapter_New_Design adapterNewDesign;
	/**
	 * Message code that tags the request in providers() and is matched against msg.what in the
	 * handler.
	 */
	private final int providers_flag = 0;
	/**
	 * Rebuilt from scratch on every response; the click listener reads the tapped row from this
	 * same list by position.
	 */
	private List<Entity_new_design_list> listEntityNewDesign = new ArrayList<>();
	/**
	 * Static, so one value is shared by every instance of this activity and stays until the next
	 * init overwrites it.
	 */
	public static int come_type;
	private int enter_type;

	@Override
	public int getLayout() {
		return R.layout.activity_service_join;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setText("服务商入驻");
		// Both extras default to 0 when the starting Intent does not carry them.
		come_type = getIntent().getIntExtra("come_type", 0);
		enter_type = getIntent().getIntExtra("enter_type", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the supervisor category only when come_type is 1 and enter_type is 0; the fetch
		// still runs in every case.
		if (come_type == 1 && enter_type == 0) {
			rl_major_supervisor.setVisibility(View.GONE);
		}
		// Re-requests the status on each resume, including the return from any page opened here.
		providers();
	}

	@OnClick({ R.id.tb_ib_left, R.id.rl_new_design, R.id.rl_marketing_plan,
			R.id.rl_major_supervisor })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.tb_ib_left:
			// Same rules as onKeyDown: from the category panel with come_type 0 it goes back to
			// the progress list, and in every other case the activity closes.
			if (ll_category.getVisibility() == View.VISIBLE) {
				if (come_type == 0) {
					ll_auditing.setVisibility(View.VISIBLE);
					ll_category.setVisibility(View.GONE);
				}else if (come_type == 1) {
					finish();
				}
			} else {
				finish();
			}
			break;
		// 新代设计
		case R.id.rl_new_design:
			// Each category row opens the same editor and differs only in its category code: new
			// design 2, marketing plan 6, major supervisor 5.
			startIntentByCategory("设置店铺", 2);
			break;
		case R.id.rl_marketing_plan:
			startIntentByCategory("设置店铺", 6);
			break;
		case R.id.rl_major_supervisor:
			startIntentByCategory("设置店铺", 5);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ll_category.getVisibility() == View.VISIBLE) {
				if (come_type == 0) {
					ll_auditing.setVisibility(View.VISIBLE);
					ll_category.setVisibility(View.GONE);
				}else if (come_type == 1) {
					finish();
				}
				// Returning false here skips super.onKeyDown, so the platform's default back
				// handling does not run on top of the panel swap.
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a fresh category entry that carries only a category code, with no company id or
	 * review status.
	 */
	private void startIntentByCategory(String settingMsg, int category) {
		Intent intent = new Intent(this, Activity_new_design.class);
		intent.putExtra("settingMsg", settingMsg);
		intent.putExtra("category", category);
		startActivity(intent);
	}

	/**
	 * Reads the category from entity, so it needs at least one handled response; it is only called
	 * from the list click listener, which the handler installs after parsing.
	 */
	private void startIntentToPreviewOrEdit(String settingMsg, int companyId,
			int checkStatus) {
		Intent intent = new Intent(this, Activity_new_design.class);
		intent.putExtra("settingMsg", settingMsg);
		intent.putExtra("companyId", companyId);
		intent.putExtra("check_status", checkStatus);
		intent.putExtra("category", entity.getCompany_cat_id());
		startActivity(intent);
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for the providers() reply; assumes msg.obj is a JSONObject holding a "data"
			// object.
			if (msg.what == providers_flag) {
				JSONObject obj = (JSONObject) msg.obj;
				JSONObject data = obj.optJSONObject("data");
				entity = JSON.parseObject(data.toString(),
						Entity_providers.class);
				// A check_status of 0 leaves both panels and the list as they are; any other value
				// shows the progress list.
				if (entity.getCheck_status() != 0) {
					ll_category.setVisibility(View.GONE);
					ll_auditing.setVisibility(View.VISIBLE);
					tv_list_tip.setText(entity.getStatus_label());
					// Clearing first keeps rows from piling up when the handler runs again after a
					// later resume.
					if (listEntityNewDesign.size()>0&&listEntityNewDesign!=null) {
					  listEntityNewDesign.clear();	
					}
					// The company row pairs company_status with check_status, the shop row pairs
					// shop_status with shop_check_status, and the case row uses case_status for
					// both values.
					entityNewDesigh = new Entity_new_design_list(entity.getCompany_cat_id(), entity.getCompany_id(), "入驻类目", "选择类目并完善公司/个人信息", entity.getCompany_status(), entity.getCheck_status());
					listEntityNewDesign.add(entityNewDesigh);
					adapterNewDesign = new Adapter_New_Design(Activity_service_category.this, listEntityNewDesign);
					lv_new_design_list.setAdapter(adapterNewDesign);

					entityNewDesigh = new Entity_new_design_list(entity.getCompany_cat_id(), entity.getCompany_id(), "开通店铺", "完善店铺信息", entity.getShop_status(), entity.getShop_check_status());
					listEntityNewDesign.add(entityNewDesigh);
					adapterNewDesign = new Adapter_New_Design(Activity_service_category.this, listEntityNewDesign);
					lv_new_design_list.setAdapter(adapterNewDesign);
					
					// The case-upload row appears only when shop_status is 1, so the list has
					// three rows then and two otherwise.
					if (entity.getShop_status()==1) {
						entityNewDesigh = new Entity_new_design_list(entity.getCompany_cat_id(), entity.getCompany_id(), "案例上传", "上传真实案例能增加店铺信誉", entity.getCase_status(), entity.getCase_status());
						listEntityNewDesign.add(entityNewDesigh);
						adapterNewDesign = new Adapter_New_Design(Activity_service_category.this, listEntityNewDesign);
						lv_new_design_list.setAdapter(adapterNewDesign);
					}
					
					lv_new_design_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							int companyId = listEntityNewDesign.get(
									position).getCompanyId();
							String title = listEntityNewDesign.get(
									position).getTitle();
							// Rows are told apart by their title strings, so these literals must
							// match the titles built above exactly.
							if (title.equals("入驻类目")) {
								startIntentToPreviewOrEdit("入驻信息",
										companyId, entity.getCheck_status());
							}
							if (title.equals("开通店铺")) {
								// A shop review status of 0 sends the user back to the category
								// panel to pick a category; account_type 2 also hides the
								// supervisor choice there.
								if (entity.getShop_check_status() == 0) {
									ll_category.setVisibility(View.VISIBLE);
									ll_auditing.setVisibility(View.GONE);
									if (entity.getAccount_type() == 2) {
										rl_major_supervisor.setVisibility(View.GONE);
									}
								} else {
									// For the shop row the id passed is shop_id rather than the
									// row's company id.
									startIntentToPreviewOrEdit("设置店铺",
											entity.getShop_id(),
											entity.getShop_check_status());
								}
							}
							if (title.equals("案例上传")) {
								startIntentToPreviewOrEdit("案例上传列表",
										companyId, entity.getCase_status());
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Builds a path of the form Providers/Register/index/user_id/{id}/token/{token}; the reply
	 * comes back to _MyHandler under providers_flag.
	 */
	private void providers() {
		HttpUtil httpUtil = HttpUtil.getInstance(this);
		StringBuffer sb = new StringBuffer();
		sb.append("Providers/Register/index/user_id/");
		sb.append(UserCache.getInstance(this).getUserId());
		sb.append("/token/");
		sb.append(UserCache.getInstance(this).getToken());
		httpUtil.get(sb.toString(), null, true, providers_flag, _MyHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 9999 reloads the status when the result is RESULT_OK and closes this screen for
		// any other result code.
		case 9999:
			if (resultCode == RESULT_OK) {
				providers();
			} else {
				finish();
			}
			break;
		}
	}

}
