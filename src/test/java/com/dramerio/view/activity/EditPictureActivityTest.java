/*
 * Checks that the picture editor saves a picture and ends with an OK result. The bitmap reaches
 * the editor through the shared AppMgrUtils instance, because the screen is started with an empty
 * Intent.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An annotated picture is saved: uploaded, and handed back to the screen that opened the editor. */
@RunWith(AppTestRunner.class)
public class EditPictureActivityTest {

    @Test
    public void savesTheAnnotatedPicture() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // The picture is a blank 64 by 36 ARGB_8888 bitmap. It is added after login and before the
        // editor starts.
        AppMgrUtils.getInstance().addBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        EditPictureActivity edit = host.start(EditPictureActivity.class, new Intent());
        // The window gains focus here because Robolectric's setup does not give it, as
        // LoginActivityTest.focus notes.
        LoginActivityTest.focus(edit);
        edit.findViewById(R.id.iv_edit_box).performClick();
        // One click on the edit box tool, then the right title bar icon saves the picture.
        edit.findViewById(R.id.iv_titlebar_right).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Besides RESULT_OK, the returned Intent must carry pic_cloud_type "2".
        assertEquals("2", shadowOf(edit).getResultIntent().getStringExtra("pic_cloud_type"));
    }
}
