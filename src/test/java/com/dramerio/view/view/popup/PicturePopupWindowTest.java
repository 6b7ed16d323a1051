package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** 下载 saves the picture into the download folder and says so; a save that fails says nothing of saving. */
@RunWith(AppTestRunner.class)
public class PicturePopupWindowTest {

    @Test
    public void downloadSaysSavedOnlyWhenSaved() throws Exception {
        Activity a = new AppHost().start(ChooseDateActivity.class, new Intent());
        PicturePopupWindow popup = new PicturePopupWindow(a, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "收银台");
        popup.show();
        File folder = F.getDownloadFile();
        popup.getContentView().findViewById(R.id.picture_pop_download).performClick();
        assertEquals(a.getString(R.string.picture_preview_savetoalbum), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.listFiles((d, n) -> n.endsWith(".jpg")).length);
        // the download folder can't be written (a file stands in its place)
        F.deleteFile(folder);
        try {
            folder.createNewFile();
            popup.getContentView().findViewById(R.id.picture_pop_download).performClick();
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            F.deleteFile(folder);
        }
    }
}
