/*
 * Starts the server and the attendance screen, then polls the WebView's last loaded URL through
 * its Robolectric shadow. The test fails unless, within 10000 ms, that URL equals the address the
 * sign-on answer points to. No page has to render for this check.
 */
package com.dramerio.ulucuattendance.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.dramerio.AppHost;
import com.dramerio.ulucuattendance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance web app opens the address the single-sign-on answer gives. */
@RunWith(AppTestRunner.class)
public class DramerioAttendanceMainActivityTest {

    @Test
    public void theSignOnAddressIsLoaded() throws Exception {
        AppHost.startServer();
        DramerioAttendanceMainActivity main = new AppHost().start(DramerioAttendanceMainActivity.class, new Intent());
        WebView web = (WebView) main.findViewById(R.id.wv_view);
        assertTrue(AppHost.until(() -> "http://attendance.example/app/index.html".equals(shadowOf(web).getLastLoadedUrl()), 10000));
    }
}
