/*
 * Turns the simple names of user-centre, messaging, chat, community, brand and shop-lease
 * activities into intents. Values come from AppScreens.sample answers, from Gson parsing of inline
 * or wrapped JSON, or from literals. brandToPublish builds the filled brand form that the
 * BrandPublishDetailsActivity case passes. As in the other tables, cases that use a helper return
 * the intent read back from the host, direct cases return a built Intent, and unknown names give
 * null.
 */
package com.zalrerio.cynodex;

import static com.zalrerio.cynodex.AppScreens.sample;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalrerio.cynodex.bean.PerfectBean;
import com.zalrerio.cynodex.brandtojoin.BrandDetailsActivity;
import com.zalrerio.cynodex.brandtojoin.BrandOnlineConsultingActivity;
import com.zalrerio.cynodex.brandtojoin.BrandPublishDetailsActivity;
import com.zalrerio.cynodex.brandtojoin.BrandToJoinLstActivity;
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean;
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishData;
import com.zalrerio.cynodex.community.CommDetailsActivity;
import com.zalrerio.cynodex.community.QueDetailsActivity;
import com.zalrerio.cynodex.me.order.DecorateOrderActivity;
import com.zalrerio.cynodex.message.MessageDetailsActivity;
import com.zalrerio.cynodex.message.bean.MessageLstBean;
import com.zalrerio.cynodex.serviceProvider.AddCaseActivity;
import com.zalrerio.cynodex.shopforlease.PublishActivity;
import com.zalrerio.cynodex.shopforlease.ShopForLeaseDetailsActivity;
import com.zalrerio.cynodex.shopforlease.ShopForLeaseLstActivity;
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean;
import com.zalrerio.cynodex.user_center.activity.*;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog_h5;

import java.io.Serializable;

/** Openers of the activities in user_center, me, message, user_chat, community, brandtojoin, shopforlease, serviceProvider, video (see Openers). */
public final class OpenersUser {

