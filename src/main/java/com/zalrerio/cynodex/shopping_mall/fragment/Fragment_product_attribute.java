/*
 * Lists a product's attributes, taken from the entity of the hosting Activity_commodity. The view
 * is inflated and filled once and then reused; if entity is null, the bare layout is returned.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_cd_product_attribute;
import com.zalrerio.cynodex.widget.MyListView;

/**
 * 

* @ClassName: Fragment_product_attribute

* @Description: TODO(商品商品属性)

 */
public class Fragment_product_attribute extends Fragment {
	
	private Activity_commodity activity_commodity;

	private View mView;
	
	@ViewInject(R.id.mlv_product_attribute)
	private MyListView mlv_product_attribute;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept across view re-creation, so the adapter is set up once per fragment
		// instance.
		if (mView == null) {
			initView(inflater, container);
		}
		return mView;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		// The host must be Activity_commodity, because its entity provides the attribute list.
		activity_commodity = (Activity_commodity) getActivity();
		mView = inflater.inflate(R.layout.fragment_product_attribute, container,
				false);
		ViewUtils.inject(this, mView);

		// Without product data, the list is left with no adapter.
		if (activity_commodity.entity == null) {
			return;
		}
		Adapter_cd_product_attribute mAdapter_product_attribute = new Adapter_cd_product_attribute(getActivity());
		// The adapter receives goods_attrs from entity and feeds the attribute rows of
		// mlv_product_attribute.
		mAdapter_product_attribute.setData(activity_commodity.entity.getGoods_attrs());
		mlv_product_attribute.setAdapter(mAdapter_product_attribute);
	}
}
