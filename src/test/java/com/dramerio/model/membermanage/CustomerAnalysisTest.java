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
import com.dramerio.model.membermanage.activity.Customer_AgeDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.CustomerAnalysisFragment;

/** The repeat-customer tab shows the totals and drills down by age per store. */
@RunWith(AppTestRunner.class)
public class CustomerAnalysisTest {

    /** The week's four returning customers and their stores; the age drill-down lists each store and day. */
    @Test
    public void repeatTabShowsTotalsAndAgeDetail() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerAnalysisFragment tab = MemberHost.tab(hub, CustomerAnalysisFragment.class);
        assertNotNull(tab);
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "4"), 10000));
        // three of them came to one store, 8001 to two: the cross-store pie
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView().findViewById(R.id.lay_piechart_zcd), "75.0%"), 10000));
        MemberHost.click(tab.getView(), R.id.itemview_detail_age);
        Customer_AgeDetailActivity age = MemberHost.open(host, Customer_AgeDetailActivity.class, 5000);
        assertNotNull(age);
        assertTrue(AppHost.until(() -> {
            try {
                return ((android.widget.Adapter) MemberHost.field(age, "ageListAdapter")).getCount() > 0;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}
