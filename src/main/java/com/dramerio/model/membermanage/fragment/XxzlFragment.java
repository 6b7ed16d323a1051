/*
 * Shows a fixed list of six label and value rows about one member, through MMMemberDetailAdapter,
 * in a pull-to-refresh list with pulling turned off. initUI finds the views, creates the adapter,
 * registers the listener and then fills the rows with "--" placeholders, so the adapter must exist
 * before initData runs. loadInfo replaces the placeholders with the values of the MemberBean held
 * in bean, and setMemeber swaps that bean and reloads.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberDetailAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemeberInfo;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class XxzlFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {
    private static final int COUNT_LIMIT = 20;
    private MMMemberDetailAdapter mListAdapter;
    private PullToRefreshListView mRefreshListView;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    MemberBean bean;

    /**
     * Stores the member directly in the bean field on the new instance; loadInfo reads it later.
     */
    public static XxzlFragment getInstance(MemberBean bean) {
        XxzlFragment xxzlFragment = new XxzlFragment();
        xxzlFragment.bean = bean;
        return xxzlFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_xxzl;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        fillAdapter();
        registListener();
        initData();

    }

    /**
     * 添加默认数据
     */
    private void initData() {
        mList.clear();
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage12), "--"));
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage13), "--"));
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage14), "--"));
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage15), "--"));
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage16), "--"));
        mList.add(new MemeberInfo(getActivity().getString(R.string.info_module_name_membermanage17), "--"));
        mListAdapter.updateAdapter(mList);

    }

    List<MemeberInfo> mList = new ArrayList<>();


    /**
     * Does nothing while bean is null or the fragment is detached, so the placeholders stay;
     * otherwise it rebuilds all six rows from the member's fields.
     */
    public void loadInfo() {
        if (bean != null) {
            mList.clear();
            if (bean != null && getActivity() != null) {
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage12), bean.mobile));
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage13), bean.vipcard));
                // The third row puts bean.num into a localized format string, not the raw value.
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage14), String.format(getString(R.string.info_module_name_membermanage59), bean.num)));
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage15), bean.add_group_name));
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage16), bean.viptime));
                mList.add(new MemeberInfo(getString(R.string.info_module_name_membermanage17), bean.info));
                mListAdapter.updateAdapter(mList);
            }
        }
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(false, false);
    }

    private void fillAdapter() {
        mListAdapter = new MMMemberDetailAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        loadInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }

    /**
     * Replaces the member and rebuilds the rows at once, which uses the adapter created in initUI.
     */
    public void setMemeber(MemberBean bean) {
        this.bean = bean;
        loadInfo();
    }
}
