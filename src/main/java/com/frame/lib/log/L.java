/*
 * Wraps android.util.Log with static v, d, i, w and e calls at the matching levels, each with an
 * optional tag that defaults to L. All go through print, which does nothing unless debug is on;
 * otherwise it writes to logcat and, when file writing was enabled through
 * initLogcatAndWriteToFile, appends a timestamped line to a per-day file under F.getLogcatFile()
 * on a single background thread.
 */
package com.frame.lib.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志: 调试时输出到 logcat, 可同时写入 F.getLogcatFile() 下按天的文件
 */
public class L {
    private static final String TAG = "L";
    /**
     * Debug output is on by default, so logging before init reaches logcat.
     */
    private static boolean mIsDebug = true;
    private static boolean mIsWriteToFile = false;
    private static ExecutorService mWriter;

    public static void initLogcatAndWriteToFile(boolean isDebug, boolean isWriteToFile) {
        mIsDebug = isDebug;
        mIsWriteToFile = isWriteToFile;
        // The writer thread is made once; a later call with isWriteToFile false keeps it but stops
        // file writes through the flag.
        if (isWriteToFile && mWriter == null) {
            mWriter = Executors.newSingleThreadExecutor();
        }
    }

    public static boolean ismIsDebug() {
        return mIsDebug;
    }

    public static void v(Object msg) {
        v(TAG, msg);
    }

    public static void v(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(Object msg) {
        w(TAG, msg);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int level, String tag, Object msg) {
        if (!mIsDebug) {
            return;
        }
        final String text = String.valueOf(msg);
        Log.println(level, tag, text);
        if (mIsWriteToFile && mWriter != null) {
            // Time and file name are taken on the calling thread, so a line keeps the time it was
            // logged and goes to that day's file even if written later; the single thread keeps
            // lines in call order.
            final Date now = new Date();
            final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(now)
                    + " " + tag + ": " + text + "\n";
            final String name = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now) + ".log";
            mWriter.execute(new Runnable() {
                @Override
                public void run() {
                    try (FileWriter writer = new FileWriter(new File(F.getLogcatFile(), name), true)) {
                        writer.write(line);
                    } catch (IOException e) {
                        Log.e(TAG, "write log " + e);
                    }
                }
            });
        }
    }
}
