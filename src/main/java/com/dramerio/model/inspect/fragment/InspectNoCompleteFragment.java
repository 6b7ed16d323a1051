/*
 * Shows a pull-to-refresh list of inspection plans in pages of 20, sending only page and count
 * with no completion filter. Refresh and load-more gestures set mCurrentPage and call request,
 * which asks InspectManager for the plan list. The InspectEntity or VolleyEntity reply arrives on
 * the EventBus and closes the gesture on the list. Tapping a row opens InspectDetailsActivity with
 * the plan id, title and state 2. The fragment listens from initUI or onResume until onStop.
 */
package com.dramerio.model.inspect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectDetailsActivity;
import com.dramerio.model.inspect.adapter.InspectNoAdapter;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class InspectNoCompleteFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mRefreshLayout;
    private boolean mIsFirst = true;
    /**
     * 1-based page number for the next request: set to 1 by a refresh and increased by each
     * load-more.
     */
    private int mCurrentPage = 1;
    private static final String PAGE_LIMIT = "20";

    private NameValueUtils nameValueUtils;

    private InspectNoAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inspect;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        EventBus.getDefault().register(this);
        mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.frame_inspectList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        nameValueUtils = new NameValueUtils();
        if (adapter == null)
            adapter = new InspectNoAdapter(act, 1);
        mRefreshLayout.setAdapter(adapter);

        // Only the first initData starts a refresh. Later calls just bind the existing
        // adapter.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
            mIsFirst = false;
        }
    }


    public void autoRefresh() {
        mRefreshLayout.setAdapter(adapter);
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mRefreshLayout.setOnItemClickListener(this);

    }

    /**
     * isRefresh selects refreshFinish or loadmoreFinish, and the result passed is 0 for success
     * and 1 for failure.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        if (isRefresh)
            mRefreshLayout.refreshFinish(refreshResult);
        else
            mRefreshLayout.loadmoreFinish(refreshResult);

        if (adapter.getCount() == 0) {

        } else {

        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mCurrentPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mCurrentPage++;
        request();
    }

    /**
     * Only count and page are set here, unlike the completed list, which also sends done_status.
     */
    public void request() {
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", mCurrentPage);
        InspectManager.getInstance().planList(nameValueUtils);
    }

    public void onEventMainThread(InspectEntity inspect) {

        // The second argument is true on page 1 or below, marking a refresh, and false for a
        // load-more page. The list is updated before the gesture is closed.
        adapter.updateAdapterTime(inspect.data.items, mCurrentPage <= 1, true);
        onFinishRefreshOrLoad(mCurrentPage <= 1, 0);
    }

    public void onEventMainThread(VolleyEntity volley) {
        // Result 1 reports the failure to the refresh view. A failed load-more steps mCurrentPage
        // back so the same page is requested again.
        boolean isRefresh = mCurrentPage <= 1;
        onFinishRefreshOrLoad(isRefresh, 1);
        if (!isRefresh)
            mCurrentPage--;

    }

    @Override
    public void onRefreshDistance(float refreshDistance) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InspectEntity.InspectItem item = adapter.getItem(position);
        Intent it = new Intent(act, InspectDetailsActivity.class);
        it.putExtra("plan_id", item.plan_id);
        // InspectState 2 is what this list passes to InspectDetailsActivity, where the completed
        // list passes 1. plan_title is sent only from here.
        it.putExtra("InspectState", 2);
        it.putExtra("plan_title", item.title);
        startActivity(it);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initUI registers first, so this check stops onResume from registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
