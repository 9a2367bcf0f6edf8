/*
 * Builds the filter panel for a detail list that shows either income or promotion records. The
 * panel is inflated by hand and put into the drawer container rl. It holds a date range picked
 * through a shared date popup, a type grid and a status grid. The "type" extra is read first
 * because it sets the title and chooses which status labels fill the status grid. For type 0 it
 * also hides the user choice row and its input. The toolbar's right button opens and closes the
 * drawer, and tapping a section header in the panel shows or hides that section. Each grid uses
 * MGVAdapter, which allows at most one cell to be selected.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.user_center.service_join.dialog_popup.PopupWindow_date;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Activity_extension_detail_child extends
		BaseFragmentActivity implements View.OnClickListener{

	private TextView tv_time_area, tv_time_from, tv_time_to, tv_type, tv_status, tv_user_choose;
	private EditText et_find_count;
	private MyGridView mgv_type, mgv_status;
	private LinearLayout ll_time_area;
	private Button btn_reset, btn_finish;	//重置、完成
	/**
	 * 0 sends the confirmed date to tv_time_from and any other value sends it to tv_time_to;
	 * onClick sets it just before the popup opens.
	 */
	private int location;	//判断是开始还是结束
	private PopupWindow_date pop_time;
	private MGVAdapter adapter_type, adapter_status;
	/**
	 * Filled in initMenuRight with one unselected entry per s_type label; the adapter keeps this
	 * same list object, so selection flags change here.
	 */
	private List<Entity_category> list_type = new ArrayList<Entity_category>();
	private String[] s_type = {"注册红包", "交易返利", "提现"};
	private Entity_category entity_type;
	/**
	 * Gets the three income labels when type is 0 and the four promotion labels otherwise;
	 * initMenuRight appends to it and never clears it.
	 */
	private List<Entity_category> list_status = new ArrayList<Entity_category>();
	private String[] s_extension_status = {"结算中", "已激活", "交易成功", "交易未完成"};
	private String[] s_income_status = {"结算中", "已结算", "提现成功"};
	private Entity_category entity_status;
	private View v_bottom_divider;
	
	@ViewInject(R.id.fl)
	private FrameLayout fl;
	@ViewInject(R.id.dl)
	private DrawerLayout dl;
	@ViewInject(R.id.rl)
	private RelativeLayout rl;
	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;
	private int type;

	@Override
	public int getLayout() {
		return R.layout.activity_extension_detail_child;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setImageResource(R.drawable.icon_screening);
		// Must be read before initMenuRight, which branches on type when it fills the status grid;
		// the extras bundle is the one put in by intent().
		type = getIntent().getExtras().getInt("type");
		initMenuRight();
		// The panel views are only assigned inside initMenuRight, so these hide calls have to come
		// after it.
		if(type == 0){	//0是收益明细，1是推广收益
			tb_tv.setText("收支明细");
			tv_user_choose.setVisibility(View.GONE);
			et_find_count.setVisibility(View.GONE);
			v_bottom_divider.setVisibility(View.GONE);
		}else{
			tb_tv.setText("推广明细");
		}
	}

	@OnClick({m.xin.com.cynodex.R.id.tb_ib_right})
	private void myOnClick(View v){
		switch (v.getId()) {
		//右侧筛选
		case m.xin.com.cynodex.R.id.tb_ib_right:
			// rl is the panel container that initMenuRight fills, so the same button toggles the
			// drawer open or shut.
			if(dl.isDrawerOpen(rl)){
				dl.closeDrawer(rl);
			}else{
				dl.openDrawer(rl);
			}
			break;
		}
	}
	
	private void initMenuRight() {
		// Inflated without a parent and added to rl further down, so these lookups search the
		// panel and not the activity layout.
		View view = getLayoutInflater().inflate(R.layout.fragment_menu_extension_detail_right, null);
		tv_time_area = (TextView) view.findViewById(R.id.tv_time_area);
		ll_time_area = (LinearLayout) view.findViewById(R.id.ll_time_area);
		tv_time_from = (TextView) view.findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) view.findViewById(R.id.tv_time_to);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_user_choose = (TextView) view.findViewById(R.id.tv_user_choose);
		mgv_type = (MyGridView) view.findViewById(R.id.mgv_type);
		et_find_count = (EditText) view.findViewById(R.id.et_find_count);
		v_bottom_divider = view.findViewById(R.id.v_bottom_divider);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_finish = (Button) view.findViewById(R.id.btn_finish);
		
		//初始化类型的适配器
		adapter_type = new MGVAdapter(this);
		for(int i = 0; i < s_type.length; i++){
			entity_type = new Entity_category();
			entity_type.setName(s_type[i]);
			list_type.add(entity_type);
		}
		adapter_type.setData(list_type);
		mgv_type.setAdapter(adapter_type);
		
		mgv_status = (MyGridView) view.findViewById(R.id.mgv_status);
		adapter_status = new MGVAdapter(this);
		//根据收益和推广加载不同的状态
		if(type == 0){
			for(int i = 0; i < s_income_status.length; i++){
				entity_status = new Entity_category();
				entity_status.setName(s_income_status[i]);
				list_status.add(entity_status);
			}
		}else{
			for(int i = 0; i < s_extension_status.length; i++){
				entity_status = new Entity_category();
				entity_status.setName(s_extension_status[i]);
				list_status.add(entity_status);
			}
		}
		adapter_status.setData(list_status);
		mgv_status.setAdapter(adapter_status);
		
		rl.addView(view);
		
		// One popup serves both date fields; the callback reads location when the user confirms,
		// writes the date into that field, then closes the popup.
		pop_time = new PopupWindow_date(this, new PopupWindow_date.OnAffirmClickListener() {
			@Override
			public void onAffirmClick(String date) {
				if(location == 0){
					tv_time_from.setText(date);
				} else{
					tv_time_to.setText(date);
				}
				pop_time.dismiss();
			}
		});
		
		tv_time_area.setOnClickListener(this);
		tv_time_from.setOnClickListener(this);
		tv_time_to.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_status.setOnClickListener(this);
		tv_user_choose.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time_area:
			// Each header flips its section; any visibility other than GONE counts as shown and
			// becomes GONE.
			if(ll_time_area.getVisibility() == View.GONE){
				ll_time_area.setVisibility(View.VISIBLE);
			}else{
				ll_time_area.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_time_from:
			// Set before showing the popup so the shared confirm callback targets the start field.
			location = 0;
			pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_time_to:
			location = 1;
			pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_type:
			if(mgv_type.getVisibility() == View.GONE){
				mgv_type.setVisibility(View.VISIBLE);
			}else{
				mgv_type.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_status:
			if(mgv_status.getVisibility() == View.GONE){
				mgv_status.setVisibility(View.VISIBLE);
			}else{
				mgv_status.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_user_choose:
			if(et_find_count.getVisibility() == View.GONE){
				et_find_count.setVisibility(View.VISIBLE);
			}else{
				et_find_count.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 右侧筛选功能适配器
	 */
	public class MGVAdapter extends BaseAdapter{
		private LayoutInflater li;
		private Context mContext;
		/**
		 * Holds the caller's list by reference, so selection changes made here show in list_type
		 * or list_status.
		 */
		private List<Entity_category> list;
		
		public MGVAdapter(Context mContext) {
			this.mContext = mContext;
			li = LayoutInflater.from(mContext);
		}

		/**
		 * Has to be called before getItem or getView, which read list without a null check; only
		 * getCount treats a missing list as empty.
		 */
		public void setData(List<Entity_category> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list == null? 0: list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row stores its TextView in a ViewHolder tag, and a recycled row reads it back
			// instead of looking it up again.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.item_menu_right_mgv, null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			Entity_category entity_category = list.get(position);
			vh.tv.setText(entity_category.getName());
			// Colors are set on every bind because a recycled row may still show the previous
			// item's state.
			if(entity_category.isSelected()){
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_green);
				vh.tv.setTextColor(Color.WHITE);
			}else{
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_gray);
				vh.tv.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
			}
			
			// A new listener is attached on each bind so it captures this position. A tap flips
			// the tapped item and clears all others. For example, with item 0 selected, tapping
			// item 2 leaves only item 2 selected, and tapping item 2 again leaves nothing
			// selected.
			vh.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int i = 0; i < list.size(); i++){
						if(i == position){
							list.get(i).setSelected(!list.get(i).isSelected());
						}else{
							list.get(i).setSelected(false);
						}
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		private class ViewHolder{
			TextView tv;
		}
	}
	
	/**
	 * 前往此界面
	 * @param context
	 * @param type: 0是收益明细，1是推广收益
	 */
	public static void intent(Context context, int type){
		// Puts type under the "type" key, which init reads back with getExtras().getInt.
		Intent intent = new Intent(context, Activity_extension_detail_child.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
