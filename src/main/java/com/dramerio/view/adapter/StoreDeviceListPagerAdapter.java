/*
 * Supplies the fragments of a ViewPager by position from a list handed in by the caller.
 */
package com.dramerio.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 门店设备页：我的设备 / 共享设备 两页
 */
public class StoreDeviceListPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mList;

    public StoreDeviceListPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        // Kept by reference, not copied.
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return mList == null ? 0 : mList.size();
    }
}
