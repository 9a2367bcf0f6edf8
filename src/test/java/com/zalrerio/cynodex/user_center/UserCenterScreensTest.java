/*
 * Drives the account screens under Robolectric against the local StandInServer while logged in as
 * user 5 with token t5. Each test checks what a screen shows and the form body the server recorded
 * for the screen's request. A test builds an activity, waits with AppScreens.waitFor for the
 * asynchronous reply, acts on views, then reads the latest matching request through lastForm or
 * the AppScreens helpers. A list screen hands over to its detail screen through the Intent taken
 * from the shadow activity, so the order is build, click, getNextStartedActivity, then build the
 * next screen from that Intent.
 */
package com.zalrerio.cynodex.user_center;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.activity.Activity_add_bankcard;
import com.zalrerio.cynodex.user_center.activity.Activity_coupon_receive_center;
import com.zalrerio.cynodex.user_center.activity.Activity_modify_account_information;
import com.zalrerio.cynodex.user_center.activity.Activity_my_shipping_address;
import com.zalrerio.cynodex.user_center.activity.Activity_my_shipping_address_details;
import com.zalrerio.cynodex.user_center.activity.Activity_my_wallet;
import com.zalrerio.cynodex.user_center.activity.Activity_payment_security;
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The account screens the mine tab opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    @Before
    public void logIn() throws Exception {
        // Started before any activity is built, because every test waits on replies from it.
        StandInServer.ensureStarted();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        // The id 5 and token t5 reappear in the request paths the tests match, such as
        // /user_id/5/token/t5, so changing them means changing those paths as well.
        user.setUserId(5);
        user.setToken("t5");
        user.commit();
    }

    /** The form the stand-in last received on a path starting with prefix ("" when none). */
    private static String lastForm(String prefix) {
        // Checked exceptions from requests() are rethrown unchecked, so callers need no throws
        // clause for this lookup.
        try {
            String form = "";
            // Every recorded request is scanned in order and form is overwritten on each match, so
            // the result is the latest match; a prefix also matches any longer path that starts
            // with it, and no match leaves "".
            for (JsonElement r : StandInServer.requests()) {
                // The form is kept as its JSON text, so assertions compare the exact serialized
                // string, including field order and quoting.
                if (r.getAsJsonObject().get("path").getAsString().startsWith(prefix)) form = r.getAsJsonObject().get("form").toString();
            }
            return form;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anAddressIsPickedFromTheListEditedAndSaved() throws Exception {
        // address_type 0 opens this screen as the shipping-address list; the company test opens
        // the same screen with 2.
        Activity list = Robolectric.buildActivity(Activity_my_shipping_address.class, new Intent().putExtra("address_type", 0)).setup().get();
        final ListView addresses = list.findViewById(R.id.lv);
        // The adapter only appears after the reply, so the condition checks for null before
        // counting the two expected entries.
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        View bar = list.findViewById(R.id.tb_rl);   // 新增 sits at the right, the more button beside it being hidden
        // The bar is measured and laid out at a fixed 720 by 96 so getRight below has a real
        // value; with that width, a right edge of 720 means the label ends at the bar's edge.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 96);
        assertEquals("新增", ((TextView) list.findViewById(R.id.tb_tv_right)).getText().toString());
        assertEquals(720, list.findViewById(R.id.tb_tv_right).getRight());
        // Clicking row 0 starts the details screen, and its Intent is taken from the shadow and
        // reused to build that screen.
        addresses.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();

        Activity_my_shipping_address_details details = Robolectric.buildActivity(Activity_my_shipping_address_details.class, edit).setup().get();
        EditText name = details.findViewById(R.id.et_consignee);
        assertEquals("小王", name.getText().toString());
        // The details screen also loads the regions; waiting for that request with the empty form
        // "{}" and for the save button, then idling the main looper, lets that reply settle before
        // the name is changed.
        waitFor(() -> lastForm("/Mall/MallAddress/get_pro_city_area").equals("{}") && details.findViewById(R.id.tb_tv_right) != null);
        shadowOf(Looper.getMainLooper()).idle();
        name.setText("王先生");
        details.findViewById(R.id.tb_tv_right).performClick();
        // Saving finishes the screen, so isFinishing signals that the edit request has been sent.
        waitFor(details::isFinishing);
        // Only the name was changed; the other fields come back as the server supplied them, with
        // the ids sent as strings.
        assertEquals("{\"name\":\"王先生\",\"mobile\":\"13800000000\",\"province\":\"广东省\",\"provinceid\":\"440000\",\"city\":\"深圳市\","
                + "\"cityid\":\"440300\",\"area\":\"南山区\",\"areaid\":\"440305\",\"detail\":\"科技园一路 1 号\",\"post_code\":\"518000\",\"is_default\":\"1\"}",
                lastForm("/Mall/MallAddress/edit/user_id/5/token/t5/id/1"));
    }

    @Test
    public void companyInformationIsPickedFromTheListEditedAndSaved() throws Exception {
        // Type 2 shows company billing information in the same list screen.
        Activity list = Robolectric.buildActivity(Activity_my_shipping_address.class, new Intent().putExtra("address_type", 2)).setup().get();
        final ListView companies = list.findViewById(R.id.lv);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        companies.performItemClick(null, 0, 0);

        Activity_my_shipping_address_details details = Robolectric.buildActivity(Activity_my_shipping_address_details.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = details.findViewById(R.id.et_company_name);
        // The company form is filled by its own load, so a non-empty name shows that the reply
        // arrived.
        waitFor(() -> name.length() > 0);
        assertEquals("招商银行", ((EditText) details.findViewById(R.id.et_bank_name)).getText().toString());
        name.setText("深圳一点甜餐饮管理有限公司");
        details.findViewById(R.id.tb_tv_right).performClick();
        waitFor(details::isFinishing);
        String sent = lastForm("/Xdb/Bills/add_bills_company/user_id/5/token/t5");
        // Only the start of the form is fixed: the id 51 must lead, followed by the edited company
        // name.
        assertTrue(sent, sent.startsWith("{\"id\":\"51\",\"company_name\":\"深圳一点甜餐饮管理有限公司\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopCouponIsReceivedInTheCouponCentre() throws Exception {
        // setupActivity builds the coupon centre and runs it through its start-up lifecycle in one
        // call.
        Activity centre = Robolectric.setupActivity(Activity_coupon_receive_center.class);
        ListView shops = ((PullToRefreshListView) centre.findViewById(R.id.ptr_shop)).getRefreshableView();
        // The pull-to-refresh list counts header and footer views in its adapter, so the two shop
        // rows sit between them; with one header and one footer, for example, the wait expects 4.
        int headers = shops.getHeaderViewsCount();
        waitFor(() -> shops.getAdapter().getCount() == headers + 2 + shops.getFooterViewsCount());
        // Index headers is the first shop row, and the receive button in the view the adapter
        // builds for it sends the coupon request.
        shops.getAdapter().getView(headers, null, shops).findViewById(R.id.tv_receive).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first shop's coupon goes out with id 8 in the request path.
        assertTrue(AppScreens.lastRequest("/Xdb/Coupon/receive_coupon/").get("path").getAsString().startsWith("/Xdb/Coupon/receive_coupon/coupon_id/8/"));
    }

    @Test
    public void shareScreenCopiesTheDownloadLinkTheServerGives() throws Exception {
        Activity share = Robolectric.setupActivity(Activity_share_xdb.class);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click is repeated inside the wait because the link may not have arrived at the first
        // click; the condition holds once the clipboard text equals the link from the server.
        waitFor(() -> {
            share.findViewById(R.id.btn).performClick();
            return "https://www.shopapp.example/download.html".contentEquals(clipboard.getText());
        });
    }

    @Test
    public void paymentSecurityChangesAPasswordThatIsSet() throws Exception {
        // A phone number is set on the cached user before the wallet opens, as in the bank card
        // test.
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setPhone("13800000000");
        Activity wallet = Robolectric.buildActivity(Activity_my_wallet.class).setup().get();
        wallet.findViewById(R.id.tv_payment_security).performClick();
        // The next screen may start only after a reply, so the wait peeks without consuming it and
        // the following line takes it.
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Activity_payment_security.class.getName(), opened.getComponent().getClassName());
        // STATE 1 is what the wallet passes for this flow, which the bare-screen test below also
        // uses.
        assertEquals(1, opened.getIntExtra("STATE", 0));

        Activity security = Robolectric.buildActivity(Activity_payment_security.class, opened).setup().get();
        View getCode = security.findViewById(R.id.svb_testgetcode);
        getCode.performClick();
        // The code button turns disabled once the code request is answered, which is the signal to
        // type the code.
        waitFor(() -> !getCode.isEnabled());   // the texted code arrived
        ((EditText) security.findViewById(R.id.et_verification_code)).setText("246810");
        ((EditText) security.findViewById(R.id.et_payment_code)).setText("135790");
        ((EditText) security.findViewById(R.id.et_verify_password)).setText("135790");
        ((CheckBox) security.findViewById(R.id.cb)).setChecked(true);
        // Confirm posts both password fields and the code, then finishes with RESULT_OK.
        security.findViewById(R.id.btn_confirm).performClick();
        waitFor(security::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        assertEquals("{\"pay_pass\":\"135790\",\"re_pay_pass\":\"135790\",\"code\":\"246810\"}", lastForm("/User/Securitycenter/pay_pass/user_id/5/token/t5"));
    }

    /** With no code texted, an empty code is refused and no payment password is set. */
    @Test
    public void paymentPasswordNeedsATextedCode() throws Exception {
        // Built straight from an Intent with STATE 1, skipping the wallet, and no code is ever
        // requested.
        Activity security = Robolectric.buildActivity(Activity_payment_security.class, new Intent().putExtra("STATE", 1)).setup().get();
        ((EditText) security.findViewById(R.id.et_payment_code)).setText("135790");
        ((EditText) security.findViewById(R.id.et_verify_password)).setText("135790");
        ((CheckBox) security.findViewById(R.id.cb)).setChecked(true);
        // The refusal is checked at once with no wait, so it comes from the screen itself and not
        // from a reply.
        security.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }

    /** The bank picker lists the server's banks; the card is saved with the payment password and the texted code. */
    @Test
    public void aBankCardIsSavedWithABankFromThePicker() throws Exception {
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setPhone("13800000000");
        // action 0 opens the screen for adding a card.
        Activity add = Robolectric.buildActivity(Activity_add_bankcard.class, new Intent().putExtra("action", 0)).setup().get();
        // Clicking the bank field is repeated until a showing dialog holds the list, since the
        // picker only opens once the banks have arrived.
        waitFor(() -> {   // the picker opens once the banks arrived
            add.findViewById(R.id.et_card_name).performClick();
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.listView) != null;
        });
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(3, banks.getAdapter().getCount());
        // Position 1 picks the second of the three banks, whose name then fills the card name
        // field.
        banks.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", AppScreens.text(add, R.id.et_card_name));
        ((EditText) add.findViewById(R.id.et_card_account)).setText("小王");
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6217000010001234567");
        ((EditText) add.findViewById(R.id.et_card_sure)).setText("6217000010001234567");
        add.findViewById(R.id.btn_next).performClick();

        // The confirm dialog is told apart from the earlier picker by its password field, because
        // the picker remains the latest dialog until the confirm dialog opens.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password) != null);   // 银行信息确认
        Dialog confirm = ShadowDialog.getLatestDialog();
        View getCode = confirm.findViewById(R.id.btn_getVarify_code);
        getCode.performClick();
        // Same sent-code signal as on the payment security screen: the button is disabled after
        // the reply.
        waitFor(() -> !getCode.isEnabled());
        ((EditText) confirm.findViewById(R.id.et_pay_password)).setText("123456");
        ((EditText) confirm.findViewById(R.id.et_varify_code)).setText("246810");
        confirm.findViewById(R.id.btn).performClick();
        // Finishing the screen marks the save as done; the form then holds both card numbers, the
        // account, the picked bank, the password and the code.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"bank_card_num\":\"6217000010001234567\",\"re_bank_card_num\":\"6217000010001234567\",\"bank_account\":\"小王\","
                + "\"bank_name\":\"中国建设银行\",\"pay_pass\":\"123456\",\"sms_code\":\"246810\"}", lastForm("/Admin/Bank/do_save/user_id/5/token/t5"));
    }

    @Test
    public void aNicknameIsSaved() throws Exception {
        // A plain Activity hosts the static intent helper, and the Intent that helper starts is
        // then used to build the edit screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_modify_account_information.intent(host, 0, "小王");
        Activity edit = Robolectric.buildActivity(Activity_modify_account_information.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et)).setText("王老板");
        edit.findViewById(R.id.tb_tv_right).performClick();
        waitFor(edit::isFinishing);
        // The nickname edit sends only the new name.
        assertEquals("{\"user_nicename\":\"王老板\"}", lastForm("/User/User/account_info_edit/user_id/5/token/t5"));
        // The new name is returned to the caller in the result Intent under the empty key.
        assertEquals("王老板", shadowOf(edit).getResultIntent().getStringExtra(""));
    }

    @Test
    public void anAddressIsDeleted() throws Exception {
        // Only the id is set, and it is the id the delete path below ends with.
        Entity_my_shipping_address address = new Entity_my_shipping_address();
        address.setId(1);
        Intent open = new Intent().putExtra("Entity_my_shipping_address", address).putExtra("address_type", 0);
        Activity details = Robolectric.buildActivity(Activity_my_shipping_address_details.class, open).setup().get();
        details.findViewById(m.xin.com.cynodex.R.id.tv_delete).performClick();
        // Deleting first asks for confirmation, and only the affirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();   // 确认删除此收货地址吗？
        waitFor(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes with RESULT_OK once the deletion succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(AppScreens.sent("/Mall/MallAddress/delete/user_id/5/token/t5/id/1"));
    }

    @Test
    public void providerOnboardingShowsItsStepsAndOpensOne() throws Exception {
        Activity join = Robolectric.buildActivity(Activity_service_category.class).setup().get();
        final View steps = join.findViewById(R.id.ll_auditing);
        // The steps group only becomes visible after the status reply, so visibility is the wait
        // condition.
        waitFor(() -> steps.getVisibility() == View.VISIBLE);
        assertEquals("资料审核中，请耐心等待", ((TextView) join.findViewById(R.id.tv_list_tip)).getText().toString());
        ListView list = join.findViewById(R.id.lv_new_design_list);
        assertEquals(3, list.getAdapter().getCount());   // the shop is open, so the case step shows too
        // Row 0 opens Activity_new_design with settingMsg 入驻信息 and companyId 1, and that Intent
        // then builds the next screen.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(join).getNextStartedActivity();
        assertEquals(Activity_new_design.class.getName(), opened.getComponent().getClassName());
        assertEquals("入驻信息", opened.getStringExtra("settingMsg"));
        assertTrue(opened.getIntExtra("companyId", 0) == 1);

        Activity design = Robolectric.buildActivity(Activity_new_design.class, opened).setup().get();
        waitFor(() -> "小王".equals(AppScreens.text(design, R.id.et_personal_name)));   // the person registered, shown read-only
        // The registered person's name is shown but cannot be edited.
        assertFalse(design.findViewById(R.id.et_personal_name).isEnabled());
    }
}
