/*
 * Shows recommended service providers in groups, one row per group. Each row has a title and a
 * grid of companies, and each company cell shows its logo, shop name and rating. Each outer row
 * owns its own inner Adapter. The adapter is created once when the row is inflated, kept in the
 * holder and refilled with the group's company list on every bind. Tapping a grid cell opens the
 * company home page with that company's id. A null list at either level gives zero rows or cells.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.order.entity.Entity_service_provider_recommend;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

/**
 * 给业主推荐更多服务商的适配器
 * 
 */

public class Adapter_service_provider_recommend extends BaseAdapter {

	private Context context;
	private LayoutInflater li;

	private List<Entity_service_provider_recommend> list;
	private ViewHolder vh;

	public Adapter_service_provider_recommend(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_service_provider_recommend> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		if (null == v) {
			// On a fresh view the inner adapter is created but not attached to the grid. It is
			// attached below on every bind, after its data is set.
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_service_provider_recommend, null);
			vh.tv_title = v.findViewById(R.id.tv_title);
			vh.mgv = (MyGridView) v.findViewById(R.id.mgv);

			vh.adapter = new Adapter();
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final Entity_service_provider_recommend entity = list.get(position);
		vh.tv_title.setText(entity.getPos_name());

		// setAdapter is called again after setData so the grid rebuilds its cells from this
		// group's list. A recycled row needs this because no notify call is made.
		vh.adapter.setData(entity.getPos_data());
		vh.mgv.setAdapter(vh.adapter);

		// The listener captures this bind's entity, so index i maps into the same group's company
		// list that the grid is showing.
		vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Activity_company_home.intent(context, entity.getPos_data()
						.get(i).getId());
			}
		});

		return v;
	}

	/**
	 * 内部类适配器
	 * 
	 */
	public class Adapter extends BaseAdapter {

		/**
		 * Set once per group from the outer getView. This inner class uses the outer adapter's
		 * inflater and context, which is why it is not static.
		 */
		private List<Entity_company> list;
		private ViewHolder vh;

		public void setData(List<Entity_company> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View v, ViewGroup vg) {
			if (null == v) {
				vh = new ViewHolder();
				v = li.inflate(
						R.layout.item_service_provider_recommend_mgv, null);
				vh.iv = (ImageView) v.findViewById(R.id.iv);
				vh.tv = (TextView) v.findViewById(R.id.tv);
				vh.rb = (RatingBar) v.findViewById(R.id.rb);

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			final Entity_company item = list.get(position);

			ImageUtil.showImage(context, item.getLogo(), vh.iv);
			vh.tv.setText(item.getShop_name());
			vh.rb.setRating(item.getRate_praise());

			return v;
		}

		private class ViewHolder {
			public ImageView iv;
			public TextView tv;
			public RatingBar rb;
		}
	}

	/**
	 * Each outer row keeps its own inner adapter, so different groups never share one company
	 * list.
	 */
	private class ViewHolder {
		public TextView tv_title;
		public Adapter adapter;
		public MyGridView mgv;
	}
}
