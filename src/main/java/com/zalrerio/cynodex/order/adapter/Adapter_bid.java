/*
 * Lists supplier bids. Each row shows the shop logo, the shop name, two figures from the supplier
 * entity, and the content and pictures of the supplier's first bid record. Pictures go into a
 * nested grid backed by the inner Adapter, which uses the outer class's inflater and context.
 * Tapping a picture opens the thumbnail viewer at that picture. Because getView reads the first
 * bid record for every row, each supplier passed to setData needs at least one record.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.activity_bid.Activity_view_bid_thumbnail;
import com.zalrerio.cynodex.order.entity.Entity_bid_content;
import com.zalrerio.cynodex.order.entity.Entity_bid_picture;
import com.zalrerio.cynodex.order.entity.Entity_bid_supplier;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_bid extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_bid_supplier> list;
    private ViewHolder vh;


    public Adapter_bid(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_bid_supplier> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // With no list set yet, the count is zero, so getView is never asked for a row.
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
            convertView = li.inflate(R.layout.item_bid, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            vh.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
            vh.tv_turnover = (TextView) convertView.findViewById(R.id.tv_turnover);
            vh.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        Entity_bid_supplier data = list.get(position);
        ImageUtil.showImage(context, data.getShop_logo(), vh.iv);
        vh.tv_company.setText(data.getShop_name());
        vh.tv_bid.setText(data.getSum());
        vh.tv_turnover.setText(data.getStroke());
        // Only the first record of each supplier is shown; an empty record list makes get(0)
        // throw.
        Entity_bid_content record = data.getBid_record().get(0);
        // Status 1 shows the state icon. INVISIBLE rather than GONE keeps the icon's space, so the
        // row layout does not shift between states.
        if (record.getStatus() == 1)
            vh.iv_state.setVisibility(View.VISIBLE);
        else
            vh.iv_state.setVisibility(View.INVISIBLE);
        // Null or empty content hides the text view. The else branch makes it visible again,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(record.getContent()))
            vh.tv_content.setVisibility(View.GONE);
        else {
            vh.tv_content.setText(record.getContent());
            vh.tv_content.setVisibility(View.VISIBLE);
        }
        // Each bind gives the grid a new adapter for this record's pictures. With no pictures the
        // grid is hidden rather than left showing a recycled row's images.
        if (record.getPics_arr().size() > 0) {
            vh.mgv.setAdapter(new Adapter(record.getPics_arr()));
            vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // The list is read through the outer position captured by this bind, while
                    // position2 is the index inside the grid. The viewer therefore opens at the
                    // tapped picture of this supplier's first record.
                    Activity_view_bid_thumbnail.intent(
                            context,
                            (ArrayList<Entity_bid_picture>) list.get(position).getBid_record().get(0).getPics_arr(),
                            position2);
                }
            });
            vh.mgv.setVisibility(View.VISIBLE);
        } else
            vh.mgv.setVisibility(View.GONE);


        return convertView;
    }


    private class ViewHolder {
        ImageView iv,
                iv_state;

        TextView tv_company,
                tv_bid,
                tv_turnover,
                tv_content;

        MyGridView mgv;
    }


    /**
     * Grid adapter for one record's pictures. As a non-static inner class it borrows the outer
     * inflater and context, so it can only be created inside an Adapter_bid.
     */
    private class Adapter extends BaseAdapter {

        private List<Entity_bid_picture> list;
        private ViewHolder vh;

        public Adapter(List<Entity_bid_picture> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null picture list shows an empty grid.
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
                convertView = li.inflate(R.layout.item_od_offer_mgv, null);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
            ImageUtil.showImage(context, list.get(position).getUrl(), vh.iv);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv;
        }
    }

}
