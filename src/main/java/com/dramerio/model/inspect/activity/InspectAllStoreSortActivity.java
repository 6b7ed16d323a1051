/*
 * Shows a paged list of stores ranked by unqualified inspection items, for a chosen store set and
 * date range, with an ascending/descending toggle. A full reload can come from pull-to-refresh,
 * from the auto refresh after a store or date choice, or from a tap on the sort arrow. Each one
 * bumps a request sequence, resets the page token, fetches the overall unqualified total and only
 * then fetches the first page of stores. Load-more skips the total and fetches the page named by
 * the last response. mIsRefresh decides whether a response replaces or extends mStore_datas and
 * which pull indicator is finished. The first automatic refresh starts from window focus, not from
 * onCreate.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedStoresSortAdapter;
import com.dramerio.model.inspect.pop.UnqualifiedStoreDetailPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectAllStoreSortActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Page size sent with each store-list request.
     */
    private static final int COUNT_PER_PAGE = 20;
    /**
     * Page token sent on every full reload. After that the token comes from each response's
     * next_page, and an empty token means there are no more pages.
     */
    private static final String REFRESH_PAGE = "1";
    /**
     * Sort codes sent as mSort. mSort starts empty, so requests before the first arrow tap carry
     * no sort code.
     */
    private static final String DESCENDING_ORDER = "1";
    private static final String ASCENDING_ORDER = "2";
    LinearLayout lay_selectstore;
    TextView tv_selectstore;
    LinearLayout lay_selectdate;
    TextView tv_selectdate;


    ComListView store_sort_listview;
    ImageView illegal_num_sort;
    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    /**
     * Stays true until the first onRefresh, so every window-focus change before then triggers
     * another auto refresh.
     */
    private boolean mIsFirst = true;
    /**
     * True for full reloads and false for load-more. It is read when a response arrives, to choose
     * between replacing and appending rows.
     */
    private boolean mIsRefresh = true;
    /**
     * Bumped on each full reload, so store responses from an earlier request are dropped.
     */
    private int mRequestSeq = 0;
    /**
     * Overall unqualified count from the statistic request, handed to the adapter with each list
     * update. Load-more reuses the value from the last full reload.
     */
    private int illegal_total_int = 0;
    private String mNextPage = REFRESH_PAGE;
    private String mSort = "";
    private String mStoreIDS = "";

    DjtjUnqualifiedStoresSortAdapter unqualifiedStoreSortAdapter;
    UnqualifiedStoreDetailPopwindow storeDetailPopwindow;

    List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> mStore_datas;
    /**
     * Store IDs parsed from the last store selection; its size feeds the selection label.
     */
    public ArrayList<String> mChooseStores = new ArrayList<String>();
    /**
     * Date-chooser index, sent to ChooseDateActivity and replaced by the index it returns.
     */
    private int mIndex = 1;
    /**
     * Default range comes from DateUtils. Both ends go into every request and into the "start~end"
     * label.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_store_sort_layout);
        initUI();
        initData();
    }

    private void initUI() {

        lay_selectstore = (LinearLayout) findViewById(R.id.lay_selectstore);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);
        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        store_sort_listview = (ComListView) findViewById(R.id.illegal_store_lv);
        illegal_num_sort = (ImageView) findViewById(R.id.illegal_num_sort);
        illegal_num_sort.setOnClickListener(this);
        illegal_num_sort.setVisibility(View.VISIBLE);
        // The arrow starts rotated 180 degrees. operatorSortClick reads the rotation to pick the
        // next order, so the first tap switches to ascending.
        illegal_num_sort.animate().rotation(180).setDuration(10).start();


        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 2.0f / 8.0f);
        // The empty-state view stays visible until the first successful store-list response.
        // Tapping it goes through autoRefresh and therefore onRefresh.
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View noavailableview) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void initData() {
        tv_selectdate.setText(startDate + "~" + endDate);
        mStore_datas = new ArrayList<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle>();
        unqualifiedStoreSortAdapter = new DjtjUnqualifiedStoresSortAdapter(this, mStore_datas, illegal_total_int);
        store_sort_listview.setAdapter(unqualifiedStoreSortAdapter);
        // One popup is built on the first item tap and reused afterwards. updateDate swaps in the
        // tapped store's unqualified items and the total, and the popup is shown anchored to the
        // refresh layout.
        unqualifiedStoreSortAdapter.setOnItemClickListerner(new DjtjUnqualifiedStoresSortAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(int position, int illegal_total) {
                if (storeDetailPopwindow == null) {
                    storeDetailPopwindow = new UnqualifiedStoreDetailPopwindow(InspectAllStoreSortActivity.this,
                            unqualifiedStoreSortAdapter.getItem(position).unqualified_items,
                            illegal_total);
                } else {
                    storeDetailPopwindow.updateDate(unqualifiedStoreSortAdapter.getItem(position).unqualified_items, illegal_total);
                }
                storeDetailPopwindow.showPopupWindow(mRefreshLayout);
            }
        });
        scrollview.smoothScrollTo(0, 0);
    }


    private void requestStoresStatisticData() {
        InspectManager.getInstance().requestInspectStoresStatistic(mStoreIDS, startDate, endDate, new BaseIF<InspectStoresStatisticEntity>() {
            @Override
            public void onSuccess(InspectStoresStatisticEntity statisticEntity) {
                // A blank total resets the count to 0, and a present one is parsed as a decimal
                // integer. If the entity or its data is null, the previous total is kept and the
                // store list is still requested.
                if (null != statisticEntity
                        && null != statisticEntity.getData()) {
                    if(!TextUtils.isEmpty(statisticEntity.getData().getTotal_unqualified_pic())) {
                        illegal_total_int = Integer.parseInt(statisticEntity.getData().getTotal_unqualified_pic());
                    }else {
                        illegal_total_int = 0;
                    }
                }
                requestUnqualifiedStoresSort();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure the chain stops here: the list request is not sent, the indicator is
                // finished with 1 and the loading overlay is hidden.
                finishRefreshOrLoadmore(1);
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });


    }

    private void requestUnqualifiedStoresSort() {
        // Snapshot of the sequence and mode at send time. If a newer reload has started before
        // this answers, the response is ignored. A stale load-more still finishes its own
        // load-more indicator, while a stale refresh leaves the indicator to the newer reload.
        final int seq = mRequestSeq;
        final boolean isRefresh = mIsRefresh;
        InspectManager.getInstance().requestInspectUnqualifiedStoresSort(mStoreIDS, startDate, endDate, COUNT_PER_PAGE, mNextPage, mSort, new BaseIF<InspectUnqualifiedStoresSort>() {
            @Override
            public void onSuccess(InspectUnqualifiedStoresSort storesSort) {
                if (seq != mRequestSeq) {
                    if (!isRefresh) {
                        mRefreshLayout.loadmoreFinish(0);
                    }
                    return;
                }

                // Uses the current mIsRefresh, not the snapshot, to choose refreshFinish or
                // loadmoreFinish.
                finishRefreshOrLoadmore(0);

                mNoAvailableView.setVisibility(View.GONE);
                if (null != storesSort
                        && null != storesSort.data) {

                    // Stored before rows are merged, so the next onLoadMore asks for the page
                    // after this one. Example: the first page returns next_page "2", and a pull-up
                    // then requests "2" and appends its rows.
                    mNextPage = storesSort.data.next_page;
                    if (mIsRefresh) {
                        mStore_datas.clear();
                    }
                    mStore_datas.addAll(storesSort.data.items);

                    unqualifiedStoreSortAdapter.updateAdapter(mStore_datas, illegal_total_int);
                }

                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (seq != mRequestSeq) {
                    if (!isRefresh) {
                        mRefreshLayout.loadmoreFinish(1);
                    }
                    return;
                }
                finishRefreshOrLoadmore(1);

                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.inspect_new176));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();

        } else if (id == R.id.lay_selectdate) {
            openSelectDate();

        } else if (R.id.illegal_num_sort == id) {  //店铺不合格项排序
            operatorSortClick(view);

        }
    }


    private void operatorSortClick(View view) {
        // getRotation gives the current angle, so 0 means ascending is showing. A tap at 0 moves
        // to 180 and descending; any other angle moves to 0 and ascending.
        if (view.getRotation() == 0) {
            view.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;
        } else {
            view.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;
        }
        // Sorting reloads through requestHttpData directly rather than autoRefresh. That is why
        // mIsRefresh is set here, and the loading overlay stands in for the pull indicator.
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more only fetches the next store page. Without a next-page token it finishes with
        // code 6 and sends nothing.
        mIsRefresh = false;
        if (TextUtils.isEmpty(mNextPage)) {
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestUnqualifiedStoresSort();
        }
    }

    private void requestHttpData() {
        // Order matters: the sequence bump invalidates pending store callbacks, and the page reset
        // makes the new list start from page 1 before the total is fetched.
        mRequestSeq++;
        mNextPage = REFRESH_PAGE;
        requestStoresStatisticData();
    }

    private void finishRefreshOrLoadmore(int result) {
        // Result 0 is passed on success paths and 1 on failures.
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }
    }

    public void openSelectStore() {
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        // Passes the current comma-joined selection and sets the multi-store flag to true.
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, ends in autoRefresh, which reloads the total
        // and the first page for the new filters. Cancelled choices change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == InspectComm.REQUEST_CODE_SELECT_STORE) {
                String store_id = data.getStringExtra("choose_store_id");
                L.i("lbin6666", "onActivityResult:" + store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(getStoreIds(store_id));
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");


            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_DATE) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Splits a comma-joined ID string. Example: "a,b," gives [a, b] because split drops trailing
     * empty strings. An empty string gives one empty entry, so the label then counts one store.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<String>();
        String[] arr = store_ids.split(",");
        for (String store_id : arr) {
            stores.add(store_id);
        }
        return stores;
    }

    public void openSelectDate() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);

    }


}
