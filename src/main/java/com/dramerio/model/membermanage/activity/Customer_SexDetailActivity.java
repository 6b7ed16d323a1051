/*
 * Shows a paged, sortable list of per-store sex breakdowns for the stores, devices, date range and
 * group passed in the launching intent. Data comes from
 * CMemberManageManager.requestFaceReturncustomerSexDetail in pages of 25. Each response row's sex
 * record is tagged with its store and grouped by the row's own date into a map that
 * SexDetailAdapter displays. The first window focus calls autoRefresh, which reaches onRefresh and
 * loads page 1, and onLoadMore asks for the adapter's current page plus one. The two sort headers
 * exclude each other: selecting one resets the other and reloads, and a floating date header
 * follows the first visible row.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.SexDetailAdapter;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerSexDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.CusComTextView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 性别详情
 *
 */
public class Customer_SexDetailActivity extends BaseTitleBarActivity implements View.OnClickListener
        , PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AbsListView.OnScrollListener {

    private LinearLayout mLayoutTitle;
    private TextView tv_title_date;
    private SexDetailAdapter mListAdapter;
    private PullToRefreshListView mRefreshListView;

    /**
     * Two sort headers, of which at most one is lay_current; tapping one sets the other to state
     * 1.
     */
    CusComTextView lay_order1, lay_order2;

    public final int ORDER1 = 1, ORDER2 = 2;
    /**
     * Stays 0 until setSelectOrder1 runs; ORDER1 sends sort "5" and ORDER2 sends "6".
     */
    public int order_current = 0;
    public final String COUNT = "20";

    /**
     * mIsRefresh decides whether the shared callback clears the map, which finish call it makes,
     * and whether an empty response ends the load with code 2.
     */
    private boolean mIsFirst = true, mIsRefresh = true;
    private int mLastFirstVisibleItem = 0;

    /**
     * Filled from intent extras. storeids, deviceids, stateDate, endDate and groupid are passed to
     * every request unchanged, so any missing extra is sent as null.
     */
    String deviceids, storeids, stateDate, endDate,groupid,grouptype;

    /**
     * Rows grouped by their own date in insertion order, so groups appear in the order the server
     * first returns each date across pages.
     */
    LinkedHashMap<String, ArrayList<ReturnCustomerSexDetailEntity.SexBean>> linkedHashMap;
    {
        linkedHashMap = new LinkedHashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_detail);

        // The group extras are read before initViews so they are set before any request can run.
        groupid = getIntent().getStringExtra("groupid");
        grouptype = getIntent().getStringExtra("grouptype");


        initViews();
        registListener();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change many times; autoRefresh runs only until the first onRefresh clears
        // mIsFirst.
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        storeids = getIntent().getStringExtra("store_ids");
        deviceids = getIntent().getStringExtra("device_ids");
        stateDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");

        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
        lay_order1.setOnClickListener(this);
        lay_order2.setOnClickListener(this);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);

        mLayoutTitle = (LinearLayout) findViewById(R.id.lay_ddzhl_detail_title);
        tv_title_date = (TextView) findViewById(R.id.tv_title_date);
        mLayoutTitle.setVisibility(View.GONE);

        mListAdapter = new SexDetailAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);

        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);

        setSelectOrder1();
    }

    private void setSelectOrder1() {
        // Resets the second header before advancing the first, so only lay_order1 carries a sort
        // state at startup. No request is made here; the first load comes from the focus callback.
        lay_order2.setState(1);
        lay_order1.changeState();
        order_current = ORDER1;
        lay_current = lay_order1;
    }

    CusComTextView lay_current;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_order1) {
            // Each tap resets the other header to state 1, advances this header's order state and
            // reloads from page 1 through autoRefresh.
            lay_order2.setState(1);
            lay_order1.changeState();
            order_current = ORDER1;
            lay_current = lay_order1;
            mRefreshListView.autoRefresh();
        } else if (id == R.id.lay_order2) {
            lay_order1.setState(1);
            lay_order2.changeState();
            order_current = ORDER2;
            lay_current = lay_order2;
            mRefreshListView.autoRefresh();
        }
    }

    private void registListener() {

    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer2);
    }


    /**
     * The list receives finish code 0 on success and 1 on failure. Header visibility is decided
     * from the adapter count at call time and applied 1250 ms later, and only when the map holds
     * data.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }

        if (!linkedHashMap.isEmpty()) {

            mListAdapter.updateTextView(tv_title_date, mLastFirstVisibleItem);

            final boolean isVisiblity = mListAdapter.getCount() == 0 ? false : true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
                }
            }, 1250);

        }

    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Hidden during the reload so a stale date is not shown over the list.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpHtkfxData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

        mIsRefresh = false;
        // The next page comes from the adapter, which is updated only after a non-empty successful
        // response. After page 2 loads, the next request asks for 3; a failed or empty load leaves
        // it at 2, so the same page is requested again.
        int currentPage = mListAdapter.getCurrentPage();
        currentPage++;
        requestHttpHtkfxData(currentPage);

    }

    private void requestHttpHtkfxData(final int page) {

        String sort = null;
        if (order_current == ORDER1) {
            sort = "5";
        } else if (order_current == ORDER2) {
            sort = "6";
        }

        // Header state 2 sends "asc" and 3 sends "desc"; any other state, or no current header,
        // sends null.
        String order = null;
        if(lay_current!=null){
            if (lay_current.getCurrentOrderState() == 2) {
                order = "asc";
            } else if (lay_current.getCurrentOrderState() == 3) {
                order = "desc";
            }
        }


        CMemberManageManager.getInstance().requestFaceReturncustomerSexDetail(storeids,deviceids,
                stateDate, endDate, groupid, String.valueOf(page), "25", sort, order,
                new MemberCallBackListener<ReturnCustomerSexDetailEntity>() {
                    @Override
                    public void onRequestSuccess(ReturnCustomerSexDetailEntity memeberBaseEntity) {
                        PringLog.print("lbin", "tab3 请求性别详情==========" + (memeberBaseEntity!=null));
                        // A null response or an empty data list counts as no data. During load
                        // more it ends with code 2; during refresh it finishes as a success while
                        // the map and adapter keep their previous rows.
                        if (memeberBaseEntity != null && memeberBaseEntity.data!=null&& memeberBaseEntity.data.size()>0 ) {
                            List<ReturnCustomerSexDetailEntity.DataBean> data = memeberBaseEntity.data;

                            if (mIsRefresh) {
                                linkedHashMap.clear();
                            }

                            // group the rows by date, tagging each with its store
                            for(ReturnCustomerSexDetailEntity.DataBean bean:data){
                                // Rows with an empty date are skipped. A row whose sex is null
                                // still creates its date key, possibly with an empty list, but
                                // adds no row.
                                if (!TextUtils.isEmpty(bean.date)) {
                                    ArrayList<ReturnCustomerSexDetailEntity.SexBean> list = null;
                                    if (linkedHashMap.containsKey(bean.date)) {
                                        list = linkedHashMap.get(bean.date);
                                    } else {
                                        list = new ArrayList<>();
                                        linkedHashMap.put(bean.date, list);
                                    }
                                    if(bean.sex!=null){
                                        // The store fields are copied onto the sex record because
                                        // the map, and so the adapter, holds only these records
                                        // and not the enclosing row.
                                        bean.sex.store_name = bean.store_name;
                                        bean.sex.store_id = bean.store_id;

                                        list.add(bean.sex);
                                    }

                                }
                            }

                            mListAdapter.updateAdapter(linkedHashMap);


                            onFinishRefreshOrLoad(mIsRefresh, true);
                            // The page is recorded only here, after the finish call, so onLoadMore
                            // moves past a page only once it has returned data.
                            mListAdapter.setCurrentPage(page);

                        } else {
                            if(!mIsRefresh){
                                // nothing more to load
                                mRefreshListView.loadmoreFinish(2);
                            }else{
                                onFinishRefreshOrLoad(mIsRefresh, true);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // A network failure ends the pull with code 1 and leaves the page number
                        // unchanged.
                        onFinishRefreshOrLoad(mIsRefresh, false);
                    }
                });

    }


    @Override
    public void onRefreshDistance(float distance) {
        // Moves the header down by the pull distance so it follows the list while it is dragged.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        params.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the first visible row changes, the margin is reset and the adapter relabels the
        // header for the new position before the push-up step runs.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mListAdapter.updateTextView(tv_title_date, firstVisibleItem);
        }


        mLastFirstVisibleItem = firstVisibleItem;

        // push the sticky date header up as the first row scrolls away
        View childView = view.getChildAt(0);
        // Example: a header height of 40 and a first-child bottom of 10 give topMargin -30,
        // pushing the header up as that row leaves. At a bottom of 40 or more, the margin is 0.
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int bottom = childView.getBottom();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (bottom < titleHeight) {
                params.topMargin = bottom - titleHeight;
            } else {
                params.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(params);
        }
    }

}