    /**
     * Last table in Openers.intentFor, so its null is the final answer for an unknown activity.
     */
    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            // community, serviceProvider, video
            case "CommDetailsActivity":   // CommHotFragment: a post of the community list
                // Takes the id of the first post; an empty community_list throws
                // IndexOutOfBoundsException.
                return new Intent(host, CommDetailsActivity.class).putExtra("commId", sample("Xdb/Community/index").getJSONArray("community_list").getJSONObject(0).getString("id"));
            case "QueDetailsActivity":   // CommHotFragment: a question of the community list
                // Reads the same community sample as the case above, but from doubt_list, and also
                // adds order as the int 1.
                return new Intent(host, QueDetailsActivity.class).putExtra("queId", sample("Xdb/Community/index").getJSONArray("doubt_list").getJSONObject(0).getString("id")).putExtra("order", 1);
            case "AddCaseActivity": {   // CaseListActivity: the industries the server offers
                // The sample is wrapped as the data field so that it matches PerfectBean's shape.
                // Gson accepts the unquoted data key because its fromJson parses leniently.
                PerfectBean industry = new Gson().fromJson("{data:" + sample("Xdb/Newcompany/get_industrys") + "}", PerfectBean.class);
                // The cast picks the Serializable overload of putExtra. It holds at run time only
                // if the list Gson built is Serializable.
                return new Intent(host, AddCaseActivity.class).putExtra("industryLists", (Serializable) industry.getData().getIndustry_lists()).putExtra("form_type", "1");
            }
            // user_center, me, message, user_chat
            case "Activity_testgetcode": Activity_testgetcode.intent(host, 0); return Openers.started(host);
            // These one-line cases call each helper with fixed arguments and read the started
            // intent back straight away, in that order.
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
                // Both extras are Strings, including type.
                return new Intent(host, Activity_service.class).putExtra("type", "1").putExtra("name", "服务消息");
            case "Activity_help_center_detail":
                return new Intent(host, Activity_help_center_detail.class).putExtra("post_title", "如何入驻").putExtra("post_content", "<p>填写资料，等待审核。</p>");
            case "Activity_my_shipping_address_details": {   // Activity_my_shipping_address: edit an address
                Entity_my_shipping_address address = new Entity_my_shipping_address();
                address.setId(1);
                address.setName("小王");
                // Only the id and name of the address are set; every other field keeps its
                // default.
                return new Intent(host, Activity_my_shipping_address_details.class).putExtra("Entity_my_shipping_address", address).putExtra("address_type", 0);
            }
            case "Activity_new_design":   // Activity_service_category: preview the join information
                return new Intent(host, Activity_new_design.class).putExtra("settingMsg", "入驻信息").putExtra("companyId", 1).putExtra("check_status", 1).putExtra("category", 2);
            case "DecorateOrderActivity":   // MineFragment: a provider's decoration orders
                return new Intent(host, DecorateOrderActivity.class).putExtra("is_provider", 1);
            case "MessageDetailsActivity":   // MessageCenterActivity: a service notice
                // The message bean is parsed by Gson from inline JSON with single-quoted values,
                // which Gson's lenient parsing accepts.
                return new Intent(host, MessageDetailsActivity.class).putExtra("data", new Gson().fromJson(
                        "{id:'32',message_type:2,message_status:'1',content:'工单已开始施工',create_time:'2018-06-01 09:00'}", MessageLstBean.ListBean.class));
            // brandtojoin, shopforlease
            case "BrandToJoinLstActivity":   // HomeFragment: the "<page>#ppjm" entry
                // The list screens reached from the home entries get fixed share_url literals, so
                // no sample is read.
                return new Intent(host, BrandToJoinLstActivity.class).putExtra("share_url", "https://m.shop.example/Xdb/Cooper/index.html");
            case "ShopForLeaseLstActivity":   // HomeFragment: the "<page>#spzc" entry
                return new Intent(host, ShopForLeaseLstActivity.class).putExtra("share_url", "https://m.shop.example/Xdb/Shoprent/index.html");
            case "BrandDetailsActivity":   // BrandToJoinLstActivity: a tapped brand
                // Both brand cases read Xdb/Cooper/index. Here only the first brand's id is
                // passed, while the consulting case binds the whole first entry.
                return new Intent(host, BrandDetailsActivity.class).putExtra("id", sample("Xdb/Cooper/index").getJSONArray("lists").getJSONObject(0).getString("id"));
            case "BrandOnlineConsultingActivity":   // BrandToJoinLstActivity: a brand's consult button
                return new Intent(host, BrandOnlineConsultingActivity.class).putExtra("data", sample("Xdb/Cooper/index").getJSONArray("lists").getObject(0, BrandListBean.ListsBean.class));
            case "BrandPublishDetailsActivity":   // BrandPublishActivity: the filled-in brand
                // A new form is assembled on every call, and it reads the upload sample each time.
                return new Intent(host, BrandPublishDetailsActivity.class).putExtra("data", brandToPublish());
            case "ShopForLeaseDetailsActivity":   // ShopForLeaseLstActivity: a tapped shop
                return new Intent(host, ShopForLeaseDetailsActivity.class).putExtra("id", sample("Xdb/Shoprent/index").getJSONArray("list").getJSONObject(0).getString("id"));
            case "PublishActivity":   // ShopForLeaseLstActivity: publish a new shop lease
                // An empty RentInfoBean is passed, so the screen starts with no lease filled in.
                return new Intent(host, PublishActivity.class).putExtra("data", new LeaseDetailsBean.RentInfoBean());
            default:
                return null;
        }
    }

    /** What BrandPublishActivity hands on once its form is filled (pictures as uploaded URLs). */
    public static BrandPublishData brandToPublish() throws Exception {
        // One uploaded URL is reused for every picture field.
        String pic = sample("Upload/Index/upload_single").getString("url");
        BrandPublishData brand = new BrandPublishData();
        brand.setCp_thumb(pic);
        brand.setCp_goods_ad(pic);
        // cp_pics holds two comma-joined copies of the same URL, while the other picture fields
        // hold it once.
        brand.setCp_pics(pic + "," + pic);
        brand.setCp_goods_pics(pic);
        brand.setCp_title("一点甜奶茶");
        brand.setCp_contactor("张先生");
        brand.setCp_mobile("13800000000");
        brand.setBrand_title("一点甜");
        brand.setIndustry_id("1");
        brand.setBrand_project("奶茶");
        brand.setBrand_createtime("2016-03-01");
        brand.setAgent_area("330000");
        brand.setCp_investment_id("2");
        brand.setJoin_cost("0");
        brand.setCp_service("1");
        brand.setCpy_opa_num("12");
        brand.setCpy_join_num("80");
        brand.setCpy_name("一点甜餐饮管理有限公司");
        brand.setCpy_address1("浙江省杭州市西湖区");
        // The province, city and area ids are set next to their names; agent_area repeats the
        // province id.
        brand.setProvinceid("330000");
        brand.setProvince("浙江省");
        brand.setCityid("330100");
        brand.setCity("杭州市");
        brand.setAreaid("330106");
        brand.setArea("西湖区");
        brand.setCpy_address("文三路1号");
        // Only the listed fields are set; the rest keep BrandPublishData's defaults.
        return brand;
    }
}
