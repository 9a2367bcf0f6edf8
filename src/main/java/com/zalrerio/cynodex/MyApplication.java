/*
 * Sets up process-wide services once when the application starts. `attachBaseContext` installs
 * MultiDex before anything else runs. `onCreate` then stores the instance for `getContext`, starts
 * push, and starts analytics with the channel and app id read from meta-data. It also opens the
 * local "CynoDex" database into the static `db`, and finally reports an app-open event to the
 * server with the cached user id and token.
 */
package com.zalrerio.cynodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.net.BaseBean;
import com.net.TaskObserver;
import com.tendcloud.tenddata.TCAgent;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.Tools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.wordpress.android.editor.EditApplication;

@SuppressLint("Registered")
public class MyApplication extends EditApplication{
	private static MyApplication context;
	public static String CHANNEL_ID = "";
	public static final String mAppid = "YOUR_APP_ID";
	/** 登录成功 */
	public static final int LOGIN_SUCCEED = 9999;
	public static String share_video_id = "";

	public static DbUtils db;




	@Override
	public void onCreate() {
		super.onCreate();
		// Until this assignment runs, `getContext` returns null.
		context = this;
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// The channel is read before analytics starts because it is passed to `TCAgent.init` and
		// is also kept in `CHANNEL_ID`.
		CHANNEL_ID = Tools.getMetaValue(this, "TD_CHANNEL_ID");

		TCAgent.init(this, Tools.getMetaValue(this, "TD_APP_ID"), CHANNEL_ID);

		TCAgent.setReportUncaughtExceptions(true);
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName("CynoDex");
		config.setDbVersion(1);
		// Other code reads the shared database handle through the static `db` field, so it is
		// usable only after `onCreate`.
		db = DbUtils.create(config);
		sendOpenApp();
	}
	//发送打开APP接口
	private void sendOpenApp(){
		// The request runs on the IO scheduler and reports on the main thread. All three callbacks
		// are empty, so success and failure are both ignored.
		HttpHandler.INSTANCE.getApi().post_APP_OPEN(UserCache.getInstance(this).getUserId(),UserCache.getInstance(this).getToken())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new TaskObserver<BaseBean>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(BaseBean baseBean) {

					}

					@Override
					public void onFailure(String errno, int code) {

					}
				});
	};

	public static synchronized MyApplication getContext() {
		return context;
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
