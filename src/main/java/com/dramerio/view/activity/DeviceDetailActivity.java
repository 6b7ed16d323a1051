/*
 * Shows the device info screen: it sets the title and looks up six DeviceSettingView rows for
 * type, version, serial number, Wi-Fi, IP and MAC.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.view.view.DeviceSettingView;

public class DeviceDetailActivity extends BaseTitleBarActivity {

    private DeviceSettingView[] mSettingViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after setContentView so the findViewById lookups can find the rows.
        setContentView(R.layout.activity_device_detail);
        initViews();
    }

    /**
     * The title is set through the base class title-bar hook rather than through mTvCenter.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.device_settings_info);
    }

    private void initViews() {
        mSettingViews = new DeviceSettingView[] {
                (DeviceSettingView) findViewById(R.id.dsv_device_type),
                (DeviceSettingView) findViewById(R.id.dsv_device_version),
                (DeviceSettingView) findViewById(R.id.dsv_device_sn),
                (DeviceSettingView) findViewById(R.id.dsv_device_wifi),
                (DeviceSettingView) findViewById(R.id.dsv_device_ip),
                (DeviceSettingView) findViewById(R.id.dsv_device_mac)
        };
    }

}
