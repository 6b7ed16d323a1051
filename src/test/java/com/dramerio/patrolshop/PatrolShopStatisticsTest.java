/*
 * Checks the patrol statistics screen under three filters: the week's reports, a plan nobody has
 * reported on, and a subset of stores. Each change is made through a picker answer and confirmed
 * by polling the submitted count and the store names shown. A second test follows the violation
 * ranking into its item picker and back with one item chosen. The package-visible statics open and
 * shows are also used by PatrolReportTest, so changing them affects both classes.
 */
package com.dramerio.patrolshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.SecondSet;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.patrolshop.activity.ChooseViolationItemActivity;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.dramerio.patrolshop.activity.ViolationItemSortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patrol statistics, rankings and warnings count the failed items of the reports of the chosen dates, plan and stores. */
@RunWith(AppTestRunner.class)
public class PatrolShopStatisticsTest {

    /** Opens the patrol-shop main screen the way the Discover page does, with the module set loaded. */
    static PatrolShopMainActivity open(AppHost host) throws Exception {
        return SecondSet.open(host, SecondSet.PATROL_SHOP, PatrolShopMainActivity.class);
    }

    /** Sets the statistics' date range through the date picker. */
    static void dates(PatrolShopMainActivity main, View stats, Intent range) {
        stats.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", range);
    }

    /**
     * Looks at every text collected from the activity's whole window, not just one fragment, and
     * checks whether the string is among them.
     */
    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Pictures shown in the grids under a view. */
    static int pictures(View v) {
        // Sums the adapter counts of every ComGridView in the tree. A grid that is not shown or
        // has no adapter counts zero, and recursion stops at a grid. For example, two visible
        // grids with 3 and 2 items plus one hidden grid give 5.
        if (v instanceof ComGridView) {
            return v.isShown() && ((ComGridView) v).getAdapter() != null ? ((ComGridView) v).getAdapter().getCount() : 0;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += pictures(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void statisticsAndWarningsFollowTheReportsOfTheChosenStores() throws Exception {
        PatrolShopMainActivity main = open(new AppHost());
        // getRootView of the date control yields the whole window, and dates only needs a view
        // under which lay_selectdate can be found.
        View stats = main.findViewById(R.id.lay_selectdate).getRootView();
        dates(main, stats, SecondSet.week());
        // The week's three reports: 徐汇二店 failed two items, 西湖店 one; 员工着装 failed twice
        assertTrue(AppHost.until(() -> shows(main, "徐汇二店") && shows(main, "员工着装")
                && "3".equals(((TextView) main.findViewById(R.id.reports_submitted_count)).getText().toString()), 10000));
        AppHost.print(main);

        // a plan nobody has reported on yet: nothing to rank
        main.findViewById(R.id.lay_selectplan).performClick();
        // A plan with no reports must bring the submitted count to 0 and remove the store names,
        // so figures from the earlier range cannot linger on screen.
        SecondSet.answer(main, "ChoosePlanActivity", new Intent().putExtra("plan_id", "87002"));
        assertTrue(AppHost.until(() -> "0".equals(((TextView) main.findViewById(R.id.reports_submitted_count)).getText().toString())
                && !shows(main, "徐汇二店"), 10000));
        main.findViewById(R.id.lay_selectplan).performClick();
        // Switching back to the reported plan before filtering stores means the count of 2 below
        // reflects the store choice alone.
        SecondSet.answer(main, "ChoosePlanActivity", new Intent().putExtra("plan_id", "87001"));
        // two stores: 徐汇一店 (all passed) and 西湖店
        main.findViewById(R.id.lay_selectstore).performClick();
        // Both store ids go in one comma-separated extra.
        SecondSet.answer(main, "CommChooseStoreActivity", new Intent().putExtra("choose_store_id", "1001,1003"));
        assertTrue(AppHost.until(() -> shows(main, "西湖店") && !shows(main, "徐汇二店")
                && "2".equals(((TextView) main.findViewById(R.id.reports_submitted_count)).getText().toString()), 10000));

        // the warnings name each store whose reports hold failed items
        com.dramerio.model.inspect.InspectStatisticsTest.fragment(main.getSupportFragmentManager(),
                com.dramerio.patrolshop.fragment.PatrolShopFragment.class).getView().findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        // The warnings are shown in a popup window rather than in the activity's views, so they
        // are read from Robolectric's latest popup.
        View warnings = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.until(() -> AppHost.texts(warnings).contains("巡店发现2项不合格")
                && AppHost.texts(warnings).contains("西湖店"), 10000));
        System.out.println("[popup] " + AppHost.texts(warnings));
    }

    @Test
    public void violationRankingFilteredToOneItemRanksThatItemAlone() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = open(host);
        // Here the date control itself is passed as the view. This works because View.findViewById
        // returns the view itself when its own id matches.
        dates(main, main.findViewById(R.id.lay_selectdate), SecondSet.week());
        assertTrue(AppHost.until(() -> shows(main, "员工着装"), 10000));
        main.findViewById(R.id.store_violation_sort_more).performClick();
        ViolationItemSortActivity sort = host.followTo(ViolationItemSortActivity.class, 5000);
        // Grants window focus by hand because the ranking screen waits for it before loading.
        // Without it, the condition below would never hold.
        sort.onWindowFocusChanged(true);
        assertTrue(AppHost.until(() -> shows(sort, "员工着装") && shows(sort, "收银台整洁"), 10000));

        // 违规项 → 收银台整洁 → 确定
        AppHost.touch(sort.findViewById(R.id.lay_selectright));
        ChooseViolationItemActivity choose = host.followTo(ChooseViolationItemActivity.class, 5000);
        choose.onWindowFocusChanged(true);
        ListView list = (ListView) choose.findViewById(R.id.choose_list);
        assertTrue(AppHost.until(() -> shows(choose, "收银台整洁"), 10000));
        // Taps the click area of each row that shows the item. Only rows currently laid out as
        // children are searched, so an item scrolled out of view would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.shows(list.getChildAt(i), "收银台整洁")) AppHost.touch(list.getChildAt(i).findViewById(R.id.choose_rl_click));
        }
        AppHost.touch(choose.findViewById(R.id.tv_viewstub_titlebar_right1));
        // The picker's result is handed to the ranking screen by LoginActivityTest.returnResult.
        // After that, the ranking must show one selected item and no other item.
        com.dramerio.view.activity.LoginActivityTest.returnResult(sort, choose);
        assertTrue(AppHost.until(() -> shows(sort, "已选择1个违规项") && shows(sort, "收银台整洁") && !shows(sort, "员工着装"), 10000));
    }
}
