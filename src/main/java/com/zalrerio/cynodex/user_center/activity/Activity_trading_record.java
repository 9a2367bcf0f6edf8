/*
 * Shows the signed-in user's transaction records in a pull-to-refresh list, paged by the server
 * and filtered by a status chosen from three radio buttons. Every load goes through index(), which
 * builds a GET path from the cached user id, token, current page p and status. The response comes
 * back to _MyHandler under message code index. The handler replaces the list when p is 1 and
 * appends to it otherwise, then sets p to the next page and stores max_page, so pull-up paging
 * depends on the previous response having set both fields.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.adapter.Adapter_transaction_record;
import com.zalrerio.cynodex.user_center.entity.Entity_transaction_record;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 交易记录
 */
public class Activity_trading_record extends BaseFragmentActivity {

	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	private Adapter_transaction_record adapter;
	private List<Entity_transaction_record> list = new ArrayList<Entity_transaction_record>();

	@ViewInject(R.id.tv_no_message)
	private TextView tv_no_message;

	/**
	 * True while the latest pull was upward; the handler uses it to put the last-updated time on
	 * the footer instead of the header.
	 */
	private boolean isUp = false;
	/**
	 * Page to request next; 1 means start over, which also makes the handler clear the list before
	 * adding results.
	 */
	private int p = 1;
	/**
	 * Last page reported by the server; -1 until the first response arrives, so a pull-up before
	 * then loads nothing.
	 */
	private int max_page = -1;
	/**
	 * Status filter sent with each request: 0, 1 or 2, set by the radio buttons.
	 */
	private int status = 0;

	@Override
	public int getLayout() {
		return R.layout.activity_trading_record;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("交易记录");
		tb_ib_right.setVisibility(View.GONE);

		ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
		ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");

		adapter = new Adapter_transaction_record(this);
		ptr.setAdapter(adapter);
		setListener();
		index();
	}

	private void setListener() {

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab sets its status and restarts at page 1 so the old filter's rows are
				// replaced instead of appended to.
				switch (checkedId) {
				case R.id.rb0:
					status = 0;
					p = 1;
					index();
					break;
				case R.id.rb1:
					status = 1;
					p = 1;
					index();
					break;
				case R.id.rb2:
					status = 2;
					p = 1;
					index();
					break;
				default:
					break;
				}

			}
		});

		ptr.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				isUp = false;
				p = 1;
				index();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// After a response for page 2 with max_page 3, p is 3 and another page loads; once
				// p becomes 4 this branch is skipped.
				if (max_page >= p) {
					index();
				} else {
					showToast("暂无更多数据");
					// Code 99 matches no case in the handler, but the handler still calls
					// onRefreshComplete, which stops the footer's refreshing state.
					_MyHandler.sendEmptyMessage(99);
				}
			}
		});
	}

	// 获取交易记录
	private void index() {
		HttpUtil.getInstance(this).get(
				"user/balance/index/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/"
						+ "token/" + UserCache.getInstance(this).getToken() + "/" + "p/" + p + "/"
						+ "status/" + status, null, true, index, _MyHandler);
	}

	/**
	 * Message code passed to HttpUtil and switched on in the handler to recognise the
	 * transaction-list response.
	 */
	private final int index = 0;

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the refresh animation for every message, whatever its code.
			ptr.onRefreshComplete();
			switch (msg.what) {
			case index:
				if (!isUp) {
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
							"最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				} else {
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
							"最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				// Expects msg.obj to be a JSONObject whose data object holds balance_list, page
				// and max_page.
				JSONObject json = ((JSONObject) msg.obj).optJSONObject("data");
				List<Entity_transaction_record> l = JSON.parseArray(json.optJSONArray("balance_list")
						.toString(), Entity_transaction_record.class);
				if (p == 1) {
					list.clear();
				}
				list.addAll(l);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				// The next page is one past the page the server says it returned; for example,
				// page 1 gives p 2.
				p = json.optInt("page") + 1;
				max_page = json.optInt("max_page");
				// With no rows at all, the empty-state text replaces the list.
				if (list.size() < 1) {
					tv_no_message.setVisibility(View.VISIBLE);
					ptr.setVisibility(View.GONE);
				} else {
					tv_no_message.setVisibility(View.GONE);
					ptr.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On RESULT_OK for request 9999 the list reloads from page 1; any other result closes the
		// screen.
		case 9999:
			if (resultCode == Activity.RESULT_OK) {
				p = 1;
				index();
			} else {
				Activity_trading_record.this.finish();
			}
			break;
		}
	};
}
