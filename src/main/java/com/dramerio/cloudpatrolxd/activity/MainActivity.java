/*
 * Registers app-wide resource IDs, then asks for eight runtime permissions one at a time before
 * opening the guide screen. The order is READ_PHONE_STATE (116), READ_EXTERNAL_STORAGE (133),
 * WRITE_EXTERNAL_STORAGE (134), RECORD_AUDIO (114), ACCESS_COARSE_LOCATION (112),
 * ACCESS_FINE_LOCATION (111), CAMERA (105) and CALL_PHONE (117). Each grant handler requests the
 * next permission, and only the last grant calls startJumpActivity. Results come back through
 * onRequestPermissionsResult, which passes them to MPermissions for dispatch to the annotated
 * handlers. A denial stops the chain and shows a dialog offering the settings page, and onRestart
 * starts the chain again from 116.
 */
package com.dramerio.cloudpatrolxd.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.model.AppInitial;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.view.activity.GuideActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the most recent settings dialog so onRestart can dismiss it. It is null until the
     * first denial.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity closes at once and
        // skips both the setup and the permission chain.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_main);
            // These IDs go into the AppMgrUtils singleton before any permission prompt, so they
            // are already set by the time startJumpActivity runs.
            AppMgrUtils.getInstance().addHasDislogin(true);
            AppMgrUtils.getInstance().addAboutUsResID(R.drawable.ic_about_us);
            AppMgrUtils.getInstance().addAppStartLogoID(R.drawable.app_start_page_logo);
            AppMgrUtils.getInstance().addLogoResID(R.drawable.app_login_logo);
            AppMgrUtils.getInstance().addCacheCircle(R.drawable.app_header_circle);
            AppMgrUtils.getInstance().addCachePicture(R.drawable.app_cache_picture);
            AppMgrUtils.getInstance().addCachePictureBig(R.drawable.app_cache_picture_big);
            AppMgrUtils.getInstance().addNoneLogoID(R.drawable.app_none_logo);
            AppMgrUtils.getInstance().addIcLauncherResID(R.drawable.ic_launcher);
            AppMgrUtils.getInstance().addVersionInfo(R.string.info_default);
            // Starts the chain at the first link. The boolean result is not used here or in any
            // other caller.
            checkPermission(Manifest.permission.READ_PHONE_STATE, 116);
        }
    }

    /**
     * Runs only after CALL_PHONE is granted. It initialises AppInitial with this activity, opens
     * GuideActivity and finishes, so Back does not return to the permission screen.
     */
    private void startJumpActivity() {
        AppInitial.getInstance().onCreate(this);
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // MPermissions sends the result to this activity's grant or denied handler for
        // requestCode. The super call then runs the default handling.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes a settings dialog left open from an earlier denial before asking again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // After a return, for example from the settings page, the chain restarts at 116 rather
        // than at the permission that was denied.
        checkPermission(Manifest.permission.READ_PHONE_STATE, 116);
    }

    private void showPermissionToast(String msg) {
        // A new dialog is built on every denial and stored in the field, replacing any earlier
        // reference.
        dialog = new DialogBuilder(this).title("提示").sureText("前往开启").message(msg).setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    try {
                        Intent intent= new Intent();
                        // Opens this app's details page in system settings; the "package:" URI
                        // picks the app by its package name.
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:"+getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // If the settings screen cannot be opened, the exception is only logged
                        // and the dialog stays closed.
                        L.i("lbin6666", "跳到应用设置界面Exception:" + e.getMessage());
                    }
                }
            }
        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if (dialog != null) {
                    // Cancel only closes the dialog. Nothing asks again until onRestart runs.
                    dialog.dismiss();
                }
            }
        }).build();
        dialog.show();
    }

    /**
     * If MPermissions reports no rationale is due, the permission is requested here and the method
     * returns false. Otherwise no request is made and it returns true, leaving the request to the
     * matching need... handler.
     */
    private boolean checkPermission(String permission, int requestCode) {
        boolean ret = false;
        if (!MPermissions.shouldShowRequestPermissionRationale(this, permission, requestCode)) {
            MPermissions.requestPermissions(MainActivity.this, requestCode, permission);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Like every rationale handler below, this shows no explanation and requests the same
     * permission again immediately.
     */
    @ShowRequestPermissionRationale(116)
    public void needReadPhoneState() {
        MPermissions.requestPermissions(MainActivity.this,
                116, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Denial shows the settings dialog with this permission's tip text and stops the chain.
     */
    @PermissionDenied(116)
    public void requestReadPhoneState() {
        showPermissionToast(getString(R.string.comm_permission_tip1));
    }

    /**
     * Phone state granted, so the chain moves on to READ_EXTERNAL_STORAGE (133).
     */
    @PermissionGrant(116)
    public void grantReadPhoneState() {
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                133);
    }

    @ShowRequestPermissionRationale(133)
    public void needReadExternalStorage() {
        MPermissions.requestPermissions(MainActivity.this,
                133, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The read and write storage denials share the same tip text, comm_permission_tip2.
     */
    @PermissionDenied(133)
    public void requestReadExternalStorage() {
        showPermissionToast(getString(R.string.comm_permission_tip2));
    }

    /**
     * Read storage granted, so the chain moves on to WRITE_EXTERNAL_STORAGE (134).
     */
    @PermissionGrant(133)
    public void grantReadExternalStorage() {
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                134);
    }

    @ShowRequestPermissionRationale(134)
    public void needWriteExternalStorage() {
        MPermissions.requestPermissions(MainActivity.this,
                134, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionDenied(134)
    public void requestWriteExternalStorage() {
        showPermissionToast(getString(R.string.comm_permission_tip2));
    }

    /**
     * Write storage granted, so the chain moves on to RECORD_AUDIO (114).
     */
    @PermissionGrant(134)
    public void grantWriteExternalStorage() {
        checkPermission(Manifest.permission.RECORD_AUDIO,
                114);
    }

    @ShowRequestPermissionRationale(114)
    public void needRecordAudio() {
        MPermissions.requestPermissions(MainActivity.this,
                114, Manifest.permission.RECORD_AUDIO);
    }

    @PermissionDenied(114)
    public void requestRecordAudio() {
        showPermissionToast(getString(R.string.comm_permission_tip3));
    }

    /**
     * Audio granted, so the chain moves on to ACCESS_COARSE_LOCATION (112).
     */
    @PermissionGrant(114)
    public void grantRecordAudio() {
        checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                112);
    }

    @ShowRequestPermissionRationale(112)
    public void needAccessCoarseLocation() {
        MPermissions.requestPermissions(MainActivity.this,
                112, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @PermissionDenied(112)
    public void requestAccessCoarseLocation() {
        showPermissionToast(getString(R.string.comm_permission_tip4));
    }

    /**
     * Coarse location granted, so the chain moves on to ACCESS_FINE_LOCATION (111).
     */
    @PermissionGrant(112)
    public void grantAccessCoarseLocation() {
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                111);
    }

    @ShowRequestPermissionRationale(111)
    public void needAccessFineLocation() {
        MPermissions.requestPermissions(MainActivity.this,
                111, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionDenied(111)
    public void requestAccessFineLocation() {
        showPermissionToast(getString(R.string.comm_permission_tip5));
    }

    /**
     * Fine location granted, so the chain moves on to CAMERA (105).
     */
    @PermissionGrant(111)
    public void grantAccessFineLocation() {
        checkPermission(Manifest.permission.CAMERA,
                105);
    }

    @ShowRequestPermissionRationale(105)
    public void needCamera() {
        MPermissions.requestPermissions(MainActivity.this,
                105, Manifest.permission.CAMERA);
    }

    @PermissionDenied(105)
    public void requestCamera() {
        showPermissionToast(getString(R.string.comm_permission_tip6));
    }

    /**
     * Camera granted, so the chain moves on to CALL_PHONE (117), the last link.
     */
    @PermissionGrant(105)
    public void grantCamera() {
        checkPermission(Manifest.permission.CALL_PHONE,
                117);
    }

    @ShowRequestPermissionRationale(117)
    public void needCallPhone() {
        MPermissions.requestPermissions(MainActivity.this,
                117, Manifest.permission.CALL_PHONE);
    }

    @PermissionDenied(117)
    public void requestCallPhone() {
        showPermissionToast(getString(R.string.comm_permission_tip7));
    }

    /**
     * Only this grant leaves the activity, through startJumpActivity.
     */
    @PermissionGrant(117)
    public void grantCallPhone() {
        startJumpActivity();
    }
}
