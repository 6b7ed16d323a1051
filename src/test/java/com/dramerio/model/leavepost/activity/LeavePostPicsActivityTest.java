/*
 * Opens the leave-post picture screen for plan 5001 at store 1001, after starting the server and
 * initialising the module for the demo user. It then waits until a date two days before today
 * appears among the window's texts.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.model.leavepost.CModuleLeavePost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertTrue;

/** A leave-post plan's alarm pictures are listed with their times. */
@RunWith(AppTestRunner.class)
public class LeavePostPicsActivityTest {

    @Test
    public void alarmPicturesOfThePlanAreListed() throws Exception {
        AppHost.startServer();
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        Intent intent = new Intent().putExtra("plan_id", "5001").putExtra("store_id", "1001");
        LeavePostPicsActivity pics = new AppHost().start(LeavePostPicsActivity.class, intent);
        // Window focus is given by hand before the poll.
        pics.onWindowFocusChanged(true);
        // The date is matched in LocalDate's yyyy-MM-dd form anywhere in the texts of the whole
        // window.
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(pics.getWindow().getDecorView())).contains(java.time.LocalDate.now().minusDays(2).toString()), 10000));
        AppHost.print(pics);
    }
}
