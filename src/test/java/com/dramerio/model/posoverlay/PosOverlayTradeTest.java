package com.dramerio.model.posoverlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.posoverlay.activity.PosOverlayMainActivity;
import com.dramerio.model.posoverlay.activity.PosOverlaySearchTradeActivity;
import com.dramerio.model.posoverlay.activity.PosOverlaySelectorTradeActivity;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.time.Duration;
import java.util.Calendar;

import demo.ulucu.com.posoverlay.R;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picked day's overlay counts (none on a day without trades), hourly graph and latest trades; then a trade found by its number
 * plays its store camera back at the trade time.
 */
@RunWith(AppTestRunner.class)
public class PosOverlayTradeTest {

    /** Taps the date and hands back the day that many days from today, as the date picker does. */
    private static void pickDay(Activity a, int days) {
        a.findViewById(R.id.posoverlay_main_txt_date).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // the picker is answered here, not opened
        shadowOf(AppHost.app()).getNextStartedActivity();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("choose_date", c));
    }

    @Test
    public void countsGraphAndFoundTradePlaysBack() throws Exception {
        IModule module = AnalyticsHost.setUp("com.dramerio.model.posoverlay.CModulePosOverlay", "1000032");
        AppHost host = new AppHost();
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        final PosOverlayMainActivity a = host.followTo(PosOverlayMainActivity.class, 5000);
        assertNotNull(a);

        final TextView num = (TextView) a.findViewById(R.id.posoverlay_main_txt_num);
        // a day without trades (nor trades listed), then today, the day of the seed trades
        pickDay(a, -2);
        assertTrue(AppHost.until(() -> "0".equals(num.getText().toString())
                && a.findViewById(R.id.posoverlay_stores_ly_moreorders).getVisibility() == View.GONE, 15000));
        pickDay(a, 0);
        assertTrue(AppHost.until(() -> "6".equals(num.getText().toString()), 15000));
        final ListView orders = (ListView) a.findViewById(R.id.posoverlay_stores_list_moreorders);
        assertTrue(AppHost.until(() -> orders.getAdapter().getCount() == 5, 10000));
        LineChartView chart = (LineChartView) a.findViewById(R.id.posoverlay_main_chart);
        // the day's graph: one trade at 15:00
        assertEquals(1, (int) chart.getLineChartData().getLines().get(0).getValues().get(15).getY());
        AppHost.idle(500);
        AppHost.print(a);
        assertTrue(AppHost.shows(a.findViewById(R.id.posoverlay_main_frame), "徐汇一店"));

        // more than five trades: the full list, then the search by trade number
        View more = a.findViewById(R.id.posoverlay_stores_txt_moreorders);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        PosOverlaySelectorTradeActivity list = host.followTo(PosOverlaySelectorTradeActivity.class, 5000);
        assertNotNull(list);
        list.onTitleBarClickRight(null);
        PosOverlaySearchTradeActivity search = host.followTo(PosOverlaySearchTradeActivity.class, 5000);
        EditText key = (EditText) search.findViewById(R.id.posoverlay_search_trade_edit);
        key.setText("NO20240601003");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        final ListView found = ((com.dramerio.model.thridpart.view.refresh.PullToRefreshListView)
                list.findViewById(R.id.posoverlay_selector_trade_listview)).getListView();
        assertTrue(AppHost.until(() -> found.getAdapter().getCount() == 1 + found.getHeaderViewsCount() + found.getFooterViewsCount(), 10000));
        AppHost.print(list);
        assertTrue(AppHost.shows(found, "徐汇二店"));

        // play: the store's POS binding leads to its one camera, played back at the trade time
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        View row = found.getChildAt(found.getHeaderViewsCount());
        row.findViewById(R.id.posoverlay_item_lv_order_play).performClick();
        assertTrue(AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(AppHost.app()).peekNextStartedActivity() != null;
        }, 10000));
        Intent player = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.StorePlayerActivity", player.getComponent().getClassName());
        assertEquals(5, player.getIntExtra("play_type", 0));
        assertEquals(DateUtils.getInstance().convertoDate(java.time.LocalDate.now() + " 15:02:00"), player.getLongExtra("playback_time", 0));
    }
}
