// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Matches WeChat's response to this request. */
    public String transaction;
    public String openId;

    public abstract int getType();
}
