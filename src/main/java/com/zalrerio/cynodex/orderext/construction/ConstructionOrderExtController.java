/*
 * Holds one shared instance that stores the current OrderDetail and posts construction-order
 * requests to the server. Each request method builds a relative path from an action name plus the
 * cached user id and token. It then passes that path, the caller's params, a message code from
 * OrderExtConstant and the caller's handler to HttpUtil.post, so the reply reaches that handler
 * tagged with the code. The stored OrderDetail is only read and written through the getter and
 * setter; callers decide when to fill it.
 */
package com.zalrerio.cynodex.orderext.construction;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.orderext.OrderExtConstant;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

public class ConstructionOrderExtController {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same stored OrderDetail.
	 */
	private static ConstructionOrderExtController INSTANCE = new ConstructionOrderExtController();
	
	public static ConstructionOrderExtController getInstance() {
		return INSTANCE;
	}
	
	private ConstructionOrderExtController() {
	}
	
	/**
	 * Stays null until some caller sets it; getOrderDetail can therefore return null.
	 */
	private OrderDetail orderDetail = null;
	
	
	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	public void requestOrderDetail(Context context,MyHandler myHandler,RequestParams params){	
		// Both the user id and the token are read from UserCache on each call, so a login change
		// takes effect on the next request without resetting this singleton.
		String url="Xdb/Orderconstruction/index/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url,params, true, OrderExtConstant.MSG_ORDER_DETAIL, myHandler);
	}
	
	public void requestConfirmOrderPrice(Context context,MyHandler myHandler,RequestParams params){
		String url="Xdb/Orderconstruction/comfirm_price_sheet/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url,params, true, OrderExtConstant.MSG_CONFIRM_ORDER_PRICE, myHandler);
	}
	
	public void requestConfirmOrderAgreement(Context context,MyHandler myHandler,RequestParams params){
		String url="Xdb/Orderconstruction/comfirm_agreement/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url,params, true, OrderExtConstant.MSG_CONFIRM_ORDER_AGREEMENT, myHandler);
	}
	
	public void requestConfirmOrderProgress(Context context,MyHandler myHandler,RequestParams params){
		String url="Xdb/Orderconstruction/comfirm_progress_chart/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url,params, true, OrderExtConstant.MSG_CONFIRM_ORDER_PROGRESS, myHandler);
	}
	
	/**
	 * The last two methods take a plain Handler instead of MyHandler, so any Handler can receive
	 * the trusteeship and payment replies.
	 */
	public void requestTrusteeshipMoney(Context context,Handler handler,RequestParams params){
		String url="Xdb/Orderconstruction/trusteeship/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url, params,true,OrderExtConstant.MSG_TRUSTEESHIP_MONEY,handler);
	}
	public void requestConfirmPay(Context context,Handler handler,RequestParams params){
		String url="Xdb/Orderconstruction/comfirm_pay/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		HttpUtil.getInstance(context).post(url,params, true, OrderExtConstant.MSG_CONFIRM_PAY, handler);
	}
}
