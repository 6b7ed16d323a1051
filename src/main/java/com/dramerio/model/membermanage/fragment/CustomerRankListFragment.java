/*
 * Shows a ranked list of stores for a date window (type 1 week, 2 month, 3 year), sorted by a
 * chosen metric in descending or ascending order. getInstance packs the window, sort and order
 * into arguments, and onCreateView reads them before building the list. A refresh runs
 * requestHttpData, which asks CMemberManageManager for the ranking and then for the user's store
 * list. From those two answers it rebuilds mList: the user's own store row comes first when there
 * is exactly one store, followed by up to ten ranked rows. A parent can change the sort and order
 * later through setStoreSortAndOrderType.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CustomerRankListAdapter;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerRankInfo;
import com.dramerio.model.membermanage.http.entity.FaceStoreanalysStoreRankBean;
import com.dramerio.model.membermanage.http.entity.FaceStoreanalysStoreRankEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class CustomerRankListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener{

    /**
     * Argument keys for the order flag and sort type; the date type uses the literal key
     * "currentType".
     */
    public static final String currentType_key_first10 = "first10";
    public static final String currentSortType_key = "sortType";
    View view;
    private PullToRefreshListView mRefreshListView;
    private CustomerRankListAdapter mListAdapter;
    /**
     * Stays true until the first onRefresh runs, so a later re-creation of the view does not start
     * another automatic refresh.
     */
    private boolean mIsFirst= true;
    /**
     * Chooses whether a finished request closes the pull-down refresh or the load-more footer.
     */
    private boolean mIsRefresh = true;
    /**
     * Rebuilt on each successful response: an optional own-store row, then at most ten ranked
     * rows.
     */
    List<FaceStoreanalysStoreRankBean> mList = new ArrayList<>();
    /**
     * The date type picks the window in getStartDate, the sort type maps to a server key in
     * getSort, and isFirst10 true means descending order.
     */
    public int currentDateType;
    public int currentSortType;
    public boolean isFirst10 = true;

    /**
     * If a key is missing, onCreateView falls back to date type 1, sort type 1 and descending
     * order.
     */
    public static CustomerRankListFragment getInstance(int type, int currentSort, boolean isFirst10) {
        CustomerRankListFragment customerRankFragment = new CustomerRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentType", type);
        bundle.putInt(currentSortType_key, currentSort);
        bundle.putBoolean(currentType_key_first10, isFirst10);
        customerRankFragment.setArguments( bundle);
        return customerRankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranklist, container, false);
        // Assumes arguments were set, as getInstance does; if getArguments() is null, these calls
        // throw.
        currentDateType = getArguments().getInt("currentType", 1);
        currentSortType = getArguments().getInt(currentSortType_key, 1);
        isFirst10 = getArguments().getBoolean(currentType_key_first10, true);
        initView();
        fillAdapter();
        initListener();
        // Starts a refresh only while no onRefresh has run yet.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
        return view;
    }

    private void initView(){
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, false, false);
        mRefreshListView.setOnItemClickListener(this);
    }

    private void fillAdapter() {
        mListAdapter = new CustomerRankListAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clearing mIsFirst here stops later view re-creations from auto-refreshing.
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // Only flips the mode flag; no request is sent for load more.
        mIsRefresh = false;
    }

    /**
     * Callers pass 0 for success and 1 for failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Uses mRefreshListView, so it must run after onCreateView has built the view.
     */
    public void setStoreSortAndOrderType(int currentSort, boolean currentOrder){
        currentSortType = currentSort;
        isFirst10 = currentOrder;
        mRefreshListView.autoRefresh();
    }

    public void requestHttpData(){
        // The end date is today for every type; only the start date depends on the date window.
        String startdate = getStartDate(currentDateType);
        String enddate = getEndDate(currentDateType);
        String sort = getSort(currentSortType);
        String belong = "0";
        String order = "desc";
        // isFirst10 true requests "desc" (highest first), false requests "asc".
        if (isFirst10){
            order = "desc";
        } else {
            order = "asc";
        }
        CMemberManageManager.getInstance().requestFaceStoreanalys(null, startdate, enddate, ComParams.CODE.TYPE1, sort, order, null, belong, new MemberCallBackListener<MemeberBaseEntity>() {
            @Override
            public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
                PringLog.print("lbin", "排行========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
                // The cast expects the manager to deliver a FaceStoreanalysStoreRankEntity; any
                // other subtype throws ClassCastException.
                FaceStoreanalysStoreRankEntity tempEntity = (FaceStoreanalysStoreRankEntity) memeberBaseEntity;
                if (tempEntity != null && tempEntity.isSuccess){
                    // The list is cleared on every successful response whatever the mode, so each
                    // response replaces the shown rows.
                    mList.clear();
                    if (tempEntity.data != null){
                        if (mIsRefresh){
                            mList.clear();
                        }
                        final List<FaceStoreanalysStoreRankBean> dataCopy = tempEntity.data;
                        // The user's store list decides whether the own store is pinned above the
                        // ranking.
                        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
                            @Override
                            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                                // With a single own store, that store's rank is listed ahead of the top 10
                                if (faceStoreBeen != null && faceStoreBeen.size() == 1){
                                    FaceStoreEntity.FaceStoreBean bean = faceStoreBeen.get(0);
                                    // Searches the whole ranking, not just the top ten. Example:
                                    // if the own store is at index 14, its rank becomes 15 and it
                                    // is listed first. At an index below 10, the same object also
                                    // appears again in the top ten.
                                    for (int i = 0; i < dataCopy.size(); i++){
                                        FaceStoreanalysStoreRankBean myStore = dataCopy.get(i);
                                        if (bean.group_id.equals(myStore.store_id)){
                                            myStore.rank = i+1;
                                            mList.add(myStore);
                                            break;
                                        }
                                    }
                                    // Copies min(10, size) rows; for example, 7 rows in the
                                    // response gives 7 entries here.
                                    for (int i = 0; i < 10; i++){
                                        if (dataCopy.size() >= i+1){
                                            mList.add(dataCopy.get(i));
                                        }
                                    }
                                    // The second argument is true only on this single-store path,
                                    // even when no matching store was found.
                                    mListAdapter.updateAdapter(mList,true);
                                    mListAdapter.notifyDataSetChanged();
                                } else {
                                    for (int i = 0; i < 10; i++){
                                        if (dataCopy.size() >= i+1){
                                            mList.add(dataCopy.get(i));
                                        }
                                    }
                                    mListAdapter.updateAdapter(mList,false);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onStoreListFailed(VolleyEntity volleyEntity) {
                                // A failed store lookup is handled like having no single store, so
                                // only the plain top ten is shown.
                                onStoreListSuccess(null);
                            }
                        });
                    }
                    // Reports success even when data is null. In that case mList is cleared but
                    // the adapter is not given the empty list.
                    finishRefreshOrLoadmore(0);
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

    private void sortList(){
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private String getEndDate(int type){
        Calendar ca=Calendar.getInstance();
        return DateUtils.getInstance().createDateToYMD();
    }

    /**
     * Type 2 gives the 1st of the current month, type 1 the first day of the week as DateUtils
     * defines it, and type 3 January 1 (month 0). Any other type gives an empty string.
     */
    private String getStartDate(int type){
        String date = "";
        Calendar ca=Calendar.getInstance();
        if(type==2){
            ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),1);

            date = DateUtils.getInstance().createDateToYMD(ca.getTime());
        }else if (type==1) {

            date = DateUtils.getInstance().createDateToYMD(DateUtils.getFirstDayOfWeek(ca.getTime()));
        }else if (type==3) {
            ca.set(ca.get(Calendar.YEAR), 0,1);
            date = DateUtils.getInstance().createDateToYMD(ca.getTime());
        }
        return date;
    }

    /**
     * Maps 1 to "all", 2 to "firstplus" and 3 to "conversion_rate"; any other value falls back to
     * "all".
     */
    private String getSort(int currentSortType){
        String sort = "all";
        if (currentSortType == 1){
            sort = "all";
        } else if (currentSortType == 2){
            sort = "firstplus";
        } else if (currentSortType == 3){
            sort = "conversion_rate";
        }

        return sort;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders CustomerRankInfo by customer_rate, highest first.
     */
    class NumComparator2 implements Comparator<CustomerRankInfo> {
        @Override
        public int compare(CustomerRankInfo s1, CustomerRankInfo s2) {
            if (s2.customer_rate < s1.customer_rate) {
                return -1;
            } else if (s2.customer_rate > s1.customer_rate) {
                return (1);
            } else {
                return (0);
            }
        }
    }

    /**
     * Orders CustomerRankInfo by customer_rate, lowest first.
     */
    class NumComparator1 implements Comparator<CustomerRankInfo> {
        @Override
        public int compare(CustomerRankInfo s1, CustomerRankInfo s2) {
            if (s1.customer_rate < s2.customer_rate) {
                return -1;
            } else if (s1.customer_rate > s2.customer_rate) {
                return (1);
            } else {
                return (0);
            }
        }
    }
}
