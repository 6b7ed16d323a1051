package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.figurewarming.CModuleFigureWarming;
import com.dramerio.model.figurewarming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A3: the human-figure alarm overview lists the alarms with their store, and its tiles count the
 * stores and cameras under a running plan (one of the four stores, its one camera online).
 */
@RunWith(RobolectricTestRunner.class)
public class FigureWarmingActivityTest {

    private static String tile(FigureWarmingActivity figure, int id) {
        return ((TextView) figure.findViewById(id).findViewById(R.id.viewfigure_num)).getText().toString();
    }

    @Test
    public void alarmsAreListedWithTheirStore() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleFigureWarming().init(AppHost.app(), "demo", "");
        FigureWarmingActivity figure = new AppHost().start(FigureWarmingActivity.class, new Intent());
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(figure.getWindow().getDecorView())).contains("徐汇一店"), 10000));
        assertTrue(AppHost.until(() -> "25%".equals(tile(figure, R.id.figure_openpercent)), 10000));
        AppHost.print(figure);
        assertEquals("1", tile(figure, R.id.figure_openstore));
        assertEquals("4", tile(figure, R.id.figure_storenum));
        assertEquals("25%", tile(figure, R.id.figure_openpercent));
        assertEquals("1", tile(figure, R.id.figure_opendevice));
        assertEquals("1", ((TextView) figure.findViewById(R.id.figure_times)).getText().toString());
    }
}
