package com.zalrerio.cynodex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.eventbus.BaseEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;

/**
 * WeChat calls back here after a share: the result is shown, a successful share is announced as
 * BaseEvent(3) (as the QQ share does), and the screen closes. Also the helpers ShareUtil uses to
 * build WeChat requests.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.showLong(this, "分享成功");
                EventBus.getDefault().post(new BaseEvent(3));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showLong(this, "分享取消");
                break;
            default:
                ToastUtil.showLong(this, "分享错误");
                break;
        }
        finish();
    }

    /** The bitmap as PNG bytes (a share's thumbnail); recycled afterwards when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) bmp.recycle();
        return output.toByteArray();
    }

    /** A request's unique transaction id: its type and the time. */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
