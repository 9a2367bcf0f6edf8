/*
 * Exercises Activity_register and Activity_retrieve_password against the server started by
 * StandInServer. Each test types into the form, clicks, and waits for a visible effect: the code
 * button disabling, a row appearing, or the screen finishing. It then checks the latest toast and
 * the form fields that lastRequest returns for the endpoint. askCode must run before fill and the
 * submit click, because the typed code is compared with the one the server answered.
 */
package com.zalrerio.cynodex.login;

import static com.zalrerio.cynodex.AppScreens.freshEventBus;
import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.sent;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static com.zalrerio.cynodex.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering and recovering a password, both with the code the SMS answer carries. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    private static final String PHONE = "13800138000";

    @Before
    public void start() throws Exception {
        // This runs before each test: the server is started if needed and freshEventBus is called,
        // so every test begins from the same setup.
        StandInServer.ensureStarted();
        freshEventBus();
    }

    /** Types the phone and asks for the code; the stand-in's code is 246810. */
    private static void askCode(Activity screen, String phone) throws InterruptedException {
        type(screen.findViewById(R.id.et_user_name), phone);
        screen.findViewById(R.id.svb_testgetcode).performClick();
        // The code button turns disabled once the request has been answered and its countdown has
        // begun. Waiting for that ensures the screen already knows the expected code before the
        // form is filled.
        waitFor(() -> !screen.findViewById(R.id.svb_testgetcode).isEnabled());
    }

    private static void fill(Activity screen, String code, String password, String repeat) {
        type(screen.findViewById(R.id.et_verification_code), code);
        type(screen.findViewById(R.id.et_password), password);
        type(screen.findViewById(R.id.et_password1), repeat);
    }

    @Test
    public void registerWithTheTextedCode() throws Exception {
        Activity_register register = Robolectric.setupActivity(Activity_register.class);
        askCode(register, PHONE);
        // Code, password and repeat all match here, and the agreement box is left as the screen
        // opens it, which is ticked, so registration can succeed.
        fill(register, "246810", "secret88", "secret88");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject form = lastRequest("/Providers/Public/register").getAsJsonObject("form");
        assertEquals(PHONE, form.get("user_login").getAsString());
        // On registration the password travels as repassword; recovery sends it as user_pass.
        assertEquals("secret88", form.get("repassword").getAsString());
        assertEquals("246810", form.get("sms_code").getAsString());
    }

    /** Another code than the texted one, two different passwords or the agreement unticked stop it. */
    @Test
    public void registerRefusesAWrongCodeMismatchedPasswordsOrNoAgreement() throws Exception {
        Activity_register register = Robolectric.setupActivity(Activity_register.class);
        askCode(register, PHONE);
        // Three attempts on the same screen, each fixing the previous fault and adding one new
        // one, so each toast has a single cause: first the code 111111 instead of 246810, then a
        // repeat of secret89 against secret88, then the unticked box.
        fill(register, "111111", "secret88", "secret88");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        fill(register, "246810", "secret88", "secret89");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(register, "246810", "secret88", "secret88");
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(false);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请先阅读并接受《新店宝服务协议》", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may close the screen.
        assertFalse(register.isFinishing());
    }

    /** When the server wants a picture code first, the next code request carries it. */
    @Test
    public void pictureCodeTheServerAsksForGoesWithTheNextCodeRequest() throws Exception {
        Activity_register register = Robolectric.setupActivity(Activity_register.class);
        View pictureRow = register.findViewById(R.id.ll_image_authentication_code);
        // This number differs from PHONE because the server answers it by asking for a picture
        // code, which shows the picture row and the toast checked below.
        type(register.findViewById(R.id.et_user_name), "13900000001");
        register.findViewById(R.id.svb_testgetcode).performClick();
        waitFor(() -> pictureRow.getVisibility() == View.VISIBLE);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        type(register.findViewById(R.id.et_image_authentication_code), "ab12");
        register.findViewById(R.id.svb_testgetcode).performClick();
        // On the second click the picture code must travel as a verify path segment after the
        // mobile number; sent checks that this exact path reached the server.
        waitFor(() -> sent("/Providers/Public/sendsmscode/mobile/13900000001/verify/ab12"));
    }

    @Test
    public void recoverThePasswordWithTheTextedCode() throws Exception {
        Activity_retrieve_password recover = Robolectric.setupActivity(Activity_retrieve_password.class);
        askCode(recover, PHONE);
        fill(recover, "246810", "newpass66", "newpass66");
        recover.findViewById(R.id.btn_affirm).performClick();
        // Success is seen as the screen finishing; the toast and the recorded form are checked
        // only after that.
        waitFor(recover::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject form = lastRequest("/Providers/Public/forgot_password").getAsJsonObject("form");
        assertEquals(PHONE, form.get("user_login").getAsString());
        // The new password is sent as user_pass together with the phone and the SMS code.
        assertEquals("newpass66", form.get("user_pass").getAsString());
        assertEquals("246810", form.get("sms_code").getAsString());
    }
}
