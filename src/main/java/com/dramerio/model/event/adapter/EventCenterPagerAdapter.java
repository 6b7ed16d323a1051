/*
 * A FragmentPagerAdapter over the caller's list, held by reference, so the page count and the
 * pages always reflect that list's current contents.
 */
package com.dramerio.model.event.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页签适配器：按下标返回传入的 Fragment
 */
public class EventCenterPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public EventCenterPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be inside the list; FragmentPagerAdapter calls this only for positions
        // with no cached fragment.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
