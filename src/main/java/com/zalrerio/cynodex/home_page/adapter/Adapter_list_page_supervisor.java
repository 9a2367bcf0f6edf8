/*
 * Binds Entity_supervisor items to rows with an avatar, a name, a rating, price, experience and
 * case texts, an availability icon, and hire and contact buttons. The entry's is_order_receiving
 * value drives both the availability icon and the look of the hire button. The hire click only
 * opens Activity_hire_us_supervisor when that value is 1. The contact button opens Activity_dialog
 * with the entry's name and real_company_id. Row views are reused through a ViewHolder kept in
 * each row's tag, and setData must be followed by notifyDataSetChanged for the rows to refresh.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.activity.Activity_hire_us_supervisor;
import com.zalrerio.cynodex.home_page.entity.Entity_supervisor;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.RoundImageView;

import java.util.List;

/**
 * 描述：项目主页监理列表
 */
public class Adapter_list_page_supervisor extends BaseAdapter {

    /**
     * Held by reference; null until setData runs, and getCount then reports zero rows.
     */
    private List<Entity_supervisor> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;
    public Adapter_list_page_supervisor(Context context) {
        this.context=context;
        li=LayoutInflater.from(context);
    }

    /**
     * Only stores the list; the click listeners read this same list when they fire.
     */
    public void setData(List<Entity_supervisor> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The position parameter is final so that the click listeners created below can capture
        // it.
        if (convertView==null) {
            vh=new ViewHolder();
            convertView= li.inflate(R.layout.item_lp_supervisor,null);
            vh.riv = (RoundImageView) convertView.findViewById(R.id.riv);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.rb = (RatingBar) convertView.findViewById(R.id.rb);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_experience = (TextView) convertView.findViewById(R.id.tv_experience);
            vh.tv_number_of_entry = (TextView) convertView.findViewById(R.id.tv_number_of_entry);
            vh.tv_case = (TextView) convertView.findViewById(R.id.tv_case);
            vh.btn_hire = (Button) convertView.findViewById(R.id.btn_hire);
            vh.btn_contact = (Button) convertView.findViewById(R.id.btn_contact);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();
        }

        Entity_supervisor entity=list.get(position);
        // The avatar goes into the RoundImageView, with pic_member passed for both fallback
        // drawable arguments.
        ImageUtil.showImage(context, entity.logo, vh.riv, R.drawable.pic_member, R.drawable.pic_member);
        vh.tv_name.setText(entity.name);
        vh.rb.setRating(entity.rate_praise);
        vh.tv_price.setText(entity.hire_price);
        vh.tv_experience.setText(entity.exp_intro);
        vh.tv_number_of_entry.setText(entity.case_intro);
        vh.tv_case.setText(entity.case_strs);

        // Value 0 shows the working icon and a gray hire button with white text. Value 1 shows the
        // leisure icon, the selector background and a colour state list for the text.
        switch (entity.is_order_receiving) {
            case 0:
                vh.iv.setImageResource(R.drawable.icon_working_horizontal);
                vh.btn_hire.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                vh.btn_hire.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                vh.iv.setImageResource(R.drawable.icon_leisure_horizontal);
                vh.btn_hire.setBackgroundResource(R.drawable.selector_btn_bg);
                vh.btn_hire.setTextColor(context.getResources().getColorStateList(R.color.selector_btn_text_color));
                break;
        }

        // Each bind replaces the button's previous listener, so a recycled row's button acts on
        // its current position.
        vh.btn_hire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked again at click time against the entry now at that position,
                // so tapping the gray button does nothing.
                if (list.get(position).is_order_receiving==1) {
                    Activity_hire_us_supervisor.intent(context,list.get(position).id);
                }
            }
        });

        vh.btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog screen with the entry's name and real_company_id, whatever its
                // availability.
                Activity_dialog.intent(context,list.get(position).name,list.get(position).real_company_id);
            }
        });

        return convertView;
    }


    private class ViewHolder {

        RoundImageView   riv;
        ImageView        iv;
        TextView         tv_name;
        RatingBar        rb;
        TextView         tv_price;     //计价标准
        TextView         tv_experience;     //经验
        TextView         tv_number_of_entry;     //监理数量
        TextView         tv_case;     //监理案例
        /**
         * Its look and its click behaviour both depend on is_order_receiving.
         */
        Button           btn_hire ;     //雇用
        Button           btn_contact;     //联系

    }

}
