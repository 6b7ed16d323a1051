/*
 * Shows two swipeable tabs for the user id in the "extra_userid" extra: a person detail fragment
 * and a task detail fragment. It opens on the task tab when "extra_isfromhomepage" is true, and
 * otherwise on the person tab. curFragment follows the selected page through the tab strip's page
 * listener. The left title button closes the screen.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CommTabAdapter;
import com.dramerio.model.membermanage.fragment.DaogouMyTaskDetailFragment;
import com.dramerio.model.membermanage.fragment.DaogouPersonDetailFragment;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DaoGouDetailActivity extends BaseViewStubActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private RelativeLayout rel_titlebar;
    private TextView tv_titlebar_left;
    private TextView tv_titlebar_right;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabLayout;
    private List<String> list_title;
    private List<Fragment> list_fragment;
    /**
     * Always one of list_fragment's entries, set on setup and on each page selection.
     */
    private Fragment curFragment;
    private FragmentPagerAdapter mAdapter;

    /**
     * Decides the starting tab in initdata; false opens index 0.
     */
    private boolean isFromHomePage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daogou_detail);

        isFromHomePage = getIntent().getBooleanExtra("extra_isfromhomepage", false);

        initViews();
        initdata();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.rel_titlebar = (RelativeLayout) findViewById(R.id.rel_titlebar);
        this.tv_titlebar_left = (TextView) findViewById(R.id.tv_titlebar_left);
        this.tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        this.mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.mViewPager = (ViewPager) findViewById(R.id.viewpager);

        this.tv_titlebar_left.setOnClickListener(this);
        this.tv_titlebar_right.setOnClickListener(this);
    }

    private void initdata() {
        // Fragments and titles are added in step, so index i in one list matches index i in the
        // other for the adapter.
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<String>();

        String userid = getIntent().getStringExtra("extra_userid");
        Fragment mFragment1 = DaogouPersonDetailFragment.newInstance(userid, true);
        list_fragment.add(mFragment1);
        list_title.add(getString(R.string.repeatcustomerfaceshop500));
        Fragment mFragment2 = DaogouMyTaskDetailFragment.newInstance(userid);
        list_fragment.add(mFragment2);
        list_title.add(getString(R.string.repeatcustomerfaceshop501));
        if (list_title.size() > 0) {
            // A limit equal to the page count keeps both fragments alive when switching tabs.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new CommTabAdapter(getSupportFragmentManager(), list_fragment, list_title);
            this.mViewPager.setAdapter(mAdapter);
            this.mTabLayout.setViewPager(mViewPager);
            this.mTabLayout.setShouldExpand(true);
            // Index 1 is the task detail fragment added second above.
            if (isFromHomePage) {
                curFragment = list_fragment.get(1);
                mViewPager.setCurrentItem(1);
            } else {
                curFragment = list_fragment.get(0);
                mViewPager.setCurrentItem(0);
            }
            // Registered on the tab strip, not the pager, so onPageSelected here is what keeps
            // curFragment current.
            this.mTabLayout.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        curFragment = list_fragment.get(position);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right title button has a listener, but no branch handles it.
        if (id == R.id.tv_titlebar_left) {
            finish();
        }
    }
}
