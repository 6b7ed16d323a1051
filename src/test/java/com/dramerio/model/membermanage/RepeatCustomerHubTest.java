/*
 * Checks the repeat-customer module two ways: its view's click opens the hub, and the home card it
 * provides fills in today's numbers. Both tests load the modules through MemberHost.setUp and
 * fetch the module by the REPEAT class name.
 */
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
import org.robolectric.annotation.Config;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Discover entry opens the customer hub with its tabs; the home card shows today's arrivals. */
@RunWith(AppTestRunner.class)
public class RepeatCustomerHubTest {

    /** The hub opens with its tabs; the home card counts today's arrivals only (four of the week's nine). */
    @Test
    public void entryOpensHubAndHomeCardCountsArrivals() throws Exception {
        // setUp resets the data and loads the modules that AppHost.module looks up below.
        MemberHost.setUp();
        AppHost host = new AppHost();
        IModule module = AppHost.module(MemberHost.REPEAT);
        assertNotNull(module);
        // Any bare Activity serves as the host for the module's view and its home card.
        Activity home = MemberHost.start(host, Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        // open also gives the hub window focus, as on a device.
        RepeatCustomerMainActivity hub = MemberHost.open(host, RepeatCustomerMainActivity.class, 5000);
        assertNotNull(hub);
        // The pager's adapter is set only once the hub has built its tabs, so the count check must
        // wait for it.
        assertTrue(AppHost.until(() -> hub.getmViewPager().getAdapter() != null, 10000));
        assertTrue(hub.getmViewPager().getAdapter().getCount() >= 1);
        // CustomerDdjlFragment is expected among the hub's fragments once the tabs are up.
        assertTrue(AppHost.until(() -> MemberHost.fragment(hub, CustomerDdjlFragment.class) != null, 5000));

        // The module itself provides the home card, which is a View that also implements
        // IHomeTabItemView.
        View card = ((IHomeTabItemViewProvider) module).createHomeTabItemView(home);
        assertNotNull(card);
        ((IHomeTabItemView) card).UpdateHomeTabItemView(true);
        android.widget.TextView today = card.findViewById(R.id.tv_today_ddgk_all);
        // Only today's arrivals count, so the seed's nine weekly visits give 4 here.
        assertTrue(AppHost.until(() -> "4".equals(today.getText().toString()), 10000));
    }

    /** With a decimal-comma locale the home card still shows today's change against yesterday. */
    @Test
    @Config(qualifiers = "de")
    public void homeCardShowsTheChangeUnderADecimalCommaLocale() throws Exception {
        // The German qualifier switches the locale to one that writes decimals with a comma.
        MemberHost.setUp();
        IModule module = AppHost.module(MemberHost.REPEAT);
        Activity home = MemberHost.start(new AppHost(), Activity.class, new Intent());
        View card = ((IHomeTabItemViewProvider) module).createHomeTabItemView(home);
        ((IHomeTabItemView) card).UpdateHomeTabItemView(true);
        // The % sign shows only if the change against yesterday was formatted and drawn under that
        // locale.
        assertTrue(AppHost.until(() -> AppHost.shows(card, "%"), 10000));
    }
}
