/*
 * Opens a store's detail from the v3 store tab and reads the camera rows its list adapter holds.
 * openDetail clicks the store, waits for the detail screen, and then waits until cameras reports
 * at least one entry. cameras turns each channel item into "alias:online" and skips items of other
 * kinds. The first test checks the exact camera set and the store's text. The second checks the
 * header's visitor count after loading other build modules.
 */
package com.dramerio.view.activity;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.view.fragment.HomeTabStoreNewFragment_V3Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Tapping a store in the store tab opens its detail with the address and its cameras. */
@RunWith(AppTestRunner.class)
public class StoreDetailNewActivityTest {

    /** From the v3 store tab, opens the detail of the named store and waits for its cameras. */
    public static StoreDetailNewActivity openDetail(AppHost host, String store) throws Exception {
        HomeActivity home = HomeTabStoreNewFragment_V3Test.storeTab(host);
        HomeTabStoreNewFragment_V3Test.clickStore(home, store);
        StoreDetailNewActivity detail = host.followTo(StoreDetailNewActivity.class, 5000);
        assertNotNull(detail);
        LoginActivityTest.focus(detail);
        // Waits up to 15 seconds; a store with no listed cameras fails here.
        assertTrue("cameras listed", AppHost.until(() -> cameras(detail).size() > 0, 15000));
        return detail;
    }

    /** The cameras the detail lists, as "name:online". */
    public static List<String> cameras(StoreDetailNewActivity detail) {
        List<String> out = new ArrayList<>();
        // The adapter can still be null before the list is filled, which the loop's guard handles.
        ListAdapter a = ((PullToRefreshListView) detail.findViewById(R.id.ptrlv_channel_list)).getListView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Items that are not channels are skipped, so they add no entry and do not count
            // toward the size.
            if (a.getItem(i) instanceof IStoreChannel) {
                IStoreChannel c = (IStoreChannel) a.getItem(i);
                // A channel aliased A that is offline gives "A:false".
                out.add(c.getAlias() + ":" + c.isOnLine());
            }
        }
        // Empty when the adapter is null or holds no channel items.
        return out;
    }

    @Test
    public void detailShowsAddressAndCameras() throws Exception {
        StoreDetailNewActivity detail = openDetail(new AppHost(), "徐汇一店");
        // containsAll inside the wait allows the rows to arrive over time, and the size check
        // below then rules out any fifth camera.
        assertTrue(AppHost.until(() -> cameras(detail).containsAll(java.util.Arrays.asList("收银台:true", "大门:true", "货架:true", "后门:false")), 10000));
        assertEquals(4, cameras(detail).size());
        // Waits for the store's address text, which can arrive after the cameras.
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(detail).contains("漕溪北路1号"), 5000));
        assertTrue(LoginActivityTest.shown(detail).contains("徐汇一店"));
    }

    @Test
    public void headerCountsTheStoresVisitorsOfToday() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = HomeTabStoreNewFragment_V3Test.storeTab(host);
        // Called after the tab opens and before the store is clicked.
        AppHost.loadOtherBuildModules();
        HomeTabStoreNewFragment_V3Test.clickStore(home, "徐汇二店");
        StoreDetailNewActivity detail = host.followTo(StoreDetailNewActivity.class, 5000);
        LoginActivityTest.focus(detail);
        // The header must read exactly 25 within 10 seconds.
        assertTrue(AppHost.until(() -> "25".equals(((TextView) detail.findViewById(R.id.tv_itemview_header_passenger)).getText().toString()), 10000));
    }
}
