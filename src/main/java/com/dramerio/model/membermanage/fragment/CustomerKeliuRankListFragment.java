/*
 * Shows a paged, pull-to-refresh ranking of CustomerPassengerStoreRankEntity rows fetched with
 * CMemberManageManager.requestCustomerfacepassengerflowstorerank. getInstance packs the query
 * parameters and sort direction into the Bundle, and onCreateView copies them into fields.
 * onRefresh requests page 1 and onLoadMore requests the adapter's stored page plus one, both
 * through requestHttpData, which sends "asc" or "desc" from isAsc and 20 rows per page. Results
 * replace or extend mList, which the adapter shares, and mIsRefresh decides which gesture is
 * closed.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CustomerKeliuRankListAdapter;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerStoreRankEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerKeliuRankListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener {

    /**
     * Bundle keys written by getInstance and read back in onCreateView; currentSortType carries
     * the boolean sort direction.
     */
    public static final String currentmIndex = "mIndex";
    public static final String currentstartdate = "startdate";
    public static final String currentenddate = "enddate";
    public static final String currentstoreids = "storeids";
    public static final String currentdeviceids = "deviceids";
    public static final String currentmFilter = "filters";
    public static final String currentgroupid = "groupid";
    public static final String currentgrouptype = "grouptype";
    public static final String currentSortType = "sortType";
    private PullToRefreshListView mRefreshListView;
    private CustomerKeliuRankListAdapter mListAdapter;
    View view;
    private String startdate;
    private String enddate;
    private String storeids;
    private String deviceids;
    private int mIndex;
    Map<String, String> filterparams;
    private String grouptype;
    private String groupid;
    /**
     * True for a pull-down refresh and false for a load-more; it decides whether mList is cleared
     * and which finish call is made.
     */
    private boolean mIsRefresh = true;

    /**
     * The same instance is passed to the adapter in fillAdapter and again on each update.
     */
    List<CustomerPassengerStoreRankEntity.ListBean> mList = new ArrayList<CustomerPassengerStoreRankEntity.ListBean>();
    String limit = "20";
    /**
     * Public and read on every request and adapter update, so a change takes effect on the next
     * requestHttpData call.
     */
    public boolean isAsc = true;

    /**
     * filterparams must be null or a Serializable Map, otherwise the cast throws
     * ClassCastException; isAsc is stored as a boolean under currentSortType.
     */
    public static CustomerKeliuRankListFragment getInstance(String storeids, String deviceids, String startdate,
                                                            String enddate, int mIndex, boolean isAsc, Map<String, String> filterparams, String group_id, String group_type) {
        CustomerKeliuRankListFragment customerRankFragment = new CustomerKeliuRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(currentstartdate, startdate);
        bundle.putString(currentenddate, enddate);
        bundle.putString(currentstoreids, storeids);
        bundle.putString(currentdeviceids, deviceids);
        bundle.putString(currentgroupid, group_id);
        bundle.putString(currentgrouptype, group_type);
        bundle.putBoolean(currentSortType, isAsc);
        bundle.putInt(currentmIndex, mIndex);
        bundle.putSerializable(currentmFilter, (Serializable) filterparams);
        customerRankFragment.setArguments(bundle);
        return customerRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranklist, container, false);
        startdate = getArguments().getString(currentstartdate);
        enddate = getArguments().getString(currentenddate);
        storeids = getArguments().getString(currentstoreids);
        deviceids = getArguments().getString(currentdeviceids);
        groupid = getArguments().getString(currentgroupid);
        grouptype = getArguments().getString(currentgrouptype);
        mIndex = getArguments().getInt(currentmIndex);
        // A missing sort key falls back to ascending.
        isAsc = getArguments().getBoolean(currentSortType, true);
        filterparams = (Map<String, String>) getArguments().getSerializable(currentmFilter);
        initView();
        fillAdapter();
        initListener();
        mRefreshListView.autoRefresh();
        return view;
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, false);
        mRefreshListView.setOnRefreshListener(this);
    }

    private void fillAdapter() {
        mListAdapter = new CustomerKeliuRankListAdapter(getActivity(), mList);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void initListener() {

    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = true;
        requestHttpData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // When the adapter reports no more pages, load-more is closed with code 5 and no request
        // is sent.
        if (!mListAdapter.isHasMore()) {
            mRefreshListView.loadmoreFinish(5);
        } else {
            requestHttpData(mListAdapter.getCurrentPage() + 1);

        }
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void requestHttpData(final int page) {
        // The initial "asc" is always overwritten by the branch, so the sent order depends only on
        // isAsc: true gives "asc" and false gives "desc".
        String order = "asc";
        if (isAsc) {
            order = "asc";
        } else {
            order = "desc";
        }
        // Unlike the cashier list call, order and the page size "20" come before the page number,
        // followed by the filters and group id.
        CMemberManageManager.getInstance().requestCustomerfacepassengerflowstorerank(storeids, deviceids, startdate, enddate,
                order, "20", String.valueOf(page), filterparams, groupid, new MemberCallBackListener<CustomerPassengerStoreRankEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPassengerStoreRankEntity memeberBaseEntity) {
                        PringLog.print("dev","排行========"+(memeberBaseEntity != null));
                        // Responses that arrive after the fragment has left its activity are
                        // ignored and leave the gesture open.
                        if (getActivity() != null) {
                            if(memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.list
                                    != null && memeberBaseEntity.data.list.size() > 0) {
                                // A refresh replaces the rows and a load-more appends them; an
                                // empty or missing list changes nothing, but the gesture is still
                                // finished with 0.
                                if(mIsRefresh){
                                    mList.clear();
                                }
                                mList.addAll(memeberBaseEntity.data.list);
                                // The adapter receives the current sort direction along with the
                                // rows.
                                mListAdapter.updateAdapter(mList,isAsc);
                                mListAdapter.setCurrentPage(page);
                                // Only "1" means more pages; null or any other value makes the
                                // next load-more stop without a request.
                                mListAdapter.setHasMore("1".equals(memeberBaseEntity.data.has_more));
                            }
                            finishRefreshOrLoadmore(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // On failure the gesture is closed with 1, and mList and the paging state
                        // are kept.
                        finishRefreshOrLoadmore(1);
                    }
                });
    }
}
