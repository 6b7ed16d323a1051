/*
 * Drives the leave-post manager end to end against a local server: it adds a plan for store 1002
 * with one time span, one camera and two receivers, then polls the plan list until that plan comes
 * back. The helper planOf opens the plan's edit screen with the same extras the settings list
 * passes. It returns the cameras and receivers that appear after the screen gains focus, as two
 * bracketed lists. The test compares that output for the new plan, a seed plan and an unknown id,
 * and it starts the server and initialises the module before either manager request.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.CModuleLeavePost;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A leave-post plan created for a store comes back in the plan list with its store, and the
 * edit screen's cameras and receivers are those of the plan asked for (the new one, the seed one,
 * none for an unknown plan).
 */
@RunWith(AppTestRunner.class)
public class LeavePostSettingsActivityTest {

    @Test
    public void aCreatedPlanIsListed() throws Exception {
        AppHost.startServer();
        // Ordered before init and the add request, so whatever this request resets happens before
        // the plan is created and listed.
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; the failure callback leaves it false, so a failed add shows up as the wait below
        // returning false.
        final boolean[] added = {false};
        CLeavePostManager.getInstance().requestLeavePostAdd("1002", "[[\"09:00:00\",\"21:00:00\"]]",
                "[{\"device_auto_id\":\"20021\",\"channel_id\":\"1\"}]", "3002,3003", new ILeavePostADDCallback<Void>() {
                    @Override
                    public void onGuardADDHTTPSuccess(Void bean) {
                        added[0] = true;
                    }

                    @Override
                    public void onGuardADDHTTPFailed(VolleyEntity volleyEntity) {
                    }
                });
        assertTrue(AppHost.until(() -> added[0], 10000));
        final List<IGuardList> plans = new ArrayList<>();
        // The database callback is left empty, so only the server's answer fills plans.
        CLeavePostManager.getInstance().requestLeavePostList(new ILeavePostListCallback<List<IGuardList>>() {
            @Override
            public void onGuardListDBSuccess(List<IGuardList> beans) {
            }

            @Override
            public void onGuardListHTTPSuccess(List<IGuardList> bean) {
                plans.addAll(bean);
            }

            @Override
            public void onGuardListHTTPFailed(VolleyEntity volleyEntity) {
            }
        });
        // The loop rescans the whole list on every poll because plans fills asynchronously; store
        // 1002 with start time 09:00:00 identifies the new plan, whose id is only known from the
        // list.
        final IGuardList[] made = new IGuardList[1];
        assertTrue(AppHost.until(() -> {
            for (IGuardList p : plans) {
                if ("1002".equals(p.getStoreID()) && "09:00:00".equals(p.getStartTime())) {
                    made[0] = p;
                }
            }
            return made[0] != null;
        }, 10000));
        assertEquals("徐汇二店", made[0].getStoreName());
        // The new plan's id comes from the list, so this also checks that the list and the edit
        // screen agree on it; the times extra is passed as HH:mm-HH:mm, without the seconds the
        // add request used.
        assertEquals("[店内] [张三,李四]", planOf(made[0].getPlanID(), "1002", "徐汇二店", "09:00-21:00"));
        assertEquals("[收银台] [演示账号]", planOf("5001", "1001", "徐汇一店", "08:00-18:00"));
        // An id with no plan yields two empty lists, which print as "[] []".
        assertEquals("[] []", planOf("5999", "1003", "西湖店", "08:00-18:00"));
    }

    /** What the plan's edit screen (opened as the settings list opens it) shows as its cameras and receivers. */
    private static String planOf(String planId, String storeId, String storeName, String times) {
        LeavePostCreateActivity edit = new AppHost().start(LeavePostCreateActivity.class, new Intent().putExtra("plan_id", planId)
                .putExtra("store_id", storeId).putExtra("store_name", storeName).putExtra("time_name", times));
        // Called by hand because the test gives the window no focus event of its own; any loading
        // the screen starts on focus begins here.
        edit.onWindowFocusChanged(true);
        View cams = edit.findViewById(R.id.createPosition);
        View users = edit.findViewById(R.id.createReceiver);
        // Snapshots taken before loading, so static labels already in the two containers can be
        // removed from the result afterwards.
        List<String> cams0 = AppHost.texts(cams);
        List<String> users0 = AppHost.texts(users);
        // an unknown plan fills neither
        AppHost.until(() -> !AppHost.texts(cams).equals(cams0) && !AppHost.texts(users).equals(users0), 5000);
        List<String> c = new ArrayList<>(AppHost.texts(cams));
        // removeAll drops every occurrence of a baseline text, so only texts that were not there
        // before loading remain.
        c.removeAll(cams0);
        List<String> u = new ArrayList<>(AppHost.texts(users));
        u.removeAll(users0);
        // List.toString separates items with a comma and a space, so an expected "[A,B]" with no
        // space is one text item holding both receiver names, not two items.
        return c + " " + u;
    }
}
