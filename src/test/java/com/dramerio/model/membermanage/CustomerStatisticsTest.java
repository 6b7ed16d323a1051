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

/** C2: the passenger-flow tab shows the store ranking, and its full list opens from there. */
@RunWith(AppTestRunner.class)
public class CustomerStatisticsTest {

    @Test
    public void flowTabShowsRankingAndOpensFullList() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerStatisticsFragment tab = MemberHost.tab(hub, CustomerStatisticsFragment.class);
        assertNotNull(tab);
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "静安二店"), 10000));
        MemberHost.click(tab.getView(), R.id.tv_all_rank);
        CustomerStoreKeliuRankActivity rank = MemberHost.open(host, CustomerStoreKeliuRankActivity.class, 5000);
        assertNotNull(rank);
        assertTrue(AppHost.until(() -> AppHost.shows(rank, "徐汇一店"), 10000));
    }
}
