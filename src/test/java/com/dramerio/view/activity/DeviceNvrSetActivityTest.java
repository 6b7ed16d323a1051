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

/** V6: the NVR settings screen opens its channel manager. */
@RunWith(AppTestRunner.class)
public class DeviceNvrSetActivityTest {

    @Test
    public void opensChannelManager() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        Intent i = new Intent().putExtra("device_id", "20011").putExtra("device_sn", "DMS00020011").putExtra("store_id", "1001");
        DeviceNvrSetActivity s = host.start(DeviceNvrSetActivity.class, i);
        s.findViewById(R.id.uciv_device_manager).performClick();
        assertNotNull(host.followTo(DeviceNvrManagerActivity.class, 5000));
    }
}
