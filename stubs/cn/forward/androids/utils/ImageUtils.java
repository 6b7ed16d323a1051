// Stand-in for the "androids" utility library (cn.forward.androids), not served by Maven: image
// helpers used by the graffiti editor.
package cn.forward.androids.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {

    /**
     * Registers a saved image file with the media store so the gallery lists it.
     */
    public static Uri addImage(ContentResolver cr, String path) {
        File file = new File(path);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        try {
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtil.e("ImageUtils", "addImage failed: " + e.getMessage());
            return null;
        }
    }
}
