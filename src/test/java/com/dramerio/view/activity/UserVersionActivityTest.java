package com.dramerio.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.dialog.UpgradeDialog;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version screen shows the app's version and asks the server for an upgrade: the current
 * build is the latest, an older one gets the upgrade: the offer shows just 立即更新 / 以后再说, the
 * download just its own cancel, and the download keeps the offered file.
 */
@RunWith(AppTestRunner.class)
public class UserVersionActivityTest {

    @Test
    public void latestSaysSoOlderGetsUpgrade() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        UserVersionActivity v = host.start(UserVersionActivity.class, new Intent("com.dramerio.view.activity.action.UserVersionActivity"));
        // the version the manifest gives: name (code)
        assertTrue(AppHost.shows(v, "1.0.0") && AppHost.shows(v, "1"));
        v.findViewById(R.id.btn_user_about_upgrade).performClick();
        assertTrue(AppHost.until(() -> v.getString(R.string.user_version_last).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        // an older build of the app installed
        PackageInfo installed = shadowOf(v.getPackageManager()).getInternalMutablePackageInfo(v.getPackageName());
        installed.versionCode = 0;
        installed.versionName = "0.9.0";
        v.findViewById(R.id.btn_user_about_upgrade).performClick();
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog, 10000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(v.getString(R.string.user_version_code, "1.0.0", "1"),
                ((TextView) d.findViewById(R.id.tv_dialog_upgrade_message)).getText().toString());
        AppHost.layOut(d.getWindow().getDecorView());
        assertEquals("1100", shown(d, R.id.btn_dialog_upgrade_commit, R.id.btn_dialog_upgrade_cannel, R.id.btn_dialog_download_cannel, R.id.btn_dialog_download_retry));
        d.findViewById(R.id.btn_dialog_upgrade_commit).performClick();
        AppHost.layOut(d.getWindow().getDecorView());
        assertEquals("0010", shown(d, R.id.btn_dialog_upgrade_commit, R.id.btn_dialog_upgrade_cannel, R.id.btn_dialog_download_cannel, R.id.btn_dialog_download_retry));
        // the download runs to its end and keeps the file that the offered link serves
        assertTrue(AppHost.until(() -> !d.isShowing(), 10000));
        URLConnection link = new URL("http://client.update.api.example/apk/cloudpatrolxd-1.0.0.apk").openConnection();
        assertEquals("application/vnd.android.package-archive", link.getContentType());
        assertArrayEquals(link.getInputStream().readAllBytes(), Files.readAllBytes(new File(F.getDownloadFile(), "huidian.apk").toPath()));
    }

    /** Which of the views a person sees: 1 for each shown with a size, 0 else. */
    private static String shown(Dialog d, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View v = d.findViewById(id);
            s.append(v.isShown() && v.getHeight() > 0 ? 1 : 0);
        }
        return s.toString();
    }
}
