/*
 * Copies the msyh.ttf font from the app's assets into an ulu_sdk folder on external storage and
 * exposes the resulting path.
 */
package com.dramerio.play.support;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKFileUtils {
    /**
     * Evaluated once when the class loads, so this folder and the font path built from it are
     * fixed from then on.
     */
    public final static String mSDKFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + "ulu_sdk";
    private static String mFontName = "msyh.ttf";
    private static String mFontPath = mSDKFolder + File.separator + mFontName;
    public static String getFontPath() {
        return mFontPath;
    }
    public static void installFont(Context context) {
        try (InputStream inputStream = context.getResources().getAssets().open(mFontName)) {
            FUtils.createFolder(mSDKFolder);
            try (FileOutputStream outputStream = new FileOutputStream(mFontPath)) {
                byte[] buffer = new byte[512];
                int numReadedBytes = 0;
                // Copies in 512-byte chunks until read returns -1 at end of stream; an existing
                // file at the path is overwritten.
                while ((numReadedBytes = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, numReadedBytes);
                }
                outputStream.flush();
            }
            L.d("_fanlin", "Font install success");
        } catch (IOException e) {
            // A missing asset or a write failure is only printed, so the caller gets no sign of
            // it.
            e.printStackTrace();
        }
    }

}
