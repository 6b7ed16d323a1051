/*
 * Hosts two statistics tabs in a pager under a sliding tab strip. initData builds parallel title
 * and fragment lists, hands both to the nested adapter, and binds the strip to the pager.
 * onPageSelected keeps curFragment pointing at the shown tab. The lists must be filled before the
 * adapter is created, because the adapter reads them by index.
 */
package com.dramerio.model.inspect.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.view.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class DjtjFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Parallel to list_title: the fragment at index i is the page titled at index i.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;

    private PagerSlidingTabStrip mTabLayout;
    private BannerViewPager mViewPager;
    /**
     * Fragment on the selected page; set to the first page during setup and updated on each page
     * selection.
     */
    private Fragment curFragment;
    private FragmentPagerAdapter mAdapter;

    public static DjtjFragment newInstance() {
        return new DjtjFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djtj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTabLayout = v.findViewById(R.id.childtab);
        mViewPager = v.findViewById(R.id.childviewpager);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        {
            list_title.add(getString(R.string.inspect_new4));
            Fragment mDjtjFirstFragment = DjtjFirstFragment.newInstance();
            list_fragment.add(mDjtjFirstFragment);
        }
        {
            list_title.add(getString(R.string.inspect_new5));
            Fragment mDjtjSecendFragment = DjtjSecendFragment.newInstance();
            list_fragment.add(mDjtjSecendFragment);
        }

        // Guards the pager setup against an empty tab list; with the two tabs added above it
        // always runs.
        if (list_title.size() > 0) {
            // The offscreen limit equals the tab count, so both tab fragments stay created while
            // the user switches pages.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);

            mTabLayout.setShouldExpand(true);
            curFragment  = list_fragment.get(0);
            // Page changes are registered on the tab strip, which is bound to the pager, not on
            // the pager directly.
            mTabLayout.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        curFragment = list_fragment.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the given fragments and titles by position. getCount comes from the title list, so
     * both lists need the same length or getItem goes out of range.
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {

        private List<String> list_Title;
        private List<Fragment> list_fragment;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);

            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions below the list size the modulo leaves the index unchanged.
            return list_Title.get(position % list_Title.size());
        }
    }
}
