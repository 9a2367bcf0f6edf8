/*
 * Shows a full-screen popup where the user picks a product's specifications and a quantity before
 * confirming. The constructor fills in the image, name, price and stock from the commodity, then
 * gives the specs to Adapter_specification_parameter. That adapter's select callback replaces the
 * shown price, the stock and the price sent on confirm. The quantity lives both in the edit box
 * and in the quantity field; readQuantity merges the two, and every button handler refreshes the
 * field from it first. Confirm calls the listener only when the adapter returns a spec map and the
 * quantity does not exceed the stock.
 */
package com.zalrerio.cynodex.shopping_mall.popup_window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_specification_parameter;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_spec;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;
import java.util.Map;

public class PopupWindow_specification_parameter extends PopupWindow implements View.OnClickListener {
	private Context context;
	/**
	 * Confirm sends this field. It is refreshed from the edit box when + or − or confirm is pressed,
	 * and it starts at 1.
	 */
	private int quantity = 1;
	/**
	 * Stock of the current choice, parsed as a double from text. Confirm compares the quantity
	 * against it.
	 */
	private double mInventory = 0;// 库存
	/**
	 * The price sent on confirm. The constructor's price branch sets it, and so does each spec
	 * selection.
	 */
	private String actualPrice = "";
	private OnConfirmListener onConfirmListener;
	private Adapter_specification_parameter adapter;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_inventory;
	private EditText et_quantity;

	public PopupWindow_specification_parameter(Context context, Entity_commodity entity_commodity, OnConfirmListener onConfirmListener) {
		this.context = context;
		this.onConfirmListener = onConfirmListener;
		View view = View.inflate(context, R.layout.activity_specification_parameter, null);
		View view120 = view.findViewById(R.id.view_120);
		View view20 = view.findViewById(R.id.view_20);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		tv_price = (TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_price);
		tv_name = (TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_name);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		MyListView mlv = (MyListView) view.findViewById(R.id.mlv);
		ImageButton ib_subtract = (ImageButton) view.findViewById(R.id.ib_subtract);
		et_quantity = (EditText) view.findViewById(R.id.et_quantity);
		ImageButton ib_add = (ImageButton) view.findViewById(R.id.ib_add);
		tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

		// 设置外部可点击
		this.setOutsideTouchable(true);
		// 设置宽高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		this.update();// 刷新状态

		// 填充数据
		ImageUtil.showImage(context, entity_commodity.getGoods_thumb(), iv);
		tv_name.setText(entity_commodity.getGoods_title());
		// For value 0, the mall price is charged when there is no remaining time, and the discount
		// price when there is. Values 1 and 2 charge the group price. Any other value leaves
		// actualPrice empty and the price text as the layout set it.
		switch (entity_commodity.getIs_group_booking()) {
		case 0:// 不是团购商品
			if (TextUtils.isEmpty(entity_commodity.getTime().getRemaining_time())) {
				actualPrice = entity_commodity.getGoods_mall_price();
				// The shown text can be the price range while actualPrice stays the mall price.
				if (!"".equals(entity_commodity.getPrice_area())) {
					tv_price.setText(entity_commodity.getPrice_area());
				} else {
					tv_price.setText(entity_commodity.getGoods_mall_price());
				}
			} else {
				actualPrice = entity_commodity.getGoods_discount_price();
				tv_price.setText(entity_commodity.getGoods_discount_price());
			}
			break;
		case 1:
		case 2:// 团购商品
			actualPrice = entity_commodity.getGroup_booking_price();
			tv_price.setText(entity_commodity.getGroup_booking_price());
			break;
		}

		// The stock string must parse as a number, or the constructor throws
		// NumberFormatException.
		mInventory = Double.valueOf(entity_commodity.getAll_stock());
		tv_inventory.setText(entity_commodity.getAll_stock());

		adapter = new Adapter_specification_parameter(context, new Adapter_specification_parameter.OnSelectListener() {
			@Override
			public void onSelect(String price, String inventory) {
				actualPrice = price;
				tv_price.setText(price);
				mInventory = Double.valueOf(inventory);
				tv_inventory.setText(inventory);
				// Clamps the current quantity down to the new spec's stock. The stock must be
				// integer text here; an empty quantity box counts as the last known quantity.
				if (readQuantity() > Integer.parseInt(inventory)) {
					et_quantity.setText(inventory);
				}
			}
		});
		adapter.setData(entity_commodity.getGoods_spec());
		mlv.setAdapter(adapter);
		view120.setOnClickListener(this);
		view20.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		ib_subtract.setOnClickListener(this);
		ib_add.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_20:
		case R.id.view_120:
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.ib_subtract:
			// Never goes below 1. A box holding 1 is left unchanged.
			quantity = readQuantity();
			if (quantity > 1) {
				quantity--;
				et_quantity.setText("" + quantity);
			}
			break;
		case R.id.ib_add:
			quantity = readQuantity();
			// The limit comes from the displayed stock text, which must be integer text here.
			// Example: box 4 with stock 5 becomes 5; box 5 with stock 5 shows the out-of-range
			// toast.
			int inventory = Integer.parseInt(tv_inventory.getText().toString());
			if (quantity < inventory) {
				quantity++;
				et_quantity.setText("" + quantity);
			} else {
				ToastUtil.show(context, "数量超出范围");
			}
			break;
		case R.id.btn_confirm:
			// The spec check comes before the stock check, so a missing spec is reported even when
			// the quantity is also too large.
			quantity = readQuantity();
			Map<String, String> parameter = adapter.getSpecification();
			if (parameter == null) {
				ToastUtil.show(context, "还有规格没有选择哦");
			} else if (quantity > mInventory) {
				ToastUtil.show(context, "库存不足");
			} else {
				onConfirmListener.onConfirm(parameter, quantity, actualPrice, adapter.getData());
			}
			break;
		}
	}

	/**
	 * An empty box falls back to the last stored quantity. Text that does not parse as an int,
	 * such as letters or a number too large for int, gives Integer.MAX_VALUE. That value exceeds
	 * any stock, so add shows the range toast and confirm shows the stock toast.
	 */
	private int readQuantity() {
		String text = et_quantity.getText().toString();
		try {
			return TextUtils.isEmpty(text) ? quantity : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	public interface OnConfirmListener {
		void onConfirm(Map<String, String> parameter, int quantity, String actualPrice, List<Entity_goods_spec> data);
	}
}
