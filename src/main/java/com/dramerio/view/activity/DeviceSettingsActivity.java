/*
 * Drives the settings screen for one device whose identity, type and share flag arrive as Intent
 * extras. It builds a fixed array of twelve list rows, shows or hides them by device type, share
 * flag, build config and permission checks, and routes each row click to another screen, a dialog
 * or a request. Firmware checks and upgrades go out through TFCardManager, and the replies come
 * back as EventBus events handled by the onEventMainThread overloads. A successful check is kept
 * in upEntity, which later steps read, so a check must succeed before an upgrade. Unbinding
 * commits through UnbindDeviceDialog, and success marks mResultCode RESULT_OK, which back
 * navigation returns to the caller.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.TFCardManager;
import com.dramerio.model.thridpart.http.manager.device.entity.CheckUpEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.CheckUpStatusEntity;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.view.dialog.UnbindDeviceDialog;

/**
 * Acts as the click listener for every row, the callback for store unbind requests and the commit
 * callback of the unbind dialog, so all three flows end in methods of this class.
 */
public class DeviceSettingsActivity extends BaseTitleBarActivity implements View.OnClickListener, IStoreDeviceCallback<Void>, UnbindDeviceDialog.IUnBindDeviceCallback {

    /**
     * Order is fixed by initViews and every other method indexes into it: 0 name, 1 version, 2
     * info, 3 wifi, 4 unused, 5 unopen, 6 SN card, 7 cloud storage, 8 cash settings, 9 local TF
     * card, 10 view sound, 11 Anyan info. Reordering the array without updating those indexes
     * shows or hides the wrong rows.
     */
    private UserListItemView[] mItemViews;

    /**
     * These come from Intent extras in initViews and are null when the caller leaves one out;
     * mDeviceType is compared as a string against "1", "2" and "6".
     */
    private String mStoreID;
    private String mDeviceID;
    private String mDeviceSN;
    private String mDeviceName;
    private String mChannelID;
    private String mUploadRate;
    private String mDeviceType;

    /**
     * Created on the first unbind or unopen click and reused for both, with its text replaced
     * before each show.
     */
    private UnbindDeviceDialog mDeviceDialog;

    /**
     * Read from "key_is_share_device" with a default of false; it picks the share-device deletion
     * path in onUnbindDeviceCommit and hides most rows.
     */
    private boolean mIsShareDevice; //  是否是共享设备

    /**
     * Reassigned by upTip, lastTip and upingTip; the button listeners dismiss whatever dialog the
     * field holds at click time, which is the most recently created one.
     */
    CustomDialogCommon dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets replies to the TFCardManager requests reach the onEventMainThread
        // overloads; onStop and onDestroy remove it and onRestart puts it back.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_device_settings);

