/*
 * Shows a member's deposit order list with page-number paging, pull-to-refresh and tap-to-open
 * details. The arguments Bundle carries the MemberBean into onCreate. initUI binds the list,
 * adapter and listeners and auto-refreshes on first display. Each loaded item is stamped with its
 * page number and the response's has_more value. Load-more reads these from the last item to
 * choose the next page, or stops when there is none. mIsRefresh decides whether a response
 * replaces or extends mAllList and which finish call ends the spinner.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerXfMoreCzDetailActivity;
import com.dramerio.model.membermanage.adapter.CzRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MembeDepositOrderListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerXfMoreFragment2 extends BaseFragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    MemberBean customerBean;
    private PullToRefreshListView mRefreshListView;
    private CzRecordAdapter mListAdapter;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    /**
     * Page size, sent as a string with each request.
     */
    private String count = "20";
    /**
     * The adapter holds this same list, so changes made here appear after notifyDataSetChanged.
     */
    private List<MembeDepositOrderListEntity.MembeDepositOrderBean> mAllList = new ArrayList<>();

    public static CustomerXfMoreFragment2 newInstance(MemberBean bean) {
        CustomerXfMoreFragment2 tabFragment = new CustomerXfMoreFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_customer", bean);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_xf_morelist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // customerBean.id is read on every load, so a missing argument fails with
        // NullPointerException on the first request.
        customerBean = (MemberBean) getArguments().getSerializable("extra_customer");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new CzRecordAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        if (mIsFirst) {
            // Once onRefresh has run, mIsFirst is false, so recreating the view on the same
            // instance keeps the loaded list instead of reloading.
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // Refresh always starts over from page "1" and discards the pages already loaded.
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        boolean hasNext = false;
        String nextPage = "";
        // Example: with the last item stamped page "4" and has_more "0", hasNext is false and
        // nothing is requested; with has_more "1", page "5" is loaded. The empty-list guard avoids
        // get(-1).
        if (!mAllList.isEmpty()) {
            MembeDepositOrderListEntity.MembeDepositOrderBean lastBean = mAllList.get(mAllList.size() - 1);
            hasNext = "1".equals(lastBean.has_more);
            nextPage = String.valueOf(Integer.parseInt(lastBean.page) + 1);
        }
        if (!hasNext) {
            // Code 2 ends load-more without a request; requests end with 0 or 1.
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * The final page parameter lets the callback record which page each returned item came from.
     */
    public void loadInfo(final String page) {
        CMemberManageManager.getInstance().requestURL_FACE_member_deposit_order_list(customerBean.id, null,
                page, count,
                new MemberCallBackListener<MembeDepositOrderListEntity>() {
                    @Override
                    public void onRequestSuccess(MembeDepositOrderListEntity data) {
                        // A response that arrives after the fragment is detached is ignored
                        // entirely, including ending the spinner.
                        if (getActivity() != null) {
                            finishRefreshOrLoadmore(0);
                            // Must happen before addAll so a refresh replaces rather than
                            // duplicates the earlier pages.
                            if (mIsRefresh) {
                                mAllList.clear();
                            }
                            if (data != null && data.data != null && data.data.list != null && !data.data.list.isEmpty()) {
                                for (MembeDepositOrderListEntity.MembeDepositOrderBean bean : data.data.list) {
                                    // Only the exact string "1" in has_more allows another
                                    // load-more.
                                    bean.has_more = data.data.has_more;
                                    bean.page = page;
                                }
                                mAllList.addAll(data.data.list);
                            }
                            mListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // A failure keeps the current items and only ends the pending refresh or
                        // load-more.
                        finishRefreshOrLoadmore(1);
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Intent intent = new Intent(getActivity(), CustomerXfMoreCzDetailActivity.class);
        // The tapped item, found by position in mAllList, is sent whole to the detail screen under
        // "extra_item_click".
        intent.putExtra("extra_item_click", mAllList.get(position));
        startActivity(intent);
    }
}
