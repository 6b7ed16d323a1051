/*
 * Opens the shop screen and takes its first pager page, the guide data tab, then waits for a store
 * ranking entry to appear there. It taps the ranking item, waits for DjsjDgRankActivity to open,
 * and checks that the full ranking shows the same store.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.dramerio.model.membermanage.activity.DjsjDgRankActivity;

/** The guide data tab shows the rankings and opens the full ranking. */
@RunWith(AppTestRunner.class)
public class GuideDataTest {

    @Test
    public void dataTabShowsRankingAndOpensFullRanking() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        assertNotNull(shop);
        Fragment data = MemberHost.page(shop, R.id.viewpager, 0);
        assertTrue(AppHost.until(() -> AppHost.shows(data.getView(), "徐汇一店"), 10000));
        // The tap comes only after the store text is on screen, so the tab has loaded its data by
        // the time the full ranking opens.
        MemberHost.click(data.getView(), R.id.itemview_mdph);
        DjsjDgRankActivity rank = MemberHost.open(host, DjsjDgRankActivity.class, 5000);
        assertNotNull(rank);
        assertTrue(AppHost.until(() -> AppHost.shows(rank, "徐汇一店"), 10000));
    }
}
