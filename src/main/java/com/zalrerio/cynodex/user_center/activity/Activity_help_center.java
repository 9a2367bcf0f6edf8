/*
 * Shows a help-center list loaded from the server. init attaches an adapter and requests
 * "content/help" through HttpUtil. The handler fills the adapter when the reply tagged with the
 * help code arrives. Tapping a row opens the detail screen with that post's title and content.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.user_center.adapter.Adapter_help_center;
import com.zalrerio.cynodex.user_center.entity.Entity_help_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import m.xin.com.cynodex.R;

import org.json.JSONObject;

public class Activity_help_center extends BaseFragmentActivity {

	@ViewInject(R.id.lv)
	private ListView lv;
	private Adapter_help_center adapter;
	private List<Entity_help_center> list;
	
	private MyHandler _MyHandler = new MyHandler(this){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// help is both the request code given to get() and the what value matched here; the
			// posts are parsed from data.list_posts into list.
			if(msg.what == help){
				JSONObject data = ((JSONObject)msg.obj).optJSONObject("data");
				list = JSON.parseArray(data.optJSONArray("list_posts").toString(), Entity_help_center.class);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
		};
	};
	
	@Override
	public int getLayout() {
		return com.zalrerio.cynodex.R.layout.activity_help_center;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("帮助中心");
		tb_ib_right.setVisibility(View.GONE);
		
		adapter = new Adapter_help_center(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This adapter callback only scrolls the list to the given row; the list's own
				// item listener below opens the detail screen.
				lv.setSelection(position);
			}
		});
		lv.setAdapter(adapter);
		help();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Activity_help_center.this, Activity_help_center_detail.class);
				// These key names must match the ones Activity_help_center_detail reads in its
				// init.
				intent.putExtra("post_title", list.get(position).post_title);
				intent.putExtra("post_content", list.get(position).post_content);
				startActivity(intent);
			}
		});
	}

	private final int help = 0x0;
	/**
	 * 获取帮助中心
	 */
	private void help() {
		HttpUtil.getInstance(this).get("content/help", null, true, help, _MyHandler);
	}
}
