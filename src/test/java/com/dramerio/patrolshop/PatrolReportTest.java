/*
 * Drives the patrol report tab from start to finish. It sets a week's date range, narrows the
 * report list first by inspector and then by store, and counts rows by their timestamps. It then
 * opens one report's detail screen to check its failed items. Each filter change goes through the
 * picker screen named in SecondSet.answer, and the list is judged only once the condition given to
 * AppHost.until holds.
 */
package com.dramerio.patrolshop;

import android.view.View;

import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.InspectStatisticsTest;
import com.dramerio.model.inspect.SecondSet;
import com.dramerio.patrolshop.fragment.PatrolReportFragment;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.dramerio.patrolshop.activity.ReportDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The report list follows its date, inspector and store filters; a report opens with its checked items and remarks. */
@RunWith(AppTestRunner.class)
public class PatrolReportTest {

    /**
     * Counts rows by the timestamps their texts hold. Each text matching yyyy-MM-dd HH:mm:ss
     * counts once, so a row showing two such stamps would count twice and a row with none would
     * not count.
     */
    static int rows(View list) {
        int n = 0;
        for (String t : AppHost.texts(list)) {
            if (t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) n++;
        }
        return n;
    }

    @Test
    public void reportsFollowTheFiltersAndOpenWithTheirItems() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        main.findViewById(R.id.btn_tab_patrolreport).performClick();
        AppHost.idle(300);
        View reports = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), PatrolReportFragment.class).getView();
        View list = reports.findViewById(R.id.report_lv);
        // The report expected after the store filter is recognised by its time: five days before
        // today at 16:00:00, which falls inside the week range set next. LocalDate's toString
        // gives the ISO date form that the rows pattern matches.
        String zhangsan = java.time.LocalDate.now().minusDays(5) + " 16:00:00";
        reports.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.week());
        assertTrue(AppHost.until(() -> rows(list) == 3, 10000));

        // 王五 has reported nothing
        reports.findViewById(R.id.lay_selectuser).performClick();
        SecondSet.answer(main, "ChooseUserActivity", new Intent().putExtra("USERIDS", "3004"));
        assertTrue(AppHost.until(() -> rows(list) == 0, 10000));
        reports.findViewById(R.id.lay_selectuser).performClick();
        // An empty USERIDS clears the inspector filter again, so the store filter that follows is
        // judged on its own.
        SecondSet.answer(main, "ChooseUserActivity", new Intent().putExtra("USERIDS", ""));
        reports.findViewById(R.id.lay_selectstore).performClick();
        SecondSet.answer(main, "CommChooseStoreActivity", new Intent().putExtra("choose_store_id", "1002,1003"));
        assertTrue(AppHost.until(() -> rows(list) == 2 && AppHost.texts(list).contains(zhangsan), 10000));

        // Keeps the last touchable view whose texts include the timestamp. If none matches, row
        // stays null and the click below throws.
        View row = null;
        for (View v : list.getTouchables()) {
            if (AppHost.texts(v).contains(zhangsan)) row = v;
        }
        row.performClick();
        ReportDetailsActivity detail = host.followTo(ReportDetailsActivity.class, 3000);
        assertNotNull(detail);
        detail.onWindowFocusChanged(true); // the screen loads once its window has focus
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(detail, "台面杂乱")
                && PatrolShopStatisticsTest.shows(detail, "未穿工服"), 10000));
        AppHost.print(detail);
    }
}
