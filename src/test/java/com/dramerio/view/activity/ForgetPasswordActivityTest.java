/*
 * Covers the forgot-password flow reached from the login link. An empty submit is refused, a phone
 * number gets a code after the slider check, and the new password then logs in where the old one
 * is refused. The second test drops the network between the slider check and the code request and
 * expects the matching error toast. The server's accounts are reset around the tests so the seed
 * password is demo123 again.
 */
package com.dramerio.view.activity;

import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login link opens the forgot-password form; the new password then logs in, the old one not. */
@RunWith(AppTestRunner.class)
public class ForgetPasswordActivityTest {

    /** The accounts and passwords of the seed again for the next test. */
    @After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @Test
    public void newPasswordLogsInOldIsRefused() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = LoginActivityTest.openLogin(host);
        // Resets the server's accounts once the login form is up, so the seed account starts with
        // demo123.
        AppHost.get("http://website.api.example/_stub/reset");
        login.findViewById(R.id.tv_user_resetpsw).performClick();
        ForgetPasswordActivity forget = host.followTo(ForgetPasswordActivity.class, 5000);
        assertNotNull(forget);
        forget.findViewById(R.id.btn_user_login_commit).performClick();
        // Submitting the empty form is refused at once with the info_user_register_judge1 toast.
        assertEquals(forget.getString(R.string.info_user_register_judge1), ShadowToast.getTextOfLatestToast());

        // the seed account's phone
        ((EditText) forget.findViewById(R.id.let_uesr_forgetpwd_account)).setText("13900000000");
        forget.findViewById(R.id.ll_get_code_commit).performClick();
        RegisterActivityTest.passSliderCheck(host, forget);
        // The toast text is a CharSequence, so String.valueOf is needed for equals to compare the
        // text itself.
        assertTrue("code sent", AppHost.until(() -> forget.getString(R.string.info_user_register_judge7).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        ((EditText) forget.findViewById(R.id.et_user_forgetpwd_code)).setText(RegisterActivityTest.smsCode("13900000000"));
        ((EditText) forget.findViewById(R.id.let_uesr_forgetpwd_pwd)).setText("demo789");
        ((EditText) forget.findViewById(R.id.let_uesr_forgetpwd_pwd_two)).setText("demo789");
        forget.findViewById(R.id.btn_user_login_commit).performClick();
        // The form closing within 10000 ms shows that the reset was accepted; the toast checked
        // next is info_user_resetpassword8.
        assertTrue("password reset", AppHost.until(forget::isFinishing, 10000));
        assertEquals(forget.getString(R.string.info_user_resetpassword8), ShadowToast.getTextOfLatestToast());

        LoginActivityTest.submit(login, "demo", "demo123");
        // The old demo123 password must now fail with the server's password error, within 15000
        // ms.
        assertTrue(AppHost.until(() -> login.getString(R.string.user_login_password_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        LoginActivityTest.submit(login, "demo", "demo789");
        // The home screen can take up to 30000 ms to open.
        assertNotNull("the new password reaches home", host.followTo(HomeTabActivity.class, 30000));
    }

    @Test
    public void codeRequestWithTheNetworkDownSaysSo() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = LoginActivityTest.openLogin(host);
        login.findViewById(R.id.tv_user_resetpsw).performClick();
        ForgetPasswordActivity forget = host.followTo(ForgetPasswordActivity.class, 5000);
        assertNotNull(forget);
        ((EditText) forget.findViewById(R.id.let_uesr_forgetpwd_account)).setText("13900000000");
        forget.findViewById(R.id.ll_get_code_commit).performClick();
        // the network goes down once the slider check is on its way, before the code is asked for
        assertTrue(AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 10000));
        LoginActivityTest.offline(() -> {
            RegisterActivityTest.passSliderCheck(host, forget);
            // The wait ends at the first toast, which must be info_user_register_judge10 rather
            // than the code-sent message.
            return AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        });
        assertEquals(forget.getString(R.string.info_user_register_judge10), ShadowToast.getTextOfLatestToast());
    }
}
