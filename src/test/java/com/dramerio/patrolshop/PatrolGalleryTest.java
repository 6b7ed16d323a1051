package com.dramerio.patrolshop;

import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P4: the patrol picture gallery lists the pictures; a chosen picture is deleted from it. */
@RunWith(AppTestRunner.class)
public class PatrolGalleryTest {

    @Test
    public void chosenPictureIsDeleted() throws Exception {
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(new AppHost());
        main.findViewById(R.id.btn_tab_patrolgallery).performClick();
        assertTrue(AppHost.until(() -> PatrolShopStatisticsTest.pictures(main.findViewById(R.id.ptrl_user_picture_layout)) > 0, 10000));
        View gallery = main.findViewById(R.id.ptrl_user_picture_layout);
        int shown = PatrolShopStatisticsTest.pictures(gallery);

        main.findViewById(R.id.titlebar_right).performClick();
        AppHost.idle(100);
        gallery.findViewById(R.id.img_choose).performClick();
        main.findViewById(R.id.iv_delete_picture).performClick();
        assertTrue(AppHost.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(shown - 1, PatrolShopStatisticsTest.pictures(gallery));
    }
}
