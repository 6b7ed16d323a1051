/*
 * Lets the user pick a store from a list and stores the chosen id in shared preferences. The
 * current choice comes from the "default_switch_store" intent extra and goes to the list adapter,
 * whose select listener replaces it with each tapped id. The first window-focus event starts an
 * automatic refresh that queries the store list and hands the result to the adapter. The right
 * title button saves the id and closes the screen with RESULT_OK, or shows a toast when no id is
 * held.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.SwitchStoreListAdapter;

import java.util.List;

public class WechatVipSwitchStoreActivity extends BaseTitleBarActivity {

    private Context      mContext;
    private PullToRefreshListView mRefreshListView;
    private SwitchStoreListAdapter mListAdapter;
    /**
     * True until onRefresh runs. onWindowFocusChanged only auto-refreshes while it is true, so
     * later focus gains, for example after a dialog, do not reload the list.
     */
    private boolean mIsFirst = true;
    /**
     * Id of the chosen store. It starts empty, is replaced by the intent extra (null if the extra
     * is absent), and is then replaced by each selection.
     */
    private String  mBindStore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.wechatvip_switchstore);

        // Order matters: the list view must exist before fillAdapter sets its adapter, and
        // mBindStore must be read from the intent before the adapter is built with it.
        initViews();
        initData();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView txtCenter, TextView imgLeftBack, TextView txtRight) {
        super.onChangedTitleBarStyle(txtCenter, imgLeftBack, txtRight);
        txtCenter.setText(R.string.str_wechatvip_default_5);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(R.string.str_wechatvip_default_6);
    }

    private void initViews(){
        mRefreshListView = (PullToRefreshListView)findViewById(R.id.wechat_switchstore_ptrlv);
        // Manual pulling is off in both directions, so the list loads only through autoRefresh.
        mRefreshListView.setCanPullUpAndDowm(false,false);
    }

    private void initData(){
        mBindStore = getIntent().getStringExtra("default_switch_store");
    }

    private void fillAdapter(){
        mListAdapter = new SwitchStoreListAdapter(this,mBindStore);
        mListAdapter.setListener(new SwitchStoreListAdapter.OnSelectStoreListener() {
            @Override
            public void OnSelect(String store_id) {
                // Only the last reported id is kept. Nothing is saved until the right title button
                // is pressed.
                mBindStore = store_id;
            }
        });
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener(){
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                mIsFirst = false;
                CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
                    @Override
                    public void onStoreListSuccess(List<IStoreList> data) {
                        L.d("fanlin", "获取店铺列表成功");
                        mListAdapter.updateAdapter(data);
                        // Each callback reports the outcome to the pull-to-refresh view. On
                        // failure the adapter keeps whatever rows it already had.
                        onFinishRefreshOrLoad(true, true);
                    }

                    @Override
                    public void onStoreListFailed(VolleyEntity errorEntity) {
                        L.d("fanlin","获取店铺列表失败");
                        onFinishRefreshOrLoad(true, false);
                    }
                }) ;
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    // 0 = success, 1 = failure
    private void onFinishRefreshOrLoad(boolean refresh, boolean isSuccess){
        // refresh=true selects refreshFinish and false selects loadmoreFinish. Here only the
        // refresh branch is reached, because onLoadMore is empty.
        if (refresh){
            mRefreshListView.refreshFinish(isSuccess?0:1);
        }else{
            mRefreshListView.loadmoreFinish(isSuccess?0:1);
        }
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);

        finishCheck();
    }

    private void finishCheck(){
        // Null and empty are both treated as no choice, and the screen stays open.
        if (mBindStore != null && mBindStore.length() > 0) {
            // The id goes to shared preferences before RESULT_OK is set. The result carries no
            // intent data, so the stored value is the only place the choice ends up.
            SharedUtils.getInstance(NewBaseApplication.getAppContext()).putIndexString(SharedUtils.KEY_WechatVip_default_Store_FLAG, mBindStore);
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            Toast.makeText(this, R.string.str_wechatvip_default_13, Toast.LENGTH_SHORT).show();
        }
    }
}
