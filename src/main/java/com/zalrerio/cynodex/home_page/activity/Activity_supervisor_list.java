/*
 * Hosts the supervisor list fragment in the frame layout and a right-hand drawer holding an
 * attribute filter menu. init places the fragment, builds the drawer view, then requests the
 * attribute categories for the cat_id from the launching intent. The handler turns each category's
 * plain value strings into selectable entries for the menu adapter. The drawer's button collects
 * the selected entries into a filter string, hands it to the fragment, restarts it from page 1 and
 * closes the drawer.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_right_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_menu_right;
import com.zalrerio.cynodex.home_page.fragment.Fragment_supervisor_list;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_supervisor_list extends BaseFragmentActivity{
	
	@ViewInject(R.id.dl)private DrawerLayout dl;
	@ViewInject(R.id.rl)private RelativeLayout rl;
	@ViewInject(R.id.fl)private FrameLayout fl;
	private Adapter_menu_right adapter;
	/**
	 * Replaced by the parsed categories when the response arrives; the drawer button reads this
	 * field at click time, so it sees the loaded list.
	 */
	private List<Entity_xdb_sideslip_right_category> list = new ArrayList<Entity_xdb_sideslip_right_category>();
	private ListView lv;
	private TextView tv;
	private Button btn;
	private static final String CAT_ID = "CAT_ID";

	@Override
	public int getLayout() {
		return R.layout.activity_list_page;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("监理");
		tb_ib_right.setImageResource(R.drawable.icon_more);
		// Tints the area outside the open drawer with the shadow color.
		dl.setScrimColor(getResources().getColor(R.color.shadow));
		initListPage();
		initMenuRight();
		int cat_id = getIntent().getIntExtra(CAT_ID, 0);
		// The response arrives in _MyHandler under the code HttpUtil.get_attributes_company.
		HttpUtil.getInstance(this).get_attributes_company(_MyHandler,cat_id);
	}

	private Fragment_supervisor_list fragment_supervisor_list;
	private void initListPage(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Kept in a field because the drawer button writes the filter into it and triggers its
		// reload.
		fragment_supervisor_list = new Fragment_supervisor_list();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl, fragment_supervisor_list);
        transaction.commit();
	}

	private void initMenuRight(){
		final View view = getLayoutInflater().inflate(R.layout.fragment_menu_right, null);
		lv = (ListView) view.findViewById(R.id.lv);
		tv = (TextView) view.findViewById(R.id.tv);
		btn = (Button) view.findViewById(R.id.btn);
		adapter = new Adapter_menu_right(this);
		lv.setAdapter(adapter);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds categoryId:name pairs joined by ';', e.g. category 3 with A selected and
				// category 5 with B and C selected gives 3:A;5:B;5:C; with nothing selected the
				// result is an empty string.
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<list.size();i++){
					List<Entity_category> values = list.get(i).values;
					for(int j=0;j<values.size();j++){
						Entity_category ec = values.get(j);
						if(ec.isSelected()){
							if(sb.length()==0){
								sb.append(list.get(i).id+":"+ec.getName());
							}else{
								sb.append(";"+list.get(i).id+":"+ec.getName());
							}
						}
					}
				}
				fragment_supervisor_list.attr_str = sb.toString();
				// Resets to page 1 before index() so the filtered results load from the start.
				fragment_supervisor_list.p = 1;
				fragment_supervisor_list.index();
				dl.closeDrawer(rl);
			}
		});
		// The menu goes into the drawer's RelativeLayout, the same view that the open and close
		// calls target.
		rl.addView(view);
	}

	@OnClick(R.id.tb_ib_right)
	private void myOnClick(View v){
		switch (v.getId()) {
			case R.id.tb_ib_right://更多列表
				// Toggles the drawer from the title bar's right button.
				if(dl.isDrawerOpen(rl)){
					dl.closeDrawer(rl);
				}else{
					dl.openDrawer(rl);
				}
			default:
				break;
		}
	}

	private MyHandler _MyHandler = new MyHandler(this) {
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case HttpUtil.get_attributes_company:{
				JSONObject job = ((JSONObject)msg.obj).optJSONObject("data");
				JSONArray arr = job.optJSONArray("attributes");
				list = JSON.parseArray(arr.toString(), Entity_xdb_sideslip_right_category.class);
				for(int i=0;i<list.size();i++){//一级
					// Each category arrives with plain strings in value; wrapping them as
					// Entity_category gives each one the selection flag that the drawer button
					// checks.
					List<String> datas = list.get(i).value;
					for(int j=0;j<datas.size();j++){//二级
						Entity_category ec = new Entity_category();
						ec.setName(datas.get(j));
						list.get(i).values.add(ec);
					}
				}
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				break;
			}
				default:
					break;
			}
    	}
    };

	/**
	 * Starts the list screen for a category id, read back in init with a default of 0.
	 */
	public static void intent(Context c,int cat_id){
		Intent i = new Intent(c, Activity_supervisor_list.class);
		i.putExtra(CAT_ID, cat_id);
		c.startActivity(i);
	}
}
