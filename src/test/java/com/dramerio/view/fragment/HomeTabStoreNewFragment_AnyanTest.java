/*
 * Logs in, switches to the store tab and waits until the visible text shows either 收银台 or 大门, then
 * hands the home screen to AppHost.print.
 */
package com.dramerio.view.fragment;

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

/** The store tab lists the devices of the current seed store. */
@RunWith(AppTestRunner.class)
public class HomeTabStoreNewFragment_AnyanTest {

    @Test
    public void storeTabListsDevices() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_store)).setChecked(true);
        // Either camera name is accepted, because the test does not fix which seed store the tab
        // shows.
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(home).contains("收银台") || LoginActivityTest.shown(home).contains("大门"), 15000));
        AppHost.print(home);
    }
}
