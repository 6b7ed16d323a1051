/*
 * Screen that shows a device's serial number, taken from the launching intent, under its own
 * title.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * 设备名片：显示设备序列号（extra device_sn）
 */
public class DeviceCardActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_card);
        TextView tvSn = (TextView) findViewById(R.id.device_card_txt_sn);
        // If the device_sn extra is missing, null is passed as the format argument.
        tvSn.setText(getString(R.string.device_card_sn, getIntent().getStringExtra("device_sn")));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarTitle, TextView tvBarLeft, TextView tvBarRight) {
        // Base styling runs first, then the title text is replaced.
        super.onChangedTitleBarStyle(tvBarTitle, tvBarLeft, tvBarRight);
        tvBarTitle.setText(R.string.device_card_title);
    }
}
