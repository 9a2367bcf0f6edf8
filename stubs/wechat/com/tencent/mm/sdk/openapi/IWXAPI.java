// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the app's handle on
// WeChat. WXAPIFactory's instance answers as a device without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Hands an intent that WeChat sent to the handler; false when it holds no WeChat call. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
