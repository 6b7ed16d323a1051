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
import com.dramerio.model.membermanage.activity.Customer_ShopDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.ConsumptionAnalysisFragment;

/** C6: the consumption tab shows the trade overview and opens the per-shop detail. */
@RunWith(AppTestRunner.class)
public class ConsumptionAnalysisTest {

    @Test
    public void consumptionTabShowsOverviewAndOpensShopDetail() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        ConsumptionAnalysisFragment tab = MemberHost.tab(hub, ConsumptionAnalysisFragment.class);
        assertNotNull(tab);
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "86"), 10000));
        MemberHost.click(tab.getView(), R.id.itemview_detail2);
        assertNotNull(MemberHost.open(host, Customer_ShopDetailActivity.class, 5000));
    }
}
