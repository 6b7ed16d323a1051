package com.dramerio.patrolshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P1: the patrol-shop module opens on its statistics tab with the violation rankings of items and stores. */
@RunWith(AppTestRunner.class)
public class PatrolShopStatisticsTest {

    /** Opens the patrol-shop main screen the way the Discover page does: through the module's find view. */
    static PatrolShopMainActivity open(AppHost host) throws Exception {
        AppHost.startServer();
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        ((IModuleView) new CModulePatrolShop().getModuleView(discover)).onModuleClick(null, true);
        PatrolShopMainActivity main = host.followTo(PatrolShopMainActivity.class, 5000);
        assertNotNull(main);
        return main;
    }

    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Pictures shown in the grids under a view. */
    static int pictures(View v) {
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
    public void statisticsShowViolationRankings() throws Exception {
        PatrolShopMainActivity main = open(new AppHost());
        assertTrue(AppHost.until(() -> shows(main, "徐汇一店") && shows(main, "收银台整洁"), 10000));
        AppHost.print(main);
    }
}
