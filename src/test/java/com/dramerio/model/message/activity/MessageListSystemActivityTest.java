/*
 * Checks the message centre against the server's seed data after a reset and the message module's
 * init. The centre's list must show four groups, each with its newest message. Tapping the second
 * group opens its list, and clicking an unread row must hide that row's dot.
 */
package com.dramerio.model.message.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dramerio.AppHost;
import com.dramerio.library.model.message.R;
import com.dramerio.model.message.CModuleMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The message centre shows each group's newest message (events, human-figure and leave-post
 * alarms among them) and leads to a type's list; opening an unread message marks it read.
 */
@RunWith(AppTestRunner.class)
public class MessageListSystemActivityTest {

    /**
     * Searches the tree depth first and returns the first AbsListView met, the view itself
     * included, or null when none exists.
     */
    static AbsListView list(View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleMessage().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        MessageListActivity centre = host.start(MessageListActivity.class, new Intent());
        AbsListView types = list(centre.getWindow().getDecorView());
        // The list is ready once its adapter holds exactly four groups; any other count times out.
        assertTrue(AppHost.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4, 10000));
        AppHost.idle(200);
        // Rows exist as children only after layout, and getChildAt(1) below relies on that.
        AppHost.layOut(types);
        AppHost.print(centre);
        for (String newest : new String[]{"系统通知", "事件已处理", "人形告警", "离岗告警"}) {
            assertTrue(newest, AppHost.shows(centre, newest));
        }
        // The event group's row must show a 2.
        assertTrue(AppHost.shows(types.getChildAt(1), "2"));
        // the second row is the event messages (the first is the system ones)
        types.performItemClick(types.getChildAt(1), 1, 1);
        MessageListSystemActivity events = host.followTo(MessageListSystemActivity.class, 5000);
        assertNotNull(events);
        events.onWindowFocusChanged(true);
        // The result is not asserted; this only waits until the events list has loaded.
        AppHost.until(() -> String.valueOf(AppHost.texts(events.getWindow().getDecorView())).contains("新事件待处理"), 10000);
        // findViewById returns the first matching view, so this is the first row's unread dot.
        View row = events.findViewById(R.id.v_message_item_point);
        assertEquals(View.VISIBLE, row.getVisibility());
        ((View) row.getParent()).performClick();
        assertTrue(AppHost.until(() -> events.findViewById(R.id.v_message_item_point).getVisibility() != View.VISIBLE, 10000));
    }
}
