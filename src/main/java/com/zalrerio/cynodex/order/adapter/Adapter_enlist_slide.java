/*
 * Shows the applicants for an order in a SlideListView whose rows slide to reveal a button on the
 * right. SlideBaseAdapter builds each row through createConvertView, using the front layout from
 * getFrontViewId and the back layout from getRightBackViewId. getView then binds the shop, price
 * and contact fields, and uses the entry's status to set the button's label, its colour and a
 * badge. Button clicks go, with the row position, to the OnRightClickListener given to the
 * constructor, so the caller decides what to do and when to refresh the data.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.zalrerio.cynodex.order.entity2.Entity_order_enlist;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

import m.xin.com.cynodex.R;

/** 报名列表Adapter（带侧滑功能） */
public class Adapter_enlist_slide extends SlideBaseAdapter {
    private Context context;
    private List<Entity_order_enlist> list;
    private ViewHolder vh;
    /**
     * The listener is called without a null check, so the constructor needs a non-null one.
     */
    private OnRightClickListener onRightClickListener;

    public Adapter_enlist_slide(Context context, OnRightClickListener onRightClickListener) {
        super(context);
        this.context = context;
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Stores the reference only; the caller refreshes the list after changing it.
     */
    public void setData(List<Entity_order_enlist> list) {
        this.list = list;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.RIGHT;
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
            // createConvertView from the slide library builds the row from both the front and the
            // right back layouts, so ids from both layouts are found in it.
            convertView = createConvertView(position);
            vh = new ViewHolder();
            vh.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            vh.iv_enlist = (ImageView) convertView.findViewById(com.zalrerio.cynodex.R.id.iv_enlist);
            vh.tv_company = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_company);
            vh.tv_offer = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_offer);
            vh.tv_contacts = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_contacts);
            vh.tv_phone = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_phone);
            vh.tv_location = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_location);
            vh.tv_right = (TextView) convertView.findViewById(com.zalrerio.cynodex.R.id.tv_right);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Entity_order_enlist entity = list.get(position);
        ImageUtil.showImage(context, entity.getShop_logo(), vh.iv_logo);
        vh.tv_company.setText(entity.getShop_name());
        vh.tv_offer.setText(entity.getPrice());
        vh.tv_contacts.setText("联系人：" + entity.getContact());
        vh.tv_phone.setText(entity.getTel());
        vh.tv_location.setText("所在地：" + entity.getAddress());
        // Status 0 hides the badge and colours the button with title_font; status 1 shows the
        // badge and uses font_color_fc566a; any other status keeps what the recycled row last
        // showed.
        switch (entity.getStatus()) {
            case 0:
                vh.iv_enlist.setVisibility(View.GONE);
                // The newline stacks the two characters vertically on the narrow side button.
                vh.tv_right.setText("应\n征");
                vh.tv_right.setBackgroundColor(context.getResources()
                        .getColor(com.zalrerio.cynodex.R.color.title_font));
                break;
            case 1:
                vh.iv_enlist.setVisibility(View.VISIBLE);
                vh.tv_right.setText("撤\n销");
                vh.tv_right.setBackgroundColor(context.getResources()
                        .getColor(com.zalrerio.cynodex.R.color.font_color_fc566a));
                break;
        }
        // A new listener is set on every bind, so a recycled button reports the position it
        // currently shows rather than the one it was created for.
        vh.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClickListener.onRightClick(position);
            }
        });
        return convertView;
    }

    @Override
    public int getFrontViewId(int position) {
        return com.zalrerio.cynodex.R.layout.item_enlist;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // Returns 0 for the left back layout, in keeping with the right-only slide mode.
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return com.zalrerio.cynodex.R.layout.item_enlist_right;
    }

    private class ViewHolder {
        ImageView iv_logo;
        ImageView iv_enlist;
        TextView tv_company;
        TextView tv_offer;
        TextView tv_contacts;
        TextView tv_phone;
        TextView tv_location;
        TextView tv_right;
    }

    /**
     * position is the adapter index of the row whose right button was tapped.
     */
    public interface OnRightClickListener {
        /** 右侧点击事件 */
        public void onRightClick(int position);
    }
}
