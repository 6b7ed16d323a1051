/*
 * Process-wide singleton that tracks open Activities in a stack and keeps plain boolean page
 * flags. pushActivity adds a page, and finishActivity removes and finishes one; topActivity and
 * hasActivityRunning read the stack. finishAllActivity empties the stack and can end the process,
 * and reloadHomeTabActivity uses it to restart at the home page. Stack methods synchronize on the
 * instance, while the flags are unsynchronized fields.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.frame.lib.constant.FrameConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用内打开的页面栈, 以及推送跳转时用到的"某页面正在前台"标记
 */
public class ActivityStackUtils {
    private static ActivityStackUtils instance;
    /**
     * The latest push is on top, and each Activity appears at most once because pushActivity skips
     * duplicates.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    private boolean mIsEventCenter;
    private boolean mIsGuardList;
    private boolean mIsLeavePostList;
    private boolean mIsPatrolSystem;
    private boolean mIsStorePlayer;
    private boolean mIsMessageListSystem;

    public static ActivityStackUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityStackUtils.class) {
                if (instance == null) {
                    instance = new ActivityStackUtils();
                }
            }
        }
        return instance;
    }

    /** 隐式 action 只在本应用内解析 */
    public static Intent setPackageName(Intent intent, Context context) {
        if (intent != null && context != null) {
            // With a null intent or context nothing is changed, and the same, possibly null,
            // intent is returned.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    /** 登录后进入的首页 */
    public Intent getHomeIntent(Context context) {
        return setPackageName(new Intent(IntentAction.ACTION.HOME_TABLE), context);
    }

    public Intent getMessageIntent() {
        // No package is set here, unlike in getHomeIntent.
        return new Intent(IntentAction.ACTION.MESSAGE_LIST);
    }

    /** 关闭所有页面后重新打开首页 (切换语言等之后) */
    public static void reloadHomeTabActivity() {
        Context context = FrameConstant.appCon;
        // Runs even when the context is null; in that case every page closes and nothing reopens.
        getInstance().finishAllActivity(context, false);
        if (context != null) {
            Intent intent = getInstance().getHomeIntent(context);
            // NEW_TASK is added because the home page is started from a stored context after every
            // page has been finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public synchronized void pushActivity(Activity activity) {
        // Null and already present activities are ignored, so repeated calls for the same page add
        // nothing.
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.push(activity);
        }
    }

    /** 页面出栈, 尚未关闭的同时关闭 */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            // Avoids a second finish on a page that is already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized Activity topActivity() {
        // Returns null instead of throwing EmptyStackException when the stack is empty.
        return mActivityStack.isEmpty() ? null : mActivityStack.peek();
    }

    public synchronized void finishTopActivity() {
        if (!mActivityStack.isEmpty()) {
            // Re-enters the synchronized finishActivity while the same lock is already held.
            finishActivity(mActivityStack.peek());
        }
    }

    public synchronized boolean hasActivityRunning() {
        return !mActivityStack.isEmpty();
    }

    /** 关闭所有页面; isExit 为 true 时随后结束进程 */
    public void finishAllActivity(Context context, boolean isExit) {
        List<Activity> activities;
        synchronized (this) {
            // Copies and clears the stack under the lock, then finishes pages outside it. A
            // finishActivity call made meanwhile meets an empty stack and cannot change the list
            // being walked.
            activities = new ArrayList<>(mActivityStack);
            mActivityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (isExit) {
            // Ends the current process right after the finish requests, without waiting for them
            // to complete.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public boolean isEventCenter() {
        return mIsEventCenter;
    }

    public void setIsEventCenter(boolean isEventCenter) {
        mIsEventCenter = isEventCenter;
    }

    public boolean isGuardPics() {
        return mIsGuardList;
    }

    public void setIsGuardList(boolean isGuardList) {
        mIsGuardList = isGuardList;
    }

    public boolean isLeavePics() {
        return mIsLeavePostList;
    }

    public void setIsLeavePostList(boolean isLeavePostList) {
        mIsLeavePostList = isLeavePostList;
    }

    public boolean isPatrolSystem() {
        return mIsPatrolSystem;
    }

    public void setIsPatrolSystem(boolean isPatrolSystem) {
        mIsPatrolSystem = isPatrolSystem;
    }

    public void setIsStorePlayer(boolean isStorePlayer) {
        mIsStorePlayer = isStorePlayer;
    }

    public boolean isMessageListSystem() {
        return mIsMessageListSystem;
    }

    public void setmIsMessageListSystem(boolean isMessageListSystem) {
        mIsMessageListSystem = isMessageListSystem;
    }
}
