/*
 * Binds a list of design versions in which each row shows a confirmation state, a version number
 * and a grid of that version's images. The outer getView builds a new inner Adapter over the
 * entry's item list on every bind and attaches it to the row's MyGridView. The inner adapter
 * inflates item_designs_list_mgv tiles and loads each image through ImageUtil, using the outer
 * class's context and inflater. Tapping a tile opens Activity_view_designs with that version's
 * whole image list and the index of the tapped tile.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.activity.Activity_view_designs;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/** 设计稿列表Adapter */
public class Adapter_designs_list extends BaseAdapter {
    private List<Entity_designs> list;
    private Context context;
    private LayoutInflater li;
    /**
     * Shared across getView calls and valid only for the row being bound.
     */
    private ViewHolder vh;

    public Adapter_designs_list(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; notifyDataSetChanged is needed for a shown list to redraw.
     */
    public void setData(List<Entity_designs> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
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
            convertView = li.inflate(R.layout.item_designs_list, null);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vh.tv_version_number = (TextView) convertView.findViewById(R.id.tv_version_number);
            vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Entity_designs entity = list.get(position);
        // An is_comfirm value other than 0, 1 or 2 leaves the state text from the recycled row
        // unchanged.
        switch (entity.getIs_comfirm()){
            case 0:
                vh.tv_state.setText("待确认");
                break;
            case 1:
                vh.tv_state.setText("已确认");
                break;
            case 2:
                vh.tv_state.setText("已淘汰");
                break;
        }
        vh.tv_version_number.setText("版本编号" + entity.getVersion());
        // A fresh inner adapter on every bind keeps a recycled row's grid from showing an earlier
        // row's images.
        vh.mgv.setAdapter(new Adapter(entity.getItem_list()));
        vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id1) {
                // position selects the outer version row and position1 the tile within its grid;
                // the cast only succeeds if getItem_list returns an ArrayList at runtime.
                Activity_view_designs.intent(context,
                        (ArrayList<Entity_design>) list.get(position).getItem_list(), position1);
            }
        });
        return convertView;
    }

    /**
     * Its own list and holder fields shadow the outer ones, so list here holds the images of a
     * single version.
     */
    private class Adapter extends BaseAdapter {
        private List<Entity_design> list;
        private ViewHolder vh;

        public Adapter(List<Entity_design> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(R.layout.item_designs_list_mgv, null);
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Each tile shows the image name and loads its URL through ImageUtil, using the outer
            // adapter's context.
            Entity_design entity = list.get(position);
            vh.tv_title.setText(entity.getName());
            ImageUtil.showImage(context, entity.getUrl(), vh.iv);
            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            ImageView iv;
        }
    }

    private class ViewHolder {
        TextView tv_state;
        TextView tv_version_number;
        MyGridView mgv;
    }
}
