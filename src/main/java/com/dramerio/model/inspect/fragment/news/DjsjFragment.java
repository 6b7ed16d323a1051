/*
 * Shows two child tabs in a pager with a tab strip and forwards the host's filter request to the
 * visible tab. initUI finds the views; initData then builds parallel title and fragment lists,
 * where index i of one matches index i of the other, and attaches the adapter. curFragment is the
 * forwarding target. It starts at the first page, follows page selection, and is refreshed by the
 * adapter when the manager hands back a restored page.
 */
package com.dramerio.model.inspect.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.view.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class DjsjFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip mTabLayout;
    private BannerViewPager mViewPager;
    /**
     * Shared by reference with the adapter, which replaces entries with the instances actually
     * attached, so onPageSelected reads live pages.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter mAdapter;

    /**
     * Target of startToFilter; while it is null, before initData runs, startToFilter does nothing.
     */
    private Fragment curFragment;

    public static DjsjFragment newInstance() {
        return new DjsjFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djsj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTabLayout = (PagerSlidingTabStrip) v.findViewById(R.id.childtab);
        mViewPager = (BannerViewPager) v.findViewById(R.id.childviewpager);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        // Each title is added just before its fragment, so both lists keep the same order and
        // size; getCount uses the title list.
        list_title.add(getString(R.string.inspect_new6));
        Fragment mDjsjFirstFragment = DjsjFirstFragment.newInstance();
        list_fragment.add(mDjsjFirstFragment);
        list_title.add(getString(R.string.inspect_new7));
        Fragment mDjsjSecendFragment = DjsjSecendFragment.newInstance();
        list_fragment.add(mDjsjSecendFragment);

        if (list_title.size() > 0) {
            // A limit equal to the page count, 2 here, keeps every page alive on either side of
            // the current one, so neither tab is destroyed when switching.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);
            curFragment = list_fragment.get(0);

            // Registered on the tab strip rather than the pager to receive the page changes that
            // update curFragment.
            mTabLayout.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void startToFilter(RelativeLayout rel_titlebar) {
        // Any other page type, or a null curFragment, leaves the request unhandled.
        if (curFragment instanceof DjsjFirstFragment) {
            ((DjsjFirstFragment) curFragment).startToFilter(rel_titlebar);
        } else if (curFragment instanceof DjsjSecendFragment) {
            ((DjsjSecendFragment) curFragment).startToFilter(rel_titlebar);
        }
    }

    /**
     * tab适配器
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        /**
         * Holds the same list objects the outer fragment passed in, so set() in instantiateItem
         * also changes the outer list.
         */
        private List<Fragment> list_fragment;
        private List<String> list_Title;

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
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager hands back the restored page, so keep the list and
            // curFragment pointing at the page actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            list_fragment.set(position, fragment);
            // The adapter is a non-static inner class, so it can read mViewPager and set
            // curFragment. Only the page at the current position becomes curFragment: after
            // recreation on tab 1, instantiating position 0 leaves it alone and position 1 sets
            // it.
            if (position == mViewPager.getCurrentItem()) {
                curFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; with two titles, position 1 gives 1 % 2
            // = 1, so in-range positions map to themselves.
            return list_Title.get(position % list_Title.size());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reads the list kept current by instantiateItem, so this names the attached instance
        // rather than one replaced after recreation.
        curFragment = list_fragment.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
