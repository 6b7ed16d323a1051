/*
 * Checks the portrait tab's totals and its age chart. The first test waits for a top count of 9,
 * then delivers a date choice to the fragment with request code 256 and index 0, and waits for the
 * count to become 4. The second waits for the same count of 9 and then checks that the column
 * chart holds ten bands and that its viewport reaches the last one.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.CustomerPhotoFragment;

/** The portrait tab shows the analysis of the chosen stores. */
@RunWith(AppTestRunner.class)
public class CustomerPhotoTest {

    /** The portrait counts the week's nine arrivals; today picked instead, its four. */
    @Test
    public void portraitFollowsTheDatesPicked() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerPhotoFragment tab = MemberHost.tab(hub, CustomerPhotoFragment.class);
        assertNotNull(tab);
        android.widget.TextView arrivals = tab.getView().findViewById(R.id.tv_customer_photo_top_num);
        assertTrue(AppHost.until(() -> "9".equals(arrivals.getText().toString()), 10000));
        // The date picker's result is handed to the fragment directly; index 0 is the choice of
        // today.
        tab.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("mIndex", 0));
        assertTrue(AppHost.until(() -> "4".equals(arrivals.getText().toString()), 10000));
    }

    /** The age chart's view takes in every age band, the last one (60岁以上) too. */
    @Test
    public void ageChartShowsEveryBand() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerPhotoFragment tab = MemberHost.tab(hub, CustomerPhotoFragment.class);
        android.widget.TextView arrivals = tab.getView().findViewById(R.id.tv_customer_photo_top_num);
        // The count is awaited first so the chart has been filled before its columns are counted.
        assertTrue(AppHost.until(() -> "9".equals(arrivals.getText().toString()), 10000));
        lecho.lib.hellocharts.view.ColumnChartView ages = tab.getView().findViewById(R.id.colmchart1);
        int bands = ages.getColumnChartData().getColumns().size();
        assertEquals(10, bands);
        // Columns sit at x positions 0 to 9, so with ten bands the viewport's right edge must be
        // at least 9 for the last band to be in view.
        assertTrue(ages.getCurrentViewport().right >= bands - 1);
    }
}
