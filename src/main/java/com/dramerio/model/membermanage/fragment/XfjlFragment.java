/*
 * Shows a list of store records through MMStoreXFRecordsAdapter inside a pull-to-refresh list with
 * pulling turned off in both directions, plus an empty-state image taken from AppMgrUtils. initUI
 * finds the views, then creates the adapter, then registers the refresh listener, so the adapter
 * exists before any refresh reaches loadInfo. loadInfo only clears mList and pushes that empty
 * list to the adapter, so the list never shows any rows.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMStoreXFRecordsAdapter;
import com.dramerio.model.membermanage.bean.StoreXFRecordBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class XfjlFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {
    private static final int COUNT_LIMIT = 20;
    private MMStoreXFRecordsAdapter mListAdapter;
    private PullToRefreshListView mRefreshListView;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    public static XfjlFragment getInstance() {
        return new XfjlFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_xfjl;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        fillAdapter();
        registListener();
    }

    /**
     * Backing list handed to the adapter; loadInfo empties it on each call.
     */
    List<StoreXFRecordBean> mList = new ArrayList<>();


    public void loadInfo() {
        mList.clear();
        mListAdapter.updateAdapter(mList);
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        // Pulling is turned off in both directions, so onRefresh runs only if something else
        // triggers it.
        mRefreshListView.setCanPullUpAndDowm(false, false);

        ImageView mIvNoneLogo = (ImageView) v.findViewById(R.id.iv_none);
        mIvNoneLogo.setImageResource(AppMgrUtils.getInstance().getNoneLogoID());
    }

    private void fillAdapter() {
        mListAdapter = new MMStoreXFRecordsAdapter(getActivity());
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

}
