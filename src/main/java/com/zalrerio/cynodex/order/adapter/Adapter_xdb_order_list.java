/*
 * Builds the provider's order list. Each row shows the company, title, status, a grid of detail
 * strings, the total and the discount. Some orders also show extra fees and a nested list of
 * sub-orders. The outer adapter binds orders, MLVAdapter binds sub-orders, and MGVAdapter binds
 * detail strings. Each outer row and each sub-order row gets its own MGVAdapter when it is
 * inflated. For all-inclusive orders, whether the sub-orders are expanded is stored on the order
 * entity as its unfold flag. The fold buttons flip that flag and call notifyDataSetChanged, so
 * getView redraws the row. Taps on a row, its grid or its button open the order detail through
 * Tools.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

/**
 * 服务商订单列表的适配器
 * 
 */
public class Adapter_xdb_order_list extends BaseAdapter {
	private Context context;
	private LayoutInflater li;

	private List<Entity_design_employ_order> list;
	private ViewHolder vh;

	public Adapter_xdb_order_list(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_design_employ_order> list) {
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
	public View getView(final int position, View v, ViewGroup vg) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_xdb_order_list, null);
			vh.ll_main = (LinearLayout) v.findViewById(R.id.ll_main);
			vh.tv_company = v.findViewById(R.id.tv_company);
			vh.tv_title = (TextView) v.findViewById(R.id.tv_title);
			vh.tv_state = (TextView) v.findViewById(R.id.tv_state);
			vh.mgv = (MyGridView) v.findViewById(R.id.mgv);

			vh.mgvAdapter = new MGVAdapter();
			vh.mgv.setAdapter(vh.mgvAdapter);

			vh.ll_additional_money = (LinearLayout) v
					.findViewById(R.id.ll_additional_money);
			vh.tv_additional_money = v
					.findViewById(R.id.tv_additional_money);

			vh.tv_money = v.findViewById(R.id.tv_money);
			vh.tv_favorable = v.findViewById(R.id.tv_favorable);

			vh.btn0 = (Button) v.findViewById(R.id.btn0);
			// 子订单
			vh.mlv = (MyListView) v.findViewById(R.id.mlv);

			vh.mlvAdapter = new MLVAdapter();
			vh.mlv.setAdapter(vh.mlvAdapter);
			
			vh.btn_unfold_order =  v.findViewById(R.id.btn_unfold_order);
			vh.btn_pack_up_order =  v.findViewById(R.id.btn_pack_up_order);
			
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final Entity_design_employ_order item = list.get(position);

		// Every bind first resets the views the branches below may change: company shown, extra
		// fee hidden, sub-order list shown, both fold buttons hidden. This stops a recycled row
		// from keeping the previous order's state.
		vh.tv_company.setText(item.getCompany_name());
		vh.tv_company.setVisibility(View.VISIBLE);
		vh.ll_additional_money.setVisibility(View.GONE);

		vh.mlv.setVisibility(View.VISIBLE);
		
