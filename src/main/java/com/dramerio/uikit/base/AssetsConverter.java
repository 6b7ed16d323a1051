package com.dramerio.uikit.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsConverter {

    /**
     * This is static, so the setting applies to every caller in the process. It must be chosen
     * before the first open.
     */
    private static SDE mSDE = SDE.Android_Studio;

    /**
     * set the SDE,the default SDE is Android_Studio<br>
     * method must be executed before the converter opens Assets
     *
     * @param mSDE
     */
    public void setSDE(SDE mSDE) {
        AssetsConverter.mSDE = mSDE;
    }

    /**
     * open the assets file
     *
     * @param context
     * @param fileName
     * @return InputStream
     */
    private static InputStream open(Context context, String fileName) {
        InputStream is = null;
        switch (mSDE) {
            case Android_Studio:
                is = context.getClass().getClassLoader().getResourceAsStream("assets/" + fileName);
                break;
            case Eclipse:
                // The IOException is only printed, so a missing asset yields a null stream here as
                // well.
                try {
                    is = context.getAssets().open(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return is;
    }

    /**
     * convert call
     *
     * @param context
     * @param fn
     * @return
     */
    public static Drawable toDrawable(Context context, String fn) {
        InputStream is = null;
        is = open(context, fn);
        // The stream is closed after decoding whether or not decoding produced a Drawable. A
        // failed close is only printed.
        Drawable background = Drawable.createFromStream(is, null);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return background;
    }

    /**
     * The int value is exposed through getSDE, but open selects its branch by the enum constant.
     */
    public enum SDE {
        Android_Studio(0), Eclipse(1);

        private int value;

        private SDE(int value) {
            this.value = value;
        }

        public int getSDE() {
            return value;
        }
    }
}
