/*
 * Feeds a list view with one row per design entry, showing a label, version text, state text and
 * an arrow icon. setData stores the list, and the list view then calls getCount and getView.
 * getView inflates item_designs only for a new row and keeps its four views in a ViewHolder stored
 * as the row's tag. An entry whose name is the empty string is labelled by its numeric type with
 * version and confirmation state, and shows the arrow. Any other name is shown as it is, marked as
 * not uploaded, with the arrow hidden.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_designs;

import java.util.List;

/** 设计稿Adapter */
public class Adapter_designs extends BaseAdapter {
    private List<Entity_designs> list;
    private Context context;
    private LayoutInflater li;
    /**
     * One holder field is shared by all getView calls and only refers to the row currently being
     * bound.
     */
    private ViewHolder vh;

    public Adapter_designs(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without copying it or refreshing; the caller must call
     * notifyDataSetChanged for a visible list to update.
     */
    public void setData(List<Entity_designs> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Before setData the list is null, which counts as an empty list instead of throwing.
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
        // Views are looked up only when a row is first created; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_designs, null);
            vh.tv_manuscript = (TextView) convertView.findViewById(R.id.tv_manuscript);
            vh.tv_version = (TextView) convertView.findViewById(R.id.tv_version);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vh.iv_arrows = (ImageView) convertView.findViewById(R.id.iv_arrows);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Entity_designs entity = list.get(position);
        // Only an empty name takes the labelled branch; a null name goes to the else branch
        // because "".equals(null) is false.
        if ("".equals(entity.getName())) {
            // A type outside 1 to 7 leaves the label that the recycled view last showed.
            switch (entity.getType()) {
                case 1:
                    vh.tv_manuscript.setText("平面图");
                    break;
                case 2:
                    vh.tv_manuscript.setText("效果图");
                    break;
                case 3:
                    vh.tv_manuscript.setText("下单图");
                    break;
                case 4:
                    vh.tv_manuscript.setText("施工图");
                    break;
                case 5:
                    vh.tv_manuscript.setText("完整设计稿");
                    break;
                case 6:
                    vh.tv_manuscript.setText("设计稿");
                    break;
                case 7:
                    vh.tv_manuscript.setText("完整设计稿");
                    break;
            }
            // Types 5 and 7 carry no version or confirmation; e.g. type 2 with version 3 and
            // is_comfirm 1 shows "版本编号3" and "已确认".
            if (entity.getType() != 5 && entity.getType() != 7) {
                vh.tv_version.setText("版本编号" + entity.getVersion());
                switch (entity.getIs_comfirm()) {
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
            } else {
                // The version text is cleared explicitly because a recycled view may still hold an
                // earlier row's version.
                vh.tv_version.setText("");
                vh.tv_state.setText("已上传");
            }
            vh.iv_arrows.setVisibility(View.VISIBLE);
        } else {
            vh.tv_manuscript.setText(entity.getName());
            vh.tv_version.setText("");
            vh.tv_state.setText("未上传");
            // INVISIBLE keeps the arrow's space, so the row's layout does not shift between the
            // two branches.
            vh.iv_arrows.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_manuscript;
        TextView tv_version;
        TextView tv_state;
        ImageView iv_arrows;
    }
}
