/*
 * Lists violation items for the chosen stores, plans, users and date range, with pull-to-refresh,
 * paging and a sort order the user can toggle. Filters arrive as intent extras and can be changed
 * in ChooseViolationItemActivity (request code 3) or ChooseDateActivity (request code 2); any OK
 * result triggers autoRefresh. A refresh or sort toggle resets to page 1 and replaces the list.
 * Load-more appends the next page until mDefaultPage becomes -1. mIsRefresh decides which
 * refresh-layout finish call closes the current request.
 */
package com.dramerio.patrolshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.ViolationAdapter;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.util.ArrayList;
import java.util.List;

public class ViolationItemSortActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {


    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    /**
     * While true, every onWindowFocusChanged call triggers autoRefresh; the first onRefresh clears
     * it.
     */
    private boolean mIsFirst = true;
    /**
     * True means the next response replaces the list and ends the pull-down refresh; false means
     * the response is appended and ends the load-more.
     */
    private boolean mIsRefresh = true;

    private ImageView violation_num_sort;
    private static final int DESCENDING_ORDER = 1;// 降序
    private static final int ASCENDING_ORDER = 2;// 升序

    /**
     * Starts at DESCENDING_ORDER, matching the arrow that initData rotates to 180.
     */
    private int mSort = 1;
    private String mStoreIDS = "", mPlanIDS = "", mUserIDS = "";
    /**
     * mDefaultPage is the next page to request; -1 marks that no pages remain. Each page holds up
     * to 100 items.
     */
    int mDefaultPage = 1, mDefaultPageSize = 100;
    ComListView store_violation_lv;
    NoAvailableView mNoAvailableView;
    ViolationAdapter mViolationAdapter;
    List<PatrolShopViolationItemEntity.ViolationItem> mViolationListData = new ArrayList<PatrolShopViolationItemEntity.ViolationItem>();
    private TextView violation_num;

    LinearLayout lay_selectviolation, lay_selectdate;
    TextView tv_selectviolation, tv_selectdate;

    private String mViolationItemIDS = "";

    /**
     * Filled from mViolationItemIDS; here only its size is used, for the filter label.
     */
    public ArrayList<String> mChooseViolationItem = new ArrayList<String>();

