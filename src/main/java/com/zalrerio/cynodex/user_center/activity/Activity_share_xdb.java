/*
 * Offers to share the app's download link to two WeChat targets or to QQ, or to copy it to the
 * clipboard. init asks the server for share content, and the handler replaces the built-in link,
 * title and text with the reply. Until that reply arrives, a tap shares the defaults.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ShareUtil;

import org.json.JSONObject;

/**
 * 分享新店宝Activity
 */
public class Activity_share_xdb extends BaseFragmentActivity {

	private String downloadLink = "http://m.shop-app.example";
	private String title = "新店宝";
	private String decription = "这款［新店宝］APP我感觉很棒，或许对你的事业会有帮助，推荐给你这个开店神器，点击m.shop-app.example下载即可";
	private ShareUtil shareUtil;

	/**
	 * Request code for the share-content call; the handler matches replies on it.
	 */
	private final int get_share_content = 0;

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("分享“新店宝”给好友");
		tb_ib_right.setVisibility(View.GONE);

		shareUtil = ShareUtil.getInstance(this);

		get_share_content();
	}

	@SuppressLint("NewApi")
	@OnClick({
			R.id.tv_wechat, R.id.tv_wechat_friends, R.id.tv_qq,
			R.id.btn
	})
	private void myOnClick(View view) {
		switch (view.getId()) {
			case R.id.tv_wechat:
				// The first argument is the only thing that separates the two WeChat buttons.
				shareUtil.shareWebPageToWechat(0, downloadLink, title, decription);
				break;
			case R.id.tv_wechat_friends:
				shareUtil.shareWebPageToWechat(1, downloadLink, title, decription);
				break;
			case R.id.tv_qq:
				shareUtil.shareUrlToQQ(this, title, decription, downloadLink);
				break;
			case R.id.btn:
				// Copies only the link, not the title or description.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(downloadLink);
				showToast("复制成功！");
				break;
		}
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case get_share_content:
					JSONObject response = (JSONObject) msg.obj;
					JSONObject data = response.optJSONObject("data");
					// Each field is overwritten even when the reply lacks the key, because
					// optString falls back to a default instead of keeping the old value.
					downloadLink = data.optString("downloadLink");
					title = data.optString("title");
					decription = data.optString("decription");
					break;
			}
		}
	};

	/**
	 * 网络请求：获取分享内容
	 */
	private void get_share_content() {
		// Replies come back to _MyHandler tagged with get_share_content.
		HttpUtil.getInstance(this).get("xdb/index/get_share_content",  null,  false, get_share_content, _MyHandler);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_share_xdb;
	}
}
