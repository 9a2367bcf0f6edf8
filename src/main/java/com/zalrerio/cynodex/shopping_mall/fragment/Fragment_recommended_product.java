/*
 * Shows a grid of recommended goods from the shop_position list of the hosting
 * Activity_commodity's entity. Tapping a cell opens Activity_commodity for that item's id. The
 * view is built once and reused, and nothing is shown when entity is null.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.widget.MyGridView;

/**
 * 

* @ClassName: Fragment_recommended_product

* @Description: TODO(推荐人气商品)

 */
public class Fragment_recommended_product extends Fragment {

	private Activity_commodity activity_commodity;

	private View mView;

	@ViewInject(R.id.mgv_recommended_product)
	private MyGridView mgv_recommended_product;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept across view re-creation, so the grid and its listener are set up once per
		// fragment instance.
		if (mView == null) {
			initView(inflater, container);
		}
		return mView;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		// The host must be Activity_commodity, because its entity supplies the grid data.
		activity_commodity = (Activity_commodity) getActivity();
		mView = inflater.inflate(R.layout.fragment_recommended_product,
				container, false);
		ViewUtils.inject(this, mView);

		// Without product data, the grid gets neither an adapter nor a click listener.
		if (activity_commodity.entity == null) {
			return;
		}
		Adapter_commodity m_Adapter_commodity = new Adapter_commodity(
				getActivity());
		// The same shop_position list is read again in the click handler, so cell positions and
		// ids stay aligned.
		m_Adapter_commodity.setData(activity_commodity.entity
				.getShop_position());
		mgv_recommended_product.setAdapter(m_Adapter_commodity);
		mgv_recommended_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same shop_position list given to the adapter.
				Activity_commodity.intent(getActivity(),
						activity_commodity.entity.getShop_position()
								.get(position).getId());
			}
		});

	}
}
