/*
 * Binds Entity_case items to rows from item_cph_originality that show a thumbnail and a title.
 * Data comes in through setData, and row views are reused through a ViewHolder kept in each row's
 * tag. getCount returns zero until a list is set.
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

public class Adapter_cph_originality extends BaseAdapter {

    /**
     * Held by reference; it stays null until setData runs.
     */
    private List<Entity_case> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;

    public Adapter_cph_originality(Context context) {

        this.context=context;
        li=LayoutInflater.from(context);

    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that for visible rows to update.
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView==null) {
            vh=new ViewHolder();
            convertView= li.inflate(R.layout.item_cph_originality,null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();
        }

        Entity_case entity=list.get(position);
        // Image loading is handed to ImageUtil with the context kept since construction.
        ImageUtil.showImage(context,entity.getThumb(),vh.iv);
        vh.tv_name.setText(entity.getCase_title());

        return convertView;
    }


    private class ViewHolder {

        ImageView iv;
        TextView tv_tag;
        TextView tv_name;

    }

}
