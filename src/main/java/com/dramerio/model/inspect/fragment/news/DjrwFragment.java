/*
 * Builds a two-tab pager of child fragments and tracks which child is visible. Each tab is a
 * fragment and a title held at the same index in two lists. initUI looks up the tab strip and
 * pager, then initData fills the lists, puts an adapter over them, links the strip to the pager
 * and registers this fragment for page changes so curFragment follows the shown page.
 * startToFilter asks the user manager for the current account's info, then either opens the task
 * creation screen or shows a tip dialog.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectAddActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.view.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class DjrwFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener{


    private PagerSlidingTabStrip mTabLayout;
    private BannerViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    /**
     * list_fragment and list_title are parallel: index i in both describes the same tab, and the
     * adapter reads both at the same position.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;

    /**
     * Child fragment on the visible page; starts as the first tab and is updated in
     * onPageSelected.
     */
    private Fragment curFragment;

    public static DjrwFragment newInstance() {
        return new DjrwFragment();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djrw;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // These lookups must run before initData, which dereferences both fields.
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
        // Titles and fragments are appended in pairs so the two lists stay aligned.
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<String>();
        list_title.add(getString(R.string.inspect_new6));
        Fragment mDjrwFirstFragment = DjrwFirstFragment.newInstance();
        list_fragment.add(mDjrwFirstFragment);
        list_title.add(getString(R.string.inspect_new7));
        Fragment mDjrwSecendFragment = DjrwSecendFragment.newInstance();
        list_fragment.add(mDjrwSecendFragment);

        // Always true here since two titles were just added; it keeps the wiring from running on
        // an empty title list.
        if (list_title.size() > 0) {
            // A limit equal to the tab count (2) keeps every child page retained when switching
            // tabs, so neither tab's page is destroyed and rebuilt.
            mViewPager.setOffscreenPageLimit(list_title.size());
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            mAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);
            curFragment = list_fragment.get(0);
            // Page changes reach onPageSelected through the tab strip's listener.
            mTabLayout.setOnPageChangeListener(this);
        }

    }
    /**
     * Serves pages and titles from the lists passed in; it keeps the same list references, so it
     * sees the order built in initData.
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter  {
        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment,
                                List<String> list_Title) {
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
            // The page count comes from the titles, so the fragment list must be at least as long
            // or getItem would index past its end.
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions run from 0 to count minus 1, so the modulo returns the same index; with 2
            // titles, position 1 gives 1 % 2 = 1.
            return list_Title.get(position % list_Title.size());
        }

    }
    @Override
    public void onClick(View v) {

    }

    /**
     * The lookup is asynchronous and its result is acted on only in the callback, so this returns
     * before any screen or dialog appears.
     */
    public void startToFilter(RelativeLayout rel_titlebar) {
        String account = AppMgrUtils.getInstance().getAccount();
        CUserManager.getInstance(getActivity()).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                // only the administrator role may create inspection tasks
                if (iUserInfo != null && "101".equals(iUserInfo.getRoleID())) {
                    Intent intent = new Intent(getActivity(), InspectAddActivity.class);
                    startActivity(intent);
                } else {
                    showTip("只有管理员组可以创建点检,您暂无权限创建点检任务。");
                }
            }

            // A failed lookup shows a tip and opens no screen.
            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {
                showTip("获取用户信息失败，请稍后重试。");
            }
        });

    }
    /**
     * Shows a cancelable tip dialog with content as its message; both buttons only dismiss it.
     */
    private void showTip(String content) {
        new DialogBuilder(getActivity())
                .title("提示")
                .sureText("我知道了")
                .message(content)
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        // Dismisses only when the builder hands over a dialog.
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        }).build().show();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes list_fragment directly, matching the order the tabs were added in
        // initData.
        curFragment = list_fragment.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
