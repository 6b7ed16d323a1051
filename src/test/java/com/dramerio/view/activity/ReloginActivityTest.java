/*
 * Logs in, has the server expire the session token, then makes a store list request that now
 * carries the expired token. The test expects the relogin screen to open, and its confirm button
 * to lead to the login screen with login_state 3 in its intent.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A token error from the server opens the relogin screen, which leads back to login. */
@RunWith(AppTestRunner.class)
public class ReloginActivityTest {

    @Test
    public void expiredTokenLeadsToReloginThenLogin() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // A plain GET to the expire endpoint; anything but a 200 fails the test, and disconnect
        // releases the connection.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://host.example/_stub/expire").openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        // Only a server round trip is needed here, so both arguments are passed as null.
        com.dramerio.model.store.model.CStoreManager.getInstance().requestStoreList(null, null);
        ReloginActivity relogin = host.followTo(ReloginActivity.class, 15000);
        assertNotNull("relogin opened", relogin);
        relogin.findViewById(R.id.btn_dialog_activity_commit).performClick();
        LoginActivity login = host.followTo(LoginActivity.class, 5000);
        assertNotNull(login);
        // The default of 0 makes a missing extra fail this check.
        assertEquals(3, login.getIntent().getIntExtra("login_state", 0));
    }
}
