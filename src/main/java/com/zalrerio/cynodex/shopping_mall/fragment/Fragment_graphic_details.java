/*
 * Shows a product's HTML description in a WebView above a grid of related goods, both read from
 * the entity of the hosting Activity_commodity. The view is built once and then reused on later
 * onCreateView calls. If entity is null, the bare layout is returned without content. Tapping a
 * grid cell opens Activity_commodity for that item's id.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.widget.MyGridView;

/**
 * 

* @ClassName: Fragment_graphic_details

* @Description: TODO(图文详情)

 */
public class Fragment_graphic_details extends Fragment {

	private Activity_commodity activity_commodity;

	private View mView;

	@ViewInject(R.id.mgv_mlhm)
	private MyGridView mgv_mlhm;
	@ViewInject(R.id.wv_graphic_details)
	private WebView wv_graphic_details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept across view re-creation, so injection and loading happen once per fragment
		// instance.
		if (mView == null) {
			initView(inflater, container);
		}
		return mView;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		// The host must be Activity_commodity, because its entity supplies all content.
		activity_commodity = (Activity_commodity) getActivity();
		mView = inflater.inflate(R.layout.fragment_graphic_details, container,
				false);
		ViewUtils.inject(this, mView);

		// Without product data, the empty layout is returned and no grid listener is set.
		if (activity_commodity.entity == null) {
			return;
		}
		wv_graphic_details.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
		wv_graphic_details.setVerticalScrollBarEnabled(false); //是否显示垂直滚动条
		WebSettings settings=wv_graphic_details.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);///设置自适应屏幕
		// Wide viewport and overview mode are turned on only for API levels above JELLY_BEAN_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setUseWideViewPort(true); //将图片调整到适合屏幕的大小  
			settings.setLoadWithOverviewMode(true);  
		}
		// The product content is loaded as UTF-8 HTML with a null base URL and no history URL.
		wv_graphic_details.loadDataWithBaseURL(null, activity_commodity.entity.getGoods_content(), "text/html", "utf-8", null);
		

		Adapter_commodity mAdapter_mlhm = new Adapter_commodity(getActivity());

		mAdapter_mlhm.setData(activity_commodity.entity.getBuy_more());
		mgv_mlhm.setAdapter(mAdapter_mlhm);
		mgv_mlhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same buy_more list that was given to the adapter, so the id
				// matches the tapped cell.
				Activity_commodity.intent(getActivity(),
						activity_commodity.entity.getBuy_more().get(position)
								.getId());
			}
		});
	}
}
