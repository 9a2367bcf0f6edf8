/*
 * A Handler that opens the login screen for a result when it receives HttpUtil.RELOGIN and ignores
 * every other message code. It keeps the context both in a plain field and in a weak reference.
 * The weak reference is only checked before dispatch, while the launch uses the plain field, which
 * must be an Activity or the cast fails.
 */
package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrerio.cynodex.login.Activity_login;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    private Context context;
    private WeakReference<Context> mWeakReference;

    public MyHandler(Context context) {
        this.context = context;
        mWeakReference = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages arrive here from the network layer, which sends RELOGIN when the server answers
        // status 401.
        if (mWeakReference!=null && mWeakReference.get()!=null){
            switch (msg.what) {
                case HttpUtil.RELOGIN:
                    ((Activity) context).startActivityForResult(new Intent(context, Activity_login.class), 9999);
                    break;
                default:
                    break;
            }
        }
    }
}
