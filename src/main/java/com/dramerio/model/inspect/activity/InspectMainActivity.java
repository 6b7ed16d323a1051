/*
 * Hosts three inspection fragments in a ViewPager with a tab strip and a shared title bar.
 * curFragment follows the selected page. onPageSelected changes the right title-bar button per
 * page, and onClick forwards that button to the current fragment's startToFilter, anchored on the
 * title bar. The pager adapter swaps restored fragment instances into list_fragment, and into
 * curFragment, so those calls reach the fragment that is actually attached.
 */
package com.dramerio.model.inspect.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.fragment.news.DjrwFragment;
import com.dramerio.model.inspect.fragment.news.DjsjFragment;
import com.dramerio.model.inspect.fragment.news.DjtjFragment;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InspectMainActivity extends BaseViewStubActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;

    private TextView tv_titlebar_left, tv_titlebar_right;
    private RelativeLayout rel_titlebar;


    /**
     * Fragment on the selected page. It starts as page 0 and is replaced on a page change or when
     * the adapter finds a restored instance.
     */
    private Fragment curFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_main);
        initViews();
        initdata();

    }


    private void initViews() {
        rel_titlebar = (RelativeLayout) findViewById(R.id.rel_titlebar);
        tv_titlebar_left = (TextView) findViewById(R.id.tv_titlebar_left);
        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        tv_titlebar_left.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);

    }

    private void initdata() {
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        list_title.add(getString(R.string.inspect_new1));
        Fragment mDjtjFragment = DjtjFragment.newInstance();
        list_fragment.add(mDjtjFragment);


        list_title.add(getString(R.string.inspect_new2));
        Fragment mDjsjFragment = DjsjFragment.newInstance();
        list_fragment.add(mDjsjFragment);


        list_title.add(getString(R.string.inspect_new3));
        Fragment mDjrwFragment = DjrwFragment.newInstance();
        list_fragment.add(mDjrwFragment);

        if (list_title.size() > 0) {
            // The offscreen limit equals the page count, so with three pages every fragment stays
            // alive while switching tabs.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);
            curFragment = list_fragment.get(0);
            // Page changes reach onPageSelected through the tab strip's listener.
            mTabLayout.setOnPageChangeListener(this);
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        curFragment = list_fragment.get(position);
        // The first page hides the button; the other two show only an icon, a filter or an add.
        // Bounds are set by hand because setCompoundDrawables draws a drawable at its own bounds,
        // which start empty.
        if (curFragment instanceof DjtjFragment) {
            tv_titlebar_right.setVisibility(View.INVISIBLE);
        } else if (curFragment instanceof DjsjFragment) {
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_filter);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_titlebar_right.setCompoundDrawables(null, null, drawable, null);
        } else if (curFragment instanceof DjrwFragment) {
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_titlebar_right.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_add);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_titlebar_right.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int i) {
            return list_fragment.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment the FragmentManager already holds, such
            // as one recreated after a state restore, instead of the instance from getItem. When
            // the two differ, the list entry is replaced. curFragment is replaced too if it
            // pointed at the old instance, so later clicks go to the attached fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != list_fragment.get(position)) {
                if (curFragment == list_fragment.get(position)) {
                    curFragment = fragment;
                }
                list_fragment.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions below the title count, the modulo leaves the index unchanged.
            return list_Title.get(position % list_Title.size());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_titlebar_left) {
            finish();

        } else if (id == R.id.tv_titlebar_right) {
            // Only the second and third pages respond; on the first page the tap does nothing.
            if (curFragment instanceof DjsjFragment) {
                ((DjsjFragment) curFragment).startToFilter(rel_titlebar);

            } else if (curFragment instanceof DjrwFragment) {
                ((DjrwFragment) curFragment).startToFilter(rel_titlebar);

            }
        }
    }
}
