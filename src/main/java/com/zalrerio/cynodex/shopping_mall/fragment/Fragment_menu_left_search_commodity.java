/*
 * Runs the left side menu of commodity search as a two-level category picker. Top-level
 * classifications are fetched from the server into lv0. Tapping one marks it selected, writes its
 * name into tv, and swaps lv0 for ll, where lv1 lists its children. Tapping a child stores its id
 * in the host Activity_search_commodity, resets paging to page 1, triggers index() and closes the
 * menu. Tapping tv returns to the top level and clears the child selection.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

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
import com.zalrerio.cynodex.shopping_mall.activity.Activity_search_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 

* @ClassName: Fragment_menu_left_search_commodity

* @Description: TODO(商品筛选侧拉菜单左边部分)

 */
public class Fragment_menu_left_search_commodity extends Fragment {

	@ViewInject(R.id.et)
	private EditText et;
	@ViewInject(R.id.tv)
	private TextView tv;
	@ViewInject(R.id.lv0)
	private ListView lv0;
	@ViewInject(R.id.lv1)
	private ListView lv1;
	@ViewInject(R.id.ll)
	private LinearLayout ll;

	private View mView;

	private Activity_search_commodity activity_search_commodity;

	private Adapter_menu_left_lv0 adapter_menu_left_lv0;// 一级目录适配器
	private Adapter_menu_left_lv1 adapter_menu_left_lv1;// 二级目录适配器
	/**
	 * Replaced each time the classification reply arrives; lv0 click positions index into it.
	 */
	private List<Entity_classification> list;// 一级分类列表
	/**
	 * Children of the most recently chosen top-level item, shared by lv1 clicks and the tv back
	 * action.
	 */
	private List<Entity_classification> list1;// 二级分类列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be Activity_search_commodity, whose type_id, p, index() and menu the child
		// click uses.
		activity_search_commodity = (Activity_search_commodity) getActivity();
		if (mView == null) {
			initView(inflater, container);
		}
		return mView;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.fragment_menu_left_mall, container,
				false);
		ViewUtils.inject(this, mView);
		// The search box in the shared layout is hidden in this menu.
		et.setVisibility(View.GONE);

		// Only a build with no cached list asks the server; the reply fills list later through
		// _MyHandler.
		if (list == null) {
			HttpUtil.getInstance(getActivity()).commodity_classification(
					_MyHandler);
		} else {
			adapter_menu_left_lv0.setData(list);
		}
		adapter_menu_left_lv0 = new Adapter_menu_left_lv0(getActivity());
		adapter_menu_left_lv0.setData(list);
		lv0.setAdapter(adapter_menu_left_lv0);

		lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(list.get(position).getName());
				// Example: tapping position 2 of 5 sets only index 2 to selected and clears the
				// other four, so exactly one row is highlighted.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setSelected(true);
					} else {
						list.get(i).setSelected(false);
					}
				}
				adapter_menu_left_lv0.notifyDataSetChanged();

				// The chosen item's children become lv1's data, and the view switches from lv0 to
				// the ll panel.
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
				for (int i = 0; i < list1.size(); i++) {
					if (i == position) {
						list1.get(i).setSelected(true);
					} else {
						list1.get(i).setSelected(false);
					}
				}
				adapter_menu_left_lv1.notifyDataSetChanged();
				// 请求商品列表
				activity_search_commodity.type_id = list1.get(position).getId();
				activity_search_commodity.p = 1;
				activity_search_commodity.index();
				// Closes the sliding menu so the refreshed results are visible.
				activity_search_commodity.menu.showContent();
			}
		});
	}

	@OnClick(R.id.tv)
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv:
			ll.setVisibility(View.GONE);
			lv0.setVisibility(View.VISIBLE);
			// Clears every child's selection, so a child list that is shown again starts with no
			// highlighted row.
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setSelected(false);
			}
			break;
		}
	}

	// 定义Handler
	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 加载分类
			case HttpUtil.commodity_classification:
				// The reply's data array holds the top-level classifications, each carrying its
				// children through getChild.
				JSONArray ja = ((JSONObject) msg.obj).optJSONArray("data");
				list = JSON.parseArray(ja.toString(),
						Entity_classification.class);
				adapter_menu_left_lv0.setData(list);
				adapter_menu_left_lv0.notifyDataSetChanged();
				break;
			}
		}
	};
}
