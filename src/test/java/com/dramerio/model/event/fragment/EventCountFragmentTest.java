package com.dramerio.model.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.event.CModuleEvent;
import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity_V3;
import com.dramerio.model.event.activity.EventCountCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.time.LocalDate;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics page counts the stored events of the chosen time and stores: all stores in
 * the last 7 days, then one store, then a store without events; the property chart follows the
 * store; the handled drill-down lists only the handled events.
 */
@RunWith(AppTestRunner.class)
public class EventCountFragmentTest {

    private EventCenterActivity_V3 center;

    /** Taps the picker's label and hands the picked values back as the picker screen does. */
    private void pick(int label, Intent picked) {
        center.findViewById(label).performClick();
        Intent asked = shadowOf(center).getNextStartedActivityForResult().intent;
        shadowOf(center).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    /** Whether the tiles show total, pending and handled. */
    private boolean tiles(String total, String pending, String handled) {
        return AppHost.until(() -> total.contentEquals(((TextView) center.findViewById(R.id.tvsjzsNUM)).getText())
                && pending.contentEquals(((TextView) center.findViewById(R.id.tvdclNum)).getText())
                && handled.contentEquals(((TextView) center.findViewById(R.id.tvyclNum)).getText()), 10000);
    }

    @Test
    public void countsFollowTheChosenTimeAndStores() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleEvent().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        center = host.start(EventCenterActivity_V3.class, new Intent());
        center.findViewById(R.id.layEventCount).performClick();
        TextView chart = (TextView) center.findViewById(R.id.tvEventTitle);
        // today's count comes in first; a pick sent before it lands would race with it
        assertTrue(tiles("1", "0", "1") && AppHost.until(() -> chart.getText().toString().contains("共1例"), 10000));

        pick(R.id.laySelectTimeCount, new Intent().putExtra("mIndex", EventCenterActivity_V3.INDEX_CUSTOM)
                .putExtra("mDateStrStart", LocalDate.now().minusDays(6).toString()).putExtra("mDateStrEnd", LocalDate.now().toString()));
        assertTrue(tiles("3", "2", "1"));
        assertTrue(AppHost.until(() -> chart.getText().toString().contains("共3例"), 10000));
        AppHost.dropStartedActivities(); // drop the pickers
        center.findViewById(R.id.relYcl).performClick();
        View rows = host.followTo(EventCountCenterActivity.class, 5000).findViewById(R.id.center_refresh);
        assertTrue(AppHost.until(() -> {
            AppHost.layOut(rows);
            return AppHost.shows(rows, "陈列不规范");
        }, 10000));
        assertFalse(AppHost.shows(rows, "员工离岗"));

        pick(R.id.laySelectStore, new Intent().putExtra("choose_store_id", "1002").putExtra("choose_store_name", "徐汇二店"));
        assertTrue(tiles("1", "1", "0"));
        // the property chart of the store's events
        assertTrue(AppHost.until(() -> chart.getText().toString().contains("共1例"), 10000));
        AppHost.print(center);

        // a store without events
        pick(R.id.laySelectStore, new Intent().putExtra("choose_store_id", "1004").putExtra("choose_store_name", "滨江店"));
        assertTrue(tiles("0", "0", "0"));
    }

    @Test
    public void aHandledEventIsListedOnceAfterItsDetailReturns() throws Exception {
        AppHost.startServer();
        new CModuleEvent().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        center = host.start(EventCenterActivity_V3.class, new Intent());
        center.findViewById(R.id.layEventCount).performClick();
        center.findViewById(R.id.relYcl).performClick();
        EventCountCenterActivity list = host.followTo(EventCountCenterActivity.class, 5000);
        View rows = list.findViewById(R.id.center_refresh);
        assertTrue(AppHost.until(() -> {
            AppHost.layOut(rows);
            return AppHost.shows(rows, "陈列不规范");
        }, 10000));
        int shown = Collections.frequency(AppHost.texts(rows), "陈列不规范");
        list.onActivityResult(1, Activity.RESULT_OK, null);
        AppHost.idle(2000);
        AppHost.layOut(rows);
        assertEquals(shown, Collections.frequency(AppHost.texts(rows), "陈列不规范"));
    }
}
