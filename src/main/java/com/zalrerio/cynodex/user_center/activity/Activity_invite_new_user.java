/*
 * Lets the user invite others. It requests a promotion link for the cached user and turns the
 * reply into a QR code with the app icon in its center. A grid offers four share targets: two
 * WeChat modes, QQ and copying to the clipboard. A long press on the QR code opens a confirm
 * dialog whose action passes the bitmap to FileUtil.saveBitmapBroadCast. QQ share results come
 * back through onActivityResult and are handed to the Tencent SDK.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.adapter.Adapter_share;
import com.zalrerio.cynodex.user_center.entity.Entity_share;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请新用户
 */
public class Activity_invite_new_user extends BaseFragmentActivity{
	
	//显示二维码
	@ViewInject(R.id.iv_download_code)
	private ImageView iv_download_code;
	//显示分享列表
	@ViewInject(R.id.mgv)
	private MyGridView mgv;
	//分享工具类
	private ShareUtil shareUtil;
	//标题
	private String title="强烈向大家推荐新店宝APP";
	//描述
	private String decription="海量专业店铺装修服务商，价格实惠服务优质，让你足不出户体验店面设计服务！";
	//适配器
	private Adapter_share adapter_share;
	//分享实体
	private Entity_share entity_share;
	//分享集合
	private List<Entity_share> list_share = new ArrayList<Entity_share>();
	//推广链接
	private String promote_url;
	/**推广索引*/
	public static final int PROMOTE_INDEX = 0;
	//二维码
	private Bitmap bitmap;
	//存储选择框
	private Dialog_ios dialog_ios = null;
	
	/**
	 * Handles the reply to get_promote_url().
	 */
	private MyHandler _MyHandler = new MyHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// PROMOTE_INDEX is both the request code given to get() and the what value matched
			// here; the reply's data field is taken as the link itself.
			if(msg.what == PROMOTE_INDEX){
				JSONObject obj = (JSONObject) msg.obj;
				promote_url = obj.optString("data");
				//二维码中心加下载APP图标
				bitmap = Tools.createQRImageByLogo(Activity_invite_new_user.this, promote_url, R.drawable.app_icon, 200, 200);
				iv_download_code.setImageBitmap(bitmap);
				MyLog.e(promote_url);
			}
		}
	};
	
	
	@Override
	public int getLayout() {
		return R.layout.activity_invite_new_user;
	}

	@SuppressLint("NewApi")
	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setText("邀请新用户");
		
		shareUtil = ShareUtil.getInstance(this);
		
		adapter_share = new Adapter_share(this);
		
		//微信好友
		entity_share = new Entity_share();
		// The order of these four adds fixes grid positions 0 to 3, which the click switch below
		// relies on; reordering them would send taps to the wrong target.
		entity_share.iconId = R.drawable.icon_wechat;
		entity_share.title = "微信好友";
		
		list_share.add(entity_share);
		// The same list is passed each time, so only the last setData matters; the list is
		// complete by the time mgv.setAdapter runs.
		adapter_share.setData(list_share);
		//微信朋友圈
		entity_share = new Entity_share();
		entity_share.iconId = R.drawable.icon_wechat_moment;
		entity_share.title = "微信朋友圈";
		
		list_share.add(entity_share);
		adapter_share.setData(list_share);
		//QQ
		entity_share = new Entity_share();
		entity_share.iconId = R.drawable.icon_qq;
		entity_share.title = "QQ";
		
		list_share.add(entity_share);
		adapter_share.setData(list_share);
		//复制链接
		entity_share = new Entity_share();
		entity_share.iconId = R.drawable.icon_link;
		entity_share.title = "复制链接";
		
		list_share.add(entity_share);
		adapter_share.setData(list_share);
		mgv.setAdapter(adapter_share);
		
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// promote_url stays null until the link reply arrives, so a tap before then passes
				// null to the share and copy calls.
				switch (position) {
				case 0:
					// 0 is passed for the friend entry at position 0, and 1 for the moments entry
					// at position 1.
					shareUtil.shareWebPageToWechat(0, promote_url, title, decription);
					break;
				case 1:
					shareUtil.shareWebPageToWechat(1, promote_url, title, decription);
					break;
				case 2:
					shareUtil.shareUrlToQQ(Activity_invite_new_user.this, title, decription, promote_url);
					break;
				case 3:
					ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(promote_url);
					showToast("复制成功！");
					break;
				default:
					break;
				}
				
			}
		});

		//获取推广链接
		get_promote_url();
		
		// Built once in init; after a save it is dismissed and set to null, so later long presses
		// find no dialog and show nothing.
		if(dialog_ios == null){
			dialog_ios = new Dialog_ios(Activity_invite_new_user.this, "是否保存图片到本地相册", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//保存图片
					FileUtil.saveBitmapBroadCast(Activity_invite_new_user.this, bitmap);
					if (dialog_ios != null) {
						dialog_ios.dismiss();
						dialog_ios = null;
						showToast("保存成功");
					}
				}
			});
		}
		
	}
	
	
	@OnLongClick(R.id.iv_download_code)
	private boolean myOnLongClick(View v){
		switch (v.getId()) {
		case R.id.iv_download_code:
			if (dialog_ios != null) {
				dialog_ios.show();
			}
			
			break;

		default:
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	/**
	 * 获取推广链接
	 */
	public void get_promote_url(){
		// The user id and token from UserCache go into the request path after the user_id and
		// token segments.
		HttpUtil.getInstance(this).get("User/Promote/get_promote_url" + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), null, true, PROMOTE_INDEX, _MyHandler);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the Tencent SDK together with ShareUtil's QQ listener, so a QQ
		// share started from position 2 reports its outcome.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());
	}
}
