/*
 * Serves a fixed list of fragments to a pager: position n returns the nth fragment, and the count
 * is the list size. The list is held by reference, not copied.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 客流分析主页的分页，页面顺序与传入的列表一致
 */
public class AnalyzerFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public AnalyzerFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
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
