/*
 * Checks and requests the overlay permission a floating window needs. checkPermission asks the
 * system on Android 6.0 and later and treats older versions as granted. applyFloatWindow returns
 * true at once when allowed; otherwise it shows the caller's confirm dialog, returns false, and
 * leaves the user to grant permission in system settings.
 */
package com.dramerio.play.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dramerio.model.util.player.OnConfirmResult;
import com.dramerio.play.support.L;

/**
 * 浮窗权限：已授权直接返回 true；未授权时弹确认框，确认后跳到系统的浮窗授权页
 */
public class FloatWindowManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final FloatWindowManager mInstance = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return mInstance;
    }

    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public boolean applyFloatWindow(final Activity activity, IConfirmDialog dialog) {
        if (checkPermission(activity)) {
            return true;
        }
        // The dialog gets an empty message, so its text must come from the dialog implementation.
        dialog.showConfirmDialog(activity, "", new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } else {
                    L.d("_devlog", "float window permission denied");
                }
            }
        });
        // False only means "not granted yet"; the result of the settings visit is known only by
        // calling checkPermission again later.
        return false;
    }
}
