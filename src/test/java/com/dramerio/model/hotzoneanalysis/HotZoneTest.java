package com.dramerio.model.hotzoneanalysis;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.hotzoneanalysis.activity.HotAnalysisActivity;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first hot-zone store and its first device come up with each zone's people counts of this week, then of a longer stay. */
@RunWith(AppTestRunner.class)
public class HotZoneTest {

    @Test
    public void firstStoreDeviceShowsZoneCounts() throws Exception {
        IModule module = AnalyticsHost.setUp("com.dramerio.model.hotzoneanalysis.CModuleHotAnalysis", "1000071");
        AppHost host = new AppHost();
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        final HotAnalysisActivity a = host.followTo(HotAnalysisActivity.class, 5000);
        assertNotNull(a);

        final ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 2, 15000));
        assertEquals("徐汇一店", ((TextView) a.findViewById(R.id.tv_storenum)).getText().toString());
        assertEquals("大门", ((TextView) a.findViewById(R.id.tv_select_device)).getText().toString());
        // 入口: 200 visitors, 40 stayed, 1000 s in all: 20.00% and 5.00 s on average
        AppHost.idle(300);
        AppHost.print(a);
        assertTrue(AppHost.shows(list, "入口"));
        assertTrue(AppHost.shows(list, "20.00%"));
        assertTrue(AppHost.shows(list, "5.00"));
        assertTrue(AppHost.shows(list, "50.00%"));
        // stays of 30 s or more: 20 of the 120 at 货架
        ((android.widget.RadioButton) a.findViewById(R.id.rbtn3)).setChecked(true);
        assertTrue(AppHost.until(() -> AppHost.shows(list, "16.67%"), 10000));
    }
}
