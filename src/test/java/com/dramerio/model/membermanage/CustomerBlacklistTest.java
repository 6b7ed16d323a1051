/*
 * Logs in through the full login flow instead of the shared setup, opens the visit-records tab of
 * the member hub and waits for its nine rows. The first row whose user_isvip is "4" is opened
 * through the tab's row listener. This leads to an arrivals screen whose list must hold two
 * arrivals, today's first and one from four days earlier at 13:20. Tapping the device link there
 * must start the store player with a channel extra naming the store and the camera.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import com.dramerio.model.membermanage.activity.CustomerHmdDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.adapter.CusManagerAdapter;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;

/** A blacklisted row of the visit records opens its arrivals screen. */
@RunWith(AppTestRunner.class)
public class CustomerBlacklistTest {

    /** From the login: the blacklisted visitor's two arrivals; the playback opens titled with store and camera. */
    @Test
    @SuppressWarnings("unchecked")
    public void blacklistRowOpensArrivalsAndPlayback() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        // Waiting for all nine rows first keeps the search below from reading a list that is still
        // being filled.
        assertTrue(AppHost.until(() -> rows.size() == 9, 10000));
        int black = 0;
        // Finds the first row with user_isvip "4"; if there is none, the index runs past the end
        // and get throws, which fails the test.
        while (!"4".equals(rows.get(black).user_isvip)) {
            black++;
        }
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemClick(black);
        CustomerHmdDetailActivity detail = MemberHost.open(host, CustomerHmdDetailActivity.class, 5000);
        assertNotNull(detail);
        List<FacereturnGetEntity.FacereturnCutomerBean> arrivals = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(detail, "mList");
        // today's at 16:40, or earlier today when the run started before it
        assertTrue(AppHost.until(() -> arrivals.size() == 2 && arrivals.get(0).arrive_time.startsWith(MemberHost.day(0))
                && AppHost.shows(detail, arrivals.get(0).arrive_time.substring(11, 16)), 10000));
        // The older arrival's time of day is fixed, so only its date part follows the run date.
        assertEquals(MemberHost.day(-4) + " 13:20:00", arrivals.get(1).arrive_time);

        // The player receives the chosen channel as a serializable extra under PLAY_KEY, which is
        // read back below.
        detail.findViewById(R.id.tv_look_device).performClick();
        com.dramerio.view.activity.StorePlayerActivity player = host.followTo(com.dramerio.view.activity.StorePlayerActivity.class, 10000);
        assertNotNull(player);
        com.dramerio.model.thridpart.module.bean.IStoreChannel camera = (com.dramerio.model.thridpart.module.bean.IStoreChannel)
                player.getIntent().getSerializableExtra(com.dramerio.model.util.player.StorePlayerBuilder.Key.PLAY_KEY);
        // Store name and alias are joined with a slash so that one assertion checks both.
        assertEquals("徐汇一店/大门", camera.getStoreName() + "/" + camera.getAlias());
    }
}