        // initViews must run first because registListener iterates the mItemViews array it builds.
        initViews();
        registListener();
    }

    /**
     * Shows the loading view and asks for the update state of this device; each reply handler
     * below hides the loading view again.
     */
    private void checkup() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("device_auto_id", mDeviceID);
        TFCardManager.getInstance().check_xd_update(name);
    }

    /**
     * Stays null until a check returns code "0"; up() and the CheckUpStatusEntity handler read its
     * data, so both depend on an earlier successful check.
     */
    private CheckUpEntity upEntity;

    /**
     * Code "0" stores the entity, writes the current version into row 1, and opens the upgrade
     * dialog when needUpdate is 1 or the up-to-date dialog when it is 0; any other needUpdate
     * value only updates the row. For example, currentVersion "1.2" with needUpdate 1 and
     * updateVersion "1.3" shows "V1.2" plus the suffix text and offers "V1.3". Code "410030" opens
     * the in-progress dialog, and every other code shows the failure text.
     */
    public void onEventMainThread(CheckUpEntity entity) {
        hideViewStubLoading();
        if (entity.getCode().equals("0")) {
            upEntity = entity;
            mItemViews[1].setTextInfo("V" + upEntity.data.currentVersion + getString(R.string.humanoid_26));
            if (upEntity.data.needUpdate == 1) {
                upTip("V" + upEntity.data.updateVersion);
            } else if (upEntity.data.needUpdate == 0) {
                lastTip(upEntity.data.currentVersion);
            }
        } else if (entity.getCode().equals("410030")) {
            upingTip();
        } else {
            Toast.makeText(DeviceSettingsActivity.this, R.string.humanoid_32, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the upgrade: the left button only dismisses, while the right button dismisses and
     * then starts up() with the stored check result.
     */
    protected void upTip(String version) {
        dialog = new CustomDialogCommon(this);
        dialog.setMessage(getString(R.string.humanoid_28, version), getResources().getColor(R.color.textcolor666666));
        dialog.setShowDefaultTitle(false);
        dialog.setTitle("");
        dialog.setShowNoButton(true);
        dialog.setOnLeftClickListener(getString(R.string.cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.humanoid_27), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                up();
            }
        });
        dialog.show();
        // Called after show(), so outside taps dismiss the dialog as well.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Informational only, since both buttons just dismiss; note that the version passed here has
     * no "V" prefix, unlike upTip's argument.
     */
    protected void lastTip(String version) {
        dialog = new CustomDialogCommon(this);
        dialog.setMessage(getString(R.string.humanoid_31, version), getResources().getColor(R.color.textcolor666666));
        dialog.setShowDefaultTitle(false);
        dialog.setTitle("");
        dialog.setShowNoButton(true);
        dialog.setOnLeftClickListener(getString(R.string.cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.comm_mail_report_notify_ok), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Copies the download details of the stored check result into the upgrade request, so upEntity
     * must be non-null here; the outcome comes back through the event handlers.
     */
    private void up() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("device_auto_id", mDeviceID);
        name.put("algorithm", upEntity.data.algorithm);
        name.put("file_hash", upEntity.data.file_hash);
        name.put("file_size", upEntity.data.file_size);
        name.put("file_url", upEntity.data.file_url);
        name.put("update_version", upEntity.data.updateVersion);
        name.put("current_version", upEntity.data.currentVersion);
        TFCardManager.getInstance().xd_update(name);
    }

    /**
     * A failed check ("check_xd_update") or upgrade ("xd_update") shows the failure text, as a check
     * answered with an error code does; any other String event opens the in-progress dialog.
     */
    public void onEventMainThread(String base) {
        // Hides the loading view started by checkup() or up() before choosing a message.
        hideViewStubLoading();
        if (base.equals("xd_update") || base.equals("check_xd_update")) {
            Toast.makeText(DeviceSettingsActivity.this, R.string.humanoid_32, Toast.LENGTH_SHORT).show();
        } else if (base.equals("xd_update")) {
            Toast.makeText(DeviceSettingsActivity.this, R.string.humanoid_33, Toast.LENGTH_SHORT).show();

        } else {
            upingTip();
        }
    }

    /**
     * Shown when the device reports an upgrade already running; both buttons just dismiss it.
     */
    protected void upingTip() {
        dialog = new CustomDialogCommon(this);
        dialog.setMessage(getString(R.string.humanoid_29), getResources().getColor(R.color.textcolor666666));
        dialog.setShowDefaultTitle(false);
        dialog.setTitle(getString(R.string.humanoid_30));
        dialog.setShowNoButton(false);
        dialog.setOnLeftClickListener(getString(R.string.cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.comm_mail_report_notify_ok), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * A VolleyEntity event only clears the loading view and shows no message.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
    }

    /**
     * Cancelled in onDestroy when it holds a countdown.
     */
    private CountDown cd;

    private void check_xd_update_status() {
        CountDown cd = new CountDown(3 * 3 * 60 * 1000, 3 * 60 * 1000, new CountDownCallBack() {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                NameValueUtils name = new NameValueUtils();
                name.put("device_auto_id", mDeviceID);
                TFCardManager.getInstance().check_xd_update_status(name);
            }

            @Override
            public void onFinish() {
            }
        });
        cd.start();
    }

    /**
     * Status 0 replaces the version in row 1 with the update version from the stored check, so
     * upEntity must already be set when this event arrives.
     */
    public void onEventMainThread(CheckUpStatusEntity entity) {
        if (entity.data.status == 0) {
            mItemViews[1].setTextInfo("V" + upEntity.data.updateVersion + getString(R.string.humanoid_26));
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Only the centre title is set here; the left title button is handled in
        // onTitleBarClickLeft.
        center.setText(R.string.device_settings_title);
    }

    /**
     * Builds the row array in the index order the rest of the class relies on, reads the device
     * extras, fills the name row, and then applies the visibility rules.
     */
    private void initViews() {
        mItemViews = new UserListItemView[]{
                (UserListItemView) findViewById(R.id.uciv_device_name),
                (UserListItemView) findViewById(R.id.uciv_device_version),
                (UserListItemView) findViewById(R.id.uciv_device_info),
                (UserListItemView) findViewById(R.id.uciv_device_wifi),
                (UserListItemView) findViewById(R.id.uciv_device_unused),
                (UserListItemView) findViewById(R.id.uciv_device_unopen),
                (UserListItemView) findViewById(R.id.uciv_device_sncard),
                (UserListItemView) findViewById(R.id.uciv_device_cloud_storage),
                (UserListItemView) findViewById(R.id.uciv_device_cashsettings),
                (UserListItemView) findViewById(R.id.localTFCard),
                (UserListItemView) findViewById(R.id.uciv_device_view_sound),
                (UserListItemView) findViewById(R.id.uciv_device_info_anyan)
        };

        mStoreID = getIntent().getStringExtra("store_id");
        mDeviceID = getIntent().getStringExtra("device_id");
        mDeviceSN = getIntent().getStringExtra("device_sn");
        mDeviceName = getIntent().getStringExtra("device_name");
        mChannelID = getIntent().getStringExtra("channel_id");
        mUploadRate = getIntent().getStringExtra("upload_rate");
        mDeviceType = getIntent().getStringExtra("device_type");
        mIsShareDevice = getIntent().getBooleanExtra("key_is_share_device", false);

        // Row 0 shows the name passed in; onActivityResult refreshes it after a rename.
        mItemViews[0].showItemInfo(mDeviceName);
        initViewByDeviceType();
    }

    /**
     * Every row, hidden or not, gets this activity as its click listener, so onClick dispatches by
     * view id.
     */
    private void registListener() {
        for (UserListItemView itemView : mItemViews) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Dispatches by row id. Request code 15 (rename) is the only one acted on in onActivityResult,
     * while 16 (Wi-Fi setup) starts the screen without handling its result here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.uciv_device_name) {
            Intent intent = new Intent("com.dramerio.view.activity.action.DeviceEditNameActivity");
            intent.putExtra("device_name", mDeviceName);
            intent.putExtra("store_id", mStoreID);
            intent.putExtra("device_id", mDeviceID);
            intent.putExtra("channel_id", mChannelID);
            intent.putExtra("upload_rate", mUploadRate);
            intent.putExtra("device_type", mDeviceType);
            // Implicit action intents get their package set by ActivityStackUtils before they are
            // started.
            intent = ActivityStackUtils.setPackageName(intent, DeviceSettingsActivity.this);
            startActivityForResult(intent, 15);
        } else if (viewId == R.id.uciv_device_version) {
            checkup();
        } else if (viewId == R.id.uciv_device_info) {
            Intent intent = new Intent("com.dramerio.view.activity.action.DeviceDetailActivity");
            intent = ActivityStackUtils.setPackageName(intent, DeviceSettingsActivity.this);
            startActivity(intent);
        } else if (viewId == R.id.uciv_device_wifi) {
            Intent intent = new Intent("com.dramerio.view.activity.action.DeviceEnterActivity");
            intent.putExtra("device_wifi", true);
            intent.putExtra("store_id", mStoreID);
            intent.putExtra("device_sn", mDeviceSN);
            intent.putExtra("device_type", mDeviceType);
            intent = ActivityStackUtils.setPackageName(intent, DeviceSettingsActivity.this);
            startActivityForResult(intent, 16);
        } else if (viewId == R.id.uciv_device_unused) {
            // The dialog is created once and reused; addCallback is called again on each click
            // before the dialog is shown.
            if (mDeviceDialog == null) {
                mDeviceDialog = new UnbindDeviceDialog(DeviceSettingsActivity.this);
            }
            mDeviceDialog.addCallback(this);
            mDeviceDialog.addDialogText(R.string.device_unbind_ipc);
            mDeviceDialog.show();
        } else if (viewId == R.id.uciv_device_unopen) {
            if (mDeviceDialog == null) {
                mDeviceDialog = new UnbindDeviceDialog(DeviceSettingsActivity.this);
            }
            mDeviceDialog.addCallback(this);
            // Type "2" gets the NVR wording and every other type the DVR wording; row 5 is only
            // made visible for types "1" and "2".
            int textRes = "2".equals(mDeviceType) ? R.string.device_unopen_nvr : R.string.device_unopen_dvr;
            mDeviceDialog.addDialogText(textRes);
            mDeviceDialog.show();
        } else if (viewId == R.id.uciv_device_sncard) {
            Intent intent = new Intent(this, DeviceCardActivity.class);
            intent.putExtra("device_sn", mDeviceSN);
            startActivity(intent);
        } else if (viewId == R.id.uciv_device_cloud_storage) {

            // When the build is neither Anyan nor CloudPatrolXD, the in-app cloud storage screen
            // opens; otherwise the action-named cloud storage activity is used with the same
            // extras.
            if (!OtherConfigUtils.isAnyan(this) && !OtherConfigUtils.isCloudPatrolXD(this)) {
                Intent intent = new Intent(this, DeviceCloudStorageActivity.class);
                intent.putExtra("store_id", mStoreID);
                intent.putExtra("device_id", mDeviceID);
                intent.putExtra("device_sn", mDeviceSN);
                intent.putExtra("device_name", mDeviceName);
                intent.putExtra("channel_id", mChannelID);
                startActivity(intent);
            } else {
                Intent cloudStorageIt = new Intent("com.dramerio.model.cloudstorage.activity.CloudStorageActivity");
                cloudStorageIt.putExtra("store_id", mStoreID);
                cloudStorageIt.putExtra("device_id", mDeviceID);
                cloudStorageIt.putExtra("device_sn", mDeviceSN);
                cloudStorageIt.putExtra("device_name", mDeviceName);
                cloudStorageIt.putExtra("channel_id", mChannelID);
                cloudStorageIt = ActivityStackUtils.setPackageName(cloudStorageIt, this);

                startActivity(cloudStorageIt);
            }
        } else if (viewId == R.id.uciv_device_cashsettings) {
            Intent intent = new Intent(this, CashRegisterSettingsActivity.class);
            intent.putExtra("store_id", mStoreID);
            intent.putExtra("camera_device_id ", mDeviceID);
            intent.putExtra("channel_id ", mChannelID);
            startActivity(intent);
        } else if (viewId == R.id.localTFCard) {
            Intent intent = new Intent(this, LocalStorageActivity.class);
            intent.putExtra("device_id", mDeviceID);
            startActivity(intent);
        } else if (viewId == R.id.uciv_device_view_sound) {
            Intent intent = new Intent("com.dramerio.view.activity.action.AnyanViewSoundActivity");
            intent.putExtra("device_sn", mDeviceSN);
            intent.putExtra("device_id", mDeviceID);
            intent.putExtra("channel_id", mChannelID);
            intent = ActivityStackUtils.setPackageName(intent, DeviceSettingsActivity.this);
            startActivity(intent);
        } else if (viewId == R.id.uciv_device_info_anyan) {
            Intent intent = new Intent("com.dramerio.view.activity.action.AnyanDeviceDetailActivity");
            intent.putExtra("device_sn", mDeviceSN);
            intent.putExtra("device_version", "");
            intent.putExtra("device_ip", "");
            intent.putExtra("device_mac", "");
            intent = ActivityStackUtils.setPackageName(intent, DeviceSettingsActivity.this);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed rename is handled: the new name is shown in row 0 and mResultCode
        // becomes RESULT_OK, so the caller learns of the change when this screen closes.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            mResultCode = RESULT_OK;
            mDeviceName = data.getStringExtra("device_name");

            mItemViews[0].showItemInfo(mDeviceName);
        }
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // Returns mResultCode, which is RESULT_OK after a rename or an unbind.
        this.setResult(mResultCode);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // The back key is consumed to return the same result as the title-bar back button; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(mResultCode);
            this.finish();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void onUnbindDeviceCommit() {
        showViewStubLoading();
        if (!mIsShareDevice) {
            if ("1".equals(mDeviceType) || "2".equals(mDeviceType)) {
                CStoreManager.getInstance().requestChannelPublish(mDeviceID, mChannelID, this);
            } else {
                CStoreManager.getInstance().requestDeviceUnused(mDeviceID, this);
            }
        } else {
            CShareDeviceManager.getInstance().requestSharedeviceDel(mDeviceID, null, 2, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity t) {
                    hideViewStubLoading();
                    mResultCode = RESULT_OK;
                    // The cache key is the device ID and channel ID joined as one string; for
                    // example, "57" and "2" give "572".
                    CStoreManager.getInstance().deleteDeviceChannel(mDeviceID + mChannelID);
                    showToastView(true);
                    DeviceSettingsActivity.this.setResult(mResultCode);
                    DeviceSettingsActivity.this.finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    showToastView(false);
                }
            });
        }
    }

    @Override
    public void onStoreDeviceSuccess(Void t) {
        hideViewStubLoading();
        mResultCode = RESULT_OK;
        CStoreManager.getInstance().deleteDeviceChannel(mDeviceID + mChannelID);
        showToastView(true);
        DeviceSettingsActivity.this.setResult(mResultCode);
        DeviceSettingsActivity.this.finish();
    }

    @Override
    public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
        // On failure the screen stays open and only the failure text is shown.
        hideViewStubLoading();
        showToastView(false);
    }

    /**
     * Picks the text by device type, with IPC as the default, "1" as DVR and "2" as NVR; the same
     * type choice applies to both success and failure.
     */
    private void showToastView(boolean success) {
        int resid = success ? R.string.device_unopen_success_ipc : R.string.device_unopen_failed_ipc;
        if ("1".equals(mDeviceType)) {
            resid = success ? R.string.device_unopen_success_dvr : R.string.device_unopen_failed_dvr;
        } else if ("2".equals(mDeviceType)) {
            resid = success ? R.string.device_unopen_success_nvr : R.string.device_unopen_failed_nvr;
        }
        Toast.makeText(DeviceSettingsActivity.this, resid, Toast.LENGTH_SHORT).show();
    }

    /**
     * Later steps override earlier ones, so order matters: the Anyan rows first, then the
     * device-type rules, the SN card icon, the share-device rules, and finally the cash row. For
     * example, a type "1" device that is not shared, on a build that is not Anyan, loses rows 3,
     * 4, 7, 8 and 9 and shows row 5 with the DVR wording.
     */
    public void initViewByDeviceType() {
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            mItemViews[10].setVisibility(View.VISIBLE);
            mItemViews[11].setVisibility(View.VISIBLE);
            mItemViews[1].setVisibility(View.VISIBLE);
        }
        // Types "1" and "2" show the unopen row instead of the unused row; type "2" also hides the
        // version, info and Anyan info rows.
        if ("1".equals(mDeviceType)) {
            mItemViews[3].setVisibility(View.GONE);
            mItemViews[4].setVisibility(View.GONE);
            mItemViews[5].setVisibility(View.VISIBLE);
            mItemViews[5].setText(getString(R.string.device_settings_unopen_dvr));
            mItemViews[9].setVisibility(View.GONE);
        } else if ("2".equals(mDeviceType)) {
            mItemViews[3].setVisibility(View.GONE);
            mItemViews[4].setVisibility(View.GONE);
            mItemViews[5].setVisibility(View.VISIBLE);
            mItemViews[5].setText(getString(R.string.device_settings_unopen_nvr));
            mItemViews[9].setVisibility(View.GONE);
            mItemViews[1].setVisibility(View.GONE);
            mItemViews[2].setVisibility(View.GONE);
            mItemViews[11].setVisibility(View.GONE);

        } else if ("6".equals(mDeviceType)) {
            // Type "6" hides the Wi-Fi, unopen, SN card, cash and TF card rows and leaves row 4 as
            // the layout sets it.
            L.d("devlog", "手机摄像头，设置页面初始化");
            mItemViews[3].setVisibility(View.GONE);
            mItemViews[5].setVisibility(View.GONE);
            mItemViews[6].setVisibility(View.GONE);
            mItemViews[8].setVisibility(View.GONE);
            mItemViews[9].setVisibility(View.GONE);
        } else {
            mItemViews[3].setVisibility(View.VISIBLE);
            mItemViews[4].setVisibility(View.VISIBLE);
            mItemViews[5].setVisibility(View.GONE);
            mItemViews[9].setVisibility(View.VISIBLE);
        }

        // The icon view may be absent from the row, so it is only changed when found.
        ImageView image = (ImageView) mItemViews[6].findViewById(R.id.img_card);
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            image.setBackgroundResource(R.drawable.img_sn_card);
        }
        // A shared device cannot be renamed, because the name row is disabled and its arrow is
        // hidden; its Wi-Fi, SN card, cloud, cash, TF card, sound and Anyan info rows are hidden
        // too.
        if (mIsShareDevice) {
            mItemViews[3].setVisibility(View.GONE);
            mItemViews[0].setEnabled(false);
            ((ImageView) mItemViews[0].findViewById(R.id.iv_user_center_allow)).setVisibility(View.INVISIBLE);
            mItemViews[6].setVisibility(View.GONE);
            mItemViews[7].setVisibility(View.GONE);
            mItemViews[8].setVisibility(View.GONE);
            mItemViews[9].setVisibility(View.GONE);
            mItemViews[10].setVisibility(View.GONE);
            mItemViews[11].setVisibility(View.GONE);
        } else {
            // On Anyan builds, the SN card row is hidden for types "1" and "2" and shown for
            // others, and the cash row is hidden.
            if (OtherConfigUtils.getInstance().isAnyan(this)) {
                if ("1".equals(mDeviceType) || "2".equals(mDeviceType)) {
                    mItemViews[6].setVisibility(View.GONE);
                } else {
                    mItemViews[6].setVisibility(View.VISIBLE);
                }

                mItemViews[8].setVisibility(View.GONE);
            }
            // The cloud storage row is hidden for types "1" and "2" and shown for every other
            // type.
            if ("1".equals(mDeviceType) || "2".equals(mDeviceType)) {
                mItemViews[7].setVisibility(View.GONE);
            } else {
                mItemViews[7].setVisibility(View.VISIBLE);
            }
        }
        /****
         * 默认隐藏收银设置，由权限控制显示
         */
        mItemViews[8].setVisibility(View.GONE);

        // Row 8 can only come back through the asynchronous permission results below; a grant for
        // this widget shows it regardless of the earlier branches.
        CPermissionManager.getInstance().checkUserWidget("1000032", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    mItemViews[8].setVisibility(View.VISIBLE);
                }
            }
        });
        // Looks up the current account, and only role "101" triggers a second widget check that
        // can also show row 8; a failed lookup leaves the row hidden.
        CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (iUserInfo != null && !TextUtils.isEmpty(iUserInfo.getRoleID())) {
                    if (iUserInfo.getRoleID().equals("101")) {
                        CPermissionManager.getInstance().checkUserWidget("1000070", new IPermissionCallback<Boolean>() {
                            @Override
                            public void onPermissionResult(Boolean aBoolean) {
                                if (aBoolean) {
                                    mItemViews[8].setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop removed the registration, and the check avoids registering twice when the
        // activity comes back.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, the activity gets no replies, so a check answered in that time never
        // updates the screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (cd != null) {
            cd.cancel();
        }
        super.onDestroy();
    }

    /**
     * Looks up this package's info, reads the label resource id and resolves it to text; returns
     * null when the package is not found.
     */
    public String getAppName(Context context) {

        String appName = null;
        PackageManager packageManager = null;

        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }
}
