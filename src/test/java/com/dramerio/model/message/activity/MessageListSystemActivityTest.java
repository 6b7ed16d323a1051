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

/** M1: the message centre leads to a type's list; opening an unread message marks it read. */
@RunWith(AppTestRunner.class)
public class MessageListSystemActivityTest {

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
        new CModuleMessage().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        MessageListActivity centre = host.start(MessageListActivity.class, new Intent());
        AbsListView types = list(centre.getWindow().getDecorView());
        assertTrue(AppHost.until(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1, 10000));
        AppHost.print(centre);
        // the second row is the event messages (the first is the system ones)
        types.performItemClick(types.getChildAt(1), 1, 1);
        MessageListSystemActivity events = host.followTo(MessageListSystemActivity.class, 5000);
        assertNotNull(events);
        events.onWindowFocusChanged(true);
        AppHost.until(() -> String.valueOf(AppHost.texts(events.getWindow().getDecorView())).contains("新事件待处理"), 10000);
        View row = events.findViewById(R.id.v_message_item_point);
        assertEquals(View.VISIBLE, row.getVisibility());
        ((View) row.getParent()).performClick();
        assertTrue(AppHost.until(() -> events.findViewById(R.id.v_message_item_point).getVisibility() != View.VISIBLE, 10000));
    }
}
