/*
 * Shows one agreement item passed in the intent and offers refuse and agree buttons only while its
 * status is 0. Each button first opens a confirmation dialog. Confirming posts the order number
 * with status 2 (refuse) or 1 (agree) through the counter order controller, which reports back to
 * the handler. When the handler receives MSG_AGREEMENT_ITEM, the activity returns RESULT_OK to its
 * caller and closes.
 */
package com.zalrerio.cynodex.orderext;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtController;
import com.zalrerio.cynodex.orderext.dataobject.AgreementItem;
import com.zalrerio.cynodex.orderext.ui.AgreementItemList2;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;

/**
 * 协议
 * 
 */
public class ExtraAgreementItemActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.item_list)
	AgreementItemList2 itemList2;

	AgreementItem agreementItem;
	String mOrderNo;

	@ViewInject(R.id.double_button)
	DoubleButtonView doubleButtonView;

	/**
	 * Holds whichever confirmation dialog is open, so that its confirm listener can dismiss it.
	 * refuse and agree each replace it with a new dialog.
	 */
	Dialog_remind dialog = null;
	
	/**
	 * 回调hander
	 */
	private MyHandler hander = new MyHandler(ExtraAgreementItemActivity.this) {
		// Only MSG_AGREEMENT_ITEM is acted on, and other message codes are ignored. Exceptions
		// thrown while handling are printed rather than passed on.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case OrderExtConstant.MSG_AGREEMENT_ITEM:
					ExtraAgreementItemActivity.this.setResult(RESULT_OK);
					finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("协议");
		tb_ib_right.setVisibility(View.GONE);

		// agreementItem is used below without a null check, so the intent must carry an
		// "agreementItem" extra. "orderNo" is the number sent with both the agree and the refuse
		// request.
		if (getIntent() != null) {
			agreementItem = (AgreementItem) getIntent().getSerializableExtra("agreementItem");
			mOrderNo = getIntent().getStringExtra("orderNo");
		}

		// The list view takes a list, so the single item is wrapped in a one-element list.
		ArrayList<AgreementItem> list = new ArrayList<AgreementItem>();
		list.add(agreementItem);
		itemList2.setData(list);

		// Status 0 shows the buttons; any other status shows the item read-only.
		if (agreementItem.status == 0) {
			doubleButtonView.setVisibility(View.VISIBLE);
		} else {
			doubleButtonView.setVisibility(View.GONE);
		}
		doubleButtonView.setBtnLeftText("拒绝附加协议");
		doubleButtonView.setBtnRightText("同意附加协议");
		doubleButtonView.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuse();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agree();
			}
		});

	}

	@Override
	public int getLayout() {
		return R.layout.orderext_activity_agreement_item;
	}

	// 拒绝
	private void refuse() {
		dialog = new Dialog_remind(ExtraAgreementItemActivity.this, "拒绝附加协议", "请认真审阅协议内容, 确认无误后再拒绝", "拒绝",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Status "2" marks a refusal; agree() sends "1" with the same order
						// number.
						RequestParams params = new RequestParams();
						params.addBodyParameter("order_no", mOrderNo);
						params.addBodyParameter("status", "2");
						CounterOrderExtController.getInstance().requestAgreementItem(
								ExtraAgreementItemActivity.this, hander, params);
						// The dialog closes as soon as the request is sent. The outcome arrives
						// later through hander, which finishes the activity.
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 同意
	private void agree() {
		dialog = new Dialog_remind(ExtraAgreementItemActivity.this, "同意附加协议", "请认真审阅协议内容, 确认无误后再同意", "同意",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("order_no", mOrderNo);
						params.addBodyParameter("status", "1");
						CounterOrderExtController.getInstance().requestAgreementItem(
								ExtraAgreementItemActivity.this, hander, params);
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
