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

/** S7: the version screen shows the app's version and asks the server for an upgrade; with none it says the app is up to date. */
@RunWith(AppTestRunner.class)
public class UserVersionActivityTest {

    @Test
    public void upgradeCheckSaysLatest() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        UserVersionActivity v = host.start(UserVersionActivity.class, new Intent("com.dramerio.view.activity.action.UserVersionActivity"));
        // the version the manifest gives: name (code)
        assertTrue(AppHost.shows(v, "1.0.0") && AppHost.shows(v, "1"));
        v.findViewById(R.id.btn_user_about_upgrade).performClick();
        assertTrue(AppHost.until(() -> v.getString(R.string.user_version_last).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
    }
}
