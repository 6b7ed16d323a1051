/*
 * Shows the signed-in user's missions in a paged list of 10 items per request. autoRefresh in
 * onCreate starts the first load. Pull-down resets to page 1 and pull-up asks for the next page,
 * both through request, whose reply comes back as an EventBus event. curPage and isLoadMore are
 * shared between a request and its reply, so a failure can undo the page step taken by load-more.
 */
package com.dramerio.evaluation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.evaluation.adapter.KPMyMissionAdapter;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMyMissionEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

public class KpMyMissionActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {

    private final int PAGE_SIZE = 10;
    /**
     * 1-based page of the last request; the reply handler tells the adapter whether it is page 1.
     */
    private int curPage = 1;
    private boolean isLoadMore = false;
    private PullToRefreshListView listView;
    private KPMyMissionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpmymisson);
        // Registered before autoRefresh so the first reply can be received; the check in onStart
        // then avoids a second registration.
        EventBus.getDefault().register(this);
        initView();
        listView.autoRefresh();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.kpMymisson_listview);
        listView.setOnRefreshListener(this);
        listView.setCanPullUpAndDowm(true, true, true);
        adapter = new KPMyMissionAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        curPage = 1;
        isLoadMore = false;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // For example, after pages 1 and 2 have loaded this asks for page 3; if that request
        // fails, curPage goes back to 2.
        curPage++;
        isLoadMore = true;
        request();
    }

    private void request() {
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("count", PAGE_SIZE);
        name.put("page", curPage);
        name.put("user_id", AppMgrUtils.getInstance().getUserID());
        EvaluationManager.getInstance().kpMissionDetailList(name);
    }

    public void onEventMainThread(EvaluationMyMissionEntity entity) {
        hideViewStubLoading();
        // Cleared on success so a later failed refresh does not roll the page back.
        isLoadMore = false;
        if (entity.data != null && entity.data.items != null && entity.data.items.size() > 0) {
            // loadmoreFinish gets 0 when items came back and 2 when the page was empty or missing;
            // curPage keeps its value even after an empty page.
            adapter.updateAdapter(entity.data.items, curPage == 1);
            listView.loadmoreFinish(0);
        }
        else
            listView.loadmoreFinish(2);

    }

    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
        listView.loadmoreFinish(1);
        if (isLoadMore) {
            // The failed page is requested again on the next load-more.
            curPage--;
            isLoadMore = false;
        }
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setVisibility(View.VISIBLE);
        center.setText(R.string.kp_mymission);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
