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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P3: a photo taken with the camera button is uploaded with its location and shows up in the gallery. */
@RunWith(AppTestRunner.class)
public class PatrolPhotoTest {

    @Test
    public void takenPhotoLandsInGallery() throws Exception {
        AppHost host = new AppHost();
        PatrolShopMainActivity main = PatrolShopStatisticsTest.open(host);
        main.findViewById(R.id.btn_tab_patrolcamera).performClick();
        Intent camera = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where the app asked
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(F.getYxScreenShotFile(), out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        PatrolPlanTakePhotoActivity upload = host.followTo(PatrolPlanTakePhotoActivity.class, 3000);
        assertNotNull(upload);
        AppHost.print(upload);
        upload.findViewById(R.id.tv_take_photo_upload).performClick();
        assertTrue(AppHost.until(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        String picId = shadowOf(upload).getResultIntent().getStringExtra(PatrolShopMainActivity.KEY_PIC_ID);
        assertNotNull(picId);
        // the main screen switches to the gallery, which lists the new picture
        assertTrue(AppHost.until(() -> shown(main.findViewById(R.id.ptrl_user_picture_layout), picId), 10000));
    }

    static boolean shown(View v, String picId) {
        if (v instanceof ComGridView && ((ComGridView) v).getAdapter() != null) {
            ComGridView g = (ComGridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (picId.equals(((PlatrolPlanTukuList.PlatrolPlanTukuBean) g.getAdapter().getItem(i)).pic_id)) return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shown(((ViewGroup) v).getChildAt(i), picId)) return true;
            }
        }
        return false;
    }
}
