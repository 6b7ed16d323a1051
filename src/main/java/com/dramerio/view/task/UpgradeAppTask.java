/*
 * Checks the installed app version with the server and, when an upgrade is offered, shows an
 * UpgradeDialog, then relays the outcome to the callback given to executeTask. The task is both
 * the upgrade request's callback and the dialog's callback. Every result path (no data, request
 * failure, already current, or a dialog choice) therefore ends in the caller's callback if one was
 * set.
 */
package com.dramerio.view.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.view.dialog.UpgradeDialog;

import java.io.File;

public class UpgradeAppTask implements IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade>, UpgradeDialog.IUpgradeCallback {

    private Context mContext;
    private UpgradeDialog.IUpgradeCallback mCallback;

    public UpgradeAppTask(Context context) {
        this.mContext = context;
    }

    public void executeTask(UpgradeDialog.IUpgradeCallback callback) {
        this.mCallback = callback;
        //获取版本信息
        String versionName = "";
        // Defaults are sent if package info cannot be read: an empty version name and version code
        // "0".
        String versionCode = "0";
        String packageName = this.mContext.getPackageName();
        try {
            PackageInfo pkg = this.mContext.getPackageManager().getPackageInfo(packageName,
                    0);
            versionName = pkg.versionName;
            // versionCode is an int and is turned into a string for the request.
            versionCode = pkg.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        CUserManager.getInstance(this.mContext).requestAppUpgrade(versionCode, versionName, packageName, this);
    }

    @Override
    public void onAppUpgradeSuccess(AppUpgradeEntity.AppUpgrade entity) {
        if (entity == null) {
            // A null upgrade entity is reported as a failure.
            onDialogUpgradeFailed();
        } else {
            String strategy = entity.getStrategy();
            if ("0".equals(strategy)) {//已经是最新的版本
                onDialogUpgradeSuccess();
            } else {
                // Any strategy other than "0" opens the dialog, which reports back through this
                // object's dialog callbacks.
                UpgradeDialog dialog = new UpgradeDialog(this.mContext, entity);
                dialog.addCallback(this);
                dialog.show();
            }
        }
    }

    @Override
    public void onAppUpgradeFailed(VolleyEntity volley) {
        this.onDialogUpgradeFailed();
    }

    @Override
    public void onDialogUpgradeSuccess() {
        if (this.mCallback != null) {
            this.mCallback.onDialogUpgradeSuccess();
        }
    }

    @Override
    public void onDialogUpgradeFailed() {
        if (this.mCallback != null) {
            this.mCallback.onDialogUpgradeFailed();
        }
    }

    @Override
    public void onDialogUpgradeLater(String version, String strategy) {
        // A postponed upgrade is recorded with its version and strategy through CUserManager
        // before the caller is told.
        CUserManager.getInstance(this.mContext).addAppUpgrade(version, strategy);
        if (this.mCallback != null) {
            this.mCallback.onDialogUpgradeLater(version, strategy);
        }
    }

    @Override
    public void onDialogDownLoadSuccess(File file) {
        if (this.mCallback != null) {
            this.mCallback.onDialogDownLoadSuccess(file);
        }
    }
}
