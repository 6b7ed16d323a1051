/*
 * Drives the cash register settings screen for one camera channel. It reads the store, device and
 * channel IDs from the launching intent and hides the POS row when widget check "1000032" fails.
 * For role "101" with widget "1000070" granted, it reveals the scan-code row and loads its current
 * value through deviceGet. Turning the SlipButton calls deviceSet at once, which posts the new
 * value and flips the switch on failure. Tapping the POS row or the confirm button looks the role
 * up again and, for role "101", opens CashRegisterSettingsCashAddActivity with the same three IDs.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.leavepost.view.SlipButton;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DeviceSettingEntity;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

public class CashRegisterSettingsActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private String mStoreId;
    private String mDeviceId;
    private String mChannelId;
    /**
     * Scan-code switch; its state is loaded from the server's scan_code_setting and written back
     * on every change.
     */
    private SlipButton ScansetSlip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashregister_settings);
        ScansetSlip = (SlipButton) findViewById(R.id.ScansetSlip);
        // Every change of the switch goes straight to the server through deviceSet; there is no
        // separate save step.
        ScansetSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                deviceSet(CheckState);

            }
        });
        mTvCenter.setText(getResources().getString(R.string.device_settings_cash_add));
        findViewById(R.id.cashregistersettings_rl_posoverlay).setOnClickListener(this);
        findViewById(R.id.cashregistersettings_btn_confirm).setOnClickListener(this);
        // Runs after the views are bound because the permission and user callbacks touch the POS
        // row, the scan row and ScansetSlip.
        initData();
    }

    private void initData() {
        mStoreId = getIntent().getStringExtra("store_id");
        // These two keys end in a space; they must stay identical to the keys this class writes
        // when launching CashRegisterSettingsCashAddActivity and to whatever the caller puts in
        // the intent.
        mDeviceId = getIntent().getStringExtra("camera_device_id ");
        mChannelId = getIntent().getStringExtra("channel_id ");
        CPermissionManager.getInstance().checkUserWidget("1000032", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean o) {
                // Only a false result changes anything: the POS row is hidden; otherwise it keeps
                // its layout visibility.
                if (!o.booleanValue())
                    findViewById(R.id.cashregistersettings_rl_posoverlay).setVisibility(View.GONE);
            }
        });
        CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {

                // The scan row is shown and queried only when the role ID is "101" and the second
                // widget check passes; any other role leaves it untouched.
                if (iUserInfo.getRoleID().equals("101")) {
                    CPermissionManager.getInstance().checkUserWidget("1000070", new IPermissionCallback<Boolean>() {
                        @Override
                        public void onPermissionResult(Boolean o) {
                            if (o.booleanValue()) {
                                findViewById(R.id.cashregistersettings_rl_scanoverlay).setVisibility(View.VISIBLE);
                                deviceGet();
                            }

                        }
                    });
                }
            }

            // A failed user lookup is ignored, so the scan row is neither shown nor loaded.
            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    //查询设备信息
    private void deviceGet() {
        // The loading view shown here is hidden in both the success and the failure callback.
        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mDeviceId);
        nameValueUtils.put("channel_id", mChannelId);
        BaseManager.getInstance().deviceGet(nameValueUtils, new BaseIF<DeviceSettingEntity>() {
            @Override
            public void onSuccess(DeviceSettingEntity DeviceSettingEntity) {
                // Value "1" checks the switch; any other value, such as "0", clears it.
                if (DeviceSettingEntity.data.scan_code_setting.equals("1")) {
                    ScansetSlip.setCheck(true);
                } else {
                    ScansetSlip.setCheck(false);
                }
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    //修改设备信息
    private void deviceSet(boolean CheckState) {
        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mDeviceId);
        nameValueUtils.put("channel_id", mChannelId);
        // Encodes the switch as the same strings deviceGet reads: true gives "1", false gives "0".
        nameValueUtils.put("scan_code_setting", CheckState == true ? "1" : "0");
        BaseManager.getInstance().deviceSet(nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // On failure the switch is set to the opposite of its current state, so a change
                // the server rejected is toggled back.
                ScansetSlip.setCheck(!ScansetSlip.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cashregistersettings_btn_confirm || id == R.id.cashregistersettings_rl_posoverlay) {
                // The role is fetched again on each tap rather than reused from initData, so the
                // gate follows the current account.
                CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
                    @Override
                    public void onUserInfoSuccess(IUserInfo userInfo) {
                        // A null user or any role other than "101" gets the device_seting1 toast
                        // instead of navigation, the same message shown when the lookup fails.
                        if (userInfo != null && "101".equals(userInfo.getRoleID())) {
                            Intent intent = new Intent(CashRegisterSettingsActivity.this, CashRegisterSettingsCashAddActivity.class);
                            intent.putExtra("store_id", mStoreId);
                            intent.putExtra("camera_device_id ", mDeviceId);
                            intent.putExtra("channel_id ", mChannelId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CashRegisterSettingsActivity.this, R.string.device_seting1, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onUserInfoFailed(VolleyEntity vError) {
                        Toast.makeText(CashRegisterSettingsActivity.this, R.string.device_seting1, Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

}
