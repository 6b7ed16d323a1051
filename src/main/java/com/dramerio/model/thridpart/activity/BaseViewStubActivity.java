/*
 * Base activity that places each subclass layout inside a shared container layout and tints the
 * status bar. While the activity is started, it listens for push alarm broadcasts and shows one of
 * two alarm popup windows. The receiver is registered in onStart and removed in onStop, and both
 * popups are kept in fields so that repeated alarms update the same window. installApplication
 * stores the APK; on Android 8.0 and later it repeats a settings dialog until unknown-source
 * installs are allowed, then launches the installer and ends the process.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.common.FigureAlarmBean;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.model.thridpart.popup.BlackListAlarmPopwindow;
import com.dramerio.model.thridpart.popup.FigureAlarmPopwindow;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.IntentAction;
import com.dramerio.model.thridpart.utils.NotificationUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Method;

public class BaseViewStubActivity extends BaseActivity {
    /**
     * Created on the first matching alarm and reused afterwards, so later alarms refresh the same
     * window instead of creating new ones.
     */
    private FigureAlarmPopwindow figureAlarmPopwindow;
    private BlackListAlarmPopwindow mBlackListAlarmPopwindow;
    /**
     * Container inside the base layout that holds the inflated subclass layout; it is null until
     * one of the setContentView variants has run.
     */
    private LinearLayout mLayoutContent;
    /**
     * Read in onStart, so calling the setter only affects the next start of the activity.
     */
    private boolean isNeedRegisterFigureAlarmReceiver = true;

    public void setNeedRegisterFigureAlarmReceiver(boolean needRegisterFigureAlarmReceiver) {
        isNeedRegisterFigureAlarmReceiver = needRegisterFigureAlarmReceiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any setContentView, because window features
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and paired with the unregister in onStop, so the
        // receiver only lives while the activity is started.
        if (isNeedRegisterFigureAlarmReceiver) {
            regFigureAlarmReceiver();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Also works when registration was skipped, because unRegFigureAlarmReceiver checks the
        // field for null first.
        unRegFigureAlarmReceiver();
        super.onStop();
    }

    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    private static final int SDK_TIRAMISU = 33;

    private void regFigureAlarmReceiver() {
        // A new receiver is created on every start; the previous one was unregistered and nulled
        // in onStop.
        figureAlarmReceiver = new FigureAlarmReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string comes from JPushManager for this context, so only that alarm broadcast
        // reaches onReceive.
        filter.addAction(JPushManager.getAlarmMessageActionName(this));
        // On API 33 and later the three-argument overload passes the not-exported flag, so
        // broadcasts from other apps are not delivered; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
            registerReceiver(figureAlarmReceiver, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(figureAlarmReceiver, filter);
        }
    }

    private void unRegFigureAlarmReceiver() {
        // Nulling the field after unregistering prevents a second unregisterReceiver call, which
        // the platform rejects with IllegalArgumentException.
        if (figureAlarmReceiver != null) {
            unregisterReceiver(figureAlarmReceiver);
            figureAlarmReceiver = null;
        }
    }

    private FigureAlarmReceiver figureAlarmReceiver;

    /**
     * A non-static inner class, so it can reach the activity's popup fields and pass the activity
     * as the popup context.
     */
    class FigureAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("dev6666", "onReceive------" + intent.getAction() + "," + Constant.isPressHomeKey);
            // Alarms are ignored while Constant.isPressHomeKey is true, and only the action
            // registered in regFigureAlarmReceiver is handled.
            if (!Constant.isPressHomeKey && intent != null && intent.getAction().equals(JPushManager.getAlarmMessageActionName(BaseViewStubActivity.this))) {
                // If the type extra is missing, it defaults to the figure type, so such an alarm
                // shows the figure popup.
                int msgtype = intent.getIntExtra(IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE, IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE_FIGURE);
                if (msgtype == IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE_FIGURE) {
                    L.i("dev6666", "人行报警提醒------");
                    // Both branches read their payload from the same extra key; the class it is
                    // cast to depends on the message type.
                    FigureAlarmBean figureAlarmBean = (FigureAlarmBean) intent.getSerializableExtra("figure_alarm_push_msg");
                    if (figureAlarmPopwindow == null)
                        figureAlarmPopwindow = new FigureAlarmPopwindow(BaseViewStubActivity.this);
                    // The popup is shown only when it is not already visible, and the new data is
                    // always pushed, so a burst of alarms updates one open window.
                    if (figureAlarmPopwindow != null && !figureAlarmPopwindow.isShow)
                        figureAlarmPopwindow.showPopupWindow();
                    figureAlarmPopwindow.updateData(figureAlarmBean);
                } else if (msgtype == IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE_BLACKLIST) {//黑名单报警
                    L.i("dev6666", "黑名单报警报警提醒------");
                    // Follows the same show-then-update pattern as the figure branch, using the
                    // blacklist popup and a RouteBlackBean payload.
                    RouteBlackBean mRouteBlackBean = (RouteBlackBean) intent.getSerializableExtra("figure_alarm_push_msg");
                    if (mBlackListAlarmPopwindow == null)
                        mBlackListAlarmPopwindow = new BlackListAlarmPopwindow(BaseViewStubActivity.this);
                    if (mBlackListAlarmPopwindow != null && !mBlackListAlarmPopwindow.isShow)
                        mBlackListAlarmPopwindow.showPopupWindow();
                    mBlackListAlarmPopwindow.updateData(mRouteBlackBean);
                }

            }
        }
    }

    /**
     * Replaces the content with the shared base layout and inflates the subclass layout into its
     * container; calling it again first removes the previous subclass view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_titlebar);
        addTitleBarView();
        addContentView(layoutResID);
    }

    /**
     * Same as setContentView(int), but the inflated view is added with the given width and height
     * as layout parameters.
     */
    protected void setContentView(int layoutResID, int width, int height) {
        super.setContentView(R.layout.activity_base_titlebar);
        addTitleBarView();
        addContentView(layoutResID, width, height);
    }

    /**
     * Queries the default display on every call, so the result is not cached.
     */
    public int getWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        return width;
    }

    public int getHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 屏幕高度（像素）
        return height;
    }

    /**
     * Called right after the base layout is set; subclasses can override it to change or skip the
     * status bar tint.
     */
    protected void addTitleBarView() {
        setStatusBar(true);
    }

    protected void setStatusBar(boolean isNeed) {
        setStatusBar(isNeed, R.color.colorPrimaryDarkHd);
    }

    /**
     * color_id is a color resource id resolved through ContextCompat; when isNeed is false the
     * status bar is left untouched.
     */
    protected void setStatusBar(boolean isNeed, int color_id) {
        if (isNeed) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, color_id), 0);
        }
    }

    /**
     * Looks up setStatusBarIconDark by reflection on the runtime window class. getDeclaredMethod
     * only finds a method declared on that exact class, so where it is absent the exception is
     * caught, logged and ignored.
     */
    protected void setStatusBarIconDark(boolean bDark) {
        try {
            Window win = getWindow();
            Class<?> clazz = win.getClass();
            Method method = clazz.getDeclaredMethod("setStatusBarIconDark", boolean.class);
            method.invoke(win, bDark);
        } catch (Exception e) {
            Log.v("dev", "statusBarIconDark,e=" + e);
        }
    }

    /**
     * 添加内容布局
     *
     * @param layoutResID
     */
    private void addContentView(int layoutResID) {
        // The lookup and cast assume the base layout was just set, which both setContentView
        // variants do before calling this.
        mLayoutContent = (LinearLayout) findViewById(R.id.ll_base_titlebar_layout);
        // Clearing first keeps only one subclass layout in the container when setContentView is
        // called more than once.
        mLayoutContent.removeAllViews();
        // Inflated with a null parent, so the layout_ parameters on the inflated root are not
        // applied and the container's defaults are used.
        mLayoutContent.addView(View.inflate(this, layoutResID, null));
    }

    private void addContentView(int layoutResID, int width, int height) {
        mLayoutContent = (LinearLayout) findViewById(R.id.ll_base_titlebar_layout);
        mLayoutContent.removeAllViews();
        mLayoutContent.addView(View.inflate(this, layoutResID, null), width, height);
    }

    /**
     * Requires a setContentView call first; before that mLayoutContent is null.
     */
    public void setLayoutContentBackgroudColor(@ColorRes int colorResID) {
        mLayoutContent.setBackgroundColor(ContextCompat.getColor(this, colorResID));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On any landscape or portrait configuration, both alarm popups are closed and replaced
        // with new instances tied to this activity, so the next alarm uses a window created after
        // the change.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation || Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            if (figureAlarmPopwindow != null)
                figureAlarmPopwindow.close();
            figureAlarmPopwindow = new FigureAlarmPopwindow(this);

            if (mBlackListAlarmPopwindow != null)
                mBlackListAlarmPopwindow.close();
            mBlackListAlarmPopwindow = new BlackListAlarmPopwindow(this);
        }
    }

    /**
     * 当前Activity已知getViewById快捷方法
     *
     * @param id
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // Unchecked cast: the type the caller assigns to decides VT, and a mismatch throws
        // ClassCastException at that assignment.
        return (VT) findViewById(id);
    }

    /**
     * 显示toast
     */
    public void showContent(Activity act, String content) {
        // Uses the application context, so the toast holds no reference to the activity passed in.
        Toast.makeText(act.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public void showContent(Activity act, @StringRes int resId) {
        Toast.makeText(act.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the APK given to installApplication so that installApp can still reach it after the
     * round trip through the settings page.
     */
    File mApkFile;

    /**
     * 安装apk
     *
     * @param apkFile
     */
    public void installApplication(File apkFile) {
        // Stored before the permission check because the install may resume later from
        // onActivityResult.
        this.mApkFile = apkFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            boolean hasInstallPermission = isHasInstallPermissionWithO(this);//如果有安装未知应用的权限
            if (!hasInstallPermission) {
                startInstallPermissionSettingActivity();
                return;
            }
        }
        // Below Android 8.0 this is reached directly, with no unknown-source permission check.
        installApp();
    }

    private void installApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer runs in a new task, because this process is killed right after starting
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FileProviderUtils builds the data Uri for the file and also receives the intent; the
        // MIME type marks the data as an Android package.
        intent.setDataAndType(FileProviderUtils.getFileForUri(this, mApkFile, intent), "application/vnd.android.package-archive");
        startActivity(intent);
        // Once the installer has been started, every activity on the stack is finished and the
        // process is killed, so no part of the app keeps running during installation.
        ActivityStackUtils.getInstance().finishAllActivity(BaseViewStubActivity.this, true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 判断是否有安装未知应用的权限（8.0及以上）
     *
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context is treated as having no permission, which sends the caller to the
        // settings dialog.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 打开安装未 知应用值权限的界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startInstallPermissionSettingActivity() {
        // The dialog cannot be cancelled, so the user must press a button. Confirm opens the
        // unknown-sources settings for this package with request code 1110, which onActivityResult
        // handles. Cancel only dismisses, and the install does not go ahead.
        new DialogBuilder(this)
                .title("提示")
                .sureText("去开启")
                .message("安装应用需要打开“未知应用安装权限”，请去设置中开启权限，否则将不能安装成功。").setCancelable(false)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivityForResult(intent, 1110);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from settings the permission is checked again; if it is still missing
        // the dialog reappears, so the flow repeats until the user grants it or cancels. Other
        // request codes go to the superclass.
        if (requestCode == 1110) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                boolean hasInstallPermission = isHasInstallPermissionWithO(this);//如果有安装未知应用的权限
                if (!hasInstallPermission) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
            installApp();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Deprecated
    public void initMessageSetPop() {//初始化消息通知设置弹框
        // The app-wide switch is checked first and the channel switch only when the app-wide one
        // is on, so at most one dialog appears. Below Android 8.0 the channel counts as open.
        boolean isNotificationEnabled = NotificationUtils.isNotificationOpen(this);
        boolean isNotificationChannelOpen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isNotificationChannelOpen = NotificationUtils.isNotificationChannelOpen(this);
        }
        if (!isNotificationEnabled) {//默认消息通知开关
            showTipOpenNotifysetting();
        } else if (!isNotificationChannelOpen) {//通道消息通知开关
            showTipOpenNotifyChannelsetting();
        }

    }

    /**
     * 提示开启默认通知栏
     */
    @Deprecated
    public void showTipOpenNotifysetting() {
        // Confirm dismisses the dialog and opens notification settings through NotificationUtils
        // with request code 1111, which onActivityResult here passes to the superclass; cancel
        // only dismisses.
        Dialog dialog = new DialogBuilder(this)
                .title("提示")
                .sureText("前往开启")
                .cancelText("残忍拒绝")
                .message("检测到您未开启消息通知开关，不开启会影响你收到消息通知哦~")
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            NotificationUtils.startOpenNotifySeting(BaseViewStubActivity.this, 1111);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * 提示开启通知渠道通知栏
     */
    @Deprecated
    public void showTipOpenNotifyChannelsetting() {
        Dialog dialog = new DialogBuilder(this)
                .title("提示")
                .sureText("前往开启")
                .cancelText("残忍拒绝")
                .message("检测到您未开启消息渠道通知开关，不开启会影响你收到消息通知哦~")
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Unlike the confirm handler in showTipOpenNotifysetting, channel settings
                        // open even when the dialog is null, but only on Android 8.0 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationUtils.startOpenChannelSeting(BaseViewStubActivity.this);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        dialog.show();
    }
}
