/*
 * Robolectric tests of remote evaluation. openPlayer goes from the overview's remote button
 * through the camera list to 徐汇一店's live player and waits for the evaluation form inside it. The
 * submit test attaches a screenshot to the first item, lowers its score and commits; it expects
 * the event-creation screen with an examine id while the player finishes. The touch test checks on
 * a 1080x1920 screen that the mission tab can be chosen by a real touch. Finding the form rows
 * relies on KpLoactionActivityTest's helpers, which work on any activity that shows the form.
 */
package com.dramerio.evaluation;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.evaluation.activity.KpCreateEventActivity;
import com.dramerio.evaluation.activity.KpRemoteChooseCameraActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.view.activity.StorePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A remote evaluation over a store's live video, with a screenshot on a marked-down item, is submitted. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KpRemoteChooseCameraActivityTest {
    /**
     * Each test instance gets its own host, which opens and follows every screen the test uses;
     * closeScreens hands it to KpActivityTest.close afterwards.
     */
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    @Test
    public void remoteEvaluationWithScreenshotIsSubmitted() throws Exception {
        StorePlayerActivity player = openPlayer();

        // The add-picture button takes a screenshot from the player. It counts as attached only
        // once the first picture slot is visible, which needs the upload to finish.
        KpLoactionActivityTest.firstItem(player).findViewById(R.id.kpstart_item_addpic).performClick();
        assertTrue("screenshot uploaded and attached", AppHost.until(() ->
                KpLoactionActivityTest.firstItem(player).findViewById(R.id.kpstart_item_pic1).getVisibility() == View.VISIBLE, 15000));
        KpLoactionActivityTest.firstScore(player).setText("6");
        // Committing with a score of 6 against the item's full score of 10 leads to the
        // event-creation screen instead of finishing in place.
        player.findViewById(R.id.kpstart_commit).performClick();

        KpCreateEventActivity create = host.followTo(KpCreateEventActivity.class, 10000);
        assertNotNull(create);
        // The event screen must receive the examine id of the evaluation just submitted, and it
        // must show the same item.
        assertNotNull(create.getIntent().getStringExtra("createEvent_examine_id"));
        assertTrue(AppHost.until(() -> KpActivityTest.shows(create, "地面整洁无杂物"), 10000));
        assertTrue(player.isFinishing());
    }

    /** 任务考评, touched in the middle on the portrait player at 1080x1920, is chosen; the player and its form stay. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void missionTabIsChosenByTouch() throws Exception {
        StorePlayerActivity player = openPlayer();
        // The qualifiers give 360x640 dp at xxhdpi, three pixels per dp, so 360*3 by 640*3 is
        // 1080x1920. The screen is prepared at that size before the touch lands.
        AppHost.screen(player);
        // The tab button's id comes from the thridpart module's R, not the evaluation module's.
        RadioButton mission = player.findViewById(com.dramerio.library.model.thridpart.R.id.ulucuradiogroup_left);
        AppHost.touch(mission);
        AppHost.idle(300);
        assertTrue(mission.isChecked());
        // Choosing the tab must neither close the player nor drop its form.
        assertFalse(player.isFinishing());
    }

    /** Opens the remote evaluation from 徐汇一店's camera: the portrait player with the evaluation form and its bar. */
    private StorePlayerActivity openPlayer() throws Exception {
        KpActivity kp = KpActivityTest.openKp(host);
        kp.findViewById(R.id.kp_remote).performClick();
        KpRemoteChooseCameraActivity cameras = host.followTo(KpRemoteChooseCameraActivity.class, 5000);
        assertNotNull(cameras);
        ExpandableListView list = cameras.findViewById(R.id.kpremotecamera_expandlistview);
        // Camera groups arrive after the store list loads, so the test waits for the store's name
        // before it looks up the group.
        assertTrue(AppHost.until(() -> KPManagerActivityTest.find(list, "徐汇一店") != null, 15000));
        AppHost.print(cameras);
        View group = KPManagerActivityTest.find(list, "徐汇一店");
        // The climb goes from the matched text to the list's direct child, so the click carries
        // the group row and its position.
        while (group.getParent() != list) {
            group = (View) group.getParent();
        }
        ShadowSettings.setCanDrawOverlays(true); // the user allows the floating player in the system settings
        list.performItemClick(group, list.getPositionForView(group), 0);

        StorePlayerActivity player = host.followTo(StorePlayerActivity.class, 10000);
        assertNotNull(player);
        // The result is kept and asserted only after print, so the screen is dumped even when the
        // form never shows.
        boolean form = AppHost.until(() -> KpActivityTest.shows(player, "地面整洁无杂物"), 15000);
        AppHost.print(player);
        assertTrue(form);
        // The player is given the window-focus callback before it is returned, so anything it does
        // on focus has already run.
        player.onWindowFocusChanged(true);
        return player;
    }
}
