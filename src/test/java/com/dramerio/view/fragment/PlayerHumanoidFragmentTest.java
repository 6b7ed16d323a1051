/*
 * Follows a human-figure alarm from a home card into the player. The figure-warming module is set
 * up for the demo account, and a FigurewarmingHomeItemView requests its data and loads the store
 * picture. Clicking the card opens FigureWarmingActivity, whose first list item opens
 * StorePlayerActivity. The player must show the alarm image and the 喊话 button. After loading ends,
 * 实时 is tapped and the button is tapped until it shows a countdown.
 */
package com.dramerio.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.model.figurewarming.CModuleFigureWarming;
import com.dramerio.model.figurewarming.activity.FigureWarmingActivity;
import com.dramerio.model.figurewarming.view.FigurewarmingHomeItemView;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.activity.StorePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A human-figure alarm whose picture the home card already loaded opens in the player with that picture, and 喊话 ready. */
@RunWith(AppTestRunner.class)
public class PlayerHumanoidFragmentTest {

    @Test
    public void alarmPictureFromTheCacheShows() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        new CModuleFigureWarming().init(AppHost.app(), "demo", "");
        FigurewarmingHomeItemView card = new FigurewarmingHomeItemView(home, new CModuleOtherConfigs());
        card.requestHttpData();
        ImageView pic = (ImageView) card.findViewById(com.dramerio.model.figurewarming.R.id.img_homefigurewarming_storepic);
        // The card's picture must be loaded before the player is opened, so the image the player
        // shows can come from what the card loaded.
        assertTrue(AppHost.until(() -> pic.getDrawable() != null, 10000));
        card.findViewById(com.dramerio.model.figurewarming.R.id.lay_out).performClick();
        FigureWarmingActivity figure = host.followTo(FigureWarmingActivity.class, 5000);
        assertNotNull(figure);
        ListView list = (ListView) figure.findViewById(com.dramerio.model.figurewarming.R.id.figure_list);
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        // Taps the first alarm with a null view.
        list.performItemClick(null, 0, 0);
        StorePlayerActivity player = host.followTo(StorePlayerActivity.class, 10000);
        assertNotNull(player);
        ImageView alarm = (ImageView) player.findViewById(com.dramerio.library.view.R.id.humanoid_img);
        assertTrue(AppHost.until(() -> alarm.getDrawable() != null, 5000));
        // the alarm button says 喊话 before its first countdown
        assertTrue(AppHost.until(() -> {
            android.widget.TextView call = (android.widget.TextView) player.findViewById(com.dramerio.library.view.R.id.humanoid_alarm);
            return call != null && call.isShown() && "喊话".equals(call.getText().toString());
        }, 5000));
        // on the live picture (实时, once the playback has loaded) a tap calls out and starts a 30 s
        // cooldown, counted in seconds: "喊话中(29)", not milliseconds. It is tapped until the talk right has come.
        View loading = player.findViewById(com.dramerio.library.view.R.id.c4player_psb_loading);
        // Both conditions hold before 实时 is tapped: loading is hidden and the player's cloudArray
        // has at least one entry.
        assertTrue(AppHost.until(() -> loading.getVisibility() == View.GONE && !player.cloudArray.isEmpty(), 15000));
        player.findViewById(com.dramerio.library.view.R.id.c4player_play_realTime).performClick();
        android.widget.TextView call = (android.widget.TextView) player.findViewById(com.dramerio.library.view.R.id.humanoid_alarm);
        // While the text is still 喊话, the right side runs: it clicks, then && false keeps the
        // result false, so polling goes on. Once the text changes, || short-circuits and no
        // further click is made.
        assertTrue(AppHost.until(() -> !"喊话".equals(call.getText().toString()) || call.performClick() && false, 15000));
        String shown = call.getText().toString();
        // The pattern allows one or two digits, so a countdown in seconds such as 29 passes and a
        // millisecond count such as 29000 fails.
        assertTrue(shown, shown.matches("喊话中\\(\\d{1,2}\\)"));
    }
}
