/*
 * Opens the patrol main screen, switches to the gallery tab and picks date ranges through the date
 * chooser that SecondSet answers: a May range shows no pictures, and this week's range shows two.
 * It then presses the title bar's right button, selects a picture and deletes it, and waits first
 * for the success toast and then for the count to drop to one.
 */
package com.dramerio.patrolshop;

import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.InspectStatisticsTest;
import com.dramerio.model.inspect.SecondSet;
import com.dramerio.patrolshop.fragment.PatrolPlanTuKuListFragment;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patrol gallery lists the pictures of the chosen dates; a chosen picture is deleted from it. */
@RunWith(AppTestRunner.class)
public class PatrolGalleryTest {

    @Test
    public void galleryFollowsTheDatesAndAChosenPictureIsDeleted() throws Exception {
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(new AppHost());
        main.findViewById(R.id.btn_tab_patrolgallery).performClick();
        // The pause gives the tab's fragment time to be added, so the lookup on the next line can
        // find its view.
        AppHost.idle(300);
        View tab = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), PatrolPlanTuKuListFragment.class).getView();
        View gallery = tab.findViewById(R.id.ptrl_user_picture_layout);
        // May: nothing taken yet
        tab.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.dates("2024-05-01", "2024-05-31"));
        AppHost.idle(1000);
        // This uses a fixed pause instead of a wait because zero pictures is already true before
        // the reply arrives, so a wait would pass too early.
        assertEquals(0, PatrolShopStatisticsTest.pictures(gallery));
        tab.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.week());
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.pictures(gallery) == 2, 10000));

        tab.findViewById(R.id.titlebar_right).performClick();
        AppHost.idle(100);
        gallery.findViewById(R.id.img_choose).performClick();
        tab.findViewById(R.id.iv_delete_picture).performClick();
        assertTrue(AppHost.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.pictures(gallery) == 1, 10000));
    }
}
