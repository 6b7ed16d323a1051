package com.dramerio.patrolshop;

import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.dramerio.patrolshop.activity.ReportDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P5: a patrol report from the report list opens with its checked items and remarks. */
@RunWith(AppTestRunner.class)
public class PatrolReportTest {

    @Test
    public void reportOpensWithItsItems() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        main.findViewById(R.id.btn_tab_patrolreport).performClick();
        assertTrue(AppHost.until(() -> main.findViewById(R.id.report_lv) != null
                && AppHost.texts(main.findViewById(R.id.report_lv)).contains("2024-06-01 15:00:00"), 10000));
        View reports = main.findViewById(R.id.report_lv);
        View row = null;
        for (View v : reports.getTouchables()) {
            if (AppHost.texts(v).contains("2024-06-01 15:00:00")) row = v;
        }
        row.performClick();
        ReportDetailsActivity detail = host.followTo(ReportDetailsActivity.class, 3000);
        assertNotNull(detail);
        detail.onWindowFocusChanged(true); // the screen loads once its window has focus
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(detail, "收银台整洁")
                && PatrolShopStatisticsTest.shows(detail, "台面干净"), 10000));
        AppHost.print(detail);
    }
}
