/*
 * Shows up to three ranking entries from a passenger-flow ranking request, loaded once when the
 * view is built. getInstance packs the store, device, date, group, sort and filter values into the
 * arguments Bundle, and onCreateView reads them back into fields. onCreateView then binds the list
 * view to an adapter over mList and calls requestHttpData(1). The response callback refills mList
 * in place and passes it to the adapter with the sort direction, page number and has-more flag.
 * Both the limit value "3" sent with the request and the copy loop's own bound of three cap what
 * is shown.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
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
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerKeliuRankThreeListFragment extends Fragment {
    private CustomerKeliuRankListAdapter mListAdapter;
    private ComListView mComListView;
    private int mIndex;

    /**
     * The single list instance handed to the adapter in fillAdapter; each response clears and
     * refills it in place rather than replacing it.
     */
    List<CustomerPassengerStoreRankEntity.ListBean> mList = new ArrayList<>();
    /**
     * Sent as the request's limit, but the copy loop separately stops at three entries, so raising
     * this alone still shows at most three rows.
     */
    String limit = "3";

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    private String startdate;
    private String enddate;
    private String storeids;
    private String deviceids;
    private String groupid;
    private String grouptype;
    /**
     * Read on every request to choose "asc" or "desc", and passed to the adapter with each update;
     * onCreateView overwrites it from the arguments.
     */
    public boolean isAsc = true;

    View view;

    /**
     * Bundle keys shared by getInstance and onCreateView; a value is lost unless both sides use
     * the same constant.
     */
    public static final String currentstartdate = "startdate";
    public static final String currentenddate = "enddate";
    public static final String currentstoreids     = "storeids";
    public static final String currentdeviceids = "deviceids";
    public static final String currentgroupid = "groupid";
    public static final String currentgrouptype = "grouptype";
    public static final String currentSortType = "sortType";
    public static final String currentmFilter = "filters";
    public static final String currentmIndex = "mIndex";

    /** 筛选参数 */
    Map<String, String> filterparams;


    /**
     * Values are stored as fragment arguments, not fields, so they are available again when
     * onCreateView runs. filterparams is cast to Serializable, so a map that does not implement it
     * throws ClassCastException here; null passes the cast.
     */
    public static CustomerKeliuRankThreeListFragment getInstance(String storeids, String deviceids, String startdate, String enddate,
                                                                 int mIndex, boolean isAsc, Map<String, String> filterparams ,String group_id,String group_type) {
        CustomerKeliuRankThreeListFragment customerRankFragment = new CustomerKeliuRankThreeListFragment();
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rankthreelist, viewGroup, false);

        // getArguments() is dereferenced with no null check, so the fragment must be created with
        // arguments, as getInstance does.
        startdate = getArguments().getString(currentstartdate);
        enddate = getArguments().getString(currentenddate);
        storeids = getArguments().getString(currentstoreids);
        deviceids = getArguments().getString(currentdeviceids);
        groupid = getArguments().getString(currentgroupid);
        grouptype = getArguments().getString(currentgrouptype);
        mIndex = getArguments().getInt(currentmIndex);
        // Defaults to true when the key is absent, matching the field's initial value.
        isAsc = getArguments().getBoolean(currentSortType,true);
        filterparams = (Map<String, String>) getArguments().getSerializable(currentmFilter);
        initView();
        fillAdapter();
        initListener();
        // The order matters: fillAdapter needs the list view found by initView, and the request
        // callback needs mListAdapter to exist.
        requestHttpData(1);

        return view;
    }

    private void initView() {
        mComListView = view.findViewById(R.id.lv_list);
        mComListView.setFocusable(false);
    }

    private void fillAdapter() {
        mListAdapter = new CustomerKeliuRankListAdapter(getActivity(), mList);
        mComListView.setAdapter(mListAdapter);
    }

    private void initListener() {
    }

    /**
     * Public so callers can reload, for example after changing isAsc; page is sent as a decimal
     * string and also stored on the adapter on success.
     */
    public void requestHttpData(final int page) {
        String order;
        if(isAsc){
            order = "asc";
        }else {
            order = "desc";
        }

        CMemberManageManager.getInstance().requestCustomerfacepassengerflowstorerank(storeids, deviceids, startdate, enddate, order,limit, String.valueOf(page), filterparams,groupid,new MemberCallBackListener<CustomerPassengerStoreRankEntity>() {
            @Override
            public void onRequestSuccess(final CustomerPassengerStoreRankEntity memeberBaseEntity) {
                PringLog.print("lbin","排行========" + (memeberBaseEntity != null));
                // Skips all updates when the fragment is no longer attached by the time the
                // response arrives.
                if (getActivity() != null) {
                     // Clearing happens before the content check, so an empty or null response
                     // empties the displayed list through the else branch.
                     mList.clear();
                    if (memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.list != null && memeberBaseEntity.data.list.size() > 0) {
                        // Example: a response with five entries copies indices 0, 1 and 2; one
                        // with two entries copies both.
                        for (int i = 0; i < memeberBaseEntity.data.list.size()&&i<3; i++) {
                            mList.add(memeberBaseEntity.data.list.get(i));
                        }
                        mListAdapter.updateAdapter(mList,isAsc);
                        mListAdapter.setCurrentPage(page);
                        // Only the exact string "1" sets has-more; any other value, including
                        // null, gives false.
                        mListAdapter.setHasMore("1".equals(memeberBaseEntity.data.has_more));
                    } else {
                        // On an empty response only the list is refreshed; the adapter's page and
                        // has-more values keep what the last non-empty response set.
                        mListAdapter.updateAdapter(mList,isAsc);
                    }
                }
            }

            // A failed request leaves the current list and adapter state unchanged.
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
            }
        });
    }


}
