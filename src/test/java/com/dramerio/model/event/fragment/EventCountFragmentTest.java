package com.dramerio.model.event.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.event.CModuleEvent;
import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity_V3;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertTrue;

/** N2: the statistics page of the event center shows the totals the server counts. */
@RunWith(AppTestRunner.class)
public class EventCountFragmentTest {

    static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void statisticsPageShowsTheEventTotal() throws Exception {
        AppHost.startServer();
        new CModuleEvent().init(AppHost.app(), "demo", "");
        EventCenterActivity_V3 center = new AppHost().start(EventCenterActivity_V3.class, new Intent());
        pager(center.getWindow().getDecorView()).setCurrentItem(1);
        TextView total = (TextView) center.findViewById(R.id.tvsjzsNUM);
        assertTrue(AppHost.until(() -> total.getText().length() > 0 && !"0".contentEquals(total.getText()), 10000));
        AppHost.print(center);
    }
}
