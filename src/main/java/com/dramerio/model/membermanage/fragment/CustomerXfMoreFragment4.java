/*
 * Lists one member's records from requestMemeberGrowthList in a pull-to-refresh list, twenty per
 * page. Pull-down, or the automatic refresh when the view is first built, loads page "1" and
 * replaces the rows; pull-up derives the next page from the last row and appends it. The flag
 * mIsRefresh carries the gesture type from the handler to the asynchronous callback, which uses it
 * to decide whether to clear the list and which finish call to make. A tapped row is passed to
 * CustomerXfMoreCzzDetailActivity.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerXfMoreCzzDetailActivity;
import com.dramerio.model.membermanage.adapter.CzzRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberGrowthListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerXfMoreFragment4 extends BaseFragment implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    MemberBean customerBean;
    private PullToRefreshListView mRefreshListView;
    private CzzRecordAdapter mListAdapter;
    /**
     * Cleared by the first onRefresh; keeps initUI from starting another automatic refresh once
     * data has been requested.
     */
    private boolean mIsFirst = true;
    /**
     * Shared between the gesture handlers and the response callback; true means replace the rows
     * and end with refreshFinish.
     */
    private boolean mIsRefresh = true;
    private String count = "20";
    /**
     * Same list instance the adapter displays; changes become visible after notifyDataSetChanged.
     */
    private List<MemberGrowthListEntity.MemberGrowthBean> mAllList = new ArrayList<MemberGrowthListEntity.MemberGrowthBean>();

    public static CustomerXfMoreFragment4 newInstance(MemberBean bean) {
        CustomerXfMoreFragment4 tabFragment = new CustomerXfMoreFragment4();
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
        // Requires the bundle set in newInstance; if the fragment is created without it,
        // getArguments() is null and this throws.
        customerBean = (MemberBean) getArguments().getSerializable("extra_customer");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new CzzRecordAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        boolean hasNext = false;
        String nextPage = "";
        // The next page is computed from the last row: has_more "1" with page "4" yields a request
        // for "5". An empty list means no next page.
        if (!mAllList.isEmpty()) {
            MemberGrowthListEntity.MemberGrowthBean lastBean = mAllList.get(mAllList.size() - 1);
            hasNext = "1".equals(lastBean.has_more);
            nextPage = String.valueOf(Integer.parseInt(lastBean.page) + 1);
        }
        if (!hasNext) {
            // Ends the pull-up with code 2 when there is nothing more to load, without issuing a
            // request.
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


    public void loadInfo(final String page) {
        CMemberManageManager.getInstance().requestMemeberGrowthList(customerBean.id, null, page, count, new MemberCallBackListener<MemberGrowthListEntity>() {

            @Override
            public void onRequestSuccess(MemberGrowthListEntity data) {
                // No UI updates after the fragment has lost its activity; the finish call is
                // skipped as well in that case.
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(0);
                    if (mIsRefresh) {
                        // Clearing happens here rather than in onRefresh so a failed refresh keeps
                        // the previous rows.
                        mAllList.clear();
                    }
                    if (null != data && null != data.data && null != data.data.list && !data.data.list.isEmpty()) {
                        for (MemberGrowthListEntity.MemberGrowthBean bean : data.data.list) {
                            // Copies the reply-level has_more and the requested page onto each
                            // row; onLoadMore depends on these fields of the last row.
                            bean.has_more = data.data.has_more;
                            bean.page = page;
                        }
                        mAllList.addAll(data.data.list);
                    }
                    // Called even when nothing was added, so an empty refresh reply clears the
                    // list on screen.
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CustomerXfMoreCzzDetailActivity.class);
        intent.putExtra("extra_item_click", mAllList.get(position));
        startActivity(intent);

    }
}