    private int mIndex = 1;
    /**
     * These defaults are overwritten in initData by intent extras, which are null if absent.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_item_sort_layout);
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        lay_selectviolation = (LinearLayout) findViewById(R.id.lay_selectright);
        tv_selectviolation = (TextView) findViewById(R.id.tv_selectright);
        lay_selectviolation.setOnClickListener(this);
        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        // Enables both the pull-down refresh and the pull-up load-more.
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Places the empty-state text at half the screen height.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 1.0f / 2);
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                // A tap on the empty view starts the same flow as a pull-down, through onRefresh.
                mRefreshLayout.autoRefresh();
            }
        });
        violation_num_sort = (ImageView) findViewById(R.id.violation_num_sort);
        violation_num_sort.setOnClickListener(this);
        violation_num = (TextView) findViewById(R.id.violation_num);
        violation_num.setOnClickListener(this);
        store_violation_lv = (ComListView) findViewById(R.id.store_violation_lv);
        scrollview.smoothScrollTo(0, 0);
    }

    private void initData() {
        // Missing extras become null and are sent in the request unchanged.
        mStoreIDS = getIntent().getStringExtra("choose_store_id");
        mPlanIDS = getIntent().getStringExtra("plan_id");
        mUserIDS = getIntent().getStringExtra("USERIDS");
        mIndex = getIntent().getIntExtra("mIndex", 1);
        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");

        mViolationAdapter = new ViolationAdapter(ViolationItemSortActivity.this, mViolationListData);
        store_violation_lv.setAdapter(mViolationAdapter);

        // A rotation of 180 stands for descending order; operatorSortClick reads the rotation to
        // choose the next order.
        violation_num_sort.animate().rotation(180).setDuration(10).start();
        tv_selectdate.setText(startDate + "~" + endDate);
    }

    private void initListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.patrolshop_string_violation_item_sort);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so a focus loss also triggers autoRefresh until the first
        // onRefresh runs.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {

        if (R.id.lay_selectright == v.getId()) {
            openSelectViolationItem();
        } else if (R.id.lay_selectdate == v.getId()) {
            openSelectDate();
        } else if (R.id.violation_num_sort == v.getId()) {
            operatorSortClick(v);
        } else if (R.id.violation_num == v.getId()) {
            operatorSortClick(violation_num_sort);
        }

    }

    private void operatorSortClick(View mView) {
        // Only an exact rotation of 0 switches to descending. Any other value, including one
        // mid-way through the 10 ms animation, switches to ascending.
        if (mView.getRotation() == 0) {
            mView.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;
        } else {
            mView.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;
        }
        // A sort change reloads from page 1 under the loading overlay. mIsRefresh is true, so the
        // result calls refreshFinish.
        showViewStubLoading();
        mIsRefresh = true;
        requestHttpData();
    }

    private void requestViolationItemData() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", mDefaultPage);
        nameValueUtils.put("page_size", mDefaultPageSize);
        nameValueUtils.put("store_id", mStoreIDS);
        nameValueUtils.put("plan_id", mPlanIDS);
        nameValueUtils.put("user_id", mUserIDS);
        nameValueUtils.put("start_time", startDate);
        nameValueUtils.put("end_time", endDate);
        nameValueUtils.put("sort", mSort);
        nameValueUtils.put("item_id", mViolationItemIDS);

        // The empty-state view is hidden before each request.
        mNoAvailableView.setVisibility(View.GONE);
        PatrolshopManager.getInstance().youxunViolationItem(nameValueUtils, new BaseIF<PatrolShopViolationItemEntity>() {

            @Override
            public void onSuccess(PatrolShopViolationItemEntity violationItemEntity) {
                // The finish call receives 0 on success and 1 on failure, routed by mIsRefresh.
                finishRefreshOrLoadmore(0);
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
                if (violationItemEntity.data != null) {
                    if (violationItemEntity.data.list != null) {
                        // Only a refresh clears the list; load-more appends.
                        if (mIsRefresh) {
                            mViolationListData.clear();
                        }
                        mViolationListData.addAll(violationItemEntity.data.list);
                        mViolationAdapter.notifyDataSetChanged();
                        // Uses the page and page_size the server returns. For example, with total
                        // 250 and page size 100: after page 1, 250 > 100 and the next page is 2;
                        // after page 2, 250 > 200 and the next is 3; after page 3, 250 > 300 fails
                        // and mDefaultPage becomes -1.
                        if (violationItemEntity.data.total > violationItemEntity.data.page * violationItemEntity.data.page_size) {
                            mDefaultPage++;
                        } else {
                            mDefaultPage = -1;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing mIsFirst here stops focus changes from starting further auto-refreshes.
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Set before the check so that either branch ends the load-more, not the refresh.
        mIsRefresh = false;
        if (mDefaultPage < 0) {
            // Once the last page has loaded, no request is sent and the pull-up is closed with the
            // code 6.
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestViolationItemData();
        }
    }

    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }
    }

    /**
     * Resets to the first page; used by refresh and by sort toggles.
     */
    private void requestHttpData() {
        mDefaultPage = 1;
        requestViolationItemData();
    }

    public void openSelectViolationItem() {
        Intent intent = new Intent(this, ChooseViolationItemActivity.class);
        // Passes every current filter so the chooser can preselect items and scope them to the
        // same stores, plans, users and dates.
        intent.putExtra("violationItemId", mViolationItemIDS);
        intent.putExtra("plan_id", mPlanIDS);
        intent.putExtra("USERIDS", mUserIDS);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scroll resets even when the chooser was cancelled.
        scrollview.smoothScrollTo(0, 0);

        if (resultCode == RESULT_OK) {
            if (3 == requestCode) {
                // On RESULT_OK the chooser is expected to return an intent; a null data would
                // throw here.
                String violation_item_id = data.getStringExtra("violationItemId");
                mViolationItemIDS = violation_item_id;
                mChooseViolationItem.clear();
                // PatrolShopUtls.getStoreIds turns the id string into a list, and its size feeds
                // the label "已选择N个违规项" (N violation items selected).
                mChooseViolationItem.addAll(PatrolShopUtls.getStoreIds(violation_item_id));
                tv_selectviolation.setText("已选择" + mChooseViolationItem.size() + "个违规项");
            } else if (2 == requestCode) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }

            // Any OK result from either chooser reloads through autoRefresh and onRefresh,
            // starting again from page 1.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Request code 2 routes the result to the date branch of onActivityResult.
     */
    public void openSelectDate() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, 2);
    }

}
