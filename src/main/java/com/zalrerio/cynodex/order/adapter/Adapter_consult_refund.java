/*
 * Renders a refund negotiation as a run of buyer, seller and service entries. Each entry has its
 * own layout, chosen by cast type 0, 1 or 2. getItemViewType returns that type and
 * getViewTypeCount declares three, so the list view only recycles a row into an entry of the same
 * type. As a result, the holder fields found at inflation are exactly the ones written at binding.
 * Every layout has a time view, and buyer and seller entries can add a picture grid backed by
 * Adapter_thumbnail.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

public class Adapter_consult_refund extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_refund> list;
    private ViewHolder vh;

    public Adapter_consult_refund(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_refund> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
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
        Entity_refund data = list.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflation picks the layout and looks up only the views that layout is bound through.
            // The fields for the other types stay null in this holder, which is why binding must
            // switch on the same type as inflation.
            switch (data.getCast_type()) {
                case 0:
                    convertView = li.inflate(R.layout.item_consult_refund_buyer, null);
                    vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                    vh.tv_apply_reason = (TextView) convertView.findViewById(R.id.tv_apply_reason);
                    vh.tv_refund_explain = (TextView) convertView.findViewById(R.id.tv_refund_explain);
                    vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
                    break;
                case 1:
                    convertView = li.inflate(R.layout.item_consult_refund_seller, null);
                    vh.tv_seller = (TextView) convertView.findViewById(R.id.tv_seller);
                    vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    vh.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
                    vh.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
                    vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
                    break;
                case 2:
                    convertView = li.inflate(R.layout.item_consult_refund_service, null);
                    vh.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
                    break;
            }
            // Looked up after the switch because all three layouts have a time view.
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        vh.tv_time.setText(data.getCreate_time());
        // Binding switches on the cast type again. Type 0 is the buyer's application: amount,
        // reason, explanation and optional pictures.
        switch (data.getCast_type()) {
            case 0:
                vh.tv_title.setText(data.getTitle());
                vh.tv_money.setText(data.getMoney());
                vh.tv_apply_reason.setText("申请原因：" + data.getReason());
                vh.tv_refund_explain.setText("退款说明：" + data.getDesc());
                // An empty picture list hides the grid; otherwise a new thumbnail adapter replaces
                // whatever a recycled row showed.
                if (data.getPics_arr().size() < 1)
                    vh.mgv.setVisibility(View.GONE);
                else {
                    vh.mgv.setAdapter(new Adapter_thumbnail(context, data.getPics_arr()));
                    vh.mgv.setVisibility(View.VISIBLE);
                }
                break;
            // Seller entries show the shop name with a suffix, then the title. The rest depends on
            // status: 1 shows the refunded amount and hides the grid; 2 shows the rejection reason
            // and explanation with optional pictures. Any other status leaves those views as the
            // row last had them.
            case 1:
                vh.tv_seller.setText(data.getShop_name() + "(服务商)");
                vh.tv_title.setText(data.getTitle());
                switch (data.getStatus()) {
                    case 1:
                        vh.tv_first.setText("退款金额：¥" + data.getMoney());
                        vh.tv_second.setText("赶快去钱包查看金额吧");
                        vh.mgv.setVisibility(View.GONE);
                        break;
                    case 2:
                        vh.tv_first.setText("驳回理由：" + data.getReason());
                        vh.tv_second.setText("驳回说明：" + data.getDesc());
                        if (data.getPics_arr().size() < 1)
                            vh.mgv.setVisibility(View.GONE);
                        else {
                            vh.mgv.setAdapter(new Adapter_thumbnail(context, data.getPics_arr()));
                            vh.mgv.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            // Service entries show only the description text.
            case 2:
                vh.tv_service.setText(data.getDesc());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The value must lie in 0 to 2 to fit the three view types declared above.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getCast_type();
    }

    private class ViewHolder {
        TextView tv_service,
                tv_seller,
                tv_title,
                tv_money,
                tv_apply_reason,
                tv_refund_explain,
                tv_first,
                tv_second,
                tv_time;

        MyGridView mgv;
    }
}
