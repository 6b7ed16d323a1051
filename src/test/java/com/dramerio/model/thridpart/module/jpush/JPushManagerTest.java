/*
 * Sends JSON push payloads straight to JPushManager after a login and checks where each one leads.
 * A type 0 payload starts the system message list by its action. A type 2, sub type 2 payload
 * naming plan 5001 reaches the leave-post pictures screen. Starts recorded during login are
 * dropped first, so the next started intent is the one the push caused.
 */
package com.dramerio.model.thridpart.module.jpush;

import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.model.leavepost.activity.LeavePostPicsActivity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages open their screens while the app runs. */
@RunWith(AppTestRunner.class)
public class JPushManagerTest {

    @Test
    public void systemMessageOpensMessageList() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        AppHost.dropStartedActivities(); // drop what the home screen asked for
        JPushManager.getInstance().showJPushViewToNotifaction(AppHost.app(), "{\"type\":0}", null);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.dramerio.view.activity.action.MessageListSystemActivity", next.getAction());
        assertEquals("system", next.getStringExtra("key_message_type"));
    }

    @Test
    public void guardAlarmOpensThePlansPictures() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // leave-post alarms are the other build's module: pushed there, with its modules loaded
        AppHost.loadOtherBuildModules();
        AppHost.dropStartedActivities(); // drop what the home screen asked for
        // The plan id travels inside the relation object, and the other build's modules are loaded
        // just before so this alarm type has a screen to open.
        JPushManager.getInstance().showJPushViewToNotifaction(AppHost.app(), "{\"type\":2,\"sub_type\":2,\"relation\":{\"plan_id\":5001}}", null);
        LeavePostPicsActivity pics = host.followTo(LeavePostPicsActivity.class, 5000);
        assertNotNull(pics);
        pics.onWindowFocusChanged(true);
        // The pictures load asynchronously, so the test waits until some text on screen contains
        // the date two days back in yyyy-MM-dd form.
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(pics.getWindow().getDecorView())).contains(java.time.LocalDate.now().minusDays(2).toString()), 10000));
    }
}
