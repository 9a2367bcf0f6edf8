/*
 * Shows recommended products in a grid filled by Adapter_ch_product. A tap on iv_last closes the
 * screen.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_ch_product;

/**
 * Title:        推荐产品
 */
public class Activity_recommend_products extends BaseFragmentActivity {

	@ViewInject(R.id.iv_last)
	private ImageView iv_last;
	@ViewInject(R.id.iv_next)
	private ImageView iv_next;
	@ViewInject(R.id.gv)
	private GridView gv;

	@Override
	public void init(Bundle savedInstanceState) {

		tb_tv.setText("推荐产品");

		gv.setAdapter(new Adapter_ch_product(this));
	}

	@Override
	public int getLayout() {
		return R.layout.activity_recommend_products;
	}

	@OnClick({R.id.iv_last, R.id.iv_next})
	private void myOnClick(View v) {

		// Only iv_last has a case, so a tap on iv_next matches nothing and does nothing.
		switch (v.getId()) {

			case R.id.iv_last:

				finish();
				break;
		}

	}
}
