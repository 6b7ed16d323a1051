/*
 * Shows a paged, pull-to-refresh list of the logged-in user's records, requested with the stored
 * user ID and without swipe menus. onRefresh resets paging and requests page 1, and onLoadMore
 * requests the next page while it stays within totalPage. The EvaluationManager2Entity and
 * VolleyEntity events posted over EventBus end the refresh and update the adapter. curPage,
 * totalPage and isLoadMore carry paging state between the request methods and those handlers.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt2ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager2Entity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament2 extends BaseFragment implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView mRefreshView;
    private KpManaFramennt2ListAdapter adapter;
    private int curPage;
    private int totalPage;
    private final int PAGE_SIZE = 20;
    private boolean isLoadMore = false;
    private KPManagerActivity kpManagerActivity;

    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        kpManagerActivity = (KPManagerActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        // No request is made here. The list stays empty until a pull, updateFragment or
        // autoRefresh reaches onRefresh.
        fillAdapter();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }

    private void fillAdapter() {
        adapter = new KpManaFramennt2ListAdapter(getActivity());
        mRefreshView.setAdapter(adapter);
    }

    /**
     * Nothing is cleared here. onRefresh empties the adapter when the view calls it.
     */
    public void autoRefresh() {
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefresh) {
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        totalPage = 0;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        isLoadMore = true;
        curPage++;
        // For example, with totalPage 2, the second load-more raises curPage to 3 and only
        // finishes the load, sending no request.
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    private void request() {
        kpManagerActivity.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("count", PAGE_SIZE);
        name.put("page", curPage);
        // Limits the list to the logged-in user's ID. The answer comes back as an
        // EvaluationManager2Entity event.
        name.put("user_id", AppMgrUtils.getInstance().getUserID());
        EvaluationManager.getInstance().kpmanageListMy(name);
    }

    public void onEventMainThread(EvaluationManager2Entity entity) {
        kpManagerActivity.hideViewStubLoading();
        // totalPage is set only while it is 0, that is, on the first response after onRefresh.
        // total_count 40 gives 2 pages and 41 gives 3.
        if (totalPage == 0) {
            int totalCounts = Integer.parseInt(entity.data.total_count);
            this.totalPage = totalCounts / PAGE_SIZE + (totalCounts % PAGE_SIZE > 0 ? 1 : 0);
        }
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> lis = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = lis;

        // Stores the raw item count, not the page count.
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // Load-more pages are appended, while a refresh page replaces the rows.
        if (isLoadMore) {
            adapter.updateAdapter(lis);
        } else {
            adapter.updateAdapter(lis, true);
        }
        isLoadMore = false;
    }

    /**
     * Maps each item's id, store name, creation time and audit status to an adapter row, keeping
     * server order.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManager2Entity entity) {
        List<KpManaFragBean.KpManaFragBeanData> lis = new ArrayList<>();
        for (EvaluationManager2Entity.Items items : entity.data.items) {
            KpManaFragBean.KpManaFragBeanData item = new KpManaFragBean.KpManaFragBeanData();
            item.id = items.examine_id;
            item.name = items.store_name;
            item.time = items.create_time;
            item.status = items.audit_status;
            lis.add(item);
        }
        return lis;
    }

    public void onEventMainThread(VolleyEntity entity) {
        if (isLoadMore) {
            // The failed page is requested again on the next load-more.
            curPage--;
            isLoadMore = false;
        }
        // Every failure ends the pull with 1, whether it was a refresh or a load-more.
        mRefreshView.refreshFinish(1);
        kpManagerActivity.hideViewStubLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mRefreshView.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The reload view only switches the host back to its loading state and hides the reload
        // view. No request is sent from here.
        if (v.getId() == R.id.rl_viewstub_common_reload) {
            kpManagerActivity.showViewStubLoading(true);
            kpManagerActivity.hideViewStubReload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again after onStop. The check skips a second registration just after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
