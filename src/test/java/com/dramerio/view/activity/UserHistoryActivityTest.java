/*
 * Checks that watching a camera leaves a history entry. The test opens a store's detail, plays its
 * 收银台 channel live, leaves the player and forces its pause. It then finds the HomeActivity among
 * host.started, opens the history from the Me tab and polls the list through watched. The pause
 * has to come before the history screen opens.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.activity.v3.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A camera watched in the player shows up in the watch history opened from the Me tab. */
@RunWith(AppTestRunner.class)
public class UserHistoryActivityTest {

    /**
     * Returns "store/property" strings such as "徐汇一店/收银台" in adapter order. Items that are not
     * IStoreHistory are skipped, and a missing adapter gives an empty list.
     */
    private static List<String> watched(UserHistoryActivity h) {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((PullToRefreshListView) h.findViewById(R.id.ptrlv_store_history)).getListView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof IStoreHistory) {
                IStoreHistory item = (IStoreHistory) a.getItem(i);
                out.add(item.getStoreName() + "/" + item.getPropertyName());
            }
        }
        return out;
    }

    @Test
    public void watchedCameraIsInHistory() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        StorePlayerActivity player = StorePlayerActivityTest.playLive(host, detail, "收银台");
        player.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        assertTrue(player.isFinishing());
        // the system pauses a finishing screen; the player saves the history entry then
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);

        // Keeps the last HomeActivity that host.started holds; if none was started, home stays
        // null and setChecked below throws.
        HomeActivity home = null;
        for (Activity a : host.started) {
            if (a instanceof HomeActivity) {
                home = (HomeActivity) a;
            }
        }
        ((RadioButton) home.findViewById(R.id.btn_main_me)).setChecked(true);
        // An effectively final copy, because the lambdas below cannot capture home, which the loop
        // reassigns.
        HomeActivity me = home;
        assertTrue(AppHost.until(() -> me.findViewById(R.id.uciv_user_center_history) != null, 5000));
        me.findViewById(R.id.uciv_user_center_history).performClick();
        UserHistoryActivity history = host.followTo(UserHistoryActivity.class, 5000);
        assertNotNull(history);
        LoginActivityTest.focus(history);
        // The result of this wait is ignored; the assertion repeats the check and, on failure,
        // reports the list and the visible text.
        AppHost.until(() -> watched(history).contains("徐汇一店/收银台"), 10000);
        assertTrue(watched(history) + " " + LoginActivityTest.shown(history), watched(history).contains("徐汇一店/收银台"));
    }
}
