package com.dramerio.model.traffic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.activity.LicensePlateRecordActivity;
import com.dramerio.model.traffic.activity.TrafficStatisticsActivity;
import com.dramerio.model.traffic.adapter.TrafficStatisticsDetailAdapter;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.traffic.fragment.RankingFragment;
import com.dramerio.view.activity.StorePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plate typed in is found, and its record opens the store camera's playback at the pass time,
 * upright as the plate camera is mounted;
 * the statistics and the store ranking count the cars of the picked days and stores (none for a store
 * without records).
 */
@RunWith(AppTestRunner.class)
public class LicensePlateRecordTest {

    @Test
    public void plateFoundOpensPlayback() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        // the user's functions (playback among them) have come
        final boolean[] back = new boolean[1];
        assertTrue(AppHost.until(() -> {
            CPermissionManager.getInstance().checkUserFunction("100010041004", b -> back[0] = Boolean.TRUE.equals(b));
            return back[0];
        }, 10000));
        AppHost host = new AppHost();
        final LicensePlateRecordActivity a = host.start(LicensePlateRecordActivity.class, new Intent());
        EditText plate = (EditText) a.findViewById(R.id.et_plate);
        plate.setText("沪A12345");
        plate.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_search_list);
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 15000));
        assertTrue(AppHost.shows(list, "徐汇一店") && AppHost.shows(list, "抓拍照片："));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        // the player builder waits for the channel list in 300 ms steps
        assertTrue(AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(AppHost.app()).peekNextStartedActivity() != null;
        }, 10000));
        Intent player = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(player);
        assertEquals("com.dramerio.view.activity.StorePlayerActivity", player.getComponent().getClassName());
        assertEquals(7, player.getIntExtra("play_type", 0));
        assertEquals(DateUtils.getInstance().convertoDate(java.time.LocalDate.now().minusDays(1) + " 10:05:00"), player.getLongExtra("playback_time", 0));
        AppHost.print(a);

        // the plate camera is mounted portrait (corridor): full screen keeps the player upright instead of turning it
        StorePlayerActivity p = host.start(StorePlayerActivity.class, player);
        java.lang.reflect.Field corridor = StorePlayerActivity.class.getDeclaredField("mIsDeviceReportCorridorModel");
        corridor.setAccessible(true);
        assertTrue(AppHost.until(() -> {
            try {
                return corridor.getBoolean(p);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000));
        // with the play token, playback of the drive-in..leave span starts and the picture comes
        View loading = p.findViewById(com.dramerio.library.view.R.id.c4player_psb_loading);
        assertTrue(AppHost.until(() -> p.mIsPlaying && loading.getVisibility() == View.GONE, 15000));
        p.findViewById(com.dramerio.library.view.R.id.c4player_tbtn_control_zoom).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, p.getRequestedOrientation());
    }

    /** Both saved plates show, each row its text's height, and a finger at a row's middle searches its plate. */
    @Test
    public void historyRowsShowAndTakeAFinger() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        com.dramerio.model.traffic.utils.SharedPreferencesUtil.saveSearchHistory(AppHost.app(), new java.util.ArrayList<>(List.of("沪A12345", "沪B67890")));
        LicensePlateRecordActivity a = new AppHost().start(LicensePlateRecordActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.rv_history);
        AppHost.screen(a);
        assertEquals(2, rows.getChildCount());
        AppHost.touch(rows.getChildAt(1));
        assertEquals("沪B67890", String.valueOf(((EditText) a.findViewById(R.id.et_plate)).getHint()));
    }

    /** Taps the label and hands back what the picker would. */
    private static void pick(Activity a, int label, Intent picked) {
        AppHost.idle(1100);
        a.findViewById(label).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    /** The texts of the screen, laid out as on a phone. */
    private static List<String> texts(TrafficStatisticsActivity a) {
        return AppHost.texts(AppHost.screen(a));
    }

    /** Whether the comparison shows that many cars for the picked period. */
    private static boolean total(TrafficStatisticsActivity a, String cars) {
        return AppHost.until(() -> {
            List<String> t = texts(a);
            int at = t.indexOf("车辆数");
            return at >= 0 && at + 1 < t.size() && cars.equals(t.get(at + 1).trim());
        }, 10000);
    }

    @Test
    public void statisticsTotalThePickedDaysAndStores() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        TrafficStatisticsActivity a = new AppHost().start(TrafficStatisticsActivity.class, new Intent());
        pick(a, R.id.fl_time_name, new Intent().putExtra("mIndex", 4).putExtra("mDateStrStart", java.time.LocalDate.now().minusDays(3).toString())
                .putExtra("mDateStrEnd", java.time.LocalDate.now().minusDays(2).toString()));
        assertTrue(total(a, "130"));
        // the store ranking of the same days: 徐汇一店 first
        assertTrue(AppHost.until(() -> texts(a).contains("92 辆"), 10000));
        // below the stores' rows the ranking gets its room (the part under the choosers scrolls)
        assertTrue(a.findViewById(R.id.fl_ranking).getHeight() > 0);
        pick(a, R.id.fl_store_name, new Intent().putExtra("choose_store_id", "1001"));
        assertTrue(total(a, "92"));
        AppHost.print(a);
        pick(a, R.id.fl_store_name, new Intent().putExtra("choose_store_id", "1003"));
        assertTrue(total(a, "0"));
    }

    @Test
    public void rankingShowsEachStoreInItsRow() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        TrafficStatisticsActivity a = new AppHost().start(TrafficStatisticsActivity.class, new Intent());
        // the seed's two car stores, the 7 days up to today: the pager is 2 rows of 50dp high
        assertTrue(AppHost.until(() -> texts(a).contains("128 辆"), 10000));
        View pager = a.findViewById(R.id.vp_content);
        for (String t : new String[]{"徐汇一店", "128 辆", "徐汇二店", "46 辆"}) {
            assertTrue(t, whole(pager, pager, t));
        }
        // the phone turned: the screen is made anew and shows the ranking again, once
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        TrafficStatisticsActivity t = (TrafficStatisticsActivity) AppHost.turn(a);
        assertTrue(AppHost.until(() -> texts(t).contains("128 辆") && texts(t).contains("46 辆"), 10000));
        assertEquals(1, t.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankingFragment && f.getId() == R.id.fl_ranking).count());
    }

    /** A detail whose camera name takes more than four lines keeps its row's height, and its group the room for it. */
    @Test
    public void longDetailNameKeepsItsRow() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        TrafficStatisticsActivity a = new AppHost().start(TrafficStatisticsActivity.class, new Intent());
        TrafficDeviceDetailResponse.DeviceDetail d = new TrafficDeviceDetailResponse().new DeviceDetail();
        d.setGroup_name("徐汇一店");
        d.setAlias("停车场入口东侧".repeat(60));
        d.setStore_all("92");
        d.setAll("92");
        d.setFirst("64");
        d.setFirstplus("28");
        d.setStay_time("1.44");
        TrafficStatisticsDetailAdapter groups = new TrafficStatisticsDetailAdapter(a, 2);
        groups.renderDeviceData(new java.util.ArrayList<>(List.of(d)));
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        RecyclerView.ViewHolder group = groups.createViewHolder(list, 0);
        groups.bindViewHolder(group, 0);
        RecyclerView rows = (RecyclerView) group.itemView.findViewById(R.id.rv_items);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        int height = row.itemView.findViewById(R.id.ll_item).getLayoutParams().height;
        assertTrue(height > 0);
        assertEquals(height, rows.getLayoutParams().height);
    }

    /** Whether a text view in the pager shows the text whole, within the pager's room. */
    private static boolean whole(View pager, View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
            ((android.view.ViewGroup) pager).offsetDescendantRectToMyCoords(v, r);
            return r.height() >= ((android.widget.TextView) v).getLineHeight()
                    && new android.graphics.Rect(0, 0, pager.getWidth(), pager.getHeight()).contains(r);
        }
        if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (whole(pager, ((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
