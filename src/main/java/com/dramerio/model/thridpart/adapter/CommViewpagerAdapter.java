/*
 * Pages a fixed list of fragments, one per position, with an optional parallel list of titles.
 */
package com.dramerio.model.thridpart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片翻页, 每页一个标题
 */
public class CommViewpagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public CommViewpagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list alone sets the page count, and the title list may be shorter.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list gives a null title instead of an index error. For example,
        // with 3 fragments and 2 titles, position 2 gets null.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
