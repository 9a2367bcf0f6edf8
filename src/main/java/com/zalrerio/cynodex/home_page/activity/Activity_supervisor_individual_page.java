/*
 * Shows one supervisor's profile page for the company id passed in the launching intent, and pages
 * through two lists on it: track records and evaluations. init sets up the adapters and listeners,
 * then requests the profile. The profile response fills the header and supplies the first page of
 * both lists with their max page counts, which is why both page counters start at 2. Pull-up on
 * the scroll view loads the next page of whichever tab is selected, and picking an evaluation
 * filter reloads evaluations from page 1. All three requests report back to the single handler,
 * keyed by the request code passed to HttpUtil.get.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_ch_evaluate;
import com.zalrerio.cynodex.home_page.adapter.Adapter_track_record;
import com.zalrerio.cynodex.home_page.entity.Entity_company_evaluation;
import com.zalrerio.cynodex.home_page.entity.Entity_supervisor;
import com.zalrerio.cynodex.home_page.entity.Entity_track_record;
import com.zalrerio.cynodex.user_center.activity.Activity_coupon_supervisor;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_supervisor_individual_page extends BaseFragmentActivity {
	
	@ViewInject(R.id.ptr)private PullToRefreshScrollView ptr;
	/**
	 * Extra key shared by intent() and init() for the company id.
	 */
	private static final String ID = "ID";
	private int id;
	@ViewInject(R.id.riv)private RoundImageView riv;
	@ViewInject(R.id.iv)private ImageView iv;
	@ViewInject(R.id.tv_name)private TextView tv_name;
	@ViewInject(R.id.tv_price)private TextView tv_price;
	@ViewInject(R.id.rb)private RatingBar rb;
	@ViewInject(R.id.tv_grade)private TextView tv_grade;
	@ViewInject(R.id.tv_attention)private TextView tv_attention;
	@ViewInject(R.id.btn_hire)private Button btn_hire;
	@ViewInject(R.id.fl_track_record)private FrameLayout fl_track_record;
	@ViewInject(R.id.fl_evaluate)private FrameLayout fl_evaluate;
	@ViewInject(R.id.tv_track_record)private TextView tv_track_record;
	@ViewInject(R.id.tv_evaluate)private TextView tv_evaluate;
	@ViewInject(R.id.mlv_track_record)private MyListView mlv_track_record;
	@ViewInject(R.id.mlv_evaluate)private MyListView mlv_evaluate;
	private Adapter_track_record adapter_track_record;
	private Adapter_ch_evaluate adapter_ch_evaluate;
	/**
	 * Next track-record page to request; starts at 2 because the profile response already carries
	 * page 1, and each case_lists response sets it to the returned page plus one.
	 */
	private int track_record_p = 2;
	/**
	 * Last available page; -1 until the profile response arrives, so a pull-up before then finds 2
	 * > -1 and requests nothing.
	 */
	private int track_record_max_page = -1;
	private int evaluate_p = 2;
	/**
	 * Filter code sent as the rate segment of the evaluation URL: 0 for rb_all, 1 for rb_good, 2
	 * for rb_medium, 3 for rb_negative.
	 */
	private int rate = 0;
	private int evaluate_max_page = -1;
	@ViewInject(R.id.rg_evaluate)private RadioGroup rg_evaluate;
	@ViewInject(R.id.tv_coupon_msg)private TextView tv_coupon_msg;
	@ViewInject(R.id.include_evaluate)private LinearLayout include_evaluate;

	private List<Entity_track_record> list_track_record = new ArrayList<Entity_track_record>();
	private List<Entity_company_evaluation> list_evaluate = new ArrayList<Entity_company_evaluation>();
	
	private Entity_supervisor entity;

	@Override
	public int getLayout() {
		return R.layout.activity_supervisor_individual_page;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("监理个人页");
		tb_ib_right.setVisibility(View.GONE);
		// Falls back to 0 when the extra is absent; intent() always sets it.
		id = getIntent().getIntExtra(ID, 0);
		// Track records start as the selected tab, and the pull-up listener reads this selection
		// state to decide which list to page.
		tv_track_record.setSelected(true);
		adapter_track_record = new Adapter_track_record(this);
		mlv_track_record.setAdapter(adapter_track_record);
		adapter_ch_evaluate = new Adapter_ch_evaluate(this);
		mlv_evaluate.setAdapter(adapter_ch_evaluate);
		
		// Keeps the scroll view at the top and stops the embedded list views from taking focus,
		// which would otherwise scroll the page down to them.
		ptr.getRefreshableView().smoothScrollTo(0, 0);
		mlv_track_record.setFocusable(false);
		mlv_evaluate.setFocusable(false);
		setListener();
		// Loads the profile; both lists stay empty until its response arrives.
		view();
	}
	
	/**
	 * Request codes passed to HttpUtil.get and read back as msg.what in _MyHandler.
	 */
	private final int view = 0;
	private final int case_lists = 1;
	private final int evaluation = 2;
	
	private void setListener(){
		rg_evaluate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Setting the page to 1 makes the evaluation response clear the old list before
				// appending, so a new filter replaces the results instead of extending them.
				evaluate_p = 1;
				switch (i) {
					case R.id.rb_all:
						rate = 0;
						evaluation();
						break;
					case R.id.rb_good:
						rate = 1;
						evaluation();
						break;
					case R.id.rb_medium:
						rate = 2;
						evaluation();
						break;
					case R.id.rb_negative:
						rate = 3;
						evaluation();
						break;
					default:
						break;
				}
			}
		});
		
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
				// Pages the list of the selected tab, e.g. with case_max_page 3: p=2 loads page 2,
				// p=3 loads page 3, then p=4 > 3 shows the toast instead.
				if(tv_track_record.isSelected()){
					if(track_record_max_page>=track_record_p){
						case_lists();
					}else{
						showToast("暂无更多数据");
						// Message 99 matches no case in the handler, so its effect here is the
						// onRefreshComplete call that ends the pull-up refresh.
						_MyHandler.sendEmptyMessage(99);
					}
				}else{
					if(evaluate_max_page>=evaluate_p){
						evaluation();
					}else{
						showToast("暂无更多数据");
						_MyHandler.sendEmptyMessage(99);
					}
				}
			}
		});
	}
	
	@OnClick({R.id.btn_contact,R.id.btn_hire,R.id.fl_track_record,R.id.fl_evaluate,R.id.tv_coupon_msg})
	private void myOnClick(View v){
		switch (v.getId()) {
			case R.id.btn_contact:
				// Ignores taps until the profile has loaded.
				if(entity==null)break;
				Activity_dialog.intent(this,entity.name,entity.real_company_id);
				break;
			case R.id.btn_hire:
				// Uses the page's own id, so this works before the profile loads; the profile
				// response makes the button unclickable when is_order_receiving is 0.
				Activity_hire_us_supervisor.intent(this, id);
				break;
			case R.id.fl_track_record:
				// Switching tabs only changes selection and visibility without fetching; the
				// selection decides which list the next pull-up extends.
				tv_track_record.setSelected(true);
				tv_evaluate.setSelected(false);
				mlv_track_record.setVisibility(View.VISIBLE);
				include_evaluate.setVisibility(View.GONE);
				break;
			case R.id.fl_evaluate:
				tv_track_record.setSelected(false);
				tv_evaluate.setSelected(true);
				mlv_track_record.setVisibility(View.GONE);
				include_evaluate.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_coupon_msg:
				Activity_coupon_supervisor.intent(this, entity.shop_id);
				break;
			default:
				break;
		}
	}
	
	private void view(){
		HttpUtil.getInstance(this).get("xdb/supervision/view/company_id/"+id, null, true, view, _MyHandler);
	}
	
	private void case_lists(){
		HttpUtil.getInstance(this).get("xdb/supervision/case_lists/company_id/"+id+"/p/"+track_record_p, null, true, case_lists, _MyHandler);
	}
	
	private void evaluation(){
		// The URL carries the current page and filter code, so callers set evaluate_p and rate
		// before calling.
		HttpUtil.getInstance(this).get("xdb/companylist/evaluation/company_id/"+id+"/p/"+evaluate_p+"/rate/"+rate, null, true, evaluation, _MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(this) {
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Every response, and message 99, ends the pull-to-refresh state before dispatch.
    		ptr.onRefreshComplete();
    		switch (msg.what) {
			case view:{
				JSONObject job = ((JSONObject)msg.obj).optJSONObject("data");
				entity = JSON.parseObject(job.toString(), Entity_supervisor.class);
				ImageUtil.showImage(Activity_supervisor_individual_page.this,entity.logo,riv, R.drawable.pic_member, R.drawable.pic_member);
				// 1 shows the available icon and enables hiring; 0 shows the working icon and
				// disables the hire button; any other value leaves both unchanged.
				switch (entity.is_order_receiving) {
					case 1:
						iv.setImageResource(R.drawable.icon_leisure_vertical);
						btn_hire.setBackgroundResource(R.drawable.selector_btn_bg);
						btn_hire.setClickable(true);
						break;
					case 0:
						iv.setImageResource(R.drawable.icon_working_vertical);
						btn_hire.setBackgroundResource(R.drawable.shape_btn_bg_gray);
						btn_hire.setClickable(false);
						break;

					default:
						break;
				}
				tv_name.setText(entity.name);
				Tools.setShopLevel(Activity_supervisor_individual_page.this, tv_name, entity.shop_level);
				tv_price.setText(entity.hire_price);
				tv_grade.setText("综合评分："+entity.rate_praise+" ");
				// The same score feeds both the text and the star bar.
				rb.setRating(entity.rate_praise);
				tv_attention.setText("关注："+entity.attention_count);
				// The lists are replaced by the ones embedded in the profile, which serve as page
				// 1; later pages are appended to these same list objects.
				list_track_record = entity.case_lists;
				adapter_track_record.setData(list_track_record);
				adapter_track_record.notifyDataSetChanged();
				list_evaluate = entity.rate_lists;
				adapter_ch_evaluate.setData(list_evaluate);
				adapter_ch_evaluate.notifyDataSetChanged();
				// optInt yields 0 when the key is missing, which makes every later pull-up on that
				// tab report no more data.
				track_record_max_page = job.optInt("case_max_page");
				evaluate_max_page = job.optInt("rate_max_page");
				JSONObject job2 = job.optJSONObject("coupon");
				// A missing coupon object and an empty name both hide the coupon line.
				String name = job2==null ? "" : job2.optString("name");
				if(TextUtils.isEmpty(name)){
					tv_coupon_msg.setVisibility(View.GONE);
				}else{
					tv_coupon_msg.setVisibility(View.VISIBLE);
					String html = "<font color='#ED864A'>"+name+",</font><font color='#5A98DF'>点击领取></font>";
					tv_coupon_msg.setText(Html.fromHtml(html));
				}
			}
				break;
			case case_lists:{
				JSONObject job = ((JSONObject)msg.obj).optJSONObject("data");
				// Appended rather than replaced, since page 1 came with the profile.
				List<Entity_track_record> list = JSON.parseArray(job.optJSONArray("case_lists").toString(), Entity_track_record.class);
				list_track_record.addAll(list);
				adapter_track_record.notifyDataSetChanged();
				// The server's page number decides the next request, e.g. page 2 returned sets the
				// next request to page 3.
				track_record_p = job.optInt("page")+1;
				track_record_max_page = job.optInt("max_page");
			}
				break;
			case evaluation:{
				JSONObject job = ((JSONObject)msg.obj).optJSONObject("data");
				List<Entity_company_evaluation> list = JSON.parseArray(job.optJSONArray("company_evaluate").toString(), Entity_company_evaluation.class);
				//引用数据类型
				if(evaluate_p==1)list_evaluate.clear();
				list_evaluate.addAll(list);
				adapter_ch_evaluate.notifyDataSetChanged();
				// Page 1 responses clear the list above first, so a filter change starts fresh;
				// the list is changed in place and the adapter is only notified.
				evaluate_p = job.optInt("page")+1;
				evaluate_max_page = job.optInt("max_page");
			}
				break;

			default:
				break;
			}
    	}
    };

	/**
	 * Starts the page for the given company id, the value used in all three request URLs.
	 */
	public static void intent(Context c,int id){
		Intent i = new Intent(c, Activity_supervisor_individual_page.class);
		i.putExtra(ID, id);
		c.startActivity(i);
	}
}
