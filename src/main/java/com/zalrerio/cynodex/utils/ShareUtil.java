/*
 * Builds share requests for WeChat (text, web page, or an image from a resource, file path or URL)
 * and for QQ, through a lazily created singleton that registers with both SDKs. Each WeChat method
 * wraps a media object in a WXMediaMessage, adds a thumbnail where the method builds one, and
 * sends a Req whose scene is chat for 0 and timeline for any other value. The QQ methods fill a
 * Bundle and pass results to a listener that shows toasts and, on success, posts an EventBus
 * event. The context from the first getInstance call serves all later calls.
 */
package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.eventbus.BaseEvent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.net.URL;

/**
 * 分享到微信和QQ的工具类
 */
public class ShareUtil {
    private static ShareUtil instance;
    private Context mContext;
    private IWXAPI api;

    private Tencent mTencent;

    /**
     * Contexts passed after the first creation are ignored.
     */
    public static ShareUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareUtil(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so building an instance directly bypasses the shared one and
     * registers the app again.
     */
    public ShareUtil(Context mContext) {
        this.mContext = mContext;
        // The third argument, false, turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
    }

    /**
     * 分享本地图片到微信好友和微信朋友圈
     *
     * @param scene 0:好友 1:朋友圈
     * @param resId 本地图片资源ID
     */
    public void shareLocalImgToWechat(int scene, int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is forced to 150x150 with filtering, whatever the source's aspect ratio;
        // scaling must come before recycle, which frees the source's pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = WXEntryActivity.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXEntryActivity.buildTransaction("localImg");
        req.message = msg;
        // 0 picks the chat scene; 1, and any other value, picks the timeline.
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享path路径下的图片到微信好友和微信朋友圈
     *
     * @param scene 0:好友 1:朋友圈
     * @param path  图片路径
     */
    public void sharePathImgToWechat(int scene, String path) {
        WXImageObject imgObj = new WXImageObject();
        // WeChat reads the image from the file path, while the file is also decoded here for the
        // thumbnail; an unreadable path makes decodeFile return null, and createScaledBitmap then
        // throws.
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(path);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = WXEntryActivity.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXEntryActivity.buildTransaction("img");
        req.message = msg;
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享URL下的图片到微信好友和微信朋友圈
     *
     * @param scene  0:好友 1:朋友圈
     * @param imgUrl 图片URL路径
     */
    public void shareUrlImgToWechat(final int scene, final String imgUrl) {
        // The download runs on a new thread because Android forbids network I/O on the main
        // thread; any failure is only printed, and the caller gets no result.
        new Thread(new Runnable() {
            public void run() {
                // 初始化一个WXImageObject对象
                WXImageObject imgObj = null;
                try {
                    imgObj = new WXImageObject();
                    imgObj.imageUrl = imgUrl;

                    // 用WXImageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // 设置缩略图
                    Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    bmp.recycle();
                    msg.thumbData = WXEntryActivity.bmpToByteArray(thumbBmp, true);

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WXEntryActivity.buildTransaction("img");
                    req.message = msg;
                    req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                    // 调用api接口发送数据到微信
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 网页分享
     *
     * @param scene       分享类型 0:好友 1:朋友圈
     * @param webpageUrl  网址 如"http://www.qq.com"
     * @param title       标题
     * @param description 内容摘要
     */
    public void shareWebPageToWechat(int scene, String webpageUrl, String title, String description) {
        // isWXAppInstalled returns false when WeChat is not installed, and a toast is shown instead.
        if (!api.isWXAppInstalled()) {
            // The toast uses the context stored at construction.
            ToastUtil.showLong(mContext, "请先安装微信客户端！");
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = description;
            // The thumbnail is always the app icon, whatever page is shared.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Here the transaction id is the current time in milliseconds; the other methods use
            // buildTransaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        }

    }

    /**
     * 分享文字到微信好友和微信朋友圈
     *
     * @param scene 分享类型 0:好友 1:朋友圈
     * @param text  分享内容
     */
    public void shareTextToWechat(int scene, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text also goes into the description field, alongside the text object.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = WXEntryActivity.buildTransaction("text");
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /***
     * 分享到QQ，targetUrl同时用作跳转链接和图片地址
     * @param act
     * @param title
     * @param summary
     * @param targetUrl
     */
    public void shareToQQ(Activity act, String title, String summary, String targetUrl) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("imageUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("appName", act.getResources().getString(R.string.app_name));
        params.putString("appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ(act, params, qqShareListener());
    }

    /***
     * 分享链接到QQ，图片为应用图标
     * @param act
     * @param title
     * @param summary
     * @param targetUrl 跳转链接
     */
    public void shareUrlToQQ(Activity act, String title, String summary, String targetUrl) {
        // The icon is written out by FileUtil.saveBitmap, and the string it returns is passed as
        // the imageUrl.
        String imageUrl = FileUtil.saveBitmap(BitmapFactory.decodeResource(act.getResources(), R.drawable.app_icon));
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        params.putString("appName", act.getResources().getString(R.string.app_name));
        params.putString("appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ(act, params, qqShareListener());
    }

    //qq分享回调
    public IUiListener qqShareListener() {
        // Each call returns a new listener; all three callbacks show toasts with the stored
        // context.
        return new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtil.showLong(mContext, "分享取消");
            }

            @Override
            public void onComplete(Object response) {
                ToastUtil.showLong(mContext, "分享成功");
                // Only a completed share posts this event; cancel and error just show a toast.
                EventBus.getDefault().post(new BaseEvent(3));
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.showLong(mContext, "分享错误");
            }
        };
    }
}
