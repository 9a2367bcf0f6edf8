/*
 * Turns the order and orderext activities into intents by their name relative to the app package,
 * such as "order.activity.Activity_view_designs". Activity_invite_financial_payment exists in both
 * order.activity and order.activity_supervisor, so both are called by fully qualified name.
 * hireOrder, bidOrder and extOrder parse sample files read through sample into the hire, bid and
 * extension order types. rating and the supervisor diary come instead from JSON written inline.
 * Because each case reads and parses again, cases share no state, and each either reads back a
 * started intent through Openers or builds the Intent itself.
 */
package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrerio.cynodex.order.activity.Activity_acceptance_payment;
import com.zalrerio.cynodex.order.activity.Activity_continue_hire;
import com.zalrerio.cynodex.order.activity.Activity_file_download;
import com.zalrerio.cynodex.order.activity.Activity_file_download_notification;
import com.zalrerio.cynodex.order.activity.Activity_hire_designs_list;
import com.zalrerio.cynodex.order.activity.Activity_hosting_bounty;
import com.zalrerio.cynodex.order.activity.Activity_view_designs;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_designs_list;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_details;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_hosting_bounty;
import com.zalrerio.cynodex.order.activity_bid.Activity_confirm_designs;
import com.zalrerio.cynodex.order.activity_bid.Activity_view_bid_thumbnail;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_diary;
import com.zalrerio.cynodex.order.entity.Entity_bid_picture;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_design_bid_order_details;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order_details;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity.Entity_order_info;
import com.zalrerio.cynodex.order.entity2.Entity_hosting_bounty;
import com.zalrerio.cynodex.order.entity2.Entity_supervisor_diary;
import com.zalrerio.cynodex.orderext.AgreementActivity;
import com.zalrerio.cynodex.orderext.AssembleListActivity;
import com.zalrerio.cynodex.orderext.ExtraAgreementItemActivity;
import com.zalrerio.cynodex.orderext.construction.ConstructionSchedule2Activity;
import com.zalrerio.cynodex.orderext.counter.CounterSchedule2Activity;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.OrderInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Openers of the activities in order, orderext (see Openers), by name under com.zalrerio.cynodex
 * (two classes of order share a simple name). Entities are parsed with fastjson from the stand-in's
 * sample data that the opening screen receives.
 */
public final class OpenersOrder {

    /** The "data" of the stand-in's sample answer for a path, e.g. "Xdb/Ordercounter/index". */
    public static JSONObject sample(String path) throws Exception {
        // The path is appended with a slash, so "Xdb/Ordercounter/index" becomes
        // Xdb/Ordercounter/index.json under the data directory, relative to the working directory.
        // A missing file throws an IOException.
        byte[] json = Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json"));
        // fastjson returns null when the answer has no "data" key, and the entity parsers below
        // then throw.
        return JSON.parseObject(new String(json, StandardCharsets.UTF_8)).getJSONObject("data");
    }

    public static Entity_design_employ_order_details hireOrder() throws Exception {
        // The data object is written back to JSON text and bound anew on every call, so callers
        // can change the entity without affecting each other.
        return JSON.parseObject(sample("Xdb/Orderdesignhire/index").toString(), Entity_design_employ_order_details.class);
    }

    public static Entity_design_bid_order_details bidOrder() throws Exception {
        return JSON.parseObject(sample("Xdb/Orderdesignbid/index").toString(), Entity_design_bid_order_details.class);
    }

    /** A counter (showcase production) or construction order extension, as its screen parses it. */
    public static OrderDetail extOrder(String controller) throws Exception {
        // The controller picks the file: "Ordercounter" reads Xdb/Ordercounter/index and
        // "Orderconstruction" reads Xdb/Orderconstruction/index.
        return JSON.parseObject(sample("Xdb/" + controller + "/index").toString(), OrderDetail.class);
    }

    /** The order's one rating, as the detail screens pass it on to the additional evaluation. */
    public static Entity_order_evaluate rating() {
        // Parses a literal, so this reads no file and throws no checked exception.
        return JSON.parseObject("{\"rate\":1,\"attitude\":5,\"quality\":4,\"speed\":5,\"content\":\"设计很用心，沟通顺畅。\","
                + "\"create_time\":\"2019-05-20 10:00\",\"photos\":[\"https://api.shopapp.example/upload/order/rate1.png\"],\"reply\":\"\"}",
                Entity_order_evaluate.class);
    }

