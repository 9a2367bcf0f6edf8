/*
 * Adapts an RxJava Observer to two callbacks. BaseBean results with status 200, and any value that
 * is not a BaseBean, go to onSuccess; other statuses go to onFailure. Stream errors also go to
 * onFailure, with status 0 and an empty message when the error has none. Status 401 also logs the
 * user out, after onFailure runs.
 */
package com.net;

import com.lidroid.xutils.util.LogUtils;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.login.UserCache;

import io.reactivex.Observer;

public abstract  class TaskObserver<T> implements Observer<T> {

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        onFailure(e.getMessage() ==null ? "" : e.getMessage(),0);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(T value) {
        if (value instanceof BaseBean) {
            BaseBean bean = (BaseBean) value ;
            LogUtils.d("json:::" + bean.getInfo());
            if (bean.getStatus() == 200) onSuccess(value);
            else {
                onFailure(bean.getInfo(), bean.getStatus());
                //token过期重新登录
                if (bean.getStatus()==401){
                    UserCache.getInstance(MyApplication.getContext()).loginout();
                }
            }
        }else {
            onSuccess(value);
        }
    }
    //成功回调
    public abstract void onSuccess(T value);

    //失败 触发条件：（1）服务返回的status为除200以外的其他值。(2)请求出错。
    public abstract void onFailure(String msg, int status);
}
