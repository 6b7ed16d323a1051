/*
 * Pager adapter that serves fragments straight from a caller-supplied list, so the page count and
 * page order follow that list.
 */
package com.dramerio.evaluation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 考评管理的页签
 */
public class KPFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so the caller's list and this adapter share one list.
     */
    private List<Fragment> mList;

    public KPFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
