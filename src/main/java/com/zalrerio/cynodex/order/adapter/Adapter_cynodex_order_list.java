/*
 * Binds a list of design orders to rows of item_cynodex_order_list. Each row shows the parent
 * order, then up to two of its sub-orders in a showcase block and a scene block. getView inflates
 * or recycles a row, caches its child views in a ViewHolder, and fills the parent block through
 * setDesign and the two sub-order blocks through setShowcase and setScene. It then attaches click
 * listeners, and every listener ends in goToOrderDetail, which chooses a detail activity from the
 * order's mode and server type and hands it the order number.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.OrderConstant;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.activity_bid.Activity_design_bid_order_details;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;

import java.util.List;

public class Adapter_cynodex_order_list extends BaseAdapter {
    /**
     * Rows to display, held by reference exactly as passed to setData. While it is null the
     * adapter reports zero rows, so getView is never asked to bind anything.
     */
    private List<Entity_design_employ_order> list;
    /**
     * Bid-mode state labels, read once when the adapter is constructed; setDesign uses an order's
     * schedule number directly as the index into this list.
     */
    private List<String> strings = OrderConstant.getDesignBidSchedule();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder for the row being bound right now. getView reassigns it on every call and passes it
     * explicitly to the set* methods, so its value between calls means nothing.
     */
    private ViewHolder vh;

    /**
     * The context is kept both to build the inflater and to start detail activities from
     * goToOrderDetail.
     */
    public Adapter_cynodex_order_list(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without notifying observers, so an attached list view redraws only
     * after the caller invokes notifyDataSetChanged.
     */
    public void setData(List<Entity_design_employ_order> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the adapter be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than orders and change
        // meaning when setData swaps in a different list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means nothing can be recycled: inflate the layout and look up every child
        // once. Otherwise reuse the holder stored in the view's tag.
        if (view == null) {
            vh = new ViewHolder();
            // Inflating with a null parent means any layout params on the item's root element are
            // not applied by a parent here.
            view = inflater.inflate(R.layout.item_cynodex_order_list, null);
            vh.ll_hire_or_bid = view.findViewById(R.id.ll_hire_or_bid);
            vh.tv_company = view.findViewById(R.id.tv_company);
            vh.tv_title = view.findViewById(R.id.tv_title);
            vh.tv_state = view.findViewById(R.id.tv_state);
            vh.tv_service_needs = view.findViewById(R.id.tv_service_needs);
            vh.tv_shop_area = view.findViewById(R.id.tv_shop_area);
            vh.tv_time = view.findViewById(R.id.tv_time);
            vh.tv_type = view.findViewById(R.id.tv_type);
            vh.tv_money = view.findViewById(R.id.tv_money);
            vh.btn0 = view.findViewById(R.id.btn0);
            vh.btn1 = view.findViewById(R.id.btn1);
            vh.btn2 = view.findViewById(R.id.btn2);

            vh.ll_showcase = view.findViewById(R.id.ll_showcase);
            vh.tv_showcase_title = view.findViewById(R.id.tv_showcase_title);
            vh.tv_showcase_state = view.findViewById(R.id.tv_showcase_state);
            vh.tv_showcase_service_needs = view.findViewById(R.id.tv_showcase_service_needs);
            vh.tv_showcase_shop_area = view.findViewById(R.id.tv_showcase_shop_area);
            vh.tv_showcase_time = view.findViewById(R.id.tv_showcase_time);
            vh.tv_showcase_type = view.findViewById(R.id.tv_showcase_type);
            vh.tv_showcase_money = view.findViewById(R.id.tv_showcase_money);
            vh.btn0_showcase = view.findViewById(R.id.btn0_showcase);
            vh.btn1_showcase = view.findViewById(R.id.btn1_showcase);
            vh.btn2_showcase = view.findViewById(R.id.btn2_showcase);

            vh.ll_scene = view.findViewById(R.id.ll_scene);
            vh.tv_scene_title = view.findViewById(R.id.tv_scene_title);
            vh.tv_scene_state = view.findViewById(R.id.tv_scene_state);
            vh.tv_scene_service_needs = view.findViewById(R.id.tv_scene_service_needs);
            vh.tv_scene_shop_area = view.findViewById(R.id.tv_scene_shop_area);
            vh.tv_scene_time = view.findViewById(R.id.tv_scene_time);
            vh.tv_scene_type = view.findViewById(R.id.tv_scene_type);
            vh.tv_scene_money = view.findViewById(R.id.tv_scene_money);
            vh.btn0_scene = view.findViewById(R.id.btn0_scene);
            vh.btn1_scene = view.findViewById(R.id.btn1_scene);
            vh.btn2_scene = view.findViewById(R.id.btn2_scene);

            // Storing the holder as the tag is what lets the else branch skip all the findViewById
            // lookups on recycled rows.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The parent block is filled on every call, whatever the number of sub-orders.
        Entity_design_employ_order entity_design_employ_order = list.get(position);

        setDesign(vh,entity_design_employ_order);

        // The sub-order count picks the layout. With 0, both sub-order blocks are hidden; with 1,
        // only the showcase block is shown, filled from index 0; with 2 or more, showcase gets
        // index 0, scene gets index 1, and any further sub-orders are not shown. Hidden blocks
        // keep any listeners from earlier bindings but cannot be clicked while gone.
        if (entity_design_employ_order.getSub_orders().size() == 0){
            vh.ll_showcase.setVisibility(View.GONE);
            vh.ll_scene.setVisibility(View.GONE);
        }else if(entity_design_employ_order.getSub_orders().size() == 1){
            Entity_design_employ_order order_showcase = entity_design_employ_order.getSub_orders().get(0);
            setShowcase(vh,order_showcase);

            vh.ll_showcase.setVisibility(View.VISIBLE);
            vh.ll_scene.setVisibility(View.GONE);
            // The listener looks up list.get(position) when it is clicked, not when it is bound,
            // so it resolves against whatever list is current at that moment.
            vh.ll_showcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(0));
                }
            });
            // The showcase block and its first button open the same sub-order; btn1_showcase and
            // btn2_showcase get no listener here.
            vh.btn0_showcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(0));
                }
            });
        }else{
            // This branch serves every count of 2 or more, and only sub-orders 0 and 1 are read.
            Entity_design_employ_order order_showcase = entity_design_employ_order.getSub_orders().get(0);
            setShowcase(vh,order_showcase);

            Entity_design_employ_order order_scene = entity_design_employ_order.getSub_orders().get(1);
            setScene(vh,order_scene);

            vh.ll_showcase.setVisibility(View.VISIBLE);
            vh.ll_scene.setVisibility(View.VISIBLE);
            vh.ll_showcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(0));
                }
            });
            vh.btn0_showcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(0));
                }
            });
            // The scene block and its first button both open sub-order 1.
            vh.ll_scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(1));
                }
            });
            vh.btn0_scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToOrderDetail(list.get(position).getSub_orders().get(1));
                }
            });
        }

        // The parent block and btn0 open the parent order itself. These listeners are set on every
        // call, so a recycled row never keeps a listener pointing at a previous position.
        vh.ll_hire_or_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToOrderDetail(list.get(position));
            }
        });
        vh.btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToOrderDetail(list.get(position));
            }
        });
        return view;
    }

    /**
     * 设计
     * @param entity_design_employ_order
     */
    private void setDesign(ViewHolder vh, Entity_design_employ_order entity_design_employ_order){
        // Fills the parent block. The service-needs label joins an optional prefix for category 1
        // with the label for server type 1 to 4. For example, category 1 with server type 3 gives
        // the prefix followed by the type 3 label, while category 0 with server type 5 leaves only
        // the fixed caption.
        vh.tv_company.setText(entity_design_employ_order.getCompany_name());

        StringBuilder sb = new StringBuilder();
        if (entity_design_employ_order.getCategory() == 1) {
            sb.append("新店营造");
        }
        switch (entity_design_employ_order.getServer_type()) {
            case 1:
                sb.append("设计");
                break;
            case 2:
                sb.append("展柜");
                break;
            case 3:
                sb.append("现场");
                break;
            case 4:
                sb.append("整体装修");
                break;
        }
        vh.tv_service_needs.setText("服务需求:" + sb.toString());

        sb.append(entity_design_employ_order.getArea() + "平方米");

        vh.tv_title.setText( entity_design_employ_order.getOrder_name());
        vh.tv_shop_area.setText("店铺面积:" + entity_design_employ_order.getArea() + "平方米");

        vh.tv_time.setText("下单时间:" + entity_design_employ_order.getCreate_time());
        // Mode 1 (employ) maps schedules to states in groups: 1 to 3 share one label, 5 to 13
        // share another, and 4, 14, 15, 16 and 99 each have their own. A schedule outside these,
        // or a mode other than 1 or 2, leaves tv_state and tv_type with whatever text they already
        // had.
        switch (entity_design_employ_order.getMode()) {
            case 1:
                vh.tv_type.setText("订单类型:雇佣");
                switch (entity_design_employ_order.getSchedule()) {
                    case 1:
                    case 2:
                    case 3:
                        vh.tv_state.setText("待确认需求");
                        break;
                    case 4:
                        vh.tv_state.setText("待托管赏金");
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        vh.tv_state.setText("服务商工作");
                        break;
                    case 14:
                        vh.tv_state.setText("确认设计稿");
                        break;
                    case 15:
                        vh.tv_state.setText("验收并付款");
                        break;
                    case 16:
                        vh.tv_state.setText("待评价");
                        break;
                    case 99:
                        vh.tv_state.setText("已完成");
                        break;
                }
                break;
            //bid
            case 2:
                vh.tv_type.setText("订单类型:招标");
                // Mode 2 (bid) uses the schedule as a list index, so schedule 3 shows
                // strings.get(3). Only 99 bypasses the list and gets a fixed label.
                if (entity_design_employ_order.getSchedule() != 99) {
                    vh.tv_state.setText(strings.get(entity_design_employ_order.getSchedule()));
                } else {
                    vh.tv_state.setText("交易成功");
                }
                break;
        }
        // Total price wins unless it parses to exactly zero, in which case the demand price is
        // shown. For example, "0.00" parses to 0.0f and the demand price appears, while "1500" is
        // shown as "1500". The chosen string is displayed as received, not reformatted. A price
        // that Float.parseFloat cannot parse throws NumberFormatException out of getView.
        if(Float.parseFloat(entity_design_employ_order.getTotal_price()) == 0.0f) {
            vh.tv_money.setText(entity_design_employ_order.getDemand_price());
        }else{
            vh.tv_money.setText(entity_design_employ_order.getTotal_price());
        }
    }

    /**
     * 展柜
     * @param entity_design_employ_order 子订单
     */
    private void setShowcase(ViewHolder vh, Entity_design_employ_order entity_design_employ_order){
        StringBuilder sb = new StringBuilder();
        // Clearing the state first means a recycled row never shows the previous sub-order's state
        // when this one sets none.
        vh.tv_showcase_state.setText("");
        if (entity_design_employ_order.getCategory() == 1) {
            sb.append("新店营造");
        }
        // Apart from the state line, the service-needs label is built the same way as in
        // setDesign, from the category prefix plus the server type label.
        switch (entity_design_employ_order.getServer_type()) {
            case 1:
                sb.append("设计");
                break;
            case 2:
                sb.append("展柜");
                // The state line is set only for server type 2. For other types, or for unlisted
                // schedules, it stays empty.
                switch (entity_design_employ_order.getSchedule()){
                    case 1:vh.tv_showcase_state.setText("确认报价");
                        break;
                    case 2:vh.tv_showcase_state.setText("签订协议");
                        break;
                    case 3:vh.tv_showcase_state.setText("确认进度表");
                        break;
                    case 4:vh.tv_showcase_state.setText("托管首款");
                        break;
                    case 5:vh.tv_showcase_state.setText("服务商生产");
                        break;
                    case 6:vh.tv_showcase_state.setText("托管尾款");
                        break;
                    case 7:vh.tv_showcase_state.setText("服务商发货");
                        break;
                    case 8:vh.tv_showcase_state.setText("确认收货");
                        break;
                    case 9:vh.tv_showcase_state.setText("上门装配");
                        break;
                    case 10:vh.tv_showcase_state.setText("验收");
                        break;
                    case 11:vh.tv_showcase_state.setText("评价");
                        break;
                    case 99:vh.tv_showcase_state.setText("订单结束");
                        break;
                }
                break;
            case 3:
                sb.append("现场");
                break;
            case 4:
                sb.append("整体装修");
                break;
        }
        vh.tv_showcase_service_needs.setText("服务需求:" + sb.toString());

        sb.append(entity_design_employ_order.getArea() + "平方米");

        vh.tv_showcase_title.setText(entity_design_employ_order.getOrder_name());
        vh.tv_showcase_shop_area.setText("店铺面积:" + entity_design_employ_order.getArea() + "平方米");

        vh.tv_showcase_time.setText("下单时间:" + entity_design_employ_order.getCreate_time());
        // Only modes 1 and 2 set the type label, and the schedule does not affect it here.
        switch (entity_design_employ_order.getMode()){
            case 1:
                vh.tv_showcase_type.setText("订单类型:雇佣");
                break;
            case 2:
                //bid
                vh.tv_showcase_type.setText("订单类型:招标");
                break;
        }
        // Same money rule as setDesign: a total of zero falls back to the demand price.
        if(Float.parseFloat(entity_design_employ_order.getTotal_price()) == 0.0f) {
            vh.tv_showcase_money.setText(entity_design_employ_order.getDemand_price());
        }else{
            vh.tv_showcase_money.setText(entity_design_employ_order.getTotal_price());
        }
    }
    /**
     * 场景
     * @param entity_design_employ_order 子订单
     */
    private void setScene(ViewHolder vh, Entity_design_employ_order entity_design_employ_order){
        // Fills the scene block from the second sub-order using the same rules as setShowcase,
        // including clearing the state first and setting it only for server type 2.
        StringBuilder sb = new StringBuilder();
        vh.tv_scene_state.setText("");
        if (entity_design_employ_order.getCategory() == 1) {
            sb.append("新店营造");
        }
        switch (entity_design_employ_order.getServer_type()) {
            case 1:
                sb.append("设计");
                break;
            case 2:
                sb.append("展柜");
                // Same schedule-to-label table as the showcase block, so a change to one should
                // normally be mirrored in the other.
                switch (entity_design_employ_order.getSchedule()){
                    case 1:vh.tv_scene_state.setText("确认报价");
                        break;
                    case 2:vh.tv_scene_state.setText("签订协议");
                        break;
                    case 3:vh.tv_scene_state.setText("确认进度表");
                        break;
                    case 4:vh.tv_scene_state.setText("托管首款");
                        break;
                    case 5:vh.tv_scene_state.setText("服务商生产");
                        break;
                    case 6:vh.tv_scene_state.setText("托管尾款");
                        break;
                    case 7:vh.tv_scene_state.setText("服务商发货");
                        break;
                    case 8:vh.tv_scene_state.setText("确认收货");
                        break;
                    case 9:vh.tv_scene_state.setText("上门装配");
                        break;
                    case 10:vh.tv_scene_state.setText("验收");
                        break;
                    case 11:vh.tv_scene_state.setText("评价");
                        break;
                    case 99:vh.tv_scene_state.setText("订单结束");
                        break;
                }
                break;
            case 3:
                sb.append("现场");
                break;
            case 4:
                sb.append("整体装修");
                break;
        }
        vh.tv_scene_service_needs.setText("服务需求:" + sb.toString());

        sb.append(entity_design_employ_order.getArea() + "平方米");

        vh.tv_scene_title.setText(entity_design_employ_order.getOrder_name());

        vh.tv_scene_shop_area.setText("店铺面积:" + entity_design_employ_order.getArea() + "平方米");

        vh.tv_scene_time.setText("下单时间:" + entity_design_employ_order.getCreate_time());

        // The type label follows the same rule as in setShowcase: only modes 1 and 2 set it.
        switch (entity_design_employ_order.getMode()){
            case 1:
                vh.tv_scene_type.setText("订单类型:雇佣");
                break;
            case 2:
                //bid
                vh.tv_scene_type.setText("订单类型:招标");
                break;
        }
        // Same money rule again, with the demand price shown when the total parses to zero.
        if(Float.parseFloat(entity_design_employ_order.getTotal_price()) == 0.0f) {
            vh.tv_scene_money.setText(entity_design_employ_order.getDemand_price());
        }else{
            vh.tv_scene_money.setText(entity_design_employ_order.getTotal_price());
        }
    }

    /**
     * Dispatches on mode, then server type. Server type 1 goes to the employ or bid detail screen
     * depending on mode; types 2 and 3 go to the counter and construction screens for both modes.
     * Every target receives only the order number.
     */
    private void goToOrderDetail(Entity_design_employ_order entity_design_employ_order){
        switch (entity_design_employ_order.getMode()){
            case 1:
                // Server type 4, any other server type, or any mode besides 1 and 2 matches no
                // case, so a click on such an order does nothing.
                switch (entity_design_employ_order.getServer_type()){
                    case 1:Activity_design_employ_order_details.intent(context, entity_design_employ_order.getOrder_no());
                        break;
                    case 2:CounterOrderExtActivity.intent(context, entity_design_employ_order.getOrder_no());
                        break;
                    case 3:ConstructionOrderExtActivity.intent(context, entity_design_employ_order.getOrder_no());
                        break;
                }
                break;
            case 2:
                switch (entity_design_employ_order.getServer_type()){
                    case 1:Activity_design_bid_order_details.intent(context,entity_design_employ_order.getOrder_no());
                        break;
                    case 2:CounterOrderExtActivity.intent(context, entity_design_employ_order.getOrder_no());
                        break;
                    case 3:ConstructionOrderExtActivity.intent(context, entity_design_employ_order.getOrder_no());
                        break;
                }
                break;

        }
    }

    /**
     * Caches the child views of one inflated row so getView can rebind recycled rows without new
     * lookups. Fields are grouped as the parent block, the showcase block and the scene block.
     */
    private class ViewHolder  {
        LinearLayout ll_hire_or_bid;
        TextView tv_company,tv_title,tv_state,tv_service_needs,tv_shop_area, tv_time,tv_type,tv_money;
        Button btn0,btn1,btn2;

        LinearLayout ll_showcase;
        TextView tv_showcase_title,tv_showcase_state,tv_showcase_service_needs,tv_showcase_shop_area, tv_showcase_time,tv_showcase_type,tv_showcase_money;
        Button btn0_showcase,btn1_showcase,btn2_showcase;

        LinearLayout ll_scene;
        TextView tv_scene_company,tv_scene_title,tv_scene_state,tv_scene_service_needs,tv_scene_shop_area, tv_scene_time,tv_scene_type,tv_scene_money;
        Button btn0_scene,btn1_scene,btn2_scene;
    }
}
