/*
 * Shows a single step whose button asks the host DeviceEnterActivity to switch to
 * FRAGMENT_NETWIFI; the fragment keeps no state of its own.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;

/**
 * 接入设备: 重置操作
 */
public class DeviceEnterResetFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_reset;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        v.findViewById(R.id.btn_device_network_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast requires act to be a DeviceEnterActivity.
        if (v.getId() == R.id.btn_device_network_reset) {
            ((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETWIFI);
        }
    }
}
