/*
 * Two tests cover hot-zone analysis: one opens the module from a host activity and checks the zone
 * figures of the first store and device; the other checks the zone view's tap reporting in
 * isolation.
 */
package com.dramerio.model.hotzoneanalysis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.hotzoneanalysis.activity.HotAnalysisActivity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotZoneEntity;
import com.dramerio.model.hotzoneanalysis.view.HotZoneView;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first hot-zone store and its first device come up with each zone's people counts of this week, then of a longer stay. */
@RunWith(AppTestRunner.class)
public class HotZoneTest {

    @Test
    public void firstStoreDeviceShowsZoneCounts() throws Exception {
        // The module is set up through AnalyticsHost by class name, with the id given.
        IModule module = AnalyticsHost.setUp("com.dramerio.model.hotzoneanalysis.CModuleHotAnalysis", "1000071");
        AppHost host = new AppHost();
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        final HotAnalysisActivity a = host.followTo(HotAnalysisActivity.class, 5000);
        assertNotNull(a);

        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The list is ready once it holds one row for each of the two zones.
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
        // 20 of 120 is 16.67%, with the rate rounded to two decimals.
        assertTrue(AppHost.until(() -> AppHost.shows(list, "16.67%"), 10000));
    }

    /** A tap on a drawn zone reports its id; once the zones are emptied and drawn, a tap reports none. */
    @Test
    public void emptiedZonesAnswerNoTap() {
        HotZoneView view = new HotZoneView(AppHost.app());
        List<String> tapped = new ArrayList<>();
        // Each tap on a zone adds that zone's id to the list.
        view.setCallBackClickAreaIdListener(tapped::add);
        HotZoneEntity.DataBean zone = new HotZoneEntity.DataBean();
        zone.id = "7";
        zone.pointarea_name = "入口";
        zone.pointarea_coordinate = new ArrayList<>();
        // Corner points of a 100 by 100 square that covers the whole view, so the tap at (50, 50)
        // falls inside it.
        for (int[] p : new int[][]{{0, 0}, {100, 0}, {100, 100}, {0, 100}}) {
            HotZoneEntity.DataBean.PointareaCoordinateBean c = new HotZoneEntity.DataBean.PointareaCoordinateBean();
            c.x = p[0];
            c.y = p[1];
            zone.pointarea_coordinate.add(c);
        }
        view.setDatas(Collections.singletonList(zone), 100, 100);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        // The view is drawn before each tap, so each tap is checked against the zones that were
        // just drawn.
        view.draw(canvas);
        view.onTouchEvent(down);
        assertEquals("[7]", tapped.toString());
        // After null data and a redraw, the same tap must add nothing, so the list still holds
        // only the first id.
        view.setDatas(null, 100, 100);
        view.draw(canvas);
        view.onTouchEvent(down);
        assertEquals("[7]", tapped.toString());
    }
}
