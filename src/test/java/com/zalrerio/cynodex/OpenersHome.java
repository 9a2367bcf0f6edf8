/*
 * Turns a simple activity name into the intent the app's own caller would use, filling it with
 * values from sample JSON answers that AppScreens.sample returns for a server path. Most cases
 * call the activity's static intent helper from the host and then read back, through
 * Openers.started, the intent the host's Robolectric shadow recorded. The other cases build the
 * Intent directly with the extras the caller puts, so nothing is started on the host. Names it
 * does not handle give null, which lets Openers.intentFor go on to the next area's table.
 */
package com.zalrerio.cynodex;

import static com.zalrerio.cynodex.AppScreens.sample;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.NewHomeActivity;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home.activity.DesignDecorationActivity;
import com.zalrerio.cynodex.home.activity.PromoteCreativityDetailsActivity;
import com.zalrerio.cynodex.home_page.activity.Activity_company_list;
import com.zalrerio.cynodex.home_page.activity.Activity_hire_us_company;
import com.zalrerio.cynodex.home_page.activity.Activity_list_page;
import com.zalrerio.cynodex.home_page.activity.Activity_project_details;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.mall.Activity_confirm_order;

import java.util.ArrayList;

/** Openers of the activities in activity, fragment, mall, login, home, home_page (see Openers). */
final class OpenersHome {

    /**
     * A simple name matches at most one case. Any exception from reading a sample or from indexing
     * into an empty array goes up to the caller unhandled.
     */
    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            // Only the url field of the voucher is set. The list holds that single entry.
            case "Activity_choose_picture_to_view": { // Activity_returns_refunds: the uploaded vouchers
                Entity_accessory voucher = new Entity_accessory();
                voucher.setUrl(sample("Upload/Index/upload_single").getString("url"));
                ArrayList<Entity_accessory> vouchers = new ArrayList<>();
                vouchers.add(voucher);
                Activity_choose_picture_to_view.intent(host, vouchers, 0, 1);
                // This has to come after the helper call. started takes the next intent queued on
                // the host's shadow, so reading it earlier would return an older intent or null.
                return Openers.started(host);
            }
            case "Activity_view_thumbnail": { // Activity_commodity_details: the goods pictures
                ArrayList<String> urls = new ArrayList<>();
                // Each goods_pics element is cast to JSONObject, so any element that is not an
                // object throws ClassCastException. The URLs keep the order of the array.
                for (Object pic : sample("Mall/Goods/view").getJSONArray("goods_pics")) urls.add(((JSONObject) pic).getString("url"));
                Activity_view_thumbnail.intent(host, urls, 1);
                return Openers.started(host);
            }
            case "NewHomeActivity": // H5HomeActivity's "mallindex"
                // Built directly, so it does not touch the host's queue of started intents; type
                // travels as the int 2.
                return new Intent(host, NewHomeActivity.class).putExtra("type", 2);
            case "Activity_case_list": { // the old main screen's left case menu
                JSONArray categorys = sample("Xdb/caseList/categorys").getJSONArray("categorys");
                // The first category is bound to the entity by fastjson. An empty categorys array
                // throws IndexOutOfBoundsException.
                Activity_case_list.intent(host, categorys.getObject(0, Entity_xdb_sideslip_left_category.class));
                return Openers.started(host);
            }
            case "Activity_case_detailsActivity": { // Activity_case_list: a tapped case
                String id = sample("Xdb/Decoration/case_index").getJSONArray("case_lists").getJSONObject(0).getString("id");
                // The first case's id goes in as a String extra named "data", not as an int.
                return new Intent(host, Activity_case_detailsActivity.class).putExtra("data", id);
            }
            case "Activity_company_home": { // Fragment_company_list: a tapped company
                // getIntValue turns a missing or null id into 0 instead of throwing, so a bad
                // sample still opens the screen, with id 0.
                Activity_company_home.intent(host, sample("xdb/companylist/lists").getJSONArray("company").getJSONObject(0).getIntValue("id"));
                return Openers.started(host);
            }
            case "Activity_hire_us_company": {
                // Reads the same company list as the case above, but binds the first entry to
                // Entity_company rather than taking only its id.
                Activity_hire_us_company.intent(host, sample("xdb/companylist/lists").getJSONArray("company").getObject(0, Entity_company.class));
                return Openers.started(host);
            }
            case "Activity_company_list":
                Activity_company_list.intent(host, 0);
                return Openers.started(host);
            case "Activity_list_page":
                Activity_list_page.intent(host, 0, 1);
                return Openers.started(host);
            case "DesignDecorationActivity": // HomeFragment: an entry "<page>#mdzx"
                // The extra is a fixed literal, so this case reads no sample.
                return new Intent(host, DesignDecorationActivity.class).putExtra("share_url", "https://m.shop.example/Xdb/Decoration/index.html");
            case "PromoteCreativityDetailsActivity": { // ToPromoteImgFragment: a tapped design
                String id = sample("Xdb/Design/ajax_cd_pics_data").getJSONArray("lists").getJSONObject(0).getString("id");
                return new Intent(host, PromoteCreativityDetailsActivity.class).putExtra("id", id);
            }
            case "Activity_project_details": { // Activity_recommend_to_you: a tapped article
                JSONArray articles = sample("xdb/index/position_for_you_in_paging").getJSONArray("position_data");
                // The first entry of position_data is bound to Entity_article; a sample with an
                // empty array throws here.
                Activity_project_details.intent(host, articles.getObject(0, Entity_article.class));
                return Openers.started(host);
            }
            case "Activity_confirm_order": // Activity_shopping_cart: the settlement's data
                // The whole sample object is serialized back to JSON text and passed as a String,
                // along with 0.
                Activity_confirm_order.intent(host, sample("Mall/Mallorder/index").toString(), 0);
                return Openers.started(host);
            default:
                // null tells Openers.intentFor that this table does not know the name.
                return null;
        }
    }
}
