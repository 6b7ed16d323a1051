package com.dramerio.model.traffic;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.activity.LicensePlateRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F2: a plate typed in is found, and its record opens the store camera's playback at the pass time. */
@RunWith(AppTestRunner.class)
public class LicensePlateRecordTest {

    @Test
    public void plateFoundOpensPlayback() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.traffic.CModuleTraffic", "1000044");
        AppHost host = new AppHost();
        final LicensePlateRecordActivity a = host.start(LicensePlateRecordActivity.class, new Intent());
        EditText plate = (EditText) a.findViewById(R.id.et_plate);
        plate.setText("沪A12345");
        plate.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_search_list);
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 15000));
        assertTrue(AppHost.shows(list, "徐汇一店"));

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
        assertEquals(DateUtils.getInstance().convertoDate("2024-06-01 10:05:00"), player.getLongExtra("playback_time", 0));
        AppHost.print(a);
    }
}
