/*
 * Exercises the leave-post create screen. Each test starts the server and initialises the
 * leave-post module for the demo user before starting the screen. pick taps a row, checks the
 * action and request code of the picker it starts and answers with string extras; the first test
 * fills store, time, position and receiver this way and commits. It then asks CLeavePostManager
 * for the plan list and polls the HTTP results for the new plan. The second test touches the
 * receiver row on a phone-sized configuration before any store is chosen.
 */
package com.dramerio.model.leavepost.activity;

import android.app.Activity;
import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.model.leavepost.CModuleLeavePost;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create screen's rows open their pickers, and what they return is posted as a plan. */
@RunWith(AppTestRunner.class)
public class LeavePostCreateActivityTest {

    /** Taps a row and answers the picker it starts with the given extras. */
    private static void pick(LeavePostCreateActivity a, int row, String action, int code, String... extras) {
        a.findViewById(row).performClick();
        // The tap must start a picker; if it starts nothing this is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(code, started.requestCode);
        Intent data = new Intent();
        // Extras are read as key and value pairs, so an odd count reads past the array and throws.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // The result is delivered against the picker's own intent, which matches it to the request
        // code the screen used.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void rowsPickAndCommitCreates() throws Exception {
        AppHost.startServer();
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        LeavePostCreateActivity a = new AppHost().start(LeavePostCreateActivity.class, new Intent());
        // Committing before any store is chosen is refused with the store-missing string.
        a.findViewById(R.id.createCommit).performClick();
        assertEquals(a.getString(R.string.leavepost_choose_store_null_anyan), ShadowToast.getTextOfLatestToast());

        String p = "com.dramerio.view.activity.action.";
        pick(a, R.id.createStore, p + "LeavePostCreateStoreActivity", 4, "store_id", "1003", "store_name", "S3");
        // The time comes back as a start-end range; the plan list later gives its start as
        // 08:00:00.
        pick(a, R.id.createTime, p + "LeavePostCreateTimeActivity", 7, "time_name", "08:00-12:00");
        pick(a, R.id.createPosition, p + "LeavePostCreatePostionActivity", 6,
                "position_ids", "20031", "position_name", "C1", "position_channel", "1");
        pick(a, R.id.createReceiver, p + "LeavePostCreateReceiverActivity", 5, "people_ids", "3001", "people_name", "P");
        a.findViewById(R.id.createCommit).performClick();
        assertTrue(AppHost.until(a::isFinishing, 10000));

        final List<IGuardList> plans = new ArrayList<>();
        CLeavePostManager.getInstance().requestLeavePostList(new ILeavePostListCallback<List<IGuardList>>() {
            @Override
            public void onGuardListDBSuccess(List<IGuardList> beans) {
            }

            // Only the HTTP result is collected, so if the request fails the list stays empty and
            // the poll below times out.
            @Override
            public void onGuardListHTTPSuccess(List<IGuardList> bean) {
                plans.addAll(bean);
            }

            @Override
            public void onGuardListHTTPFailed(VolleyEntity volleyEntity) {
            }
        });
        // The plan is found by store 1003 and start time 08:00:00, the picked range's start with
        // seconds added.
        assertTrue(AppHost.until(() -> {
            for (IGuardList plan : plans) {
                if ("1003".equals(plan.getStoreID()) && "08:00:00".equals(plan.getStartTime())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    /** 选择告警接收人 touched before a store says the store comes first (this build words it 店铺). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void receiverBeforeStoreAsksForStore() throws Exception {
        AppHost.startServer();
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        LeavePostCreateActivity a = new AppHost().start(LeavePostCreateActivity.class, new Intent());
        AppHost.screen(a);
        // The row is touched rather than clicked, on the xxhdpi 360 by 640 dp configuration set
        // above.
        AppHost.touch(a.findViewById(R.id.createReceiver));
        assertEquals("请先选择店铺", ShadowToast.getTextOfLatestToast());
    }
}
