/*
 * Opens the four-split player from a store row on the v3 store tab and checks that it was started
 * for store "1001". It then waits for a single pager page showing the names 收银台, 大门, 货架 and 后门.
 * Slots play_view_1 and play_view_2 are then each expected to hide their loading view.
 */
package com.dramerio.view.activity;

import android.support.v4.view.ViewPager;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.view.fragment.HomeTabStoreNewFragment_V3Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The store tab's four-split button plays the store's four cameras at once, on one page. */
@RunWith(AppTestRunner.class)
public class PlayerFourActivityTest {

    @Test
    public void storeCamerasPlayTogether() throws Exception {
        AppHost host = new AppHost();
        // storeTab and row come from the store tab fragment test; row finds 徐汇一店's list row, whose
        // player icon is clicked.
        HomeActivity home = HomeTabStoreNewFragment_V3Test.storeTab(host);
        HomeTabStoreNewFragment_V3Test.row(home, "徐汇一店").findViewById(R.id.iv_itemview_store_all_list_player).performClick();
        PlayerFourActivity four = host.followTo(PlayerFourActivity.class, 10000);
        assertNotNull(four);
        assertEquals("1001", four.getIntent().getStringExtra("store_id"));
        // The window is given focus because Robolectric's setup does not give it.
        LoginActivityTest.focus(four);
        ViewPager pager = (ViewPager) four.findViewById(R.id.activity_playfour_viewpager);
        // The adapter must exist with exactly one page, and all four names must show before 15000
        // ms pass.
        assertTrue(AppHost.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
                && LoginActivityTest.shown(four).contains("收银台") && LoginActivityTest.shown(four).contains("大门")
                && LoginActivityTest.shown(four).contains("货架") && LoginActivityTest.shown(four).contains("后门"), 15000));
        // The loop covers only these two slot ids, waiting up to 10000 ms each for
        // player_v3_playview_loading to be GONE.
        for (int slot : new int[]{R.id.play_view_1, R.id.play_view_2}) {
            android.view.View view = four.findViewById(slot);
            assertTrue("live picture in each camera's slot", AppHost.until(() ->
                    view.findViewById(R.id.player_v3_playview_loading).getVisibility() == android.view.View.GONE, 10000));
        }
        AppHost.print(four);
    }
}
