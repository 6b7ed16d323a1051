/*
 * Shows a paged, pull-to-refresh list of POS trades for the stores and date range given in the
 * Intent, optionally filtered by a trade number from PosOverlaySearchTradeActivity. Each request
 * goes out through PosManager, and its reply or failure comes back as an EventBus event. mPageNum
 * is post-incremented on send, so a reply seen with mPageNum == 2 is the first page. mQuerying
 * allows one request at a time, and mIsLoadEnd stops load-more once an empty page arrives. The
 * reply handler fills the adapter and then posts a message, so the refresh and load-more
 * indicators are finished on a later pass of the main loop.
 */
package com.dramerio.model.posoverlay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlayOrderAdapter;
import com.dramerio.model.posoverlay.utils.SelectorTradeEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

public class PosOverlaySelectorTradeActivity extends BaseTitleBarActivity {

    private Context mContext;

    /**
     * Sent as "trade_no". Null means no filter; the value comes from the search screen's
     * "search_key" result.
     */
    public String mSearchKey;

    private PullToRefreshListView mRefreshListView;
    private PosOverlayOrderAdapter mAdapter;

    private String mStores = "";
    private String mStartDate = "";
    private String mEndDate = "";

    /**
     * Page size, sent as "count". mPageNum is the next page to request, starting at 1.
     */
    private int mPageSize = 10;
    private int mPageNum = 1;
    private boolean mIsLoadEnd = false;
    /**
     * Blocks overlapping requests. A reply, failed or not, or a pull-to-refresh clears it.
     */
    private boolean mQuerying = false;

    private final static int delay_UpdateView = 1;

    /**
     * Created with the activity on the main thread, so its messages run on the main looper.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    // arg1: page had items; arg2: first page
                    if (msg.arg1 == 1) {
                        if (msg.arg2 == 1) {
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            onFinishRefreshOrLoad(false, true);
                        }
                    } else {
                        // Only an empty page marks the end. A short page, such as 3 of 10 items,
                        // still lets one more load-more run, and that one returns empty.
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1) {
                            // For an empty first page the refresh header is finished as
                            // successful. The footer then gets state 2, the same state onLoadMore
                            // uses once the end is reached.
                            mRefreshListView.refreshFinish(0);
                        }
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_posoverlay_selectortrade);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("jdoe", "查询失败，" + entity.getMsg());
        // mPageNum == 2 here means the failed request was the first page, so both indicators are
        // finished as failed.
        onFinishRefreshOrLoad(mPageNum == 2, false);
        hideViewStubLoading();
        if (mQuerying) {
            // The failed page is asked for again by the next load-more.
            mPageNum--;
            mQuerying = false;
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_posoverlay_32));
        Drawable mDrawableDown = getResources().getDrawable(R.drawable.posoverlay_icon_find_tradetrade);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(), mDrawableDown.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, mDrawableDown, null);
        right.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_5));
        right.setText("");
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Opens the search screen with request code 1004; onActivityResult picks up its key.
        startActivityForResult(new Intent(mContext, PosOverlaySearchTradeActivity.class), 1004);
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.posoverlay_selector_trade_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                mRefreshListView.getListView().setDividerHeight(DPUtils.dp2px(mContext, 10.0F));
                // A refresh restarts at page 1 and clears the end flag and the list before
                // requesting, so it still works after load-more has reached the end.
                mPageNum = 1;
                mQuerying = false;
                mIsLoadEnd = false;
                mAdapter.clear();
                showViewStubLoading();
                requestPosQueryTradeByNum();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                // Once an empty page has been seen, no request is sent and the footer is finished
                // at once.
                if (!mIsLoadEnd) {
                    requestPosQueryTradeByNum();
                } else {
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mAdapter = new PosOverlayOrderAdapter(mContext);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Store ids and dates pass through unchanged as "store_ids", "start_time" and "end_time".
        // "bind_entity" must be present, since its fields are read without a null check.
        mStores = getIntent().getStringExtra("choose_stores");
        mStartDate = getIntent().getStringExtra("start_date");
        mEndDate = getIntent().getStringExtra("end_date");
        SelectorTradeEntity entity = (SelectorTradeEntity) getIntent().getSerializableExtra("bind_entity");
        mAdapter.updateStoreList(entity.mStoreList);
        mAdapter.updateBindList(entity.mBindingEntity);
        // The first load is unfiltered; autoRefresh starts it.
        mSearchKey = null;
        mRefreshListView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the current filter and list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    // The returned key replaces the filter, even when it is empty, and the list is
                    // refreshed.
                    mSearchKey = data.getStringExtra("search_key");
                    mRefreshListView.autoRefresh();
                    break;
            }
        }
    }

    /**
     * Finishes the indicators with state 0 on success and 1 on failure. A refresh finishes both
     * the refresh header and the load-more footer.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh){
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    private void requestPosQueryTradeByNum() {
        if (!mQuerying) {
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("count", mPageSize);
            // Post-increment: page 1 is sent and mPageNum becomes 2 before the reply arrives,
            // which the == 2 checks rely on.
            nameValueUtils.put("page", mPageNum++);
            nameValueUtils.put("store_ids", mStores);
            nameValueUtils.put("start_time", mStartDate);
            nameValueUtils.put("end_time", mEndDate);
            nameValueUtils.put("trade_no", mSearchKey);
            // Set before the call, so a load-more that arrives in the meantime sends nothing.
            mQuerying = true;
            PosManager.getInstance().requestPosQueryTradeByNum(nameValueUtils);
        }
    }

    public void onEventMainThread(PosTradeByNumEntity entity){
        // The second argument tells the adapter whether this reply is the first page.
        mAdapter.updateAdapter(entity.data.items, mPageNum == 2);
        // The indicator updates are queued rather than done inline, so they run after this handler
        // has finished updating the adapter.
        Message msg = new Message();
        msg.what = delay_UpdateView;
        msg.arg1 = entity.data.items.size() > 0 ? 1 : 0;
        msg.arg2 = mPageNum == 2 ? 1 : 0;
        mDelayHandler.sendMessage(msg);
        hideViewStubLoading();
        // Clearing the flag here lets the next load-more send page mPageNum.
        mQuerying = false;
    }
}
