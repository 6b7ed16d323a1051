package com.dramerio.view.fragment.v3;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover tab groups the account's modules; an opened module starts its screen, one the
 * account lacks (the seed's 摇一摇 is not opened) shows the "not opened" page.
 */
@RunWith(AppTestRunner.class)
public class MainDiscoverFragmentNewTest {

    /** The module tile (in one of the group grids) of the widget id. */
    private static View tile(HomeActivity home, String widgetId) {
        ViewGroup groups = (ViewGroup) home.findViewById(R.id.lay_allmodule);
        for (int g = 0; g < groups.getChildCount(); g++) {
            GridView grid = (GridView) groups.getChildAt(g).findViewById(R.id.gd_discover);
            for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                if (widgetId.equals(((IModuleExtra) grid.getAdapter().getItem(i)).getMWidgetId())) {
                    return grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_itemview_find);
                }
            }
        }
        return null;
    }

    @Test
    public void modulesByGroupAndNotOpenedModule() throws Exception {
        AppHost host = new AppHost();
        // the v3 home with its Discover tab is the other build's: its login loads that build's modules
        LoginActivityTest.logIn(host);
        LoginActivityTest.modulesChecked();
        AppHost.loadOtherBuildModules();
        HomeActivity home = host.start(HomeActivity.class, ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.HOME_NEW_TABLE), AppHost.app()));
        ((RadioButton) home.findViewById(R.id.btn_main_discover)).setChecked(true);
        assertTrue(AppHost.until(() -> tile(home, "1000036") != null, 10000));
        String shown = LoginActivityTest.shown(home);
        assertTrue(shown.contains("智能巡店") && shown.contains("数据分析") && shown.contains("会员营销"));

        AppHost.dropStartedActivities(); // drop what the home screen asked for
        tile(home, "1000036").performClick();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.dramerio.view.activity.action.BusinessNotOpenActivityNew", next.getAction());
        assertFalse(next.getBooleanExtra("key_is_has_module", true));
        assertEquals("1000036", next.getStringExtra("key_is_has_molule_code"));

        tile(home, "1000030").performClick();
        android.app.Activity plans = host.follow();
        assertNotNull(plans);
        assertEquals("PatrolSysPlanListActivity", plans.getClass().getSimpleName());
    }
}
