/*
 * Walks the consumption tab of the member hub: it waits for the overview figure 428, checks that
 * the first tile's marker is laid out while the second is hidden, taps the second tile and reads
 * the two detail entries' titles. It then opens the per-shop detail, reads its private
 * linkedHashMap by reflection and waits for entries keyed by the days two and one before today. A
 * bean with trade ids from the earlier day is handed to the detail's click listener, and the goods
 * screen's own map is read for that day's two items. Each screen is reached only from the one
 * before, so the steps must run in this order.
 */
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
import com.dramerio.model.membermanage.activity.Customer_ShopDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.ConsumptionAnalysisFragment;
import com.dramerio.model.thridpart.view.UserListItemView2;

/** The consumption tab shows the trade overview and opens the per-shop detail. */
@RunWith(AppTestRunner.class)
public class ConsumptionAnalysisTest {

    /** The week's two purchases in the overview; the per-shop detail lists them by day and store, and one opens its goods. */
    @Test
    @SuppressWarnings("unchecked")
    public void consumptionTabShowsOverviewAndDrillsDown() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        ConsumptionAnalysisFragment tab = MemberHost.tab(hub, ConsumptionAnalysisFragment.class);
        assertNotNull(tab);
        // Waiting for 428 makes sure the tab has its data before its views are measured below.
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "428"), 10000));
        // the first tile (成交率) is marked as chosen
        AppHost.layOut(tab.getView());
        // The height test depends on the layOut call above, because an unmeasured view reports 0;
        // the second marker is checked by visibility since an INVISIBLE view still keeps its size.
        assertTrue(tab.getView().findViewById(R.id.lay_select_hbarrow1).getHeight() > 0 && tab.getView().findViewById(R.id.lay_select_hbarrow2).getVisibility() != View.VISIBLE);
        // a tap on 客单价 names the chart's entry after it; the store ranking's entry keeps its name
        tab.getView().findViewById(R.id.lay_compare_hb_2).performClick();
        // Only the first entry follows the tapped tile; the second is compared with its string
        // resource through getString, so the check does not depend on the language.
        assertEquals("客单价详情", ((UserListItemView2) tab.getView().findViewById(R.id.itemview_detail1)).getText());
        assertEquals(tab.getString(R.string.repeatcustomer360), ((UserListItemView2) tab.getView().findViewById(R.id.itemview_detail2)).getText());
        MemberHost.click(tab.getView(), R.id.itemview_detail2);
        Customer_ShopDetailActivity shops = MemberHost.open(host, Customer_ShopDetailActivity.class, 5000);
        assertNotNull(shops);
        // The poll below reads this same map object, so it can only succeed if the activity fills
        // the map in place rather than replacing it; renaming the field breaks the reflective
        // read.
        java.util.Map<String, java.util.ArrayList<com.dramerio.model.membermanage.http.entity.FaceXfDetailBean>> byDay =
                (java.util.Map<String, java.util.ArrayList<com.dramerio.model.membermanage.http.entity.FaceXfDetailBean>>) MemberHost.field(shops, "linkedHashMap");
        // Keys are day strings counted back from the run date, so the expected purchases move with
        // the day the test runs.
        assertTrue(AppHost.until(() -> byDay.containsKey(MemberHost.day(-2)) && byDay.containsKey(MemberHost.day(-1)), 10000));
        // the chart's own answer hides its empty overlay
        assertTrue(AppHost.until(() -> shops.findViewById(R.id.lay_empty_colmchart_shop).getVisibility() != View.VISIBLE, 10000));
        // The loop keeps the last bean of that day whose trade_ids is not empty; the assertion
        // after it fails if the day has none.
        com.dramerio.model.membermanage.http.entity.FaceXfDetailBean bought = null;
        for (com.dramerio.model.membermanage.http.entity.FaceXfDetailBean b : byDay.get(MemberHost.day(-2))) {
            if (!b.trade_ids.isEmpty()) {
                bought = b;
            }
        }
        assertNotNull(bought);
        // The listener is called directly, as a tapped row would call it, instead of finding the
        // row's view in the list.
        shops.expandCallbacklistener.shopDetailOnclick(bought);
        Activity goods = MemberHost.open(host, com.dramerio.model.membermanage.activity.Customer_CommodityDetailActivity.class, 5000);
        assertNotNull(goods);
        java.util.Map<String, java.util.List<com.dramerio.model.membermanage.http.entity.CommoditydetailEntity.CommoditydetailBean>> sold =
                (java.util.Map<String, java.util.List<com.dramerio.model.membermanage.http.entity.CommoditydetailEntity.CommoditydetailBean>>) MemberHost.field(goods, "linkedHashMap");
        // The day must hold two goods lines; count is a string in the bean, so the first line's
        // quantity is compared as "2".
        assertTrue(AppHost.until(() -> sold.containsKey(MemberHost.day(-2)) && sold.get(MemberHost.day(-2)).size() == 2, 10000));
        assertEquals("袜子", sold.get(MemberHost.day(-2)).get(0).commodity_title);
        assertEquals("2", sold.get(MemberHost.day(-2)).get(0).count);
    }
}
