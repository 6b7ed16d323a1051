/*
 * Lists patrol plans in a pull-to-refresh list inside MarkFairwhalePictureActivity and opens a
 * plan's pictures when a row is tapped. The first initData starts autoRefresh, which reaches
 * onRefresh. The first refresh calls loadPlanList and later ones call refrshPlanList. CPlanManager
 * answers through the IPlanListCallback methods, which switch the host between list, loading and
 * reload views and end the refresh. The host cast means no other activity can hold this fragment.
 */
package com.dramerio.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.patrolsysplan.adapter.PlanListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.dialog.BaseDialog;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.MarkFairwhalePatrolsysPicsListActivity;
import com.dramerio.view.activity.MarkFairwhalePictureActivity;

import java.util.List;

public class UserMarkPatrolsysFragment extends BaseFragment implements View.OnClickListener, IPlanListCallback<List<IPlanList>>, BaseDialog.OnDialogListener, PullToRefreshListView.OnRefreshListener {

    private PlanListAdapter mPlanListAdapter;
    private PullToRefreshListView mRefreshView;

    /**
     * Selects between the initial load and later refreshes in onRefresh.
     */
    private boolean mIsFirstLoad = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_markplanlist;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if(mIsFirst) {
            mRefreshView.autoRefresh();
            mIsFirst = false;
        }
    }

    /**
     * Keeps initData from triggering autoRefresh more than once per fragment instance.
     */
    private boolean mIsFirst = true;

    private void initViews() {
        mRefreshView = (PullToRefreshListView)act.findViewById(R.id.mark_list_patrolsys_refresh);
        mRefreshView.setCanPullUpAndDowm(true, false);
    }

    private void fillAdapter() {
        mPlanListAdapter = new PlanListAdapter(act);
        mRefreshView.setAdapter(mPlanListAdapter);
    }

    private void registListener() {
        mRefreshView.setOnRefreshListener(this);

        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every extra passed to the next screen comes from the IPlanList at the tapped
                // position. The activity is started with request code 1.
                IPlanList planList = (IPlanList) mPlanListAdapter.getItem(position);
                Intent in = new Intent(act, MarkFairwhalePatrolsysPicsListActivity.class);
                in.putExtra("plan", planList.getPlan());
                in.putExtra("plan_id", planList.getPlanID());
                in.putExtra("store_list", planList.getStoreList());
                in.putExtra("exec_time", planList.getExecTime());
                in.putExtra("status", planList.getStatus());
                in.putExtra("cover", planList.getCover());
                in.putExtra("create_time", planList.getCreateTime());
                startActivityForResult(in, 1);
            }
        });
    }

    private void showViewPlanList() {
        ((MarkFairwhalePictureActivity)act).showViewStub(mRefreshView);
    }

    /**
     * Shows no add view itself: it makes the same host call as hideViewPlanList.
     */
    private void showViewPlanAdd() {
        ((MarkFairwhalePictureActivity)act).hideViewStub(mRefreshView);
    }

    private void hideViewPlanList() {
        ((MarkFairwhalePictureActivity)act).hideViewStub(mRefreshView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onDialogCommit(IPlanList iPlanList) {

    }

    @Override
    public void onDialogCannel() {
        // Cancelling the dialog reports a failed deletion.
        Toast.makeText(act, R.string.info_plan_delete_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlanListDBSuccess(List<IPlanList> planLists) {
        // The database callback fills the list but leaves the refresh indicator running; only the
        // HTTP callbacks call refreshFinish.
        showViewPlanList();
        ((MarkFairwhalePictureActivity)act).hideViewStubLoading();
        mPlanListAdapter.updateAdapter(planLists);
    }

    @Override
    public void onPlanListHTTPSuccess(List<IPlanList> planLists) {
        // A null or empty result hides the list instead of clearing the adapter, so earlier rows
        // stay in it.
        if(planLists == null || planLists.size() == 0) {
            showViewPlanAdd();
        } else {
            showViewPlanList();
            mPlanListAdapter.updateAdapter(planLists);
        }

        ((MarkFairwhalePictureActivity)act).hideViewStubLoading();

        // refreshFinish gets 0 on success and 1 on failure.
        mRefreshView.refreshFinish(0);
    }

    @Override
    public void onPlanListHTTPFailed(VolleyEntity errorMsg) {
        // On failure the list is hidden and the host's reload view is shown, with this fragment
        // passed as its click listener.
        hideViewPlanList();
        ((MarkFairwhalePictureActivity)act).hideViewStubLoading();
        ((MarkFairwhalePictureActivity)act).showViewStubReload(this);

        mRefreshView.refreshFinish(1);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Only the first refresh, normally triggered by autoRefresh, passes a null first argument
        // to loadPlanList.
        if(mIsFirstLoad) {
            mIsFirstLoad = false;
            CPlanManager.getInstance().loadPlanList(null, this);
        } else {
            CPlanManager.getInstance().refrshPlanList(this);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

}
