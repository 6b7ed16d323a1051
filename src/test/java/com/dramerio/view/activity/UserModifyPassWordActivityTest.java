/*
 * Covers changing the password against the stub server. changesPassword reaches the change screen
 * through the user center and settings, and records every URL the shared Volley queue finishes. It
 * commits, confirms the resulting LogoutDialog, then checks at login that the old password is
 * refused and the new one reaches home. wrongOldPasswordIsRefused starts the screen directly after
 * login. resetServer runs after each test, so the seed password is back for whichever test runs
 * next.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.activity.LoginActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings change the password on the server, then ask to log in again. */
@RunWith(AppTestRunner.class)
public class UserModifyPassWordActivityTest {

    @Test
    public void changesPassword() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        assertTrue(AppHost.until(() -> home.findViewById(R.id.uciv_user_center_set) != null, 5000));
        home.findViewById(R.id.uciv_user_center_set).performClick();
        com.dramerio.view.activity.v3.UserSetingActivity settings = host.followTo(com.dramerio.view.activity.v3.UserSetingActivity.class, 5000);
        assertNotNull(settings);
        settings.findViewById(R.id.modify_password).performClick();
        UserModifyPassWordActivity p = host.followTo(UserModifyPassWordActivity.class, 5000);
        assertNotNull(p);
        ((EditText) p.findViewById(R.id.et_password_old)).setText("demo123");
        ((EditText) p.findViewById(R.id.et_password_new_1)).setText("demo456");
        ((EditText) p.findViewById(R.id.et_password_new_2)).setText("demo456");
        // Filled from the request queue's callbacks; the last assertion searches its joined text.
        List<String> urls = new ArrayList<>();
        // Registered before the commit so that the change request itself is recorded; the listener
        // stays on the singleton queue, so later requests in this test are recorded too.
        HttpManager.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        p.findViewById(R.id.btn_password_commit).performClick();
        // The change counts as accepted once a LogoutDialog is the latest dialog.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.dramerio.view.dialog.LogoutDialog, 10000));

        // log in again: the server takes the new password and refuses the old one
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        LoginActivity login = host.followTo(LoginActivity.class, 15000);
        assertNotNull(login);
        View form = login.findViewById(R.id.ll_user_login_login);
        assertTrue(AppHost.until(() -> form.getVisibility() == View.VISIBLE, 10000));
        // The old password must now fail with the password-error toast.
        LoginActivityTest.submit(login, "demo", "demo123");
        assertTrue(AppHost.until(() -> login.getString(R.string.user_login_password_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        LoginActivityTest.submit(login, "demo", "demo456");
        assertNotNull("the new password reaches home", host.followTo(HomeTabActivity.class, 30000));
        // The check covers every recorded URL at once; request bodies are not inspected.
        assertFalse("passwords go in the body, not the url", urls.toString().contains("demo456"));
    }

    /** The seed's password again for the next test. */
    @org.junit.After
    public void resetServer() throws Exception {
        // JUnit runs @After methods whether the test passed or failed, so the reset happens either
        // way.
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // Started with an empty Intent instead of through settings; only the old-password field
        // gets text.
        UserModifyPassWordActivity p = host.start(UserModifyPassWordActivity.class, new Intent());
        ((EditText) p.findViewById(R.id.et_password_old)).setText("nope123");
        p.findViewById(R.id.btn_password_commit).performClick();
        // There is no wait, so this toast must already be shown when performClick returns.
        assertEquals(p.getString(R.string.user_password_some_0), ShadowToast.getTextOfLatestToast());
    }
}