    /**
     * The switch is on the package-relative name, so the two Activity_invite_financial_payment
     * classes get separate cases.
     */
    static Intent intentFor(String name, Activity host) throws Exception {
        switch (name) {
            case "order.activity.Activity_acceptance_payment": {
                Entity_design_employ_order_details order = hireOrder();
                Entity_order_info info = order.getOrder_info();
                // Requires at least six schedule records and one design in the hire sample. It
                // takes the finish times of records 3 and 5 and the id of the first design. A
                // shorter list throws IndexOutOfBoundsException.
                Activity_acceptance_payment.intent(host, info.getOrder_no(), info.getTotal_price(), 0,
                        info.getCreate_time(), order.getSchedule_record().get(3).getFinish_time(),
                        order.getSchedule_record().get(5).getFinish_time(), order.getCompany().getName(), order.getDesigns().get(0).getId());
                return Openers.started(host);
            }
            case "order.activity.Activity_continue_hire": {
                Entity_design_employ_order_details order = hireOrder();
                Activity_continue_hire.intent(host, order.getOrder_info().getOrder_no(), order.getCompany());
                return Openers.started(host);
            }
            case "order.activity.Activity_file_download":
            case "order.activity.Activity_file_download_notification": {
                // Uses the first item of the second design, so the sample needs at least two
                // designs.
                Entity_design file = hireOrder().getDesigns().get(1).getItem_list().get(0);
                // Two names share this case, and the suffix decides which helper receives the same
                // URL and file name.
                if (name.endsWith("notification")) {
                    Activity_file_download_notification.intent(host, file.getUrl(), file.getName());
                } else {
                    Activity_file_download.intent(host, file.getUrl(), file.getName());
                }
                return Openers.started(host);
            }
            case "order.activity.Activity_hire_designs_list": {
                Entity_design_employ_order_details order = hireOrder();
                Activity_hire_designs_list.intent(host, order.getOrder_info().getOrder_no(), order.getDesigns().get(0));
                return Openers.started(host);
            }
            case "order.activity.Activity_hosting_bounty": {
                Entity_design_employ_order_details order = hireOrder();
                // Built directly, with extras keyed by the activity's own constants. The trade
                // number is a fixed literal, and the price, time and order name come from the hire
                // sample.
                return new Intent(host, Activity_hosting_bounty.class)
                        .putExtra(Activity_hosting_bounty.ORDER_ALL_MONEY, order.getOrder_info().getTotal_price())
                        .putExtra(Activity_hosting_bounty.OUT_TRADE_NO, "PAY201905020001")
                        .putExtra(Activity_hosting_bounty.CONFIRM_TIME, order.getOrder_info().getCreate_time())
                        .putExtra(Activity_hosting_bounty.SELLER, order.getCompany().getName())
                        .putExtra(Activity_hosting_bounty.ORDER_NAME, order.getOrder_info().getOrder_name());
            }
            case "order.activity.Activity_invite_financial_payment":
            case "order.activity_bid.Activity_bid_hosting_bounty": {
                // Both names use the counter extension order and its trusteeship answer. The price
                // and out_trade_no are read as Strings from that answer.
                OrderDetail order = extOrder("Ordercounter");
                OrderInfo info = order.order_info;
                JSONObject pay = sample("Xdb/Ordercounter/trusteeship");
                // Three labelled display lines built from the order number, the create time and
                // the company name. A fresh ArrayList is made because Arrays.asList gives a
                // fixed-size list that is not an ArrayList.
                ArrayList<String> lines = new ArrayList<>(Arrays.asList("订单编号：" + info.order_no,
                        "下单时间：" + info.create_time, "    服务商：" + order.company.name));
                // Only the bid variant gets the order name and a fixed stage label. The two
                // helpers take the prices and the trade number in different orders.
                if (name.endsWith("Activity_bid_hosting_bounty")) {
                    Activity_bid_hosting_bounty.intent(host, info.order_no, info.order_name, "托管首款", info.total_price,
                            info.none_pay_price, info.pay_price, pay.getString("price"), pay.getString("out_trade_no"), lines);
                } else {
                    com.zalrerio.cynodex.order.activity.Activity_invite_financial_payment.intent(host, info.order_no,
                            pay.getString("out_trade_no"), info.total_price, info.none_pay_price, info.pay_price, pay.getString("price"), lines);
                }
                return Openers.started(host);
            }
            case "order.activity.Activity_view_designs": {
                // The first design's items are copied into a new ArrayList so that the helper
                // receives that exact type.
                Activity_view_designs.intent(host, new ArrayList<>(hireOrder().getDesigns().get(0).getItem_list()), 1);
                return Openers.started(host);
            }
            case "order.activity.Activity_xdb_additional_evaluation": {
                // The rating comes from inline JSON, not from the hire sample.
                Activity_xdb_additional_evaluation.intent(host, hireOrder().getOrder_info().getOrder_no(), rating());
                return Openers.started(host);
            }
            case "order.activity.Activity_xdb_evaluate": {
                Entity_design_employ_order_details order = hireOrder();
                // Needs the sixth schedule record (index 5), as in the acceptance payment case.
                Activity_xdb_evaluate.intent(host, order.getOrder_info().getOrder_no(), order.getCompany(),
                        order.getSchedule_record().get(5).getFinish_time());
                return Openers.started(host);
            }
            case "order.activity_bid.Activity_bid_designs_list": {
                Entity_design_bid_order_details order = bidOrder();
                // Passes the whole bid order together with its first design.
                Activity_bid_designs_list.intent(host, order, order.getDesigns().get(0));
                return Openers.started(host);
            }
            case "order.activity_bid.Activity_bid_details": {
                Entity_design_bid_order_details order = bidOrder();
                // Picks the second bidder, so the bid sample needs at least two entries in
                // bidding_list.
                Activity_bid_details.intent(host, order.getOrder_info().getOrder_no(), order.getBidding_list().get(1));
                return Openers.started(host);
            }
            case "order.activity_bid.Activity_confirm_designs": {
                // as Activity_bid_designs_list confirms a plan at schedule 5
                Entity_design_bid_order_details order = bidOrder();
                Entity_order_info info = order.getOrder_info();
                // The unpaid amount is a double turned to text, so a total of "3000.00" with
                // "1000.00" paid gives "2000.0", with one decimal. A missing or non-numeric price
                // throws.
                String unpaid = "" + (Double.parseDouble(info.getTotal_price()) - Double.parseDouble(info.getPay_price()));
                // Four display lines: order number, create time, finish time of schedule record 1
                // and company name.
                ArrayList<String> lines = new ArrayList<>(Arrays.asList("订单编号：" + info.getOrder_no(), "下单时间：" + info.getCreate_time(),
                        "平面图赏金托管时间：" + order.getSchedule_record().get(1).getFinish_time(), "服务商：" + order.getCompany().getName()));
                Activity_confirm_designs.intent(host, info.getSchedule(), info.getOrder_no(), info.getTotal_price(), unpaid,
                        info.getPay_price(), lines, order.getDesigns().get(0).getId(), "1500.00");
                return Openers.started(host);
            }
            case "order.activity_bid.Activity_view_bid_thumbnail": {
                Activity_view_bid_thumbnail.intent(host,
                        new ArrayList<Entity_bid_picture>(bidOrder().getBidding_list().get(0).getBid_record().get(0).getPics_arr()), 0);
                return Openers.started(host);
            }
            case "order.activity_supervisor.Activity_invite_financial_payment": {
                // The trusteeship answer for the supervisor variant is bound to
                // Entity_hosting_bounty.
                Entity_hosting_bounty bounty = JSON.parseObject(sample("Xdb/Order/to_trusteeship").toString(), Entity_hosting_bounty.class);
                // The order number is a fixed literal, and the bounty's own price is passed again
                // as a separate argument.
                com.zalrerio.cynodex.order.activity_supervisor.Activity_invite_financial_payment.intent(host, "XDB201905040009", bounty, bounty.getPrice());
                return Openers.started(host);
            }
            case "order.activity_supervisor.Activity_supervisor_diary": {
                // Parsed from inline JSON, so this case reads no sample file.
                Entity_supervisor_diary diary = JSON.parseObject("{\"work_date\":\"2019-05-06\",\"create_time\":\"2019-05-06 18:00\","
                        + "\"progress\":\"水电完成\",\"detail_log\":\"检查了水管走向\",\"photos\":[\"https://api.shopapp.example/upload/order/site1.png\"]}",
                        Entity_supervisor_diary.class);
                Activity_supervisor_diary.intent(host, diary);
                return Openers.started(host);
            }
            case "orderext.AgreementActivity":
                // Goes into the Intent as an extra, so OrderDetail has to match one of putExtra's
                // Serializable or Parcelable overloads for this to compile.
                return new Intent(host, AgreementActivity.class).putExtra("orderDetail", extOrder("Ordercounter"));
            case "orderext.ExtraAgreementItemActivity": {
                OrderDetail order = extOrder("Ordercounter");
                return new Intent(host, ExtraAgreementItemActivity.class)
                        .putExtra("agreementItem", order.agreement.agreement_items.get(0)).putExtra("orderNo", order.order_info.order_no);
            }
            case "orderext.AssembleListActivity":
                // Assembly and construction scheduling use the construction extension order; the
                // agreement and counter screens use the counter one.
                return new Intent(host, AssembleListActivity.class).putExtra("orderDetail", extOrder("Orderconstruction"));
            case "orderext.construction.ConstructionSchedule2Activity":
                return new Intent(host, ConstructionSchedule2Activity.class).putExtra("orderDetail", extOrder("Orderconstruction"));
            case "orderext.counter.CounterSchedule2Activity":
                return new Intent(host, CounterSchedule2Activity.class).putExtra("orderDetail", extOrder("Ordercounter"));
            default:
                // null lets Openers.intentFor go on to the mall table.
                return null;
        }
    }
}
