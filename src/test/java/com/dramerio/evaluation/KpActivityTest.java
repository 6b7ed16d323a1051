package com.dramerio.evaluation;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.SecondSet;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.evaluation.activity.KpMyMissionActivity;
import com.dramerio.evaluation.bean.ChoostimeBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.utils.ModuleMgrUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1: the evaluation overview (counts, store scores of the chosen days) opened from the module's find view, and my missions. */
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
        HomeTabActivity home = LoginActivityTest.logIn(host);
        SecondSet.loadModules();
        assertTrue("evaluation module loaded", AppHost.until(() -> module() != null, 15000));
        View find = module().getModule().getModuleView(home);
        ((IModuleView) find).onModuleClick(null, true);
        KpActivity kp = host.followTo(KpActivity.class, 10000);
        assertNotNull(kp);
        return kp;
    }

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
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : host.started) {
            if (!a.isDestroyed()) {
                in.callActivityOnPause(a);
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            }
        }
    }

    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void overviewShowsCountsScoresAndMyMissions() throws Exception {
        KpActivity kp = openKp(host);
        TextView all = kp.findViewById(R.id.evaluation_today).findViewById(R.id.kpText_value);
        boolean shown = AppHost.until(() -> all.getText().toString().matches("[1-9][0-9]*") && shows(kp, "徐汇一店") && shows(kp, "18"), 15000);
        AppHost.print(kp);
        assertTrue(shown);

        kp.findViewById(R.id.kp_progressLL).performClick();
        KpMyMissionActivity missions = host.followTo(KpMyMissionActivity.class, 5000);
        assertNotNull(missions);
        assertTrue(AppHost.until(() -> shows(missions, "早班门店巡检"), 10000));
        assertEquals("2个", ((TextView) kp.findViewById(R.id.kp_progressbar_max)).getText().toString());

        // a day without evaluations ranks no store
        kp.findViewById(R.id.btnSelctTime).performClick();
        ChoostimeBean day = new ChoostimeBean();
        day.setStartTime(LocalDate.now().minusDays(1) + " 00:00:00");
        day.setEndTime(LocalDate.now() + " 00:00:00");
        shadowOf(kp).receiveResult(shadowOf(kp).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("chooseTime", day));
        AppHost.idle(1000);
        assertFalse(shows(kp, "徐汇一店"));
    }
}
