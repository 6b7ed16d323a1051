package com.dramerio.model.inspect;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dramerio.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** I1: the inspection module opens on its statistics tab with the worst item and store and the inspector ranking. */
@RunWith(AppTestRunner.class)
public class InspectStatisticsTest {

    /** Opens the inspection main screen the way the Discover page does: through the module's find view. */
    static InspectMainActivity open(AppHost host) throws Exception {
        AppHost.startServer();
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        ((com.dramerio.model.thridpart.module.IModuleView) new CModuleInspect().getModuleView(discover)).onModuleClick(null, true);
        InspectMainActivity main = host.followTo(InspectMainActivity.class, 5000);
        assertNotNull(main);
        return main;
    }

    static boolean shows(View v, String text) {
        List<String> t = AppHost.texts(v);
        return t.contains(text);
    }

    @Test
    public void statisticsShowUnqualifiedItemsStoresAndRanking() throws Exception {
        InspectMainActivity main = open(new AppHost());
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.until(() -> shows(screen, "收银台整洁") && shows(screen, "徐汇一店"), 10000));
        // second sub-tab: the inspectors' ranking
        ViewPager sub = (ViewPager) main.findViewById(R.id.viewpager).findViewById(R.id.childviewpager);
        sub.setCurrentItem(1);
        assertTrue(AppHost.until(() -> shows(screen, "演示账号(管理员)"), 10000));
        AppHost.print(main);
    }
}
