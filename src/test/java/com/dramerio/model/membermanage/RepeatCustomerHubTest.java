package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** C1: the Discover entry opens the customer hub with its tabs; the home card shows today's arrivals. */
@RunWith(AppTestRunner.class)
public class RepeatCustomerHubTest {

    @Test
    public void entryOpensHubAndHomeCardCountsArrivals() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        IModule module = AppHost.module(MemberHost.REPEAT);
        assertNotNull(module);
        Activity home = MemberHost.start(host, Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        RepeatCustomerMainActivity hub = MemberHost.open(host, RepeatCustomerMainActivity.class, 5000);
        assertNotNull(hub);
        assertTrue(AppHost.until(() -> hub.getmViewPager().getAdapter() != null, 10000));
        assertTrue(hub.getmViewPager().getAdapter().getCount() >= 1);
        assertTrue(AppHost.until(() -> MemberHost.fragment(hub, CustomerDdjlFragment.class) != null, 5000));

        View card = ((IHomeTabItemViewProvider) module).createHomeTabItemView(home);
        assertNotNull(card);
        ((IHomeTabItemView) card).UpdateHomeTabItemView(true);
        assertTrue(AppHost.until(() -> AppHost.shows(card, "5"), 10000));
    }
}
