/*
 * Binds a list of case entities to grid cells, each showing the case's thumbnail through ImageUtil
 * and its title. setData only stores the list without redrawing, so the caller notifies the
 * adapter afterwards. With no list set, getCount gives 0.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 案例列表: the case grid, each cell the case's thumbnail and title.
 */
public class Adapter_list_page_case extends BaseAdapter {

    private List<Entity_case> list;
    private Context context;
    private LayoutInflater li;

    public Adapter_list_page_case(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_case> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new cell looks up its two views once and keeps them in a holder stored as the view's
        // tag. A recycled cell takes them back from the tag, so findViewById runs only on
        // inflation.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_lp_case, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Entity_case entity = list.get(position);
        // Image and title are both set on every call, so a recycled cell is rebound to this
        // position's case.
        ImageUtil.showImage(context, entity.getThumb(), vh.iv);
        vh.tv_name.setText(entity.getCase_title());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView tv_name;
    }
}
