/*
 * Shows a list of Entity_company_honor entries, each as an icon chosen from an integer code plus a
 * text label. It reuses row views through a ViewHolder kept in each row's tag. setData must be
 * called before the adapter is attached, since getCount reads the list size with no null check.
 * getView reads the entry's public fields icon_app and value and passes the code to getHonorIcon,
 * which maps it to a drawable set as the ImageView's background.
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
import com.zalrerio.cynodex.home_page.entity.Entity_company_honor;

import java.util.List;

/**
 * 描述：一句话特色接口
 */
public class Adapter_company_honor extends BaseAdapter {

    private List<Entity_company_honor> list_honor;
    private Context mContext;
    private LayoutInflater li;
    private viewHolder vh;
    /**
     * Entry currently being bound; getView reassigns it on each call.
     */
    private Entity_company_honor entity;

    public Adapter_company_honor(Context context) {
        this.mContext = context;
        li = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list by reference and does not notify; the caller refreshes the view.
     */
    public void setData(List<Entity_company_honor> list) {
        this.list_honor = list;
    }


    @Override
    public int getCount() {
        return list_honor.size();
    }

    @Override
    public Object getItem(int position) {
        return list_honor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vh = new viewHolder();
            convertView=li.inflate(R.layout.item_company_honor,null);

            vh.iv_honor =(ImageView)convertView.findViewById(R.id.iv_honor);
            vh.tv_honor=(TextView)convertView.findViewById(R.id.tv_honor);
            // The holder is stored on the inflated row so a later getView that receives this view
            // as convertView can skip the findViewById calls.
            convertView.setTag(vh);
        }else {
            vh=(viewHolder)convertView.getTag();
        }
        // The icon and the text are both set on every bind, so a recycled row shows only the
        // current entry.
        entity=list_honor.get(position);

        getHonorIcon(entity.icon_app,vh.iv_honor);     //标识
        vh.tv_honor.setText(entity.value);   //名称

        return convertView;
    }

    /**
     *设置每个标识对应的图标
     */
    public void getHonorIcon(int num,ImageView iv){
        // Only codes 1 to 8 set an icon. Any other code clears the background, so a recycled row
        // does not keep the icon of the row it showed before.
        switch (num) {
            // For example, an entry whose icon_app is 3 gets icon_hui as its background.
            case 1:
                iv.setBackgroundResource(R.drawable.icon_ying);
                break;
            case 2:
                iv.setBackgroundResource(R.drawable.icon_ren);
                break;
            case 3:
                iv.setBackgroundResource(R.drawable.icon_hui);
                break;
            case 4:
                iv.setBackgroundResource(R.drawable.icon_jin);
                break;
            case 5:
                iv.setBackgroundResource(R.drawable.icon_she);
                break;
            case 6:
                iv.setBackgroundResource(R.drawable.icon_gong);
                break;
            case 7:
                iv.setBackgroundResource(R.drawable.icon_zhi);
                break;
            case 8:
                iv.setBackgroundResource(R.drawable.icon_huan);
                break;
            default:
                iv.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class viewHolder {
        ImageView iv_honor;
        TextView tv_honor;
    }
}
