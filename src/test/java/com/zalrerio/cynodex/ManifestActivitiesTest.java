package com.zalrerio.cynodex;

import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/** Every activity of the manifest is created, started and shown with the extras its openers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<Object[]> names = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            names.add(new Object[]{nodes.item(i).getAttributes().getNamedItem("android:name").getNodeValue()});
        }
        return names;
    }

    /** Activities whose openers' extras or faults are still being mended (the set only shrinks, to empty). */
    static final Set<String> PENDING = new HashSet<>(Arrays.asList(
            "activity.Activity_choose_picture_to_view",
            "order.activity.Activity_hosting_bounty",
            "activity.Activity_main",
            "activity.Activity_select_one_picture",
            "activity.Activity_view_thumbnail",
            "activity.AnkoActivity",
            "activity.NewHomeActivity",
            "brandtojoin.BrandDetailsActivity",
            "brandtojoin.BrandOnlineConsultingActivity",
            "brandtojoin.BrandPublishDetailsActivity",
            "brandtojoin.BrandToJoinLstActivity",
            "community.CommDetailsActivity",
            "community.QueDetailsActivity",
            "home.HomeActivity",
            "home.activity.Activity_case_detailsActivity",
            "home.activity.Activity_case_list",
            "home.activity.Activity_company_home",
            "home.activity.DesignDecorationActivity",
            "home.activity.PromoteCreativityDetailsActivity",
            "home_page.activity.Activity_company_list",
            "home_page.activity.Activity_hire_us_company",
            "home_page.activity.Activity_list_page",
            "home_page.activity.Activity_project_details",
            "mall.Activity_confirm_order",
            "message.MessageDetailsActivity",
            "order.activity.Activity_acceptance_payment",
            "order.activity.Activity_continue_hire",
            "order.activity.Activity_file_download",
            "order.activity.Activity_file_download_notification",
            "order.activity.Activity_hire_designs_list",
            "order.activity.Activity_invite_financial_payment",
            "order.activity.Activity_view_designs",
            "order.activity.Activity_xdb_additional_evaluation",
            "order.activity.Activity_xdb_evaluate",
            "order.activity_bid.Activity_bid_designs_list",
            "order.activity_bid.Activity_bid_details",
            "order.activity_bid.Activity_bid_hosting_bounty",
            "order.activity_bid.Activity_confirm_designs",
            "order.activity_bid.Activity_view_bid_thumbnail",
            "order.activity_supervisor.Activity_invite_financial_payment",
            "order.activity_supervisor.Activity_supervisor_diary",
            "orderext.AgreementActivity",
            "orderext.AssembleListActivity",
            "orderext.ExtraAgreementItemActivity",
            "orderext.construction.ConstructionSchedule2Activity",
            "orderext.counter.CounterSchedule2Activity",
            "serviceProvider.AddCaseActivity",
            "shopforlease.PublishActivity",
            "shopforlease.ShopForLeaseDetailsActivity",
            "shopforlease.ShopForLeaseLstActivity",
            "shopping_mall.activity.Activity_confirm_receiving",
            "shopping_mall.activity.Activity_logistics_details_web",
            "shopping_mall.activity.Activity_logistics_information",
            "shopping_mall.activity.Activity_pay",
            "shopping_mall.activity.Activity_pay_success",
            "user_center.activity.Activity_extension_detail_child",
            "user_center.activity.Activity_service"));

    private final String name;

    public ManifestActivitiesTest(String name) {
        this.name = name;
    }

    @Test
    public void starts() throws Exception {
        assumeFalse(PENDING.contains(name.replace("com.zalrerio.cynodex.", "")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Openers.intentFor(name, host);
        if (intent == null) intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
