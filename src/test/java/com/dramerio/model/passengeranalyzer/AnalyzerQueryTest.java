package com.dramerio.model.passengeranalyzer;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.AnalyzerMainActivity;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerPosModifyActivity;
import com.dramerio.model.passengeranalyzer.http.entity.PosListInfo;
import com.dramerio.model.thridpart.activity.common.MailReportActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.PosModifyEntity;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.view.activity.LoginActivityTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Foot-traffic totals of all stores for this week as the screen opens (and none, nor a store
 * ranked, for days without records), then the day query of the first store with weather, holiday
 * tags and the tapped day's count; the daily report by mail is subscribed and unsubscribed.
 */
@RunWith(AppTestRunner.class)
public class AnalyzerQueryTest {

    /** Taps the time label and hands back a custom range, as the time picker does. */
    private static void pickDays(android.app.Activity a, int label, String from, String to) {
        AppHost.idle(1100);
        a.findViewById(label).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        ChooseTimeBean range = new ChooseTimeBean();
        range.setTime(5);
        range.setStartTime(from);
        range.setEndTime(to);
        shadowOf(a).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().putExtra("chooseTime", range));
    }

    /** The date that many days from today. */
    private static String day(int offset) {
        return java.time.LocalDate.now().plusDays(offset).toString();
    }

    @Test
    public void statisticsAndDayQueryShowSeedCounts() throws Exception {
        AppHost host = new AppHost();
        // through the login screen, which stores the profile (the mail report reads its address there)
        LoginActivityTest.logIn(host);
        com.dramerio.model.thridpart.module.IModule module = AnalyticsHost.setUp("com.dramerio.model.passengeranalyzer.CModulePassengerAnalyze", "1000046");
        android.app.Activity home = host.start(android.app.Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        final AnalyzerMainActivity a = host.followTo(AnalyzerMainActivity.class, 5000);
        assertNotNull(a);
        final TextView total = (TextView) a.findViewById(R.id.analyzer_passengerValue);
        // this week, as the screen opens: the seed's last four days, no "no data" toast
        assertTrue(AppHost.until(() -> "637".equals(total.getText().toString()), 15000));
        AppHost.idle(500);
        assertEquals(0, ShadowToast.shownToastCount());
        // days without records: the store ranking follows them
        pickDays(a, R.id.analyzerFrag1_time, day(-30), day(-28));
        assertTrue(AppHost.until(() -> "0".equals(total.getText().toString()) && !AppHost.shows(a.findViewById(R.id.analyzerFrag1_content), "徐汇一店"), 15000));

        // the query page: the first seed store's days, with weather and the holiday mark
        ((ViewPager) a.findViewById(R.id.kpmanager_vp)).setCurrentItem(1);
        pickDays(a, R.id.analyzerFrag4_time_text, day(-3), day(-1));
        final TextView weather = (TextView) a.findViewById(R.id.selected_date_weather);
        assertTrue(AppHost.until(() -> weather.getText().toString().contains("22~30℃"), 15000));
        assertEquals("徐汇一店", ((TextView) a.findViewById(R.id.analyzerFrag4_store_text)).getText().toString());

        // tapping the second day shows its count
        View chart = a.findViewById(R.id.analyzerFrag4_chart);
        float x = chart.getWidth() / 2f;
        // tapped again until the days' counts have come
        assertTrue(AppHost.until(() -> {
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() - 5, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, chart.getHeight() - 5, 0));
            return AppHost.shows(a.findViewById(R.id.analyzerFrag4_chartLL), "客流人数150人");
        }, 10000));
        AppHost.print(a);

        // 订阅邮件报表 on the statistics page: subscribed, still so when opened again, then unsubscribed
        a.findViewById(R.id.txt_add).performClick();
        MailReportActivity mail = host.followTo(MailReportActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(mail, "demo@example.com") && "订阅".equals(subscription(mail)), 10000));
        // at phone size the list's footer tip is laid out under the row
        View screen = AppHost.screen(mail);
        assertTrue(AppHost.shows(screen, "可随时取消订阅"));
        mail.findViewById(R.id.btn_sub).performClick();
        assertTrue(AppHost.until(() -> "已订阅".equals(subscription(mail)), 10000));
        mail.finish();
        a.findViewById(R.id.txt_add).performClick();
        MailReportActivity again = host.followTo(MailReportActivity.class, 5000);
        assertTrue(AppHost.until(() -> "已订阅".equals(subscription(again)), 10000));
        again.findViewById(R.id.btn_sub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_yes).performClick();
        assertTrue(AppHost.until(() -> "订阅".equals(subscription(again)), 10000));
    }

    @Test
    public void turnedScreenStillShowsTheWeek() throws Exception {
        com.dramerio.model.thridpart.module.IModule module = AnalyticsHost.setUp("com.dramerio.model.passengeranalyzer.CModulePassengerAnalyze", "1000046");
        AppHost host = new AppHost();
        ((IModuleView) module.getModuleView(host.start(android.app.Activity.class, new Intent()))).onModuleClick(null, true);
        AnalyzerMainActivity a = host.followTo(AnalyzerMainActivity.class, 5000);
        assertTrue(AppHost.until(() -> "637".equals(((TextView) a.findViewById(R.id.analyzer_passengerValue)).getText().toString()), 15000));
        // the phone turned: the screen is made anew around the pages its fragment manager kept
        a.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        android.app.Activity turned = AppHost.turn(a);
        assertTrue(turned != a);
        assertTrue(AppHost.until(() -> "637".equals(((TextView) turned.findViewById(R.id.analyzer_passengerValue)).getText().toString()), 15000));
    }

    /** Counts the POS modify results on the bus. */
    public static class PosAnswers {
        int got;

        public void onEventMainThread(PosModifyEntity e) {
            got++;
        }
    }

    @Test
    public void posModifiedWhileAwayClosesTheScreenOnReturn() throws Exception {
        new AppHost();
        AppHost.signIn();
        PosListInfo pos = new Gson().fromJson("{\"id\":\"p70001\",\"store_name\":\"徐汇一店\",\"date\":\"" + day(-1)
                + "\",\"total_account\":\"3200.00\",\"total_invoice_count\":\"26\",\"total_commodity_count\":\"58\"}", PosListInfo.class);
        ActivityController<PassengerAnalyzerPosModifyActivity> c = Robolectric.buildActivity(PassengerAnalyzerPosModifyActivity.class,
                new Intent(AppHost.app(), PassengerAnalyzerPosModifyActivity.class).putExtra("posEntity", pos)).setup();
        PassengerAnalyzerPosModifyActivity modify = c.get();
        ((EditText) modify.findViewById(R.id.posmodify_price)).setText("3300");
        ((EditText) modify.findViewById(R.id.posmodify_bishu)).setText("27");
        ((EditText) modify.findViewById(R.id.posmodify_jianshu)).setText("60");
        PosAnswers answers = new PosAnswers();
        EventBus.getDefault().register(answers);
        AppHost.idle(1100);
        modify.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        // the screen goes off while the request is pending, and the answer comes meanwhile
        c.pause().stop();
        assertTrue(AppHost.until(() -> answers.got == 1, 10000));
        EventBus.getDefault().unregister(answers);
        c.restart().resume();
        assertTrue(modify.isFinishing());
        assertFalse(modify.isLoadingShow());
        c.pause().stop().destroy();
    }

    /** What the mail report's button reads (订阅 or 已订阅); null before the row shows. */
    private static String subscription(android.app.Activity mail) {
        TextView button = (TextView) mail.findViewById(R.id.btn_sub);
        return button == null ? null : button.getText().toString();
    }
}
