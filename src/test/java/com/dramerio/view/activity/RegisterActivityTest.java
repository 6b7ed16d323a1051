/*
 * Drives the register screen, opened from the login screen, against a test server, and the @After
 * hook puts the server back to its seed accounts after each test. newAccountLogsIn walks the whole
 * path in order: an empty submit is refused, a phone is entered, a code is asked for, the slider
 * check is passed through passSliderCheck, the texted code is read with smsCode, a wrong code is
 * refused, the right one registers, and the new account logs in on the still-open login screen.
 * eyeAtPasswordEndShowsAndHides checks where the eye icon sits and that it toggles the password's
 * masking.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.VerifyPopupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone: slider check, SMS code, then the new account logs in. */
@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    /** The accounts and passwords of the seed again for the next test. */
    @After
    public void resetServer() throws Exception {
        // JUnit runs this after every test, failed ones too, so a phone registered by one test is
        // not left for the next.
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /**
     * The slider check page that the server names runs its script: Robolectric's web view runs
     * none, so its call of jsBridge.getData is made here with what the page passes; then the
     * result goes back to the screen that asked.
     */
    public static void passSliderCheck(AppHost host, Activity caller) throws Exception {
        // If the slider screen is not reached within the wait, the assertion below fails the test.
        VerifyPopupActivity verify = host.followTo(VerifyPopupActivity.class, 10000);
        assertNotNull("slider check opened", verify);
        WebView web = (WebView) verify.findViewById(R.id.wv_thridpart_webview);
        // The greedy group takes everything between getData(' and the last ') of the last loaded
        // URL, so for a URL ending in jsBridge.getData('abc') it yields abc.
        Matcher m = Pattern.compile("jsBridge\\.getData\\('(.*)'\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue("the page hands its result to jsBridge", m.find());
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        // getDeclaredMethod finds only methods declared on the bridge object's own class, and
        // setAccessible lets the call go through even if the method is not public.
        Method getData = bridge.getClass().getDeclaredMethod("getData", String.class);
        getData.setAccessible(true);
        getData.invoke(bridge, m.group(1));
        // The slider screen is expected to close itself once getData has run; the result is
        // returned only after that.
        assertTrue(AppHost.until(verify::isFinishing, 5000));
        LoginActivityTest.returnResult(caller, verify);
    }

    /** The code the server texted to the phone (the stand-in keeps its SMS inbox). */
    public static String smsCode(String phone) throws Exception {
        // Takes the first "code" value of exactly six digits in the server's reply, and fails the
        // test if there is none; the phone goes into the query unencoded.
        Matcher m = Pattern.compile("\"code\":\"(\\d{6})\"").matcher(AppHost.get("http://website.api.example/_stub/sms?mobile=" + phone));
        assertTrue("a code was sent to " + phone, m.find());
        return m.group(1);
    }

    @Test
    public void newAccountLogsIn() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = LoginActivityTest.openLogin(host);
        // Reset again once login is open, so registration starts from the seed accounts.
        AppHost.get("http://website.api.example/_stub/reset");
        login.findViewById(R.id.tv_user_register).performClick();
        RegisterActivity reg = host.followTo(RegisterActivity.class, 5000);
        assertNotNull(reg);
        reg.findViewById(R.id.btnRegister).performClick();
        // Checked at once, with no wait, so this refusal comes from the screen itself before any
        // request.
        assertEquals(reg.getString(R.string.info_user_register_judge1), ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.edtPhone)).setText("13912345678");
        reg.findViewById(R.id.ll_get_code_commit).performClick();
        passSliderCheck(host, reg);
        // String.valueOf turns the toast text into a String, so equals can match it, and a missing
        // toast gives "null", which never matches.
        assertTrue("code sent", AppHost.until(() -> reg.getString(R.string.info_user_register_judge7).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        String code = smsCode("13912345678");

        ((EditText) reg.findViewById(R.id.edtPwd)).setText("shop2024");
        reg.findViewById(R.id.btn_register_rule_check).performClick();
        // a wrong code is refused by the server
        ((EditText) reg.findViewById(R.id.edtYzm)).setText(code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.btnRegister).performClick();
        assertTrue(AppHost.until(() -> reg.getString(R.string.info_user_register_judge12).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        ((EditText) reg.findViewById(R.id.edtYzm)).setText(code);
        reg.findViewById(R.id.btnRegister).performClick();
        // A successful registration closes the register screen, and the success toast is checked
        // after that.
        assertTrue("registered", AppHost.until(reg::isFinishing, 10000));
        assertEquals(reg.getString(R.string.info_user_register_judge8), ShadowToast.getTextOfLatestToast());

        // The login screen opened at the start is reused with the new phone and password; reaching
        // home may take up to 30 seconds.
        LoginActivityTest.submit(login, "13912345678", "shop2024");
        assertNotNull("the new account reaches home", host.followTo(HomeTabActivity.class, 30000));
    }

    /** The eye sits at the password field's end, its picture's size: a finger on it shows the typed password, again hides it. */
    @Test
    public void eyeAtPasswordEndShowsAndHides() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = LoginActivityTest.openLogin(host);
        login.findViewById(R.id.tv_user_register).performClick();
        RegisterActivity reg = host.followTo(RegisterActivity.class, 5000);
        assertNotNull(reg);
        EditText pwd = (EditText) reg.findViewById(R.id.edtPwd);
        ImageView eye = (ImageView) reg.findViewById(R.id.iv_user_register_pwd_see);
        AppHost.screen(reg);
        AppHost.touch(pwd);
        assertTrue("the field takes the finger", pwd.isFocused());
        // Types through the field's input connection, as a keyboard does, and not through setText.
        pwd.onCreateInputConnection(new EditorInfo()).commitText("shop2024", 1);
        AppHost.screen(reg);
        // Each two-int array receives an x and a y position in the window.
        int[] p = new int[2], e = new int[2];
        pwd.getLocationInWindow(p);
        eye.getLocationInWindow(e);
        // The eye's width equals its picture's natural width, so the icon is not stretched.
        assertEquals(eye.getDrawable().getIntrinsicWidth(), eye.getWidth());
        // The eye's left edge is at or past the field's right edge, and their vertical spans
        // overlap; a field at y 100 with height 48 needs the eye's top below 148 and its bottom
        // above 100.
        assertTrue("eye right of the field, on its row", e[0] >= p[0] + pwd.getWidth() && e[1] < p[1] + pwd.getHeight() && e[1] + eye.getHeight() > p[1]);
        AppHost.touch(eye);
        // Showing the password leaves the typed text unchanged.
        assertEquals("shop2024", pwd.getText().toString());
        assertTrue("shown", !(pwd.getTransformationMethod() instanceof PasswordTransformationMethod));
        AppHost.touch(eye);
        assertTrue("hidden", pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
