/*
 * Tests the evaluation overview and the screen of my missions, and holds helpers the other
 * evaluation tests share. openKp signs in, logs in to the home screen, loads the module set and
 * opens the overview through the evaluation module's find view. close ends the screens a test
 * started, shows checks whether a text is on a screen, and pickDay taps a date in the calendar
 * dialog. Each test class's @After calls close with the same host its tests used.
 */
package com.dramerio.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.SecondSet;
import com.dramerio.evaluation.activity.EvaluationChooseTimeActivity;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.evaluation.activity.KpMyMissionActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.utils.ModuleMgrUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The evaluation overview (counts, store scores of the chosen days) opened from the module's find view, and my missions. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KpActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    /** Logs in with the seed account (fresh stand-in data), loads the module set and opens the overview the way the find view does. */
    public static KpActivity openKp(AppHost host) throws Exception {
        AppHost.signIn();
        // The home screen that LoginActivityTest.logIn returns is later the context for building
        // the module's view.
        HomeTabActivity home = LoginActivityTest.logIn(host);
        SecondSet.loadModules();
        // Loading the modules is not finished when loadModules returns here, so the evaluation
        // module is polled for up to 15 s.
        assertTrue("evaluation module loaded", AppHost.until(() -> module() != null, 15000));
        View find = module().getModule().getModuleView(home);
        ((IModuleView) find).onModuleClick(null, true);
        KpActivity kp = host.followTo(KpActivity.class, 10000);
        assertNotNull(kp);
        return kp;
    }

    /**
     * Returns the loaded entry whose module is a CModuleEvaluation, or null while none is loaded;
     * openKp polls on that null.
     */
    private static IModuleExtra module() {
        for (IModuleExtra m : ModuleMgrUtils.getInstance().getIModule()) {
            if (m.getModule() instanceof CModuleEvaluation) {
                return m;
            }
        }
        return null;
    }

    /** Takes the screens a test opened through pause, stop and destroy, so none listens to the bus in the next test. */
    static void close(AppHost host) {
        // Lifecycle calls go through the instrumentation so each activity runs onPause, onStop and
        // onDestroy in that order; screens already destroyed are skipped, so none is destroyed
        // twice.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : host.started) {
            if (!a.isDestroyed()) {
                in.callActivityOnPause(a);
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            }
        }
    }

    /**
     * An exact match against every text AppHost.texts collects from the window's view tree.
     */
    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void overviewShowsCountsScoresAndMyMissions() throws Exception {
        KpActivity kp = openKp(host);
        TextView all = kp.findViewById(R.id.evaluation_today).findViewById(R.id.kpText_value);
        // The today count must be a positive whole number with no leading zero, such as 3 or 12,
        // and the store must be listed with the score 18.
        boolean shown = AppHost.until(() -> all.getText().toString().matches("[1-9][0-9]*") && shows(kp, "徐汇一店") && shows(kp, "18"), 15000);
        AppHost.print(kp);
        assertTrue(shown);

        kp.findViewById(R.id.kp_progressLL).performClick();
        KpMyMissionActivity missions = host.followTo(KpMyMissionActivity.class, 5000);
        assertNotNull(missions);
        assertTrue(AppHost.until(() -> shows(missions, "早班门店巡检"), 10000));
        assertEquals("2个", ((TextView) kp.findViewById(R.id.kp_progressbar_max)).getText().toString());

        // a day without evaluations ranks no store: 自定义, both dates picked on the chooser's calendars
        kp.findViewById(R.id.btnSelctTime).performClick();
        EvaluationChooseTimeActivity choose = host.followTo(EvaluationChooseTimeActivity.class, 5000);
        choose.findViewById(R.id.vrp_zidingyiCheck).performClick();
        // The days come from the JVM clock and so move with the run date; on the 1st of a month,
        // yesterday makes pickDay page back one month.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        pickDay(choose, R.id.et_starttime, yesterday);
        pickDay(choose, R.id.et_endtime, yesterday);
        // An end date before the start date must be rejected with a toast and leave the start date
        // unchanged, shown in LocalDate's yyyy-MM-dd form.
        pickDay(choose, R.id.et_endtime, yesterday.minusDays(1));
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(yesterday.toString(), ((TextView) choose.findViewById(R.id.et_starttime)).getText().toString());
        choose.findViewById(R.id.vrpConfirm).performClick();
        // The chooser's result is handed to the overview by hand: the intent the overview started
        // for result, with the chooser's result intent and RESULT_OK.
        shadowOf(kp).receiveResult(shadowOf(kp).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        AppHost.idle(1000);
        // After the reload, the store that had a score must no longer be listed for that day.
        assertFalse(shows(kp, "徐汇一店"));
    }

    /** Touches a date field once and, in the calendar it opens (today's month), the day's cell: a month back first when the day lies there. */
    static void pickDay(Activity a, int field, LocalDate day) {
        View f = a.findViewById(field);
        // The field is touched with a down and an up event at (10, 10) rather than clicked.
        f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Only the month is compared, not the year, and a day in another month is reached by
        // paging back exactly one month.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            d.findViewById(R.id.calendarLeft).performClick();
        }
        View calendar = d.findViewById(R.id.calendar);
        // six weeks of seven days below a row of weekday names, Sunday first
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // The calendar is split into seven columns and seven rows, the first row holding the
        // weekday names, hence the +1.5; cell 17 is column 3 and row 2, giving x = 3.5/7 of the
        // width and y = 3.5/7 of the height.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        // Only an up event reaches the calendar, and the dialog closing after it confirms that the
        // day was taken.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(d.isShowing());
    }

    /** Pulling my missions again shows each mission once. */
    @Test
    public void refreshedMissionsAreNotDoubled() throws Exception {
        openKp(host).findViewById(R.id.kp_progressLL).performClick();
        KpMyMissionActivity missions = host.followTo(KpMyMissionActivity.class, 5000);
        assertTrue(AppHost.until(() -> shows(missions, "早班门店巡检"), 10000));
        ListAdapter list = ((PullToRefreshListView) missions.findViewById(R.id.kpMymisson_listview)).getListView().getAdapter();
        // The count after loading is kept; a refresh must not change it within 3 s, so until has
        // to time out and return false.
        int n = list.getCount();
        missions.onRefresh(null);
        assertFalse(AppHost.until(() -> list.getCount() != n, 3000));
    }
}
