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
import com.dramerio.model.membermanage.activity.CustomerStoreKeliuRankActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.CustomerStatisticsFragment;

/** The passenger-flow tab shows the store ranking, and its full list opens from there. */
@RunWith(AppTestRunner.class)
public class CustomerStatisticsTest {

    /** A week's store ranking from the visits; a six-day range the user picks charts one value per day and its cashier conversion; the ranking's chosen tab reads apart. */
    @Test
    public void customRangeChartsOneValuePerDay() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerStatisticsFragment tab = MemberHost.tab(hub, CustomerStatisticsFragment.class);
        assertNotNull(tab);
        java.util.List<?> bars = (java.util.List<?>) MemberHost.field(tab, "valuesColmkeliu");
        assertTrue(AppHost.until(() -> bars.size() == 7 && AppHost.shows(tab.getView(), "徐汇二店"), 10000));

        tab.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("mIndex", 4)
                .putExtra("mDateStrStart", MemberHost.day(-5)).putExtra("mDateStrEnd", MemberHost.day(0)));
        assertTrue(AppHost.until(() -> bars.size() == 6, 10000));
        // cashier conversion of 徐汇一店 in those days: two of its three customers reached the cashier
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "2/3"), 10000));

        MemberHost.click(tab.getView(), R.id.tv_all_rank);
        CustomerStoreKeliuRankActivity rank = MemberHost.open(host, CustomerStoreKeliuRankActivity.class, 5000);
        assertNotNull(rank);
        assertTrue(AppHost.until(() -> AppHost.shows(rank, "徐汇一店"), 10000));
        // the tab a finger takes (后十名) reads apart from the other
        android.widget.TextView first = rank.findViewById(R.id.btn_left), last = rank.findViewById(R.id.btn_right);
        AppHost.screen(rank);
        AppHost.touch(last);
        assertTrue(last.isSelected() && last.getCurrentTextColor() != first.getCurrentTextColor());
    }
}
