/*
 * Reads the find tab's module grid through its adapter. grid looks up the GridView, and modules
 * maps each item to its IMessage title. The test waits for 巡店计划, checks that 消息 comes before it,
 * then clicks that tile and follows the next activity.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The find tab lists the modules the account may use, in the server's order; a tap opens one. */
@RunWith(AppTestRunner.class)
public class HomeTabFindFragmentTest {

    private static GridView grid(HomeTabActivity home) {
        return (GridView) home.findViewById(R.id.lv_hometab_find_function);
    }

    private static List<String> modules(HomeTabActivity home) {
        List<String> titles = new ArrayList<>();
        // The grid is null until the find tab's layout exists, so an empty list comes back and the
        // until poll keeps going.
        ListAdapter a = grid(home) == null ? null : grid(home).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each item is cast to IMessage; an item of another type would throw inside the poll.
            titles.add(((IMessage) a.getItem(i)).getMessageTitle());
        }
        return titles;
    }

    @Test
    public void findTabListsModules() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        LoginActivityTest.modulesChecked();
        ((RadioButton) home.findViewById(R.id.rb_hometab_find)).setChecked(true);
        assertTrue(AppHost.until(() -> modules(home).contains("巡店计划"), 10000));
        // Checks the server's order: 消息 sits before 巡店计划 in the grid.
        assertTrue(modules(home).indexOf("消息") < modules(home).indexOf("巡店计划"));

        int plans = modules(home).indexOf("巡店计划");
        GridView grid = grid(home);
        grid.getAdapter().getView(plans, null, grid);
        // The click passes a null view and uses the position as the id as well.
        grid.performItemClick(null, plans, plans);
        // follow returns the next started activity of any class. The class is then checked by
        // simple name, so the test needs no compile-time reference to it.
        Activity next = host.follow();
        assertNotNull(next);
        assertEquals("PatrolSysPlanListActivity", next.getClass().getSimpleName());
    }
}
