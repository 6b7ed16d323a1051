/*
 * Shows read-only device details: four DeviceSettingView rows show the serial number, version, IP
 * and MAC taken from the intent's string extras.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.view.view.DeviceSettingView;

public class AnyanDeviceDetailActivity extends BaseTitleBarActivity {
    private DeviceSettingView[] mSettingViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anyan_device_detail);
        initViews();
        // initViews must run first because initDatas indexes into mSettingViews.
        initDatas();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.device_settings_anyan_device_info);
    }

    private void initViews() {
        // The array order is fixed: indexes 0 to 3 match the extras read in initDatas.
        mSettingViews = new DeviceSettingView[]{
                (DeviceSettingView) findViewById(R.id.dsv_device_anyan_sn),
                (DeviceSettingView) findViewById(R.id.dsv_device_anyan_version),
                (DeviceSettingView) findViewById(R.id.dsv_device_anyan_ip),
                (DeviceSettingView) findViewById(R.id.dsv_device_anyan_mac)};
        for (DeviceSettingView devSetting : mSettingViews) {
            devSetting.hideBottomLine();
        }
    }

    private void initDatas() {
        // A missing extra makes getStringExtra return null, and that value is passed to
        // changedText.
        mSettingViews[0].changedText(getIntent().getStringExtra("device_sn"));
        mSettingViews[1].changedText(getIntent().getStringExtra("device_version"));
        mSettingViews[2].changedText(getIntent().getStringExtra("device_ip"));
        mSettingViews[3].changedText(getIntent().getStringExtra("device_mac"));
    }
}
