/*
 * Asks the server for the latest version and offers to download it. showDialog starts the request;
 * the handler stores the returned version and download URL, caches the URL in UserCache, and calls
 * show() only when the server version is newer or isShowNewest is set. show() picks the text and
 * buttons by comparing the stored version with the installed one, so the handler must set version
 * before show runs. The download button passes through a storage permission check on Android 6.0
 * and later, then a network check, and ends by starting DownloadService; on a mobile network a
 * confirmation dialog comes first.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.DownloadService;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class Dialog_find_new_version extends Dialog {
    private Activity context;
    private Button btn_download;
    private Button btn_cancel;
    private TextView tv;
    /**
     * Lets a manual check show "already newest" even when no update exists; it is assigned after
     * the handler is built but read only when a response arrives.
     */
    private boolean isShowNewest=false; //true,未检测更新也展示
    /**
     * Public so other code can tell whether an update was found; it becomes false once a response
     * shows the installed version is not older.
     */
    public boolean isDownloadDialog=true; //默认展示
    private Dialog_ios dialog_remind;


    public Dialog_find_new_version(Activity context, boolean isShowNewest) {
        super(context, R.style.Dialog);
        this.context=context;
        // msg.obj is taken as the parsed JSONObject whose "data" object holds "version" and
        // "down_url".
        _MyHandler = new MyHandler(context) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case HttpUtil.get_version_number:
                        JSONObject json= (JSONObject) msg.obj;
                        JSONObject data=json.optJSONObject("data");
                        // optInt gives 0 when "version" is missing, so the comparison below then
                        // finds no update.
                        version=data.optInt("version");
                        download_url=data.optString("down_url");

                        //保存下载地址
                        UserCache.getInstance(context).setApk_url(download_url);

                        // Example: server 12, installed 11 shows the download prompt; server 11
                        // shows the dialog only if isShowNewest, and isDownloadDialog becomes
                        // false either way.
                        if(version>Tools.getVersionCode(context)){
                            show();
                        }else{
                            if(isShowNewest){
                                show();
                            }
                            isDownloadDialog=false;
                        }
                        break;
                }
            }
        };
        this.isShowNewest=isShowNewest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches are ignored, so closing is left to the cancel button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_find_new_version);
        tv = (TextView) findViewById(R.id.tv);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_download = (Button) findViewById(R.id.btn_download);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先检查下载权限
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    checkPermission();
                }else {
                    showDownloadDialog();
                }
            }
        });
    }


    /**
     * 检查读写权限
     */
    private void checkPermission() {
        // RxPermissions emits one combined boolean, true only if all four permissions are granted.
        // Only refusing a storage permission blocks the download.
        final RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean flag) {
                        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDownloadDialog();
                        } else {
                            ToastUtil.show(context, "您已拒绝读写权限，无法下载");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }


    private int version;
    private String download_url;

    /**
     * Only starts the asynchronous request; the dialog appears later from the handler, if at all.
     */
    public void showDialog(){
        //http请求版本信息
        HttpUtil.getInstance(context).get_version_number(_MyHandler);
    }
    @Override
    public void show() {
        // super.show() runs onCreate on first use, so tv and the buttons exist before they are set
        // below.
        super.show();

        // Same comparison as in the handler, reading the version it stored; before any response
        // version is 0.
        if(version>Tools.getVersionCode(context)){
            tv.setText("发现新版本，是否立即更新？");
            btn_download.setVisibility(View.VISIBLE);
        }else {
            tv.setText("当前已是最新版本");
            btn_cancel.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.GONE);
        }
    }

    private MyHandler _MyHandler;
    //下载
    private final static int DOWNLOAD = 1;
    //下载结束
    private final static int DOWNLOAD_FINISH = 2;
    private void showDownloadDialog(){
        // Any type other than MOBILE or WIFI is treated as offline and only shows a toast.
        if(Tools.networkType(context).equals("MOBILE")){
            // The confirm click starts the download and then closes this reminder.
            dialog_remind = new Dialog_ios(context, "当前为移动蜂窝网络，是否继续？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDownloadingDialog();
                    dialog_remind.dismiss();
                }
            });
            dialog_remind.show();
        }else if(Tools.networkType(context).equals("WIFI")){
            showDownloadingDialog();
        }else{
            ToastUtil.showLong(context, "请连接网络！");
        }
    }
    private void showDownloadingDialog(){
        downloadApk();
    }

    /**
     * 下载新版本
     */
    private void downloadApk() {
        // No extras are passed; the URL was saved to UserCache by the version handler.
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }
}
