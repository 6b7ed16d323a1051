/*
 * List fragment with pull-down refresh, set up for one store or for all stores by its arguments.
 * initUI registers with EventBus, binds the list and adapter, and sets the refresh listener.
 * initData then starts an automatic refresh on first show. Once a first tick is posted, a handler
 * counts down once per second and ends the refresh as failed after 15 ticks. Both finish paths
 * clear any pending tick.
 */
package com.dramerio.model.wechatvip.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.WechatVipListAdapter;

public class WechatVipListFragment extends BaseFragment {
    private String mStoreID;
    private boolean mIsTotelFragment = false;
    private WechatVipListAdapter mRefreshListAdapter;
    private PullToRefreshListView mRefreshListView;
    private final int WAIT_INT = 15;
    /**
     * Seconds left before a refresh counts as failed; it is reset to WAIT_INT after each timeout.
     */
    private int waitTime = 15;
    private boolean mIsFirst = true;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle is read without a null check, so callers must pass one; store_id and
        // boolean_value fill the two fields.
        mStoreID = bundle.getString("store_id");
        mIsTotelFragment = bundle.getBoolean("boolean_value");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wechat_viplist;
    }

    private Handler refreshTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            waitTime--;
            // With waitTime at 15 the timeout fires on the fifteenth message, about 15 seconds
            // after the first, and the counter then resets for the next refresh.
            if (waitTime <= 0) {
                waitTime = WAIT_INT;
                refreshFinishFail();
            } else {
                refreshTimeoutHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        EventBus.getDefault().register(this);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrlv_channel_list_wechatvip);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        fillAdapter();
        registListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mIsFirst) {
            // mIsFirst stays true until the first onRefresh callback, so any initData call before
            // then starts another automatic refresh.
            mRefreshListView.autoRefresh();
        }
    }

    private void fillAdapter() {
        mRefreshListAdapter = new WechatVipListAdapter(getActivity());
        mRefreshListView.setAdapter(mRefreshListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                if (mIsFirst){
                    mIsFirst = false;
                }
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Removing pending ticks stops the handler from calling refreshFinishFail after the
        // fragment is destroyed.
        refreshTimeoutHandler.removeMessages(1);
    }

    private void refreshFinishSuccess() {
        setEmptyImage();
        mRefreshListView.refreshFinish(0);
        // Clearing the pending tick stops the countdown from later reporting a failure for a
        // refresh that has already succeeded.
        refreshTimeoutHandler.removeMessages(1);
    }

    private void refreshFinishFail() {
        setEmptyImage();
        mRefreshListView.refreshFinish(1);
        refreshTimeoutHandler.removeMessages(1);
    }

    private void setEmptyImage() {
    }

}
