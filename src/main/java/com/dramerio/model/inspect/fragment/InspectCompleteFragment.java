/*
 * Shows a pull-to-refresh list of completed inspection plans, fetched in pages of 20. Pull-down
 * and load-more gestures set mCurrentPage and call request, which sends the query through
 * InspectManager. The reply comes back on the EventBus as an InspectEntity or a VolleyEntity,
 * handled on the main thread. Both handlers close the gesture on the list, and tapping a row opens
 * InspectDetailsActivity for that plan. The fragment is registered on the bus from initUI or
 * onResume until onStop, so replies posted while it is stopped are not delivered here.
 */
package com.dramerio.model.inspect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectDetailsActivity;
import com.dramerio.model.inspect.adapter.InspectComAdapter;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class InspectCompleteFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mRefreshLayout;
    private int mLastFirstVisibleItem;
    private boolean mHasList;
    private boolean mIsFirst = true;
    /**
     * 1-based page number for the next request: a refresh resets it to 1 and each load-more adds
     * 1.
     */
    private int mCurrentPage = 1;
    private static final String PAGE_LIMIT = "20";

    private NameValueUtils nameValueUtils;

    private InspectComAdapter adapter;
    private TextView mTvTitleTime;
    private String mPlanID;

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
            adapter = new InspectComAdapter(act, 1);     //已完成巡店
        mRefreshLayout.setAdapter(adapter);
        // Only the first initData starts a refresh. mIsFirst is cleared so a later initData only
        // rebinds the existing adapter.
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
     * Closes whichever gesture is running: isRefresh picks refreshFinish over loadmoreFinish, and
     * callers pass 0 for a successful reply and 1 for a failure.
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

    public void request() {
        // The same nameValueUtils is refilled on every call, so the page sent is whatever
        // mCurrentPage holds at that moment.
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", mCurrentPage);
        nameValueUtils.put("done_status", 1);        //1已完成巡店
        InspectManager.getInstance().planList(nameValueUtils);
    }

    /**
     * Receives every InspectEntity posted on the bus. A page of 1 or below is closed as a refresh
     * and a higher page as a load-more, and the items go to the adapter afterwards.
     */
    public void onEventMainThread(InspectEntity inspect) {
        onFinishRefreshOrLoad(mCurrentPage <= 1, 0);
        adapter.updateAdapterTime(inspect.data.items);

    }

    /**
     * A failed request reports result 1 to the list. On a load-more the page is stepped back: a
     * failed fetch of page 3 leaves mCurrentPage at 2, so the next load-more asks for page 3
     * again.
     */
    public void onEventMainThread(VolleyEntity volley) {
        onFinishRefreshOrLoad(mCurrentPage <= 1, 1);
        if (mCurrentPage > 1)
            mCurrentPage--;
    }

    @Override
    public void onRefreshDistance(float refreshDistance) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {       //跳转到巡店详情
        InspectEntity.InspectItem item = adapter.getItem(position);
        Intent it = new Intent(act, InspectDetailsActivity.class);
        // InspectState 1 is the value this completed-plan list passes, while
        // InspectNoCompleteFragment passes 2 under the same key.
        it.putExtra("plan_id", item.plan_id);
        it.putExtra("InspectState", 1);
        startActivity(it);
    }


    @Override
    public void onResume() {
        super.onResume();
        // initUI has already registered, so this check keeps onResume from registering the same
        // subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
