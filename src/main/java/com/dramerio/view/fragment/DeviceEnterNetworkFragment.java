/*
 * Lets the user pick how the device connects and routes each choice by asking the host
 * DeviceEnterActivity to replace the current step. The Wi-Fi option leads to FRAGMENT_RESET and
 * the wired option leads to FRAGMENT_NETLINE.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.DeviceEnterActivity;

/**
 * 接入设备: 选择网络类型
 */
public class DeviceEnterNetworkFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_network;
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
        v.findViewById(R.id.tv_device_neteork_wifi).setOnClickListener(this);
        v.findViewById(R.id.tv_device_neteork_line).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches cast act to DeviceEnterActivity, so this fragment must be hosted by that
        // activity; any other id does nothing.
        int id = v.getId();
        if (id == R.id.tv_device_neteork_wifi) {
            ((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_RESET);
        } else if (id == R.id.tv_device_neteork_line) {
            ((DeviceEnterActivity) act).replaceFragment(DeviceEnterActivity.FRAGMENT_NETLINE);
        }
    }
}
