/*
 * Shows the user's followed stores in a pull-to-refresh list and opens a store's detail screen
 * when one is tapped. The list loads through CStoreManager.queryStoreListByCollect with this
 * activity as the callback, so each refresh ends in onStoreDefaultSuccess or onStoreDefaultFailed.
 * The first load starts with autoRefresh on the first window focus change. The list also reloads
 * when a detail screen opened under request code 4 returns RESULT_OK. Back returns mResultCode to
 * the caller, and it becomes RESULT_OK once any store has been opened.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoreAllListAdapter;
import com.dramerio.view.adapter.StoreFollowAdapter;

import java.util.List;

public class StoreFollowActivity extends BaseTitleBarActivity implements StoreAllListAdapter.OnClickStoreListener,
        PullToRefreshListView.OnRefreshListener, IStoreDefaultCallback<List<IStoreList>> {

    private  PullToRefreshListView mLayoutListView;

    private StoreFollowAdapter mFollowAdapter;

    /**
     * True until the first focus change, so autoRefresh runs only once.
     */
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the list, and the adapter must exist
        // before registListener attaches its click listener.
        setContentView(R.layout.activity_store_follow);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(R.string.info_store_follow);
    }

    @Override
    public void onTitleBarClickRight(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Passes mResultCode back, so the caller sees RESULT_OK only if a store was tapped
            // during this visit.
            setResult(mResultCode);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mIsFirst){
            // Fires on the first focus change whether focus was gained or lost; later calls do
            // nothing because the flag is cleared.
            mLayoutListView.autoRefresh();
            mIsFirst = false;
        }
    }

    private void initViews() {
        mLayoutListView = (PullToRefreshListView) findViewById(R.id.lv_store_follow_list);
        mLayoutListView.setCanPullUpAndDowm(true,false);
    }


    private void fillAdapter() {
        mFollowAdapter = new StoreFollowAdapter(this);
        mLayoutListView.setAdapter(mFollowAdapter);
    }


    private void registListener() {
        mFollowAdapter.setOnClickStoreListener(this);
        mLayoutListView.setOnRefreshListener(this);
    }

    @Override
    public void onClickStore(IStoreList pInfo) {
        mResultCode = Activity.RESULT_OK;
        // Records the tapped store as the most recent one before opening its detail; request code
        // 4 is matched in onActivityResult.
        CStoreManager.getInstance().replaceStoreLast(pInfo);
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreDetailNewActivity");
        intent.putExtra("store_id", pInfo.getStoreId());
        intent.putExtra("store_name", pInfo.getStoreName());
        intent = ActivityStackUtils.setPackageName(intent,this);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4 && resultCode == Activity.RESULT_OK){
            // Reloads the followed list only when the detail screen reports RESULT_OK; other
            // results keep the current rows.
            CStoreManager.getInstance().queryStoreListByCollect(this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        CStoreManager.getInstance().queryStoreListByCollect(this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }


    @Override
    public void onStoreDefaultSuccess(List<IStoreList> pInfo) {
        mFollowAdapter.updateAdapter(pInfo);
        // refreshFinish gets 0 after a successful load and 1 after a failure, where the adapter
        // keeps its previous rows.
        mLayoutListView.refreshFinish(0);
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity pInfo) {
        mLayoutListView.refreshFinish(1);
    }

}
