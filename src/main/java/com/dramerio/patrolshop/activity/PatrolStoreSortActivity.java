/*
 * Shows stores ranked by a qualified-rate figure, filtered by a store set, plan, user and date
 * range that first arrive as intent extras. Pull-to-refresh reloads page one, load-more fetches
 * the next page, and tapping the arrow or its label flips the sort order and reloads. All requests
 * go through PatrolshopManager.youxunViolationStore in pages of 100: a refresh replaces the rows,
 * a load-more appends them, and mDefaultPage moves forward or becomes -1 once the total is
 * reached. The store and date pickers report back through onActivityResult, which updates the
 * filters and starts an auto-refresh. The mIsRefresh flag picks which spinner, refresh or
 * load-more, a response finishes.
 */
package com.dramerio.patrolshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.PatrolStoreSortAdapter;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.util.ArrayList;
import java.util.List;

public class PatrolStoreSortActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Sent as the sort parameter. Descending is the default, matching the arrow turned to 180 in
     * initData.
     */
    private static final int DESCENDING_ORDER = 1;
    private static final int ASCENDING_ORDER = 2;
    private PullableScrollView scrollview;
    LinearLayout lay_selectstore;
    TextView tv_selectstore;
    LinearLayout lay_selectdate;
    TextView tv_selectdate;
    PatrolStoreSortAdapter mStoreSortAdapter;
    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * While true, every window-focus change starts an auto-refresh; the first onRefresh clears it.
     */
    private boolean mIsFirst = true;
    /**
     * True for page-one loads, which clear the list and finish the refresh spinner; false for
     * load-more, which appends rows and finishes the load-more spinner.
     */
    private boolean mIsRefresh = true;
    List<PatrolShopViolationStoreEntity.ViolationStore> mStoreSortListData = new ArrayList<>();
    ImageView mStoreNumSort;
    private int mSort = DESCENDING_ORDER;
    ComListView mStoreSortListview;
    private String mPlanIDS = "";
    private String mUserIDS = "";
    /**
     * Next page to request; -1 means every page has been loaded.
     */
    int mDefaultPage = 1; //默认第一页数据
    int mDefaultPageSize = 100; // 默认一页100条数据
    TextView patrol_store_num; //巡检门店
    private String mStoreIDS = "";
    public ArrayList<String> mChooseStores = new ArrayList<>();     //记录选择的全部门店id
    private int mIndex = 1;
    /**
     * Defaults are replaced in initData by the mDateStrStart and mDateStrEnd extras, which are
     * null if the caller leaves them out.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolshop_store_sort_layout);
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        lay_selectstore = (LinearLayout) findViewById(R.id.lay_selectright);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectright);
        tv_selectstore.setText(R.string.allstore);
        lay_selectstore.setOnClickListener(this);

        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Placed halfway down the screen. It is visible only from initUI and is hidden as soon as
        // a request starts; tapping its refresh text starts an auto-refresh.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 1.0f / 2.0f);
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });

        mStoreNumSort = (ImageView) findViewById(R.id.patrol_store_num_sort);
        mStoreNumSort.setVisibility(View.VISIBLE);
        mStoreSortListview = (ComListView) findViewById(R.id.patrol_store_sort_listview);
        patrol_store_num = (TextView) findViewById(R.id.patrol_store_num);
        scrollview.smoothScrollTo(0, 0);
    }

    public void initData() {
        mStoreIDS = getIntent().getStringExtra("choose_store_id");
        mPlanIDS = getIntent().getStringExtra("plan_id");
        mUserIDS = getIntent().getStringExtra("USERIDS");
        mIndex = getIntent().getIntExtra("mIndex", 1);
        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        // The extra is parsed by PatrolShopUtls.getStoreIds, and the label shows how many ids it
        // gave, e.g. three ids give 已选择3个门店. With no ids the label stays at all stores.
        if (!TextUtils.isEmpty(mStoreIDS)) {
            mChooseStores.clear();
            mChooseStores.addAll(PatrolShopUtls.getStoreIds(mStoreIDS));
            tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
        }

        mStoreSortAdapter = new PatrolStoreSortAdapter(this, mStoreSortListData);
        mStoreSortListview.setAdapter(mStoreSortAdapter);
        // Turns the arrow to 180 so it matches the default descending order; operatorSortClick
        // reads this rotation to decide the next order.
        mStoreNumSort.animate().rotation(180).setDuration(10).start();
        tv_selectdate.setText(startDate + "~" + endDate);
    }

    public void initListener() {
        mStoreNumSort.setOnClickListener(this);
        patrol_store_num.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on focus loss as well as gain, so more than one auto-refresh can start before the
        // first onRefresh sets mIsFirst to false.
        if (mIsFirst)
            mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvRight, TextView tvLeft, TextView tvCenter) {
        super.onChangedTitleBarStyle(tvRight, tvLeft, tvCenter);
        tvRight.setText(R.string.patrolshop_string_store_average_qualified_sort);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.lay_selectright == i) {
            openSelectStore();
        } else if (R.id.lay_selectdate == i) {
            openSelectDate();
        } else if (R.id.patrol_store_num_sort == i) {
            operatorSortClick(view);
        } else if (R.id.patrol_store_num == i) {
            operatorSortClick(mStoreNumSort);
        }
    }

    /**
     * Rotation 0 switches to descending and turns the arrow to 180; any other rotation switches to
     * ascending and turns it back to 0. Then page one is reloaded under the loading overlay.
     */
    private void operatorSortClick(View view) {
        if (view.getRotation() == 0) {
            view.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;
        } else {
            view.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;
        }
        showViewStubLoading();
        mIsRefresh = true;
        requestHttpData();
    }

    private void requestViolationStoreData() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", mDefaultPage);
        nameValueUtils.put("page_size", mDefaultPageSize);
        nameValueUtils.put("store_id", mStoreIDS);
        nameValueUtils.put("plan_id", mPlanIDS);
        nameValueUtils.put("user_id", mUserIDS);
        nameValueUtils.put("start_time", startDate);
        nameValueUtils.put("end_time", endDate);
        nameValueUtils.put("sort", mSort);
        // Hidden before every request, whatever its outcome.
        mNoAvailableView.setVisibility(View.GONE);
        PatrolshopManager.getInstance().youxunViolationStore(nameValueUtils, new BaseIF<PatrolShopViolationStoreEntity>() {
            @Override
            public void onSuccess(PatrolShopViolationStoreEntity violationStoreEntity) {
                // 0 on success and 1 on failure are passed on unchanged to whichever spinner
                // mIsRefresh selects.
                finishRefreshOrLoadmore(0);
                if (isLoadingShow())
                    hideViewStubLoading();
                // A response without data or without a list leaves the rows and mDefaultPage as
                // they were.
                if (violationStoreEntity.data != null && violationStoreEntity.data.list != null) {
                    if (mIsRefresh)
                        mStoreSortListData.clear();
                    mStoreSortListData.addAll(violationStoreEntity.data.list);
                    mStoreSortAdapter.notifyDataSetChanged();
                    // Example with total 250 and page_size 100: after page 1, 250 > 100 so
                    // mDefaultPage becomes 2; after page 3, 250 > 300 fails, so it becomes -1 and
                    // further load-mores send no request.
                    if (violationStoreEntity.data.total > violationStoreEntity.data.page * violationStoreEntity.data.page_size)
                        mDefaultPage++;
                    else
                        mDefaultPage = -1;
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                if (isLoadingShow())
                    hideViewStubLoading();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        // With no more pages, the load-more spinner is finished with code 6 and no request is
        // sent.
        if (mDefaultPage < 0) {
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestViolationStoreData();
        }
    }

    private void finishRefreshOrLoadmore(int action) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(action);
        } else {
            mRefreshLayout.loadmoreFinish(action);
        }
    }

    /**
     * Resets to page one and fetches; callers set mIsRefresh to true first, so the list is
     * replaced.
     */
    private void requestHttpData() {
        mDefaultPage = 1; //默认第一页数据
        requestViolationStoreData();
    }


    /**
     * Request code 1 opens the multi-store picker with the current ids already passed in.
     */
    public void openSelectStore() {
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent resultdata) {
        super.onActivityResult(requestCode, resultcode, resultdata);
        // Scrolls back to the top on every return, including a cancelled one.
        scrollview.smoothScrollTo(0, 0);
        if (Activity.RESULT_OK == resultcode) {
            if (requestCode == 1) {
                // The returned ids replace the current filter, and the label is rebuilt from the
                // parsed count.
                String store_id = resultdata.getStringExtra("choose_store_id");
                L.i("dev6666", "onActivityResult:" + store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(PatrolShopUtls.getStoreIds(store_id));
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
            } else if (requestCode == 2) {
                // The date picker returns its option index and the start and end strings, which
                // are kept and sent again the next time it opens.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(resultdata);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }
            // Only reached on RESULT_OK; the auto-refresh reaches onRefresh, which reloads page
            // one with the new filters.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Request code 2; sends the current index and range so the picker opens on the active
     * selection.
     */
    public void openSelectDate() {
        Intent dateIntent = new Intent(this, ChooseDateActivity.class);
        dateIntent.putExtra("mIndex", mIndex);
        dateIntent.putExtra("mDateStrStart", startDate);
        dateIntent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(dateIntent, 2);
    }
}
