package com.dramerio.patrolshop;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.patrolshop.activity.PatrolPlanDetailActivity;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2: at the nearest store the user carries out its patrol plan, marks an item qualified and submits the report. */
@RunWith(AppTestRunner.class)
public class PatrolPlanCheckTest {

    @Test
    public void checkedPlanIsSubmitted() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        main.findViewById(R.id.btn_tab_patrolplan).performClick();
        // the located phone finds the stores around it and the first one's plans
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(main, "徐汇一店")
                && PatrolShopStatisticsTest.shows(main, "日常巡店"), 10000));
        AppHost.print(main);
        PullToRefreshListView plans = (PullToRefreshListView) main.findViewById(R.id.lv_list);
        ListView list = plans.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        PatrolPlanDetailActivity detail = host.followTo(PatrolPlanDetailActivity.class, 3000);
        assertNotNull(detail);

        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(detail, "收银台整洁"), 10000));
        AppHost.print(detail);
        // nothing judged yet: nothing to submit
        detail.findViewById(R.id.tv_viewstub_titlebar_right).performClick();
        assertEquals("没有巡查结果，不可提交巡查报告", ShadowToast.getTextOfLatestToast());

        // first tab (information collection): its first item is qualified
        detail.curFragment.getView().findViewById(R.id.tv_hege).performClick();
        detail.findViewById(R.id.tv_viewstub_titlebar_right).performClick();
        assertTrue(AppHost.until(detail::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("success", false));
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        // the new report heads the report list
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        main.findViewById(R.id.btn_tab_patrolreport).performClick();
        assertTrue(AppHost.until(() -> {
            for (String t : AppHost.texts(main.findViewById(R.id.report_lv))) {
                if (t.startsWith(today)) return true;
            }
            return false;
        }, 10000));
    }
}
