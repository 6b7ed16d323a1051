package com.dramerio.model.figurewarming.activity;

import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.model.figurewarming.CModuleFigureWarming;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertTrue;

/** A3: the human-figure alarm overview lists the alarms with their store. */
@RunWith(AppTestRunner.class)
public class FigureWarmingActivityTest {

    @Test
    public void alarmsAreListedWithTheirStore() throws Exception {
        AppHost.startServer();
        new CModuleFigureWarming().init(AppHost.app(), "demo", "");
        FigureWarmingActivity figure = new AppHost().start(FigureWarmingActivity.class, new Intent());
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(figure.getWindow().getDecorView())).contains("徐汇一店"), 10000));
        AppHost.print(figure);
    }
}
