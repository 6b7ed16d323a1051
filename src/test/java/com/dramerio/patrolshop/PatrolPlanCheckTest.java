package com.dramerio.patrolshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.patrolshop.activity.PatrolPlanDetailActivity;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.dramerio.patrolshop.activity.ReportDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At the nearest store the user carries out its patrol plan, passes one item and fails another
 * and submits; the new report names the store, the user and the two results.
 */
@RunWith(AppTestRunner.class)
public class PatrolPlanCheckTest {

    /** The views of the id under a view, in layout order. */
    static List<View> all(View v, int id, List<View> into) {
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }

    @Test
    public void checkedPlanIsSubmittedAsAReport() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        main.findViewById(R.id.btn_tab_patrolplan).performClick();
        // the located phone finds the stores around it and the first one's plans
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(main, "徐汇一店")
                && PatrolShopStatisticsTest.shows(main, "日常巡店"), 10000));
        PullToRefreshListView plans = (PullToRefreshListView) main.findViewById(R.id.lv_list);
        ListView list = plans.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        PatrolPlanDetailActivity detail = host.followTo(PatrolPlanDetailActivity.class, 3000);
        assertNotNull(detail);

        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(detail, "门店灯光明亮"), 10000));
        AppHost.print(detail);
        // nothing judged yet: nothing to submit
        detail.findViewById(R.id.tv_viewstub_titlebar_right).performClick();
        assertEquals("没有巡查结果，不可提交巡查报告", ShadowToast.getTextOfLatestToast());

        // first tab (information collection): 收银台整洁 passes, 门店灯光明亮 fails
        View tab = detail.curFragment.getView();
        all(tab, R.id.tv_hege, new ArrayList<>()).get(0).performClick();
        all(tab, R.id.tv_buhege, new ArrayList<>()).get(1).performClick();
        detail.findViewById(R.id.tv_viewstub_titlebar_right).performClick();
        assertTrue(AppHost.until(detail::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        // the new report heads the report list and opens with the store, the inspector and both items
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        main.findViewById(R.id.btn_tab_patrolreport).performClick();
        assertTrue(AppHost.until(() -> {
            for (String t : AppHost.texts(main.findViewById(R.id.report_lv))) {
                if (t.startsWith(today)) return true;
            }
            return false;
        }, 10000));
        View row = null;
        for (View v : main.findViewById(R.id.report_lv).getTouchables()) {
            for (String t : AppHost.texts(v)) if (t.startsWith(today)) row = v;
        }
        row.performClick();
        ReportDetailsActivity report = host.followTo(ReportDetailsActivity.class, 3000);
        assertNotNull(report);
        report.onWindowFocusChanged(true);
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.shows(report, "门店灯光明亮"), 10000));
        AppHost.print(report);
        List<String> shown = AppHost.texts(report.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("徐汇一店", "日常巡店", "演示账号", "收银台整洁")));
        assertEquals("1", shown.get(shown.indexOf("合格：") + 1));
        assertEquals("1", shown.get(shown.indexOf("不合格：") + 1));
    }
}
