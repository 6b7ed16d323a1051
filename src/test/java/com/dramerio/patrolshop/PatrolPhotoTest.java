/*
 * Drives the patrol camera button without a real camera. shoot reads the capture intent the app
 * started. It either cancels that intent or writes a small JPEG where the app asked and returns
 * the upload screen that opens next. upload presses the upload button and reads the new picture's
 * id from that screen's result. The test shoots once cancelled and twice taken, then searches the
 * gallery's grids with shown until both ids appear, and checks the form of the first picture's
 * URL.
 */
package com.dramerio.patrolshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.patrolshop.activity.PatrolPlanTakePhotoActivity;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos taken with the camera button are uploaded (to the storage named by the fetched UPYun
 * settings) with their location and show up in the gallery; a cancelled shot uploads nothing.
 */
@RunWith(AppTestRunner.class)
public class PatrolPhotoTest {

    /** Takes a photo with the camera button; returns the upload screen, or null when the shot is cancelled. */
    static PatrolPlanTakePhotoActivity shoot(AppHost host, PatrolShopMainActivity main, boolean take) throws Exception {
        main.findViewById(R.id.btn_tab_patrolcamera).performClick();
        Intent camera = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        if (!take) {
            shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
            AppHost.idle(300);
            // A cancelled shot starts nothing further, so no upload screen opens.
            assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
            return null;
        }
        // the camera writes its photo where the app asked
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes into F.getYxScreenShotFile() under the output Uri's last path segment, so
        // the file carries the name the app gave it.
        File photo = new File(F.getYxScreenShotFile(), out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 80 gives a real image file, and its
            // pixels are never checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        // The OK result carries no data intent, so the app has to find the photo through the
        // output it named.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        PatrolPlanTakePhotoActivity upload = host.followTo(PatrolPlanTakePhotoActivity.class, 3000);
        assertNotNull(upload);
        return upload;
    }

    /** Uploads the shot; returns the new picture's id. */
    static String upload(PatrolPlanTakePhotoActivity upload) {
        upload.findViewById(R.id.tv_take_photo_upload).performClick();
        // The upload screen finishes on its own after the upload, so waiting on isFinishing covers
        // the whole round trip.
        assertTrue(AppHost.until(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        String picId = shadowOf(upload).getResultIntent().getStringExtra(PatrolShopMainActivity.KEY_PIC_ID);
        assertNotNull(picId);
        return picId;
    }

    @Test
    public void takenPhotosLandInGallery() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        assertNull(shoot(host, main, false));
        PatrolPlanTakePhotoActivity first = shoot(host, main, true);
        AppHost.print(first);
        String one = upload(first);
        // A second shot from the same main screen checks that the flow can be repeated and gives a
        // second id.
        String two = upload(shoot(host, main, true));
        // the main screen switches to the gallery, which lists both under the storage's domain
        View gallery = main.findViewById(R.id.ptrl_user_picture_layout);
        assertTrue(AppHost.until(() -> shown(gallery, one) != null && shown(gallery, two) != null, 10000));
        // The URL is also the assertion message, so a mismatch shows the value. The pattern needs
        // the snapshot host, then youxun_, then digits and .jpg.
        assertTrue(shown(gallery, one).url, shown(gallery, one).url.matches("http://snapshot\\.api\\.dramerio\\.com/youxun_\\d+\\.jpg"));
    }

    /**
     * Searches depth-first for the gallery item with this pic id. A ComGridView that has an
     * adapter has its items checked first, and then the children of it or of any other view group
     * are searched in child order. The first match is returned, or null when no grid holds the id.
     */
    static PlatrolPlanTukuList.PlatrolPlanTukuBean shown(View v, String picId) {
        if (v instanceof ComGridView && ((ComGridView) v).getAdapter() != null) {
            ComGridView g = (ComGridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                PlatrolPlanTukuList.PlatrolPlanTukuBean b = (PlatrolPlanTukuList.PlatrolPlanTukuBean) g.getAdapter().getItem(i);
                // Items are cast without a check, so every grid that has an adapter and is reached
                // must hold PlatrolPlanTukuBean items.
                if (picId.equals(b.pic_id)) return b;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PlatrolPlanTukuList.PlatrolPlanTukuBean b = shown(((ViewGroup) v).getChildAt(i), picId);
                if (b != null) return b;
            }
        }
        return null;
    }
}
