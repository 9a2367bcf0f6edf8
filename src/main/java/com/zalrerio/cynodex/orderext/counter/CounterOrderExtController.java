/*
 * Keeps one shared instance that holds an order detail and sends the order-counter requests to the
 * server. Each request method builds a relative path from a fixed endpoint followed by the user id
 * and token read from UserCache. It passes that path, the caller's params and a distinct
 * OrderExtConstant message code to HttpUtil.post, and the reply is delivered to the given handler
 * under that code. The order detail field is a plain get/set holder that no request here fills.
 */
package com.zalrerio.cynodex.orderext.counter;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.orderext.OrderExtConstant;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

public class CounterOrderExtController {

    /**
     * Created eagerly when the class loads; with the private constructor below, getInstance hands
     * every caller the same object.
     */
    private static CounterOrderExtController INSTANCE = new CounterOrderExtController();
    /**
     * Shared by all callers without synchronization; it stays null until some caller invokes
     * setOrderDetail.
     */
    private OrderDetail orderDetail = null;

    public static CounterOrderExtController getInstance() {
        return INSTANCE;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    private CounterOrderExtController() {
    }


    public void requestOrderDetail(Context context, MyHandler hander, RequestParams params) {
        // UserCache is looked up twice, once for each path segment. For example, user id 42 and
        // token abc give "Xdb/Ordercounter/index/user_id/42/token/abc".
        String url = "Xdb/Ordercounter/index/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        // The handler's switch must match on MSG_ORDER_DETAIL to pick out this reply, because
        // every method here posts through the same HttpUtil.
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_ORDER_DETAIL, hander);
    }

    public void requestConfirmOrderPrice(Context context, MyHandler hander, RequestParams params) {
        String url = "Xdb/Ordercounter/comfirm_price_sheet/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_CONFIRM_ORDER_PRICE, hander);
    }

    public void requestConfirmOrderAgreement(Context context, MyHandler hander, RequestParams params) {
        String url = "Xdb/Ordercounter/comfirm_agreement/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_CONFIRM_ORDER_AGREEMENT, hander);
    }

    public void requestConfirmOrderProgress(Context context, MyHandler hander, RequestParams params) {
        String url = "Xdb/Ordercounter/comfirm_progress_chart/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_CONFIRM_ORDER_PROGRESS, hander);
    }

    /**
     * Takes a plain Handler rather than MyHandler, so any Handler can receive the
     * MSG_TRUSTEESHIP_MONEY reply; requestConfirmPay below does the same.
     */
    public void requestTrusteeshipMoney(Context context, Handler hander, RequestParams params) {
        String url = "Xdb/Ordercounter/trusteeship/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_TRUSTEESHIP_MONEY, hander);
    }

    //确定收货
    public void requestConfirmPay(Context context, Handler hander, RequestParams params) {
        String url = "Xdb/Ordercounter/comfirm_pay/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_CONFIRM_PAY, hander);
    }

    public void requestAgreementItem(Context context, MyHandler hander, RequestParams params) {
        // Unlike the other methods, this path is under Xdb/Order instead of Xdb/Ordercounter, but
        // user id and token are appended the same way.
        String url = "Xdb/Order/change_all_ons_status/user_id/" + UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken();
        HttpUtil.getInstance(context).post(url, params, true, OrderExtConstant.MSG_AGREEMENT_ITEM, hander);
    }

}
