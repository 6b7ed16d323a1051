/*
 * Shows a pull-to-refresh, paged list of members filtered by birthday, where type picks the date
 * filter: the current day, or a month start from DateMMUtils. initUI restores type from the
 * arguments, builds the list view and adapter, and registers this fragment as the refresh
 * listener. On first show it starts the list's automatic refresh. onRefresh and onLoadMore set
 * mIsRefresh before each request, and the response handler reads it to decide whether to replace
 * or append to mList and which indicator to close. Tapping a row opens MemberDetailMainActivity
 * with that row's bean.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.adapter.MMMemberListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DateMMUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class BirthFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    public static final int CURRENT_DAY = 0;
    public static final int CURRENT_MONTH = 1;
    public static final int LAST_MONTH = 2;
    /**
     * Holds one of CURRENT_DAY, CURRENT_MONTH or LAST_MONTH. Any other value sends the request
     * with no birthday filter.
     */
    int type;
    // parms
    private boolean mIsFirst = true;
    /**
     * True for a refresh or first load, which replaces mList; false for load-more, which appends
     * to it.
     */
    private boolean mIsRefresh = true;
    /**
     * Page size, sent to the request as the string "20".
     */
    public static final int COUNT_LIMIT = 20;

    private PullToRefreshListView mRefreshListView;
    private MMMemberListAdapter mListAdapter;

    /**
     * Accumulates every page loaded since the last refresh, and its order matches the adapter rows
     * that onItemClick indexes.
     */
    List<MemberBean> mList = new ArrayList<>();

    /**
     * type is also kept in the fragment arguments, so a fragment the system recreates keeps it.
     */
    public static BirthFragment getInstance(int type) {
        BirthFragment pf = new BirthFragment();
        pf.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        pf.setArguments(args);
        return pf;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_birth;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        initView();
        fillAdapter();
        registListener();
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    /**
     * Requests page "0" only when nothing is cached. Otherwise it re-shows the cached list without
     * a network call.
     */
    public void loadInfo() {
        if (mList == null || mList.isEmpty()) {
            loadInfo("0");
        } else {
            mListAdapter.updateAdapter(mList);
        }
    }

    private void loadInfo(String page) {
        String birthday = null;
        String birthmonth = null;
        // At most one of birthday or birthmonth is set, and the other stays null.
        switch (type) {
            case CURRENT_DAY:
                birthday = DateMMUtils.getCurrentDay();
                break;
            case CURRENT_MONTH:
                birthmonth = DateMMUtils.getFirstDayOfMonth();
                break;
            case LAST_MONTH:
                birthmonth = DateMMUtils.getFirstDayOfNextMonth();
                break;
        }

        // The many null arguments leave the other filters unset. The callback runs the handlers
        // below.
        CMemberManageManager.getInstance().requestMemeberList(null, null, birthday, birthmonth, null, null, page, COUNT_LIMIT + "", null, null, null, null, null, null, new MemberCallBackListener<MemberListEntity>() {
            @Override
            public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                // Only a non-null entity with code "0" counts as success. Any other code closes
                // the indicator with result 1, just like a network failure.
                if(mMemberListEntity != null && "0".equals(mMemberListEntity.getCode())) {
                    // Result 0 means success to refreshFinish and loadmoreFinish.
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // Cleared only for a refresh, so load-more pages are added after the
                        // existing rows.
                        mList.clear();
                    }
                    if (null != mMemberListEntity.data && null != mMemberListEntity.data.data) {
                        // Stamps the response's page, limit and count onto every bean, so the list
                        // handed to getNextPage carries its own paging data.
                        for (MemberBean b : mMemberListEntity.data.data) {
                            b.page = mMemberListEntity.data.page;
                            b.limit = mMemberListEntity.data.limit;
                            b.count = mMemberListEntity.data.count;
                        }
                        mList.addAll(mMemberListEntity.data.data);
                    }
                    mListAdapter.updateAdapter(mList);
                } else {
                    finishRefreshOrLoadmore(1);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnItemClickListener(this);
    }

    private void fillAdapter() {
        mListAdapter = new MMMemberListAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("0");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // -1 means there is no further page. The indicator is then closed with result 2 and no
        // request is sent.
        int next_page = mListAdapter.getNextPage(mList);
        if (next_page == -1) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(next_page + "");
        }
    }

    /**
     * Routes the result code (0 success, 1 failure, 2 no more data) to whichever indicator the
     * current request opened.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), MemberDetailMainActivity.class);
        // position indexes mList directly, which is the same list last given to the adapter.
        MemberBean bean = mList.get(position);
        i.putExtra("extra_memberbean", bean);
        startActivity(i);
    }
}
