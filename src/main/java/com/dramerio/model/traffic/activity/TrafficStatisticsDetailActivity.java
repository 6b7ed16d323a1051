/*
 * Shows a paged detail list of traffic statistics for the stores and time range picked on another
 * screen, in one of two modes set by the caller. start packs the mode, store ids and time range
 * into the intent, and onCreate reads them back, wires the list and its pull layout, then requests
 * the first page with the loading view shown. Later pages come only from a pull-up, and each
 * request sends the cursor from the previous reply. Trend mode fetches store detail into
 * storeCallback and every other mode fetches device detail into deviceCallback. On success, both
 * callbacks hand rows to the adapter and keep the next cursor, which decides whether pulling for
 * more stays enabled.
 */
package com.dramerio.model.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreDetailResponse;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.TrafficStatisticsDetailAdapter;

public class TrafficStatisticsDetailActivity extends BaseTitleBarActivity {

    /**
     * Mode values read by requestData, the title bar and the adapter.
     */
    public static final int FROM_TYPE_TREND = 1;
    public static final int FROM_TYPE_DISTRIBUTION = 2;
    private int fromType = FROM_TYPE_TREND;//1 趋势  2客流占比

    private String selectStoreIds;
    private ChooseTimeBean chooseTime;

    /**
     * Cursor sent with each page request: "0" for the first page, then replaced by every
     * successful reply's next cursor.
     */
    private String cursor = "0";

    /**
     * The extra keys written here must match the ones onCreate reads; the time range travels as a
     * Parcelable extra.
     */
    public static void start(Context context, int fromType, String selectStoreIds, ChooseTimeBean chooseTime) {
        Intent intent = new Intent(context, TrafficStatisticsDetailActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("store_id", selectStoreIds);
        intent.putExtra("choose_time", chooseTime);
        context.startActivity(intent);
    }

    private TrafficStatisticsDetailAdapter mDetailAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableRecycleView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode extra falls back to trend mode.
        fromType = getIntent().getIntExtra("from_type", FROM_TYPE_TREND);
        selectStoreIds = getIntent().getStringExtra("store_id");
        chooseTime = getIntent().getParcelableExtra("choose_time");
        setContentView(R.layout.activity_traffic_detail);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (PullableRecycleView) findViewById(R.id.rv_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailAdapter = new TrafficStatisticsDetailAdapter(this, fromType);
        // The first flag is the one the callbacks switch off once no next cursor remains, so it
        // gates further onLoadMore calls.
        mRecyclerView.setCanPullUpAndDown(true, false);
        mRecyclerView.setAdapter(mDetailAdapter);

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Loads the next page without the full-screen loading view; the cursor from the
                // last reply carries over.
                requestData(false);
            }
        });
        // The first page is requested with the loading view shown.
        requestData(true);
    }

    /**
     * Handles store detail pages, requested only in trend mode.
     */
    BaseIF<TrafficStoreDetailResponse> storeCallback = new BaseIF<TrafficStoreDetailResponse>() {
        @Override
        public void onSuccess(TrafficStoreDetailResponse response) {
            hideViewStubLoading();
            // Ends the pull gesture so the list can be pulled again.
            mPullToRefreshLayout.refreshFinish(0);
            mDetailAdapter.renderStoreData(response.getData().getData());
            cursor = response.getData().getNext_cursor();
            // A null or empty cursor means the server has no further page, so pulling for more is
            // disabled; a non-empty one keeps it enabled.
            if (TextUtils.isEmpty(cursor)) {
                mRecyclerView.setCanPullUpAndDown(false, false);
            } else {
                mRecyclerView.setCanPullUpAndDown(true, false);
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
        }
    };

    /**
     * Handles device detail pages for every mode other than trend, in the same way as
     * storeCallback.
     */
    BaseIF<TrafficDeviceDetailResponse> deviceCallback = new BaseIF<TrafficDeviceDetailResponse>() {
        @Override
        public void onSuccess(TrafficDeviceDetailResponse response) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
            mDetailAdapter.renderDeviceData(response.getData().getData());
            cursor = response.getData().getNext_cursor();
            if (TextUtils.isEmpty(cursor)) {
                mRecyclerView.setCanPullUpAndDown(false, false);
            } else {
                mRecyclerView.setCanPullUpAndDown(true, false);
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            hideViewStubLoading();
            mPullToRefreshLayout.refreshFinish(0);
        }
    };

    /**
     * Builds one page request from the intent's stores and time range plus the current cursor;
     * isShowLoading is true only for the first page.
     */
    private void requestData(boolean isShowLoading) {
        if (isShowLoading) {
            showViewStubLoading();
        }
        TrafficRequestBean requestBean = new TrafficRequestBean();
        requestBean.store_ids = selectStoreIds;
        requestBean.start_date = chooseTime.getStartTime();
        requestBean.end_date = chooseTime.getEndTime();
        // Page size of 20 rows, sent as a string.
        requestBean.count = "20";
        requestBean.cursor = cursor;
        // Only trend mode takes the store branch; distribution and any other value go to the
        // device request with its own type code.
        if (fromType == FROM_TYPE_TREND) {
            requestBean.type = "8";
            TrafficManager.getInstance().requestStoreDetailData(requestBean, storeCallback);
        } else {
            requestBean.type = "7";
            TrafficManager.getInstance().requestDeviceDetailData(requestBean, deviceCallback);
        }

    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        // Two separate checks: a mode that matches neither constant keeps the title set by the
        // base class.
        if (fromType == FROM_TYPE_TREND) {
            tvCenter.setText(R.string.traffic_detail_title_trend);
        }
        if (fromType == FROM_TYPE_DISTRIBUTION) {
            tvCenter.setText(R.string.traffic_detail_title_distribution);
        }
    }
}
