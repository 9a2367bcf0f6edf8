/*
 * Sends multipart POST requests to a fixed base URL plus an action name, all through one shared
 * OkHttp client, and reports each result to the caller's Handler as a single Message. Control runs
 * from a connectivity check to an optional loading dialog and then to an enqueued call. OkHttp
 * calls back on its own thread, where the JSON status is mapped to the message code. Every
 * getInstance call replaces the static context, and _postAsyn uses that context for the network
 * check and the dialog.
 */
package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrerio.cynodex.widget.Dialog_Loading;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpClientManager {

    private static OkHttpClientManager mInstance = null;

    private OkHttpClient mOkHttpClient;


    private static Context context;

    private OkHttpClientManager() {
        // Only the connect timeout is set (30 seconds); the read and write timeouts keep OkHttp's
        // defaults.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClientManager getInstance(Context context) {
        // This assignment runs on every call, even when the instance already exists, so the latest
        // caller's context wins.
        OkHttpClientManager.context = context;
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public void _postAsyn(final String actionName, MultipartBody.Builder builder, boolean isShowDialog, final int code, final Handler handler){
        MyLog.e("URL:"+ "https://api.example/"+actionName);
        // One Message is filled by whichever path completes and is sent exactly once from that
        // path.
        final Message message = new Message();
        // Without a network, FAILURE is sent at once on the calling thread, and no dialog is shown
        // and no request made.
        if (!StrUtil.getInstance().isNetworkAvailable(context)) {
            message.what = HttpUtil.FAILURE;
            message.obj = "当前网络不可用，请检查您的网络设置";
            handler.sendMessage(message);
            return;
        }

        final Request request;
        final Dialog_Loading mDialog_loading;
        if (isShowDialog) {
            // The dialog is created and shown on the calling thread, so calls with isShowDialog
            // true must come from a thread that can show UI.
            mDialog_loading = new Dialog_Loading(context);
            if (!mDialog_loading.isShowing()) mDialog_loading.show();
        }else {
            mDialog_loading=null;
        }
        MultipartBody requestBody = builder.build();
        request = new Request.Builder()
                .url("https://api.example/"+actionName)
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp worker thread; handler.sendMessage hands the result over
        // to the handler's own looper.
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("onFailure:"+request.toString());
                message.what = HttpUtil.FAILURE;
                message.obj = "网络异常，请重试";
                handler.sendMessage(message);
                if (mDialog_loading != null && mDialog_loading.isShowing())
                    mDialog_loading.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String str = response.body().string();
                MyLog.e("onResponse:" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    MyLog.e("onSuccess:" + jsonObject.toString());
                    // optInt returns 0 when "status" is missing or not a number, which falls
                    // through to the default branch.
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    switch (status) {
                        // On 200 the handler gets the caller's code with the whole JSONObject, so
                        // the caller picks out its own fields.
                        case 200:
                            message.what = code;
                            message.obj = jsonObject;
                            break;
                        case 401:
                            message.what = HttpUtil.RELOGIN;
                            message.obj = info;
                            break;
                        case 404:
                            message.what = HttpUtil.FAILURE;
                            message.obj = info;
                            break;
                        // For any other status, such as 500, what stays 0 and obj stays null, and
                        // the handler still receives that message.
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    message.what = HttpUtil.FAILURE;
                    message.obj = "JSON解析异常";
                }
                handler.sendMessage(message);
                if (mDialog_loading != null && mDialog_loading.isShowing())
                    mDialog_loading.dismiss();
            }
        });
    }

}
