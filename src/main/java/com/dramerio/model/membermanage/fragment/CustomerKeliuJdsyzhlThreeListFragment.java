/*
 * Shows a short, non-paged list of at most three CustomerCashierCvrListEntity rows. It also
 * reports to a NoJindianOrNoShouyinListener when every fetched row carries the marker string in
 * in_count, or in cashier_count. Arguments flow from getInstance through the Bundle into fields in
 * onCreateView, which then fetches page 1 once. The page size sent is the number of
 * comma-separated store ids, so one request can cover every store, but only the first three rows
 * are displayed. A failed request changes nothing.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CustomerKeliuJdsyzhlListAdapter;
import com.dramerio.model.membermanage.http.entity.CustomerCashierCvrListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerKeliuJdsyzhlThreeListFragment extends Fragment {

    /**
     * Bundle keys; values written by getInstance are read back under the same keys in
     * onCreateView.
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
     * The same instance is given to the adapter in fillAdapter; rows are only ever appended to it
     * here.
     */
    List<CustomerCashierCvrListEntity.ListBean> mList = new ArrayList<CustomerCashierCvrListEntity.ListBean>();
    private ComListView mComListView;
    private CustomerKeliuJdsyzhlListAdapter mListAdapter;
    String limit = "3";

    /**
     * filterparams must be null or a Serializable Map implementation, otherwise the cast throws
     * ClassCastException.
     */
    public static CustomerKeliuJdsyzhlThreeListFragment getInstance(String storeids, String deviceids, String startdate,
                                                               String enddate, int mIndex, Map<String, String> filterparams, String group_id, String group_type) {
        CustomerKeliuJdsyzhlThreeListFragment customerRankFragment = new CustomerKeliuJdsyzhlThreeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(currentstartdate, startdate);
        bundle.putString(currentenddate, enddate);
        bundle.putString(currentstoreids, storeids);
        bundle.putString(currentdeviceids, deviceids);
        bundle.putString(currentgroupid, group_id);
        bundle.putString(currentgrouptype, group_type);
        bundle.putInt(currentmIndex, mIndex);
        bundle.putSerializable(currentmFilter, (Serializable) filterparams);
        customerRankFragment.setArguments(bundle);
        return customerRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rankthreelist, container, false);
        startdate = getArguments().getString(currentstartdate);
        enddate = getArguments().getString(currentenddate);
        storeids = getArguments().getString(currentstoreids);
        deviceids = getArguments().getString(currentdeviceids);
        groupid = getArguments().getString(currentgroupid);
        grouptype = getArguments().getString(currentgrouptype);
        mIndex = getArguments().getInt(currentmIndex);
        filterparams = (Map<String, String>) getArguments().getSerializable(currentmFilter);
        initView();
        fillAdapter();
        initListener();
        // Loading starts directly with page 1; there is no refresh or load-more gesture to fetch
        // again.
        requestHttpData(1);
        return view;
    }

    private void initView() {
        mComListView = (ComListView) view.findViewById(R.id.lv_list);
        mComListView.setFocusable(false);
    }

    private void fillAdapter() {
        mListAdapter = new CustomerKeliuJdsyzhlListAdapter(getActivity(), mList);
        mComListView.setAdapter(mListAdapter);
    }

    private void initListener() {

    }

    private void requestHttpData(final int page) {
        // No request is sent while detached, and the callback checks again because the response
        // can arrive after the fragment leaves its activity.
        if (getActivity() != null) {
            // Page size used when storeids is null or an empty string.
            int pagesize = 25;
            if (!TextUtils.isEmpty(storeids)) {
                // Asks for one row per store id; for example, "12,15,18" splits into 3 parts,
                // giving a page size of 3. Because String.split drops trailing empty strings,
                // "12,15," gives 2.
                pagesize = storeids.split(",").length;
            }
            CMemberManageManager.getInstance().requestfacePassengerflowcashiercvrlist(storeids, deviceids,
                    startdate, enddate, filterparams, groupid, String.valueOf(page), String.valueOf(pagesize), new MemberCallBackListener<CustomerCashierCvrListEntity>() {
                        @Override
                        public void onRequestSuccess(CustomerCashierCvrListEntity memeberBaseEntity) {
                            if (getActivity() != null) {
                                if (memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.list
                                        != null && memeberBaseEntity.data.list.size() > 0) {
                                    // Copies at most the first three rows, indices 0 to 2, even
                                    // when the response holds more; a five-row result adds only
                                    // three.
                                    for (int i = 0; i < memeberBaseEntity.data.list.size(); i++) {
                                        if (i == 3) break;
                                        mList.add(memeberBaseEntity.data.list.get(i));
                                    }
                                    mListAdapter.updateAdapter(mList);
                                    // Page and has-more are recorded on the adapter, although this
                                    // fragment never requests a further page itself.
                                    mListAdapter.setCurrentPage(page);
                                    mListAdapter.setHasMore("1".equals(memeberBaseEntity.data.has_more));
                                }
                                // Scans every returned row, not just the three shown, so the
                                // callbacks reflect the whole response.
                                if (memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.list
                                        != null && memeberBaseEntity.data.list.size()>0) {
                                    // Both flags start true and drop to false as soon as one row's
                                    // count differs from the marker string, so each stays true
                                    // only if all rows carry it.
                                    boolean isNoJindian=true;
                                    boolean isNoShouyin=true;
                                    for (int i = 0; i < memeberBaseEntity.data.list.size(); i++) {
                                        CustomerCashierCvrListEntity.ListBean bean = memeberBaseEntity.data.list.get(i);
                                      if(!"无设备".equals(bean.in_count)){
                                          isNoJindian = false;
                                      }
                                        if(!"无设备".equals(bean.cashier_count)){
                                            isNoShouyin= false;
                                        }
                                    }
                                    // noJindian takes precedence when both flags hold. Example:
                                    // two rows with in_count "7" and the marker, and both
                                    // cashier_count values equal to the marker, give isNoJindian
                                    // false and isNoShouyin true, so only noShouyin is called.
                                    if(isNoJindian){
                                        // The listener is invoked without a null check, so it must
                                        // be registered before the response arrives.
                                        listener.noJindian();
                                    }else if(isNoShouyin){
                                        listener.noShouyin();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {

                        }
                    });
        }
    }

    /**
     * Receiver of the two all-rows notifications raised in requestHttpData; null until
     * setNoJindianOrNoShouyinListener is called.
     */
    private NoJindianOrNoShouyinListener listener;

    public void setNoJindianOrNoShouyinListener(NoJindianOrNoShouyinListener lister) {
        listener = lister;
    }

    /**
     * At most one method is called per non-empty response: noJindian when every in_count is the
     * marker, otherwise noShouyin when every cashier_count is.
     */
    public interface NoJindianOrNoShouyinListener {
        void noJindian();

        void noShouyin();
    }
}
