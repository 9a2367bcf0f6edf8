/*
 * Shows a two-level mall category menu. The top list lv0 holds the categories from the
 * classification request; tapping one fills lv1 with its children, hides lv0 and shows the ll
 * panel with the chosen name in tv. Tapping tv goes back to lv0, and tapping a child opens the
 * commodity list for that child's id and name. refresh() sends the request, and _MyHandler
 * replaces list with the parsed data and redraws lv0.
 */
package com.zalrerio.cynodex.mall.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_menu_left_lv0;
import com.zalrerio.cynodex.adapter.Adapter_menu_left_lv1;
import com.zalrerio.cynodex.entity.Entity_classification;
import com.zalrerio.cynodex.home_page.activity.Activity_search;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_menu_left_mall extends Fragment {
	@ViewInject(R.id.lv0)
	private ListView lv0;
	@ViewInject(R.id.lv1)
	private ListView lv1;
	@ViewInject(R.id.tv)
	private TextView tv;
	@ViewInject(R.id.ll)
	private LinearLayout ll;
	@ViewInject(R.id.et)
	private EditText et;

	/**
	 * Public so a host can set it in advance; initView requests data only when it is null or
	 * empty.
	 */
	public List<Entity_classification> list;
	/**
	 * Children of the last tapped top category, shown in lv1.
	 */
	private List<Entity_classification> list1;

	private View mView;
	private Adapter_menu_left_lv0 adapter_menu_left_lv0;
	private Adapter_menu_left_lv1 adapter_menu_left_lv1;

	private List<Entity_classification> getList() {
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only once, so the lists, adapters and selection flags are kept when
		// the view is requested again.
		if (mView == null) {
			initView(inflater, container);
		}

		return mView;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.fragment_menu_left_mall, container, false);
		ViewUtils.inject(this, mView);
		adapter_menu_left_lv0 = new Adapter_menu_left_lv0(getActivity());
		if (list != null&&list.size()!=0) {
			adapter_menu_left_lv0.setData(list);
		} else {
			// The reply comes later through _MyHandler, by which time lv0 already has this
			// adapter.
			refresh();
		}
		lv0.setAdapter(adapter_menu_left_lv0);
		lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(list.get(position).getName());
				// Marks only the tapped category as selected and clears the flag on all the
				// others.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setSelected(true);
					} else {
						list.get(i).setSelected(false);
					}
				}
				adapter_menu_left_lv0.notifyDataSetChanged();

				// This is the entity's own child list, so selection flags set in lv1 stay on these
				// objects.
				list1 = list.get(position).getChild();
				adapter_menu_left_lv1.setData(list1);
				adapter_menu_left_lv1.notifyDataSetChanged();

				lv0.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
			}
		});

		adapter_menu_left_lv1 = new Adapter_menu_left_lv1(getActivity());
		lv1.setAdapter(adapter_menu_left_lv1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection among the children, done the same way as in lv0.
				for (int i = 0; i < list1.size(); i++) {
					if (i == position) {
						list1.get(i).setSelected(true);
					} else {
						list1.get(i).setSelected(false);
					}
				}
				adapter_menu_left_lv1.notifyDataSetChanged();

				Activity_commodity_list.intent(getActivity(), list1
						.get(position).getId(), list1.get(position).getName());
			}
		});
	}

	public void refresh() {
		HttpUtil.getInstance(getActivity()).commodity_classification(_MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpUtil.commodity_classification:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray array = result.optJSONArray("data");
				// With no data array, the current list and menu stay as they were.
				if (array == null) {
					break;
				}
				// list is replaced whole, while lv1 keeps showing the old children until a top
				// category is tapped again.
				list = JSON.parseArray(array.toString(),
						Entity_classification.class);
				if (list != null) {
					adapter_menu_left_lv0.setData(list);
					adapter_menu_left_lv0.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	// 处理事件
	@OnClick({ R.id.tv, R.id.et })
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv:
			ll.setVisibility(View.GONE);
			lv0.setVisibility(View.VISIBLE);

			// Clears the child selection, so reopening this category shows no child selected.
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setSelected(false);
			}
			break;
		case R.id.et:// 搜索
			Activity_search.intent(getActivity(), 2);
			break;
		}
	}
}
