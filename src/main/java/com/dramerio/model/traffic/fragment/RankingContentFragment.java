/*
 * Shows one server-ranked list of stores for a chosen period, fetched twenty rows at a time with a
 * cursor. setRequestData supplies the period and store IDs, and refreshSortType supplies the
 * order. Once initUI has built the adapter, each of these restarts from cursor "0", while pull-up
 * load-more continues from the last next_cursor. requestData builds the request from the shared
 * fields, and only the reply to the newest request reaches mRankingResponse, which updates the
 * cursor, the pull-up state and the adapter. The optional ShowLoadingListener is shown for each
 * request and hidden for each reply that is applied.
 */
package com.dramerio.model.traffic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRankingResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.TrafficStatisticsStoreAdapter;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;

public class RankingContentFragment extends BaseFragment {
    private PullToRefreshLayout mRefreshLayout;
    private PullableRecycleView rvStoreList;
    private TrafficStatisticsStoreAdapter mStatisticsStoreAdapter;
    private TrafficStatisticsListener listener;
    private int mCondition;
    private ChooseTimeBean mTime;
    private String mIds;
    private int mSize;
    /**
     * 0 asks the server for descending order; any other value asks for ascending.
     */
    private int mType = 0;
    /**
     * Paging position sent with the next request. A clearing request resets it to "0", and each
     * successful reply replaces it with next_cursor, so an empty value means there are no more
     * pages.
     */
    private String cursor = "0";
    private boolean mIsClear;
    private int maxSize = 0;
    private boolean isFromTrafficHomePage = false;
    private ShowLoadingListener mShowLoadingListener;
    /**
     * Incremented for each request. A reply whose captured number no longer matches is dropped, so
     * a slow older reply cannot overwrite newer data.
     */
    private int mRequestSeq;

    /**
     * Settings go into plain fields, so nothing loads until setRequestData supplies a period.
     */
    public static RankingContentFragment newInstance(int maxSize, boolean isFromTrafficHomePage, TrafficStatisticsListener listener
            , int type, int condition) {
        RankingContentFragment rankingFragment = new RankingContentFragment();
        rankingFragment.maxSize = maxSize;
        rankingFragment.listener = listener;
        rankingFragment.mCondition = condition;
        rankingFragment.isFromTrafficHomePage = isFromTrafficHomePage;
        rankingFragment.mType = type;
        return rankingFragment;
    }

    public void setShowLoadingListener(ShowLoadingListener showLoadingListener) {
        this.mShowLoadingListener = showLoadingListener;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ranking_content;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);

        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                requestData(false);
            }
        });
        rvStoreList = (PullableRecycleView) v.findViewById(R.id.rv_store_list);
        rvStoreList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On the home page the adapter receives maxSize and pull-up starts off; elsewhere it
        // receives 0 and pull-up starts on. onSuccess later sets pull-up from the cursor in either
        // mode.
        if (isFromTrafficHomePage) {
            rvStoreList.setCanPullUpAndDown(false, false);
            mStatisticsStoreAdapter = new TrafficStatisticsStoreAdapter(getActivity(), maxSize, isFromTrafficHomePage, mType, mCondition);
        } else {
            rvStoreList.setCanPullUpAndDown(true, false);
            mStatisticsStoreAdapter = new TrafficStatisticsStoreAdapter(getActivity(), 0, isFromTrafficHomePage, mType, mCondition);
        }

        rvStoreList.setAdapter(mStatisticsStoreAdapter);
        // requestData reads mTime without a null check, so loading waits until setRequestData has
        // supplied a period.
        if (mTime != null) {
            requestData(true);
        }
    }

    /**
     * isClear true starts a new list from cursor "0"; false asks for the page after the current
     * cursor. Example: a first call sends "0", the reply's next_cursor (say "20") is stored, and a
     * load-more then sends "20".
     */
    private void requestData(boolean isClear) {
        if(mShowLoadingListener != null) {
            mShowLoadingListener.onShow();
        }
        // Kept for the reply handler, which passes it to the adapter. Stale replies are dropped,
        // so the flag always belongs to the reply being applied.
        this.mIsClear = isClear;
        if (isClear) {
            cursor = "0";
        }
        TrafficRequestBean requestBean = new TrafficRequestBean();
        requestBean.store_ids = mIds;
        requestBean.start_date = mTime.getStartTime();
        requestBean.end_date = mTime.getEndTime();
        requestBean.count = "20";
        requestBean.cursor = cursor;
        requestBean.type = "5";
        requestBean.order = mType == 0 ? "desc" : "asc";
        String sort;
        // Example: mCondition 2 sends sort "first"; values outside 0 to 3 send "all", the same as
        // 0.
        if (mCondition == 0) {
            sort = "all";
        } else if (mCondition == 1) {
            sort = "stay_time";
        } else if (mCondition == 2) {
            sort = "first";
        } else if (mCondition == 3) {
            sort = "firstplus";
        } else {
            sort = "all";
        }
        requestBean.sort = sort;
        // Captured per request so each callback can compare it with the latest number.
        final int seq = ++mRequestSeq;
        TrafficManager.getInstance().requestRankingData(requestBean, new BaseIF<TrafficRankingResponse>() {
            @Override
            public void onSuccess(TrafficRankingResponse trafficRankingResponse) {
                if (seq == mRequestSeq) {
                    mRankingResponse.onSuccess(trafficRankingResponse);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (seq == mRequestSeq) {
                    mRankingResponse.onFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Before initUI the adapter is null, so only the field changes and the first load uses the new
     * type.
     */
    public void refreshSortType(int type) {
        this.mType = type;
        if (mStatisticsStoreAdapter != null) {
            mStatisticsStoreAdapter.refreshSortType(type);
            requestData(true);
        }
    }

    /**
     * Before initUI this only stores the values, and initUI then loads because mTime is set. After
     * initUI it resizes the adapter and reloads from the first page.
     */
    public void setRequestData(ChooseTimeBean time, String ids, int size) {
        mTime = time;
        mIds = ids;
        maxSize = size;
        if (mStatisticsStoreAdapter != null) {
            mStatisticsStoreAdapter.refreshMaxSize(size);
            requestData(true);
        }
    }

    BaseIF<TrafficRankingResponse> mRankingResponse = new BaseIF<TrafficRankingResponse>() {

        @Override
        public void onSuccess(TrafficRankingResponse trafficRankingResponse) {
            // refreshFinish gets 0 here and 1 in onFailed, so the layout's refresh state is ended
            // whichever way the request goes.
            mRefreshLayout.refreshFinish(0);
            cursor = trafficRankingResponse.getData().getNext_cursor();
            if (TextUtils.isEmpty(cursor)) {//如果没有更多，则不允许上啦加载
                rvStoreList.setCanPullUpAndDown(false, false);
            } else {
                rvStoreList.setCanPullUpAndDown(true, false);
            }
            // Rows and the server's total count are handed over together with the clearing flag of
            // this request.
            mStatisticsStoreAdapter.refreshData(trafficRankingResponse.getData().getData(), trafficRankingResponse.getData().getAllcount(), mIsClear);

            if (mShowLoadingListener != null) {
                mShowLoadingListener.onHide();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // The cursor stays unchanged on failure, so the next load-more asks for the same page
            // again.
            mRefreshLayout.refreshFinish(1);
            if (mShowLoadingListener != null) {
                mShowLoadingListener.onHide();
            }
        }
    };

    /**
     * Lets a host show and hide a loading indicator around each request.
     */
    public interface ShowLoadingListener {
        void onShow();
        void onHide();
    }
}
