/*
 * Binds a list of after-sale messages to three row layouts chosen by each entity's cast_type: 0
 * for buyer, 1 for seller and 2 for a system notice. Buyer and seller rows show a title, a nested
 * list of name/value lines driven by the inner Adapter, and an optional thumbnail grid. System
 * rows show only the notice text, and every row shows a time. Views are recycled per type, so a
 * holder taken from a convertView always matches its layout.
 */
package com.zalrerio.cynodex.orderext.after_sale.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.orderext.after_sale.entity.Entity_desc_data;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

/**
 * 售后界面适配器
 */
public class Adapter_consult_after_sale extends BaseAdapter {

	/**
	 * Scratch holder shared across getView calls; it is valid only inside one call.
	 */
	private ViewHolder vh;
	private LayoutInflater li;
	private List<Entity_refund> list;
	private Context context;

	public Adapter_consult_after_sale(Context context) {
		super();
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_refund> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Before setData is called the list is null and no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 返回所有的layout的数量 */
	@Override
	public int getViewTypeCount() {
		// Must match the three layouts inflated in getView, so cast_type values are expected to be
		// 0, 1 or 2.
		return 3;
	}

	/** 返回viewType的类型the type (an value between 0 and getViewTypeCount() - 1) */
	@Override
	public int getItemViewType(int position) {
		// The list reuses a convertView only for rows of the same type, which is why getView can
		// trust the holder's fields for that layout.
		return list.get(position).getCast_type();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Entity_refund entity = list.get(position);
		if (convertView == null) {
			// Only buyer and seller holders get a nested adapter, created once per inflated row
			// and rebound with new data on each bind.
			vh = new ViewHolder();
			switch (entity.getCast_type()) {
			case 0:// 0买家消息
				convertView = li.inflate(R.layout.item_consult_after_sale_buyer, null);
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				vh.mlv = (MyListView) convertView.findViewById(R.id.mlv);
				vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
				vh.adapter = new Adapter();
				break;
			case 1:// 1卖家消息
				convertView = li.inflate(R.layout.item_consult_after_sale_seller, null);
				vh.tv_seller = (TextView) convertView.findViewById(R.id.tv_seller);
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				vh.mlv = (MyListView) convertView.findViewById(R.id.mlv);
				vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
				vh.adapter = new Adapter();
				break;
			case 2:// 2系统
				convertView = li.inflate(R.layout.item_consult_refund_service, null);
				vh.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
				break;
			}
			// tv_time is looked up after the switch because all three layouts contain it.
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_time.setText(entity.getCreate_time());

		switch (entity.getCast_type()) {
		case 0:// 0买家消息
			vh.tv_title.setText(entity.getTitle());
			// With no description lines the whole content block is hidden, thumbnails included;
			// otherwise the grid is shown only when pictures exist.
			if (entity.getDesc_data().size() < 1) {
				vh.ll_content.setVisibility(View.GONE);
			} else {
				vh.adapter.setData(entity.getDesc_data(), entity.getCast_type());
				vh.mlv.setAdapter(vh.adapter);
				if (entity.getPics_arr().size() < 1) {
					vh.mgv.setVisibility(View.GONE);
				} else {
					// A fresh thumbnail adapter on each bind, since a recycled row may have shown
					// another message's pictures.
					vh.mgv.setAdapter(new Adapter_thumbnail(context, entity.getPics_arr()));
					vh.mgv.setVisibility(View.VISIBLE);
				}
				vh.ll_content.setVisibility(View.VISIBLE);
			}
			break;
		case 1:// 1卖家消息
			vh.tv_seller.setText(entity.getShop_name() + "(服务商)");
			vh.tv_title.setText(entity.getTitle());
			if (entity.getDesc_data().size() < 1) {
				vh.ll_content.setVisibility(View.GONE);
			} else {
				vh.adapter.setData(entity.getDesc_data(), entity.getCast_type());
				vh.mlv.setAdapter(vh.adapter);
				if (entity.getPics_arr().size() < 1) {
					vh.mgv.setVisibility(View.GONE);
				} else {
					vh.mgv.setAdapter(new Adapter_thumbnail(context, entity.getPics_arr()));
					vh.mgv.setVisibility(View.VISIBLE);
				}
				vh.ll_content.setVisibility(View.VISIBLE);
			}
			break;
		case 2:// 2系统
			vh.tv_service.setText(entity.getDesc());
			break;
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_service, tv_time, tv_title, tv_seller;
		LinearLayout ll_content;
		MyListView mlv;
		MyGridView mgv;
		Adapter adapter;
	}

	/**
	 * Renders the name/value lines inside one message; cast_type picks the text colours.
	 */
	private class Adapter extends BaseAdapter {
		private List<Entity_desc_data> list;
		private int cast_type;
		private ViewHolder vh;

		public void setData(List<Entity_desc_data> list, int cast_type) {
			this.list = list;
			this.cast_type = cast_type;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.item_cas_desc_data, null);
				vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
				vh.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
				vh.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Colours are set on every bind so that recycled rows take the current message's
			// style; any other type keeps whatever colour the view already had.
			switch (cast_type) {
			case 0:// 0买家消息
				vh.tv_name.setTextColor(context.getResources().getColor(R.color.font_color_6));
				vh.tv_value.setTextColor(context.getResources().getColor(R.color.font_color_6));
				break;
			case 1:// 1卖家消息
				vh.tv_name.setTextColor(Color.parseColor("#ffffff"));
				vh.tv_value.setTextColor(Color.parseColor("#ffffff"));
				break;
			}
			Entity_desc_data entity = list.get(position);
			vh.tv_name.setText(entity.getName() + "：");
			vh.tv_value.setText(entity.getValue());
			// Phone values are underlined and open the dialer with the value. Other values have
			// their paint flags cleared and the listener removed, so a recycled phone row does not
			// keep the link.
			if (entity.getIs_tel() == 1) {
				vh.tv_value.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				vh.tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						// Reads the value at click time from this adapter's current list.
						intent.setData(Uri.parse("tel:" + list.get(position).getValue()));
						context.startActivity(intent);
					}
				});
			} else {
				vh.tv_value.getPaint().setFlags(0);
				vh.tv_value.setOnClickListener(null);
			}

			// An empty tips string hides the tips line.
			if ("".equals(entity.getTips())) {
				vh.tv_tips.setVisibility(View.GONE);
			} else {
				vh.tv_tips.setText(entity.getTips());
				vh.tv_tips.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_name, tv_value, tv_tips;
		}
	}
}
