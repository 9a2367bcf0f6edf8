/*
 * Binds Entity_case items to rows with a thumbnail, a title and a check mark whose image follows
 * each entry's selected flag. getView reads isSelected on every bind. A caller that toggles the
 * flag on an entry and then calls notifyDataSetChanged therefore sees the mark change. The adapter
 * itself never changes the flag.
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
 * 描述：首页-创新方案-创新原创案例
 */
public class Adapter_cps_originality extends BaseAdapter {

    /**
     * Held by reference; null until setData runs, and getCount then reports no rows.
     */
    private List<Entity_case> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;

    public Adapter_cps_originality(Context context) {

        this.context=context;
        li=LayoutInflater.from(context);

    }

    /**
     * Only stores the list; a refresh has to be triggered by the caller.
     */
    public void setData(List<Entity_case> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list==null ? 0 : list.size();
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

        // The row layout is inflated and its children are looked up only when no recycled view is
        // offered; otherwise the holder from the tag is reused.
        if (convertView==null) {
            vh=new ViewHolder();
            convertView= li.inflate(R.layout.item_cps_originality,null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();
        }

        Entity_case entity=list.get(position);
        ImageUtil.showImage(context,entity.getThumb(),vh.iv);
        vh.tv_name.setText(entity.getCase_title());
        // Both branches set the image, so a recycled row never keeps the check mark of the entry
        // it showed before.
        if (entity.isSelected()) {
            vh.iv_select.setImageResource(R.drawable.icon_check_fill);
        } else {
            vh.iv_select.setImageResource(R.drawable.icon_check_transparent);
        }

        return convertView;
    }


    private class ViewHolder {

        ImageView iv;
        ImageView iv_select;
        TextView tv_name;

    }

}
