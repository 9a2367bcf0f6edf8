package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalrerio.cynodex.me.order.DecorateOrderActivity;
import com.zalrerio.cynodex.message.MessageDetailsActivity;
import com.zalrerio.cynodex.message.bean.MessageLstBean;
import com.zalrerio.cynodex.user_center.activity.*;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog_h5;

/** Openers of the activities in user_center, me, message, user_chat, community, brandtojoin, shopforlease, serviceProvider, video (see Openers). */
final class OpenersUser {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            // user_center, me, message, user_chat
            case "Activity_testgetcode": Activity_testgetcode.intent(host, 0); return Openers.started(host);
            case "Activity_modify_account_information": Activity_modify_account_information.intent(host, 0, "小王"); return Openers.started(host);
            case "Activity_add_bankcard": Activity_add_bankcard.intent(host, 0, 0, 0); return Openers.started(host);
            case "Activity_payment_security": Activity_payment_security.intent(host, 1); return Openers.started(host);
            case "Activity_extension_detail_child": Activity_extension_detail_child.intent(host, 1); return Openers.started(host);
            case "Activity_coupon_supervisor": Activity_coupon_supervisor.intent(host, 3); return Openers.started(host);
            case "Activity_red_money": Activity_red_money.Intent(host, "5.00"); return Openers.started(host);
            case "Activity_my_shipping_address": Activity_my_shipping_address.intent(host, 0); return Openers.started(host);
            case "Activity_withdrawal_detail": Activity_withdrawal_detail.intent(host, 6); return Openers.started(host);
            case "Activity_dialog": Activity_dialog.intent(host, "新店设计工作室", 1); return Openers.started(host);
            case "Activity_dialog_h5": Activity_dialog_h5.intent(host, "新店设计工作室", 1); return Openers.started(host);
            case "Activity_service":   // Activity_message_center: a message kind
                return new Intent(host, Activity_service.class).putExtra("type", "1").putExtra("name", "服务消息");
            case "Activity_help_center_detail":
                return new Intent(host, Activity_help_center_detail.class).putExtra("post_title", "如何入驻").putExtra("post_content", "<p>填写资料，等待审核。</p>");
            case "Activity_my_shipping_address_details": {   // Activity_my_shipping_address: edit an address
                Entity_my_shipping_address address = new Entity_my_shipping_address();
                address.setId(1);
                address.setName("小王");
                return new Intent(host, Activity_my_shipping_address_details.class).putExtra("Entity_my_shipping_address", address).putExtra("address_type", 0);
            }
            case "Activity_new_design":   // Activity_service_category: preview the join information
                return new Intent(host, Activity_new_design.class).putExtra("settingMsg", "入驻信息").putExtra("companyId", 1).putExtra("check_status", 1).putExtra("category", 2);
            case "DecorateOrderActivity":   // MineFragment: a provider's decoration orders
                return new Intent(host, DecorateOrderActivity.class).putExtra("is_provider", 1);
            case "MessageDetailsActivity":   // MessageCenterActivity: a service notice
                return new Intent(host, MessageDetailsActivity.class).putExtra("data", new Gson().fromJson(
                        "{id:'32',message_type:2,message_status:'1',content:'工单已开始施工',create_time:'2018-06-01 09:00'}", MessageLstBean.ListBean.class));
            default:
                return null;
        }
    }
}
