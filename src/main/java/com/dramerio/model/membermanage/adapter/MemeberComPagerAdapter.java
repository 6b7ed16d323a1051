/*
 * Serves fragments from a caller-supplied list by position, with the page count equal to the list
 * size.
 */
package com.dramerio.model.membermanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 无标题的 Fragment 翻页适配器
 */
public class MemeberComPagerAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for a
     * position, so later changes to this list may not change pages already created.
     */
    private List<Fragment> mFragments;

    public MemeberComPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
