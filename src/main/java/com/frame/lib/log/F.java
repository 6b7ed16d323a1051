/*
 * Resolves the app's folders under a root directory named by ConfigUtils: on external storage when
 * it is mounted, otherwise in the app's files directory, and as a last resort in the JVM temp
 * directory. Every getter creates its folder if missing before returning it. It also creates
 * single files and deletes files or whole trees. Until initContext runs, the internal-storage
 * fallback is skipped.
 */
package com.frame.lib.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 应用在存储卡上的目录: 根目录名由 ConfigUtils.getBootDirectoryFileName 按包名得出
 */
public class F {
    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    private static File getRootFile() {
        String name = ConfigUtils.getBootDirectoryFileName(mContext);
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = new File(Environment.getExternalStorageDirectory(), name);
        } else if (mContext != null) {
            root = new File(mContext.getFilesDir(), name);
        } else {
            root = new File(System.getProperty("java.io.tmpdir"), name);
        }
        return mkdirs(root);
    }

    private static File mkdirs(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static File getChildFile(String name) {
        return mkdirs(new File(getRootFile(), name));
    }

    public static File getImageFile() {
        return getChildFile("image");
    }

    public static File getDatabaseFile() {
        return getChildFile("database");
    }

    public static File getDownloadFile() {
        return getChildFile("download");
    }

    public static File getLogcatFile() {
        return getChildFile("logcat");
    }

    public static File getScreenShotFile() {
        return getChildFile("screenshot");
    }

    public static File getYxScreenShotFile() {
        return getChildFile("yxscreenshot");
    }

    public static File getVideoFile() {
        return getChildFile("video");
    }

    /** 每个用户的录像单独一个目录 */
    public static File getVideoFile(String userId) {
        // A null userId is replaced by an empty name instead of being passed to File.
        return mkdirs(new File(getVideoFile(), userId == null ? "" : userId));
    }

    /** 在目录 dir 下建文件 name (已存在则直接返回) */
    public static File createNewFile(File dir, String name) {
        mkdirs(dir);
        File file = new File(dir, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // The IOException is only logged; the File is returned either way, so callers should
            // check exists() when it matters.
            L.e("F", "createNewFile " + file + " " + e);
        }
        return file;
    }

    /** 删除文件, 目录则连同其中的内容一起删除 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles can return null on an I/O error; children are deleted first so the
            // directory is empty when its own delete runs.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