		vh.btn_unfold_order.setVisibility(View.GONE);
		vh.btn_pack_up_order.setVisibility(View.GONE);
		
		
		// 初始化
		if (item.getMode() == 2) {
			// In mode 2 an empty company name is replaced with the bidding-in-progress text. The
			// next bind restores the real name, because the setText above runs first.
			if ("".equals(item.getCompany_name())) {
				vh.tv_company.setText("服务商招标中");
			}

			// 附加费用为0时隐藏
			double add_money = Double.parseDouble(item.getAdd_money());
			// The fee arrives as a string. It is parsed only to compare with zero, and the
			// original string is what gets displayed. For example, "0.00" parses to 0 and the row
			// stays hidden, while "15.5" is shown as "15.5".
			if (add_money != 0) {
				vh.tv_additional_money.setText(item.getAdd_money());
				vh.ll_additional_money.setVisibility(View.VISIBLE);
			} else {
				vh.ll_additional_money.setVisibility(View.GONE);
			}

			// 全包订单
			if (item.getServer_type() == 4) {
				// For server type 4, the company line is hidden and the fold buttons control the
				// sub-order list. The sub-order list must be non-null here, since size() is
				// called. With no sub-orders, both buttons stay hidden and the empty list stays
				// visible from the reset.
				vh.tv_company.setVisibility(View.GONE);// 隐藏服务商名称
				
				if (item.getSub_orders().size() > 0) {
					if (item.isUnfold()) {// 展开状态
						vh.btn_unfold_order.setVisibility(View.GONE);// 隐藏展开按钮
						vh.btn_pack_up_order.setVisibility(View.VISIBLE);// 显示收起按钮
						vh.mlv.setVisibility(View.VISIBLE);// 显示子订单
					} else {// 收起状态
						vh.btn_unfold_order.setVisibility(View.VISIBLE);// 显示展开按钮
						vh.btn_pack_up_order.setVisibility(View.GONE);// 隐藏收起按钮
						vh.mlv.setVisibility(View.GONE);// 隐藏子订单
					}
				}

				// The handlers read the order by position from the current list and set its unfold
				// flag. notifyDataSetChanged then reruns getView, and the branch above shows or
				// hides the sub-orders to match.
				vh.btn_unfold_order.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						list.get(position).setUnfold(true);
						notifyDataSetChanged();
					}
				});				
				
				vh.btn_pack_up_order.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						list.get(position).setUnfold(false);
						notifyDataSetChanged();
					}
				});
				
			}
		}

		// 组装信息
		vh.tv_title.setText(item.getOrder_name());

		// Status 11 replaces the schedule name with the fixed closed-deal text. Any other status
		// shows the order's schedule name.
		if (item.getStatus() != 11) {
			vh.tv_state.setText(item.getSchedule_name());
		} else {
			vh.tv_state.setText("交易关闭");
		}

		// The grid adapter was attached once at inflation and setData only swaps the list
		// reference, so the explicit notify is what refreshes the cells.
		vh.mgvAdapter.setData(item.getDetail_list());
		vh.mgvAdapter.notifyDataSetChanged();

		vh.tv_money.setText(item.getTotal_price());

		// 无优惠什么也不显示；有优惠显示优惠的钱
		if (item.getDiscount() == 0) {
			vh.tv_favorable.setText("");
		} else {
			// Built as HTML so the discount amount, formatted by StrUtil.keepTwoDecimalPlaces, is
			// coloured differently from the grey text around it.
			String temp = "<font color='#999999'>(优惠</font><font color='#fc566a'>"
					+ StrUtil.keepTwoDecimalPlaces(item.getDiscount())
					+ "</font><font color='#999999'>元)</font>";
			vh.tv_favorable.setText(Html.fromHtml(temp));
		}

		// 组装全包单的子订单的数据
		vh.mlvAdapter.setData(item.getSub_orders());
		// Sub-orders are bound even while the nested list is hidden, so expanding needs only the
		// notify from the fold button.
		vh.mlvAdapter.notifyDataSetChanged();

		// *************** 监听 ************************************
		vh.ll_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Tools.goToOrderDetail(context, list.get(position));
			}
		});

		vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Tools.goToOrderDetail(context, list.get(position));
			}
		});

		vh.btn0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Tools.goToOrderDetail(context, list.get(position));
			}
		});

		return v;
	}

	/**
	 * 子订单的适配器
	 * 
	 */
	private class MLVAdapter extends BaseAdapter {

		/**
		 * Holds one parent order's sub-orders and uses the outer adapter's inflater and context.
		 */
		private List<Entity_design_employ_order> list;
		private ViewHolder vh;

		public void setData(List<Entity_design_employ_order> list) {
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
		public View getView(final int position, View v, ViewGroup vg) {
			if (null == v) {
				vh = new ViewHolder();
				v = li.inflate(R.layout.item_xdb_order_mlv, null);

				vh.tv_jxdd = v.findViewById(R.id.tv_jxdd);
				vh.tv_title = (TextView) v.findViewById(R.id.tv_title);
				vh.tv_state = (TextView) v.findViewById(R.id.tv_state);

				vh.mgv = (MyGridView) v.findViewById(R.id.mgv);
				vh.mgvAdapter = new MGVAdapter();
				vh.mgv.setAdapter(vh.mgvAdapter);

				vh.ll_money = (LinearLayout) v.findViewById(R.id.ll_money);
				vh.tv_money = v.findViewById(R.id.tv_money);
				vh.tv_favorable = v.findViewById(R.id.tv_favorable);

				// 测量量房信息
				vh.ll_measure_shop = (LinearLayout) v
						.findViewById(R.id.ll_measure_shop);
				vh.tv_company = v.findViewById(R.id.tv_company);
				vh.tv_offer = v.findViewById(R.id.tv_offer);

				vh.btn0 = (Button) v.findViewById(R.id.btn0);

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			final Entity_design_employ_order item = list.get(position);

			// 初始化
			if (item.getServer_type() == 5) {
				// Server type 5 uses the measurement block: the order number is the title, the
				// detail grid and money block are hidden, and company and price are shown instead.
				// Other types show the order name, the detail grid, the total and the discount.
				vh.tv_jxdd.setVisibility(View.GONE);
				vh.tv_title.setText("订单编号：" + item.getOrder_no());
				vh.mgv.setVisibility(View.GONE);

				vh.tv_company.setText(item.getCompany_name());
				vh.tv_offer.setText(item.getTotal_price());

				vh.ll_money.setVisibility(View.GONE);
				vh.ll_measure_shop.setVisibility(View.VISIBLE);
			} else {
				// Both branches set the visibility of both blocks, because a recycled sub-order
				// row may switch between the two layouts.
				vh.tv_jxdd.setVisibility(View.VISIBLE);

				vh.tv_title.setText(item.getOrder_name());

				// ---------------子mgv
				vh.mgvAdapter.setData(item.getDetail_list());
				vh.mgvAdapter.notifyDataSetChanged();
				vh.mgv.setVisibility(View.VISIBLE);

				// ---------------合计
				vh.tv_money.setText(item.getTotal_price());

				// 无优惠什么也不显示；有优惠显示优惠的钱
				if (item.getDiscount() == 0) {
					vh.tv_favorable.setText("");
				} else {
					String temp = "<font color='#999999'>(优惠</font><font color='#fc566a'>"
							+ StrUtil.keepTwoDecimalPlaces(item.getDiscount())
							+ "</font><font color='#999999'>元)</font>";
					vh.tv_favorable.setText(Html.fromHtml(temp));
				}

				vh.ll_measure_shop.setVisibility(View.GONE);
				vh.ll_money.setVisibility(View.VISIBLE);
			}

			if (item.getStatus() != 11) {
				vh.tv_state.setText(item.getSchedule_name());
			} else {
				vh.tv_state.setText("交易关闭");
			}

			// The listener covers the whole sub-order row, and the grid and button share the same
			// target. A tap anywhere in the sub-order opens its own detail, not the parent's.
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Tools.goToOrderDetail(context, list.get(position));
				}
			});

			vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					Tools.goToOrderDetail(context, list.get(position));
				}
			});

			vh.btn0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Tools.goToOrderDetail(context, list.get(position));
				}
			});

			return v;
		}

		private class ViewHolder {
			public TextView tv_jxdd;
			public TextView tv_title, tv_state;

			public MyGridView mgv;
			public MGVAdapter mgvAdapter;

			public LinearLayout ll_money;
			public TextView tv_money, tv_favorable;

			public LinearLayout ll_measure_shop;
			public TextView tv_company, tv_offer;

			public Button btn0;
		}
	}

	// mgv的适配器，条目数补齐为偶数
	private class MGVAdapter extends BaseAdapter {

		private List<String> list;
		private ViewHolder vh;

		public void setData(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Pads an odd count up by one so the last grid line is filled. For example, 3 strings
			// give 4 cells, 4 give 4, and null gives 0.
			if (null == list) {
				return 0;
			} else {
				if (list.size() % 2 == 0) {
					return list.size();
				} else {
					return list.size() + 1;
				}
			}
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
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (null == view) {
				vh = new ViewHolder();
				view = li.inflate(R.layout.item_xdb_order_mgv, null);
				vh.tv = (TextView) view.findViewById(R.id.tv);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// Only the one padding cell lies past the real list. It gets empty text instead of
			// reading the list.
			if (position < list.size()) {
				vh.tv.setText(list.get(position));
			} else {
				vh.tv.setText("");
			}

			return view;
		}

		private class ViewHolder {
			public TextView tv;
		}
	}

	private class ViewHolder {
		public LinearLayout ll_main;

		public TextView tv_company, tv_title, tv_state;

		public MyGridView mgv;
		public MGVAdapter mgvAdapter;

		public LinearLayout ll_additional_money;
		public TextView tv_additional_money;

		public TextView tv_money, tv_favorable;

		public Button btn0;

		/**
		 * The nested sub-order list and its adapter are created and linked once per inflated row,
		 * then refilled on each bind.
		 */
		public MyListView mlv;
		public MLVAdapter mlvAdapter;
		
		public Button btn_unfold_order, btn_pack_up_order;
	}
}
