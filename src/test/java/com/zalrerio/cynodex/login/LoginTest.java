/*
 * Logs in through Activity_login's password and SMS forms and through Dialog_free_login. Each path
 * must leave UserCache holding the user id, token and phone that the server returns, and the
 * request forms must carry the typed values. Setup calls loginout before every test, so a user
 * stored by an earlier test cannot make assertLoggedIn pass. The type helper is package-private
 * and AccountFormsTest reuses it.
 */
package com.zalrerio.cynodex.login;

import static com.zalrerio.cynodex.AppScreens.freshEventBus;
import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen and in the login dialog, with a password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800138000";

    @Before
    public void loggedOut() throws Exception {
        StandInServer.ensureStarted();
        freshEventBus();
        UserCache.getInstance(RuntimeEnvironment.getApplication()).loginout();
    }

    /**
     * setText fires the field's TextWatchers just as keyboard input would, so screens that react
     * to typing see the change.
     */
    static void type(EditText field, String text) {
        field.setText(text);
    }

    private static void assertLoggedIn() {
        UserCache cache = UserCache.getInstance(RuntimeEnvironment.getApplication());
        // All three login paths are expected to store the same id 1001, token and phone for PHONE,
        // which is why one helper checks them all.
        assertEquals(1001, cache.getUserId());
        assertEquals("standin-token-1001", cache.getToken());
        assertEquals(PHONE, cache.getPhone());
    }

    @Test
    public void passwordLoginKeepsTheUserAndClosesWithOk() throws Exception {
        Activity_login login = Robolectric.setupActivity(Activity_login.class);
        ((RadioButton) login.findViewById(R.id.rb1)).setChecked(true);
        type(login.findViewById(R.id.et_user_name), PHONE);
        type(login.findViewById(R.id.et_password), "secret88");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        assertLoggedIn();
        // The screen sets RESULT_OK before finishing, and the activity that started it can read
        // that result.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JsonObject form = lastRequest("/Providers/Public/login").getAsJsonObject("form");
        assertEquals(PHONE, form.get("user_login").getAsString());
        assertEquals("secret88", form.get("user_pass").getAsString());
    }

    @Test
    public void smsLoginAsksACodeForThePhoneThenLogsInWithIt() throws Exception {
        Activity_login login = Robolectric.setupActivity(Activity_login.class);
        type(login.findViewById(R.id.et_user_phone), PHONE);
        login.findViewById(R.id.svb_testgetcode).performClick();
        waitFor(() -> !login.findViewById(R.id.svb_testgetcode).isEnabled());   // the code was sent: countdown
        // The SMS code request puts the phone in its path as a /mobile/<phone>/ segment, not in a
        // form body.
        assertTrue(lastRequest("/Providers/Public/sendsmscode").get("path").getAsString().contains("/mobile/" + PHONE + "/"));

        type(login.findViewById(R.id.et_code), "246810");
        login.findViewById(R.id.btn_login_code).performClick();
        waitFor(login::isFinishing);

        assertLoggedIn();
        JsonObject form = lastRequest("/Providers/Public/new_login").getAsJsonObject("form");
        assertEquals(PHONE, form.get("mobile").getAsString());
        assertEquals("246810", form.get("sms_code").getAsString());
    }

    /** A malformed phone, a missing code or a password outside 6 to 20 characters is refused on the spot. */
    @Test
    public void malformedInputIsRefusedBeforeSending() {
        Activity_login login = Robolectric.setupActivity(Activity_login.class);
        // 1380013 has seven digits, so the phone check refuses it before any code is looked at.
        // With a valid phone, the empty code field is refused next.
        type(login.findViewById(R.id.et_user_phone), "1380013");
        login.findViewById(R.id.btn_login_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.et_user_phone), PHONE);
        login.findViewById(R.id.btn_login_code).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        type(login.findViewById(R.id.et_user_name), PHONE);
        // 12345 is five characters, one below the 6 to 20 range.
        type(login.findViewById(R.id.et_password), "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入6~20位密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** The dialog switched to the password form logs in, keeps the user and closes emptied. */
    @Test
    public void loginDialogWithAPasswordKeepsTheUserAndCloses() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Dialog_free_login dialog = new Dialog_free_login(host);
        dialog.show();
        // Clicking dialog_login_qh switches the dialog to the password form before the fields are
        // typed.
        dialog.findViewById(R.id.dialog_login_qh).performClick();
        type(dialog.findViewById(R.id.et_user_phone), PHONE);
        type(dialog.findViewById(R.id.et_password), "secret88");
        dialog.findViewById(R.id.btn).performClick();
        waitFor(() -> !dialog.isShowing());

        assertLoggedIn();
        // After a successful login the dialog empties its password field, while the sent form
        // still held secret88.
        assertEquals("", ((EditText) dialog.findViewById(R.id.et_password)).getText().toString());
        assertEquals("secret88", lastRequest("/Providers/Public/login").getAsJsonObject("form").get("user_pass").getAsString());
    }
}
