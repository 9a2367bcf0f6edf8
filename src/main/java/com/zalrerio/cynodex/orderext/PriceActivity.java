/*
 * Shows the price sheets of an order passed in as a serialized OrderDetail under the extra
 * "orderDetail", listing them through PriceAdapter. A two-button bar appears only when the order's
 * schedule value is 1. Its left button opens Activity_dialog with the company's name and
 * real_company_id, and its right button closes the screen with result code 103.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.PriceSheet;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;

/*
 * 显示报价
 */
public class PriceActivity extends BaseFragmentActivity{
	private PriceAdapter priceAdapter;
	private OrderDetail orderDetail;
	@ViewInject(R.id.price_list)
	private MyListView priceList;
	@ViewInject(R.id.double_button)
	private DoubleButtonView doubleButtonView;
	
	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("确认报价");
		tb_ib_right.setVisibility(View.GONE);
		if(getIntent()!=null){
			orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
			if(orderDetail!=null){
				ArrayList<PriceSheet> arrayList = orderDetail.price_sheet_list;
				priceAdapter = new PriceAdapter(this);
				priceAdapter.setOrderDetail(orderDetail);
				priceAdapter.setData(arrayList);
				priceList.setAdapter(priceAdapter);
			}
		}
		
		// The bar is hidden when no detail arrived and for any schedule other than 1. The null
		// check comes first, so order_info is never read from a missing detail.
		if(orderDetail==null || orderDetail.order_info.schedule!=1){
			doubleButtonView.setVisibility(View.GONE);
		} else {
			doubleButtonView.setVisibility(View.VISIBLE);			
			doubleButtonView.setBtnLeftText("发起在线聊天");
			doubleButtonView.setBtnRightText("确认报价");
			doubleButtonView.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity_dialog.intent(PriceActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);					
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmPrice();
				}
			});
		}
	}
	
	/**
	 * The returned Intent is empty, so result code 103 is the only thing passed back to the
	 * caller.
	 */
	private void confirmPrice(){
		Intent intent = new Intent();
		setResult(103, intent);		
		finish();
	}
	
	@Override
	public int getLayout() {
		return R.layout.orderext_activity_price;
	}
}
