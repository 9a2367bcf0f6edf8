/*
 * Turns the shopping_mall activities' simple names into intents, reading sample answers from JSON
 * files on disk through data. order and payment parse those answers further into entities. Each
 * known case calls the activity's static intent helper and returns what Openers.started reads back
 * from the host; unknown names give null. Every call reads and parses its file again, so the cases
 * share no objects.
 */
package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_confirm_receiving;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_logistics_details_web;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_logistics_information;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay_success;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_refund_returns;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_order;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Openers of the activities in shopping_mall (see Openers). */
final class OpenersMall {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            case "Activity_confirm_receiving": // Activity_shop_order_details: the order of User/Mallorder/view
                // The whole order entity from User/Mallorder/view goes to the helper.
                Activity_confirm_receiving.intent(host, order());
                return Openers.started(host);
            case "Activity_logistics_details_web":
                // Only the order's logistics URL is passed. A sample without one hands null to the
                // helper.
                Activity_logistics_details_web.intent(host, order().getLogistics_url());
                return Openers.started(host);
            case "Activity_logistics_information": // Activity_check_changing_refunding: its reject_info
                // reject_info's data is bound to Entity_refund_returns directly with toJavaObject,
                // with no trip through a JSON string.
                Activity_logistics_information.intent(host, data("User/Mallorder/reject_info").toJavaObject(Entity_refund_returns.class));
                return Openers.started(host);
            case "Activity_pay": // mall.Activity_confirm_order: the answer of Mall/Mallorder/pay
                Activity_pay.intent(host, payment());
                return Openers.started(host);
            case "Activity_pay_success": // Activity_pay hands on its entity
                // Gets a freshly parsed copy of the same pay answer that the Activity_pay case
                // uses.
                Activity_pay_success.intent(host, payment());
                return Openers.started(host);
            default:
                return null;
        }
    }

    /** The data of the stand-in's sample answer for a path. */
    static JSONObject data(String path) throws Exception {
        // For example, "User/Mallorder/view" reads User/Mallorder/view.json under the sample data
        // directory, resolved against the working directory. A missing file throws an IOException.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data", path + ".json")), StandardCharsets.UTF_8);
        // Only the top-level "data" object is returned. fastjson gives null when that key is
        // absent, and the callers then fail with a NullPointerException.
        return JSON.parseObject(json).getJSONObject("data");
    }

    static Entity_shop_order order() throws Exception {
        // The "order" sub-object is written back to JSON text and bound to Entity_shop_order.
        return JSON.parseObject(data("User/Mallorder/view").getJSONObject("order").toJSONString(), Entity_shop_order.class);
    }

    static Entity_shop_pay payment() throws Exception {
        // Unlike order, this binds the whole data object of the pay answer.
        return JSON.parseObject(data("Mall/Mallorder/pay").toJSONString(), Entity_shop_pay.class);
    }
}
