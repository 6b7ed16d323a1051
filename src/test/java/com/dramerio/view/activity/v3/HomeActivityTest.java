package com.dramerio.view.activity.v3;

import android.content.Intent;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.IntentAction;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The v3 home opens on its dashboard: store and camera counts with online rates, module shortcuts. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    /** Logs in with the seed account, then opens the v3 home by its action. */
    public static HomeActivity open(AppHost host) throws Exception {
        LoginActivityTest.logIn(host);
        LoginActivityTest.modulesChecked();
        Intent home = ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.HOME_NEW_TABLE), AppHost.app());
        return host.start(HomeActivity.class, home);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardCountsSeedStoresAndCameras() throws Exception {
        HomeActivity home = open(new AppHost());
        // 4 stores, 滨江店 with no camera online; 10 channels (8 cameras and 2 of the NVR's), 后门 and 大门 of 滨江店 offline
        assertTrue(AppHost.until(() -> text(home, R.id.index_item_monitor_number).equals("10")
                && text(home, R.id.index_item_store_number).equals("4"), 10000));
        assertEquals(home.getString(R.string.index_item_header_store_visibility, "75.0%"), text(home, R.id.index_item_store_rate));
        assertEquals(home.getString(R.string.index_item_header_monitor_open, "80.0%"), text(home, R.id.index_item_monitor_rate));
        assertTrue("module shortcuts", home.findViewById(R.id.lay_home_module1).isShown());
        AppHost.print(home);
    }
}
