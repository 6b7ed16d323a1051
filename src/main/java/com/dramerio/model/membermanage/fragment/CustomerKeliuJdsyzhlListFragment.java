/*
 * Shows a pull-to-refresh, paged list of CustomerCashierCvrListEntity rows fetched through
 * CMemberManageManager.requestfacePassengerflowcashiercvrlist. getInstance packs the query
 * parameters into the arguments Bundle, and onCreateView copies them into fields before any
 * request runs, because requestHttpData reads those fields. onRefresh asks for page 1 and
 * onLoadMore for the next page, 20 rows each. The success callback then replaces or extends mList,
 * which the adapter shares. The adapter also stores the current page and the has-more flag that
 * drive the next load-more.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CustomerKeliuJdsyzhlListAdapter;
import com.dramerio.model.membermanage.http.entity.CustomerCashierCvrListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerKeliuJdsyzhlListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener {

    /**
     * Bundle keys shared by getInstance, which writes them, and onCreateView, which reads them;
     * changing a key on one side only makes the read return null, or 0 for mIndex.
     */
    public static final String currentmIndex = "mIndex";
    public static final String currentstartdate = "startdate";
    public static final String currentenddate = "enddate";
    public static final String currentstoreids = "storeids";
    public static final String currentdeviceids = "deviceids";
    public static final String currentmFilter = "filters";
    public static final String currentgroupid = "groupid";
    public static final String currentgrouptype = "grouptype";

    View view;
    private String startdate;
    private String enddate;
    private String storeids;
    private String deviceids;
    private int mIndex;
    Map<String, String> filterparams;
    private String grouptype;
    private String groupid;

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    /**
     * The same list instance is handed to the adapter in fillAdapter, so clearing or appending
     * here changes what the adapter holds.
     */
    List<CustomerCashierCvrListEntity.ListBean> mList = new ArrayList<CustomerCashierCvrListEntity.ListBean>();
    /**
     * True when the current request came from a pull-down refresh; it decides both whether mList
     * is cleared and which finish call closes the gesture.
     */
    private boolean mIsRefresh = true;
    private PullToRefreshListView mRefreshListView;
    private CustomerKeliuJdsyzhlListAdapter mListAdapter;


    /**
     * The filter map is stored through a Serializable cast, so it must be null or a Serializable
     * Map such as HashMap, otherwise the cast throws ClassCastException.
     */
    public static CustomerKeliuJdsyzhlListFragment getInstance(String storeids, String deviceids, String startdate,
                                                               String enddate, int mIndex, Map<String, String> filterparams, String groupid, String grouptype) {
        CustomerKeliuJdsyzhlListFragment customerRankFragment = new CustomerKeliuJdsyzhlListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(currentstartdate, startdate);
        bundle.putString(currentenddate, enddate);
        bundle.putString(currentstoreids, storeids);
        bundle.putString(currentdeviceids, deviceids);
        bundle.putString(currentgroupid, groupid);
        bundle.putString(currentgrouptype, grouptype);
        bundle.putInt(currentmIndex, mIndex);
        bundle.putSerializable(currentmFilter, (Serializable) filterparams);
        customerRankFragment.setArguments(bundle);
        return customerRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranklist, container, false);
        // Assumes the fragment was built by getInstance; without arguments getArguments() returns
        // null and these reads throw.
        startdate = getArguments().getString(currentstartdate);
        enddate = getArguments().getString(currentenddate);
        storeids = getArguments().getString(currentstoreids);
        deviceids = getArguments().getString(currentdeviceids);
        groupid = getArguments().getString(currentgroupid);
        grouptype = getArguments().getString(currentgrouptype);
        mIndex = getArguments().getInt(currentmIndex);
        filterparams = (Map<String, String>) getArguments().getSerializable(currentmFilter);
        // The list view must be bound and its refresh listener set before the adapter is attached
        // and autoRefresh runs.
        initView();
        fillAdapter();
        initListener();
        mRefreshListView.autoRefresh();
        return view;
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, false, false);
        mRefreshListView.setOnRefreshListener(this);
    }

    private void fillAdapter() {
        mListAdapter = new CustomerKeliuJdsyzhlListAdapter(getActivity(), mList);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void initListener() {

    }

    /**
     * Closes whichever gesture is active, chosen by mIsRefresh; the success path passes 0 and the
     * failure path passes 1.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    private void requestHttpData(final int page) {
        CMemberManageManager.getInstance().requestfacePassengerflowcashiercvrlist(storeids, deviceids,
                startdate, enddate, filterparams, groupid, String.valueOf(page), "20", new MemberCallBackListener<CustomerCashierCvrListEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerCashierCvrListEntity memeberBaseEntity) {
                        // Skips all work once the fragment has no activity, so a late response
                        // does not touch the list.
                        if (getActivity() != null) {
                            // A missing or empty list leaves mList, the current page and has-more
                            // unchanged, but the gesture is still finished with 0 below.
                            if (memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.list
                                    != null && memeberBaseEntity.data.list.size() > 0) {
                                // A refresh replaces the old rows and a load-more appends to them;
                                // for example, page 2 adds up to 20 rows after the first 20.
                                if (mIsRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(memeberBaseEntity.data.list);
                                mListAdapter.updateAdapter(mList);
                                mListAdapter.setCurrentPage(page);
                                // Only the string "1" counts as having more pages; null or any
                                // other value stops further load-more requests.
                                mListAdapter.setHasMore("1".equals(memeberBaseEntity.data.has_more));
                            }
                            finishRefreshOrLoadmore(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        finishRefreshOrLoadmore(1);
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = true;
        requestHttpData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // With no more pages, the load-more is closed at once with code 5 and no request is sent;
        // otherwise the adapter's stored page plus one is requested.
        if (!mListAdapter.isHasMore()) {
            mRefreshListView.loadmoreFinish(5);
        } else {
            requestHttpData(mListAdapter.getCurrentPage() + 1);
        }
    }
}
