/*
 * Lists an order's payment stages, each with a percentage and an amount of total, and lets the
 * user change the percentages with minus and plus buttons or a popup picker unless isConfirm is
 * set. The last entry is a summary row. setPay_percent recomputes the changed stage's price from
 * total, writes the sum of all other stages' percentages into the summary, and then calls
 * notifyDataSetChanged. When the second-to-last row is bound and the summary reads 100, that
 * stage's price becomes total minus the prices of the stages before it. In confirm mode the
 * buttons are hidden and no popup is created.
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
import com.zalrerio.cynodex.order.entity.Entity_payment_method;
import com.zalrerio.cynodex.order.popup_window.PopupWindow_select_payment_proportion;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.List;

/** 付款方式Adapter */
public class Adapter_payment_method extends BaseAdapter {
    private List<Entity_payment_method> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;
    /**
     * The order total that every percentage is applied to.
     */
    private double total;
    /**
     * When true the rows are read-only: no buttons and no popup.
     */
    private boolean isConfirm;

    public Adapter_payment_method(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * isConfirm is also read when a row is first inflated, to decide whether it gets a popup, so
     * rows inflated in confirm mode have none.
     */
    public void setData(List<Entity_payment_method> list, double total, boolean isConfirm) {
        this.list = list;
        this.total = total;
        this.isConfirm = isConfirm;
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
            convertView = li.inflate(R.layout.item_payment_method, null);
            vh.tv_payment_node = (TextView) convertView.findViewById(R.id.tv_payment_node);
            vh.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            vh.tv_payment_proportion = (TextView) convertView.findViewById
                    (R.id.tv_payment_proportion);
            vh.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            vh.tv_payment_amount = (TextView) convertView.findViewById(R.id.tv_payment_amount);
            if (!isConfirm) {
                // One popup per inflated row; it reports the row index i and the chosen percentage
                // num, which are applied just like a button press.
                vh.popupWindow = new PopupWindow_select_payment_proportion(context, new PopupWindow_select_payment_proportion.OnSingleSelectionListener() {
                    @Override
                    public void OnSingleSelection(int i,int num) {
                        setPay_percent(i, num);
                    }
                });
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // E.g. total 1000 with four entries, where the first two are 30% (300) and 40% (400) and
        // the summary is 100: row 2 gets 1000 - 300 - 400 = 300 rather than a product of its own
        // percentage.
        if (!isConfirm && position == list.size() - 2 && list.get(list.size() - 1).getPay_percent
                () == 100) {
            double remaining = total;
            for (int i = 0; i < list.size()-2; i++) {
                remaining -= list.get(i).getPrice();
            }
            list.get(list.size() - 2).setPrice(remaining);
        }
        Entity_payment_method entity = list.get(position);
        vh.tv_payment_node.setText(entity.getIdentify());
        vh.tv_payment_proportion.setText(entity.getPay_percent() + "%");
        vh.tv_payment_amount.setText(StrUtil.keepTwoDecimalPlaces(entity.getPrice()) + "元");

        if (isConfirm) {
            vh.iv_minus.setVisibility(View.INVISIBLE);
            vh.iv_plus.setVisibility(View.INVISIBLE);
        } else {
            // Minus is offered only above 10 percent and plus only below 50 percent; e.g. at 50
            // only minus shows, and at 10 only plus.
            if (entity.getPay_percent() > 10) {
                vh.iv_minus.setVisibility(View.VISIBLE);
            } else {
                vh.iv_minus.setVisibility(View.INVISIBLE);
            }
            if (entity.getPay_percent() < 50) {
                vh.iv_plus.setVisibility(View.VISIBLE);
            } else {
                vh.iv_plus.setVisibility(View.INVISIBLE);
            }
            // The summary row gets no controls; its percentage comes only from setPay_percent.
            if (position == list.size() - 1) {
                vh.iv_minus.setVisibility(View.INVISIBLE);
                vh.iv_plus.setVisibility(View.INVISIBLE);
            } else {
                // Listeners are set again on every bind so that they capture the position this
                // recycled view now shows.
                vh.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPay_percent(position, list.get(position).getPay_percent() - 5);
                    }
                });
                vh.iv_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPay_percent(position, list.get(position).getPay_percent() + 5);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vh.popupWindow.show(v,position,list.get(position).getPop_title(),list
                                .get(position).getPay_percent());
                    }
                });
            }
        }

        // The summary row is highlighted; other rows are reset to font_color_6 because views are
        // recycled.
        if (position == list.size() - 1) {
            vh.tv_payment_proportion.setTextColor(context.getResources().getColor(R.color.font_color_fc566a));
            vh.tv_payment_amount.setTextColor(context.getResources().getColor(R.color.font_color_fc566a));
        } else {
            vh.tv_payment_proportion.setTextColor(context.getResources().getColor(R.color.font_color_6));
            vh.tv_payment_amount.setTextColor(context.getResources().getColor(R.color.font_color_6));
        }
        return convertView;
    }

    /** 改变付款比例 */
    private void setPay_percent(int position, int pay_percent) {
        list.get(position).setPay_percent(pay_percent);
        // E.g. total 2000 at 25 percent gives 2000 * 25 / 100.0 = 500.0; dividing by 100.0 keeps
        // any fraction.
        list.get(position).setPrice(total * list.get(position).getPay_percent() / 100.0);
        int sum_percent = 0;
        // Adds every stage except the last, e.g. 30 + 40 + 30 = 100, which makes getView apply the
        // remainder to the second-to-last stage.
        for (int i1 = 0; i1 < list.size() - 1; i1++) {
            sum_percent = sum_percent + list.get(i1).getPay_percent();
        }
        list.get(list.size() - 1).setPay_percent(sum_percent);
        // Rebinds every row so that the summary, the amounts and the button visibility reflect the
        // change.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_payment_node;
        ImageView iv_minus;
        TextView tv_payment_proportion;
        ImageView iv_plus;
        TextView tv_payment_amount;
        PopupWindow_select_payment_proportion popupWindow;
    }
}
