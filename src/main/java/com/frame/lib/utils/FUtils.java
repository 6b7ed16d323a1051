/*
 * Keeps one AudioManager in a lazily built singleton for speakerphone switching, plus static
 * helpers for foreground checks, screen width and integer strings. getInstance must run before the
 * speaker methods, and only the first context it receives is used.
 */
package com.frame.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class FUtils {
    private static FUtils instance;
    private final AudioManager mAudioManager;

    private FUtils(Context context) {
        // The application context is used so that the singleton does not hold the caller's
        // Activity.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized FUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FUtils(context);
        }
        return instance;
    }

    /** 外放 */
    public void openSpeaker() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }

    public void closeSpeaker() {
        mAudioManager.setSpeakerphoneOn(false);
    }

    /** 本应用是否在最前台 */
    public static boolean isTopActivity(Activity activity, String packageName) {
        if (activity == null || packageName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // If the task list is unavailable or empty, the result falls back to whether this activity
        // is still alive instead of false.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return !activity.isFinishing();
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && packageName.equals(top.getPackageName());
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNumber(String str) {
        // Allows an optional leading minus followed by one or more digits, so "+1", "1.5" and ""
        // give false.
        return str != null && str.matches("-?\\d+");
    }
}
