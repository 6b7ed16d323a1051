/*
 * Drives the launcher screen through its permission requests. One test grants every request and
 * follows the screens that open next; the other grants five and denies the sixth to reach the
 * settings dialog. Both start MainActivity with a plain intent and answer requests one at a time
 * with AppHost.answerPermission, whose false result ends the asking. Only the first test calls
 * AppHost.startServer.
 */
package com.dramerio.cloudpatrolxd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.view.activity.GuideActivity;
import com.dramerio.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher asks its eight permissions in turn, then opens the guide, which leads to login. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void allPermissionsGrantedLeadToGuideThenLogin() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        MainActivity main = host.start(MainActivity.class, new Intent());
        // Counts the answered requests until answerPermission returns false, so a launcher that
        // asks for more or fewer than eight fails the next assertion.
        int asked = 0;
        while (AppHost.answerPermission(main, true)) {
            asked++;
        }
        assertEquals(8, asked);
        // Checked right after the last grant, so the launcher has to call finish within its grant
        // handling.
        assertTrue(main.isFinishing());
        // The guide is given 5000 ms to open, and login a further 10000 ms.
        assertNotNull(host.followTo(GuideActivity.class, 5000));
        assertNotNull(host.followTo(LoginActivity.class, 10000));
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialog() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.start(MainActivity.class, new Intent());
        // Five grants first, so the denial below lands on the sixth request.
        for (int i = 0; i < 5; i++) {
            AppHost.answerPermission(main, true);
        }
        AppHost.answerPermission(main, false);
        // The denial must show a dialog at once; the latest dialog Robolectric recorded has to be
        // the very object the activity keeps in its dialog field.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertTrue(main.dialog == d);
        // the sixth request is fine location: its tip names location
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_builder_message)).getText().toString().matches(".*(定位|location).*"));
    }
}
