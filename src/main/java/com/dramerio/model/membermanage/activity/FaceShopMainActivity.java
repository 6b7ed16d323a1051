/*
 * Hosts four fragment pages in a ViewPager with a tab strip and changes the title bar's two right
 * buttons to match the selected page. curFragment is set to page 0 at start and updated in
 * onPageSelected. Title bar clicks are routed by curFragment's type, either to a search activity
 * or to a method on the fragment itself. The page list and the title list are filled in step in
 * initdata, so a page position indexes both.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.DglbFragment;
import com.dramerio.model.membermanage.fragment.DgrwFragment;
import com.dramerio.model.membermanage.fragment.DgsjFragment;
import com.dramerio.model.membermanage.fragment.TsgzFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.adapter.CommViewpagerAdapter;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FaceShopMainActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener {
    
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<String> list_title ;
    private List<Fragment> list_fragment;
    /**
     * Page 0 (DgsjFragment) is current at start; the title bar setup and both right click handlers
     * branch on its type.
     */
    public Fragment curFragment;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_faceshop_main);
        initViews();

        initdata();

    }

    private void initViews(){
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
    }

    private void initdata(){
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        list_title.add(getString(R.string.repeatcustomerfaceshop384));
        Fragment mDgsjFragment = DgsjFragment.newInstance();
        list_fragment.add(mDgsjFragment);

        list_title.add(getString(R.string.repeatcustomerfaceshop2));
        Fragment mDglbFragment = DglbFragment.newInstance();
        list_fragment.add(mDglbFragment);

        list_title.add(getString(R.string.repeatcustomerfaceshop385));
        Fragment  mDgrwFragment = DgrwFragment.newInstance();
        list_fragment.add(mDgrwFragment);

        list_title.add(getString(R.string.repeatcustomerfaceshop3));
        Fragment mTsgzFragment = TsgzFragment.newInstance();
        list_fragment.add(mTsgzFragment);

        if (list_title.size() > 0) {
            // A limit equal to the page count (4) keeps every fragment alive, so switching tabs
            // does not rebuild them.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new CommViewpagerAdapter(getSupportFragmentManager(),list_fragment,list_title);
            mViewPager.setAdapter(mAdapter);

            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);

            curFragment = list_fragment.get(0);

            // Registered after setViewPager, so page changes made through the strip reach
            // onPageSelected below.
            mTabLayout.setOnPageChangeListener(this);

        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(getString(R.string.repeatcustomerfaceshop1));
        // Page 0 is DgsjFragment, so the title bar opens with both right buttons hidden, the same
        // state onPageSelected sets for that page.
        setDgsjTitleRight();
    }

    private void setDglbTitleRight(){
        // The text is cleared so that only the icon shows.
        mTvRight.setText("");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_search);
        // setCompoundDrawables draws at the drawable's own bounds, so without this line the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        mTvRight.setVisibility(View.VISIBLE);

        mTvRight2.setText("");
        drawable = ContextCompat.getDrawable(this, R.mipmap.comm_black_add);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvRight2.setCompoundDrawables(null, null, drawable, null);
        mTvRight2.setVisibility(View.VISIBLE);
    }

    private void setTsgzTitleRight(){
        if (curFragment instanceof TsgzFragment) {
            ((TsgzFragment)curFragment).setRightText(mTvRight);
            // Removes the icon that setDglbTitleRight may have left, so that only the fragment's
            // text shows.
            mTvRight.setCompoundDrawables(null, null, null, null);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight2.setVisibility(View.GONE);
        }
    }

    private void setDgsjTitleRight(){
        mTvRight.setVisibility(View.GONE);

        mTvRight2.setVisibility(View.GONE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // DgsjFragment has no branch; on that page both buttons are hidden anyway.
        if (curFragment instanceof DglbFragment){
            Intent intent = new Intent(this,GuiderSearchActivity.class);
            startActivity(intent);
        }else if (curFragment instanceof TsgzFragment){
            ((TsgzFragment) curFragment).changeRightText(mTvRight);
        }else if (curFragment instanceof DgrwFragment){
            Intent intent = new Intent(this,GuideTaskSearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onTitleBarClickRight2(View view) {
        super.onTitleBarClickRight2(view);
        // Only the list and task pages show the second button, and each of them opens its own add
        // page.
        if (curFragment instanceof DglbFragment){
            ((DglbFragment)curFragment).startToAddPageActivity(view);
        }else if (curFragment instanceof DgrwFragment){
            ((DgrwFragment)curFragment).startToAddPageActivity(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the order of initdata: 0 DgsjFragment, 1 DglbFragment, 2 DgrwFragment,
        // 3 TsgzFragment.
        curFragment = list_fragment.get(position);
        if (curFragment instanceof TsgzFragment){
            setTsgzTitleRight();
        }else if (curFragment instanceof DglbFragment  || curFragment instanceof DgrwFragment){
            // The task page uses the same search and add icons as the list page; which action runs
            // is decided later by curFragment's type.
            setDglbTitleRight();
        }else if (curFragment instanceof DgsjFragment){
            setDgsjTitleRight();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
