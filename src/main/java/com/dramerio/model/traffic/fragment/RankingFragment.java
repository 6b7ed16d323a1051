/*
 * Hosts four ranking tabs in a ViewPager under a two-option sort selector. Each tab is a
 * RankingContentFragmentNew whose condition is its tab index. The left and right options set sort
 * type 0 or 1 on every tab and report it to the TrafficStatisticsListener, and page changes report
 * the selected tab. setRequestData may arrive before or after initUI: the period, store IDs and
 * size are kept in fields for the tabs that initUI creates, and they are forwarded to existing
 * tabs later. On the home page the pager height is fixed to maxSize rows of 50 dp instead of
 * filling the parent.
 */
package com.dramerio.model.traffic.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.TabRadioGroup;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;

import java.util.ArrayList;

public class RankingFragment extends BaseFragment {
    private TrafficStatisticsListener mListener;
    private int maxSize = 0;
    private int selectIndex = 0;
    private int type = 0;
    private boolean isFromTrafficHomePage = false;
    private TabLayout mTabTl;
    private ViewPager mContentVp;
    /**
     * Built in initUI in the same order as tabIndicators, so index i holds the tab with condition
     * i.
     */
    private ArrayList<RankingContentFragmentNew> tabFragments;
    private ArrayList<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;

    private TabRadioGroup mRadioGroup;
    private String leftText;
    private String rightText;
    private ChooseTimeBean mChooseTime;
    private String mStoreIds;

    /**
     * Copied into each tab when initUI creates it, so setShowLoadingListener must be called before
     * initUI to reach the tabs.
     */
    private RankingContentFragmentNew.ShowLoadingListener mShowLoadingListener;

    /**
     * type sets which sort option starts checked and the tabs' first order; selectIndex is the tab
     * shown first.
     */
    public static RankingFragment newInstance(TrafficStatisticsListener listener, int maxSize, boolean isFromTrafficHomePage
            , int type, int selectIndex, String leftText, String RightText) {
        RankingFragment rankingFragment = new RankingFragment();
        rankingFragment.maxSize = maxSize;
        rankingFragment.selectIndex = selectIndex;
        rankingFragment.type = type;
        rankingFragment.isFromTrafficHomePage = isFromTrafficHomePage;
        rankingFragment.leftText = leftText;
        rankingFragment.rightText = RightText;
        rankingFragment.mListener = listener;

        return rankingFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRadioGroup = (TabRadioGroup) v.findViewById(R.id.urg_sort);
        mRadioGroup.setText(leftText, rightText);
        mRadioGroup.setLis(new TabRadioGroup.RadiogroupClickLis() {
            @Override
            public void onLeft() {
                // The tabs are updated before the listener hears of the change.
                refreshSortType(0);
                if(mListener != null) {
                    mListener.onSortTypeClick(0);
                }
            }

            @Override
            public void onCenter() {

            }

            @Override
            public void onRight() {
                refreshSortType(1);
                if(mListener != null) {
                    mListener.onSortTypeClick(1);
                }
            }
        });
        // Type values other than 0 and 1 leave both options unchecked.
        if (type == 0) {
            mRadioGroup.getRadioLeft().setChecked(true);
        } else if (type == 1) {
            mRadioGroup.getRadioRight().setChecked(true);
        }

        mTabTl = (TabLayout) v.findViewById(R.id.tl_tab);
        mContentVp = (ViewPager) v.findViewById(R.id.vp_content);
        // Example: with maxSize 5, where 50 dp comes to 100 px, the pager is 500 px tall, room for
        // five 50 dp rows.
        if (isFromTrafficHomePage) {
            android.view.ViewGroup.LayoutParams layoutParams = mContentVp.getLayoutParams();
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = maxSize * DPUtils.dp2px(getActivity(), 50);
        } else {
            android.view.ViewGroup.LayoutParams layoutParams = mContentVp.getLayoutParams();
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        }

        tabFragments = new ArrayList<>();

        tabIndicators = new ArrayList<>();
        tabIndicators.add(getString(R.string.traffic_title_cars));
        tabIndicators.add(getString(R.string.traffic_title_times));
        tabIndicators.add(getString(R.string.traffic_title_first));
        tabIndicators.add(getString(R.string.traffic_title_many));

        // Tab index i becomes the condition, so the four tabs rank by four different metrics in
        // title order.
        for (int i = 0; i < tabIndicators.size(); i++) {
            RankingContentFragmentNew contentFragment = RankingContentFragmentNew.newInstance(maxSize, isFromTrafficHomePage,
                    mListener, type, i);
            // mChooseTime may still be null here; the tab then waits for a later setRequestData
            // before it loads.
            contentFragment.setRequestData(mChooseTime, mStoreIds, maxSize);
            contentFragment.setShowLoadingListener(mShowLoadingListener);
            tabFragments.add(contentFragment);
        }
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mContentVp.setAdapter(contentAdapter);
        // A limit equal to the tab count keeps all four tabs alive, so switching tabs neither
        // recreates them nor drops their lists.
        mContentVp.setOffscreenPageLimit(tabIndicators.size());
        mTabTl.setupWithViewPager(mContentVp);
        // The page-change listener is added after this call, so the initial selection is not
        // reported.
        mContentVp.setCurrentItem(selectIndex);
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    // Reports the tab layout's selected position, which setupWithViewPager keeps
                    // in step with the pager.
                    mListener.onSortCondition(mTabTl.getSelectedTabPosition());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Each tab reloads only if its adapter exists; otherwise it keeps the type for its first load.
     */
    public void refreshSortType(int type) {
        for (RankingContentFragmentNew contentFragment : tabFragments) {
            contentFragment.refreshSortType(type);
        }
    }


    public void setShowLoadingListener(RankingContentFragmentNew.ShowLoadingListener showLoadingListener) {
        this.mShowLoadingListener = showLoadingListener;
    }

    /**
     * The pager height is recomputed as in initUI, and requestLayout applies the change.
     */
    public void setRequestData(ChooseTimeBean chooseTime, String storeIds,int maxSize) {
        this.mChooseTime = chooseTime;
        this.mStoreIds = storeIds;
        this.maxSize = maxSize;
        if (mContentVp != null){
            if (isFromTrafficHomePage) {
                android.view.ViewGroup.LayoutParams layoutParams = mContentVp.getLayoutParams();
                layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DPUtils.dp2px(getActivity(), 50) * maxSize;
            } else {
                android.view.ViewGroup.LayoutParams layoutParams = mContentVp.getLayoutParams();
                layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mContentVp.requestLayout();
        }

        // tabFragments is null until initUI; in that case the stored fields feed the tabs when
        // they are created.
        if (tabFragments != null) {
            for (RankingContentFragmentNew contentFragment : tabFragments) {
                contentFragment.setRequestData(chooseTime, storeIds, maxSize);
            }
        }
    }

    /**
     * Serves the prebuilt tab instances rather than creating new fragments. The count comes from
     * tabIndicators, which has the same length as tabFragments.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }

    }
}
