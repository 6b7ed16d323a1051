/*
 * Shows five tabbed fragments for one member, each built from the same customer bean taken from
 * the launching intent. Titles and fragments are built in the same order and handed together to a
 * tab adapter that drives a ViewPager and its tab strip.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CommTabAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment0;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment1;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment2;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment3;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment4;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class CustomerXfMoreActivity extends BaseTitleBarActivity {

    public static final String EXTRA_CUSTOMER = "extra_customer";
    /**
     * Intent key the detail activities use to read the tapped list item.
     */
    public static final String EXTRA_ITEM_CLICK = "extra_item_click";
    MemberBean customerBean;
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager            mViewPager;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment>  list_fragment;
    private ArrayList<String>    list_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_xf_more);
        // Passed unchanged to each of the five fragments in `initdata`.
        customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
        initViews();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.repeatcustomer316);
    }
    private void registListener() {

    }

    private void initViews() {
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        initdata();
    }

    private void initdata() {
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        // Titles are added in the same order as the fragments below, and both lists go to the
        // adapter together, so a new tab needs an entry in both lists at the same position.
        list_title.add(getString(R.string.repeatcustomer233));
        list_title.add(getString(R.string.repeatcustomer356));
        list_title.add(getString(R.string.repeatcustomer357));
        list_title.add(getString(R.string.repeatcustomer358));
        list_title.add(getString(R.string.repeatcustomer359));

        Fragment fragment0=CustomerXfMoreFragment0.newInstance(customerBean);
        Fragment fragment1=CustomerXfMoreFragment1.newInstance(customerBean);
        Fragment fragment2=CustomerXfMoreFragment2.newInstance(customerBean);
        Fragment fragment3=CustomerXfMoreFragment3.newInstance(customerBean);
        Fragment fragment4=CustomerXfMoreFragment4.newInstance(customerBean);
        list_fragment.add(fragment0);
        list_fragment.add(fragment1);
        list_fragment.add(fragment2);
        list_fragment.add(fragment3);
        list_fragment.add(fragment4);
        // The limit equals the page count of 5, so the ViewPager keeps every page alive when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(list_title.size());
        mAdapter = new CommTabAdapter(getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound after the adapter is set on the pager.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setShouldExpand(true);
    }

}
