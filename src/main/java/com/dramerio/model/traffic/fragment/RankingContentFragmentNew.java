/*
 * Shows one store ranking for a period, built from a single distribution request and sorted on the
 * device rather than by the server. setRequestData gives the period and store IDs, and
 * refreshSortType gives the order; once initUI has built the adapter, each of them refetches. The
 * reply handler sorts the items by the metric that mCondition picks, descending when mType is 0
 * and ascending otherwise. It then gives the adapter the whole list, with the list size as the
 * count. A request counter drops replies to superseded requests, and the optional
 * ShowLoadingListener is shown per request and hidden per applied reply.
 */
package com.dramerio.model.traffic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.TrafficStatisticsStoreAdapterNew;
import com.dramerio.model.traffic.listener.TrafficStatisticsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RankingContentFragmentNew extends BaseFragment {
    private PullToRefreshLayout mRefreshLayout;
    private PullableRecycleView rvStoreList;
    private TrafficStatisticsStoreAdapterNew mStatisticsStoreAdapter;

    /**
     * Tab index given by the host. It picks the metric the comparator reads: 0 all, 1 stay_time, 2
     * first, 3 firstplus, and any other value all.
     */
    private int mCondition;
    private ChooseTimeBean mTime;
    private String mIds;
    /**
     * 0 sorts descending; any other value sorts ascending.
     */
    private int mType = 0;
    private boolean mIsClear;
    private int maxSize = 0;
    private boolean isFromTrafficHomePage = false;
    private ShowLoadingListener mShowLoadingListener;
    private int mRequestSeq;

    /**
     * Settings go into plain fields, so the period still has to come from setRequestData before
     * anything loads.
     */
    public static RankingContentFragmentNew newInstance(int maxSize, boolean isFromTrafficHomePage, TrafficStatisticsListener listener
            , int type, int condition) {
        RankingContentFragmentNew rankingFragment = new RankingContentFragmentNew();
        rankingFragment.maxSize = maxSize;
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
        // Pull-up is off in both modes because the whole list arrives in one reply, and nothing in
        // this class turns it back on. The home-page adapter gets maxSize; otherwise it gets 0.
        if (isFromTrafficHomePage) {
            rvStoreList.setCanPullUpAndDown(false, false);
            mStatisticsStoreAdapter = new TrafficStatisticsStoreAdapterNew(getActivity(), maxSize, isFromTrafficHomePage, mType, mCondition);
        } else {
            rvStoreList.setCanPullUpAndDown(false, false);
            mStatisticsStoreAdapter = new TrafficStatisticsStoreAdapterNew(getActivity(), 0, isFromTrafficHomePage, mType, mCondition);
        }

        rvStoreList.setAdapter(mStatisticsStoreAdapter);
        // A fragment recreated by the system has no period yet; it loads once setRequestData
        // gives one.
        if (mTime != null) {
            requestData(true);
        }
    }

    /**
     * No count or cursor is sent, so each call fetches the full set. isClear reaches the adapter
     * only through mIsClear.
     */
    private void requestData(boolean isClear) {
        if (mShowLoadingListener != null) {
            mShowLoadingListener.onShow();
        }
        this.mIsClear = isClear;

        TrafficRequestBean requestBean = new TrafficRequestBean();
        requestBean.store_ids = mIds;
        requestBean.start_date = mTime.getStartTime();
        requestBean.end_date = mTime.getEndTime();
        // Only the answer to the latest request is applied.
        final int seq = ++mRequestSeq;
        TrafficManager.getInstance().requestDistData(requestBean, new BaseIF<TrafficDistributionResponse>() {
            @Override
            public void onSuccess(TrafficDistributionResponse response) {
                if (seq == mRequestSeq) {
                    mDistDataListener.onSuccess(response);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (seq == mRequestSeq) {
                    mDistDataListener.onFailed(volleyEntity);
                }
            }
        });
    }

    BaseIF<TrafficDistributionResponse> mDistDataListener = new BaseIF<TrafficDistributionResponse>() {
        @Override
        public void onSuccess(TrafficDistributionResponse response) {
            mRefreshLayout.refreshFinish(0);
            // A null or empty response hands the adapter an empty list, and the loading
            // indicator is still hidden below.
            if (response != null && response.data != null
                    && response.data.items != null && response.data.items.size() > 0) {
                // Sorted in place, so the reply's own list is reordered before the adapter
                // receives it.
                ArrayList<TrafficDistributionResponse.Distribution> items = response.data.items;
                Collections.sort(items, new Comparator<TrafficDistributionResponse.Distribution>() {
                    @Override
                    public int compare(TrafficDistributionResponse.Distribution o1, TrafficDistributionResponse.Distribution o2) {
                        Long data1;
                        Long data2;
                        if (mCondition == 0) {
                            data1 = getLong(o1.getAll());
                            data2 = getLong(o2.getAll());
                        } else if (mCondition == 1) {
                            data1 = getLong(o1.getStay_time());
                            data2 = getLong(o2.getStay_time());
                        } else if (mCondition == 2) {
                            data1 = getLong(o1.getFirst());
                            data2 = getLong(o2.getFirst());
                        } else if (mCondition == 3) {
                            data1 = getLong(o1.getFirstplus());
                            data2 = getLong(o2.getFirstplus());
                        } else {
                            data1 = getLong(o1.getAll());
                            data2 = getLong(o2.getAll());
                        }

                        // Swapping the operands when mType is 0 gives descending order; any other
                        // type gives ascending.
                        return mType == 0 ? data2.compareTo(data1) : data1.compareTo(data2);
                    }
                });

                // The count is the list size as a string; for example, 12 items pass "12".
                mStatisticsStoreAdapter.refreshData(response.data.items, String.valueOf(response.data.items.size()), mIsClear);
            } else {
                mStatisticsStoreAdapter.refreshData(new ArrayList<TrafficDistributionResponse.Distribution>(), "0", mIsClear);
            }
            if (mShowLoadingListener != null) {
                mShowLoadingListener.onHide();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // On failure the adapter keeps its current rows, and only the refresh state is ended.
            mRefreshLayout.refreshFinish(1);
            if (mShowLoadingListener != null) {
                mShowLoadingListener.onHide();
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Sorting happens only in the reply handler, so a new order is applied by refetching, not by
     * re-sorting the rows already shown.
     */
    public void refreshSortType(int type) {
        this.mType = type;
        if (mStatisticsStoreAdapter != null) {
            mStatisticsStoreAdapter.refreshSortType(type);
            requestData(true);
        }
    }

    /**
     * Before initUI this only stores the values, and initUI does the first load. Afterwards the
     * adapter gets the new size and the list is refetched.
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

    // Unparsable values count as 0
    private Long getLong(String data) {
        // Long.parseLong rejects null as well as non-numeric text, and in both cases the catch
        // leaves this 0 as the result.
        Long result = 0l;
        try {
            result = Long.parseLong(data);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * RankingFragment hands one such listener to all of its tabs.
     */
    public interface ShowLoadingListener {
        void onShow();
        void onHide();
    }
}
