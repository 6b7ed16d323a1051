/*
 * Shows the violation items for the chosen stores and date range as a ranked list, with
 * pull-to-refresh, load-more and an ascending/descending toggle. A full reload (pull, sort tap, or
 * a returned store/date choice through autoRefresh) runs requestHttpData: it bumps mRequestSeq and
 * resets the page to "1". It then fetches the store statistics for the total violation count, and
 * only after that fetches the first page of items. Load-more skips the statistics call and
 * requests the next page with mNextPage. mIsRefresh, shared by all these paths, decides whether a
 * page replaces or extends the list and which indicator is closed.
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
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedItemsSortAdapter;
import com.dramerio.model.inspect.pop.UnqualifiedItemDetailPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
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

//全部违规项排序
public class InspectAllItemSortActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    LinearLayout lay_selectstore;
    TextView tv_selectstore;

    LinearLayout lay_selectdate;
    TextView     tv_selectdate;

    ImageView               illegal_num_sort;
    ComListView             irregularities_lv;
    DjtjUnqualifiedItemsSortAdapter unqualifiedItemsSortAdapter;
    /**
     * Backing list shared with the adapter; a refresh clears and refills it, and load-more appends
     * to it.
     */
    List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle>
            mIrregularities_datas;
    NoAvailableView                     mNoAvailableView;
    UnqualifiedItemDetailPopwindow      itemDetailPopwindow;

    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView  scrollview;
    /**
     * Stays true until onRefresh runs once, so each window focus gain keeps triggering autoRefresh
     * until the first real refresh.
     */
    private boolean          mIsFirst = true;
    /**
     * True for full reloads and false for load-more; it selects refreshFinish or loadmoreFinish
     * and whether the list is cleared before adding a page.
     */
    private boolean          mIsRefresh = true;
    /**
     * Bumped on each full reload, so item responses from an earlier request are dropped.
     */
    private int              mRequestSeq = 0;
    private static final String REFRESH_PAGE = "1";
    /**
     * Total violation count from the statistics call, passed to the adapter alongside each page of
     * items.
     */
    private int illegal_total_int = 0;

    private static final int    COUNT_PER_PAGE   = 20;
    private static final String DESCENDING_ORDER = "1";
    private static final String ASCENDING_ORDER  = "2";

    private String mNextPage = REFRESH_PAGE;
    /**
     * Empty until the sort arrow is first tapped, so early requests send no explicit order.
     */
    private String mSort = "";

    private String mStoreIDS = "";
    public ArrayList<String> mChooseStores = new ArrayList<String>();//已选门店

    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    private int mIndex = 1;//日期选项索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_items_sort_layout);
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

        irregularities_lv = (ComListView) findViewById(R.id.irregularities_lv);
        illegal_num_sort = (ImageView) findViewById(R.id.illegal_num_sort);
        illegal_num_sort.setOnClickListener(this);
        illegal_num_sort.setVisibility(View.VISIBLE);
        // The arrow starts rotated to 180, so the first tap takes the else branch in
        // operatorSortClick and selects ascending order.
        illegal_num_sort.animate().rotation(180).setDuration(10).start();

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Places the empty-state text at two eighths of the screen height, for example 480 px on a
        // 1920 px tall screen.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), (ScreenUtils.getScreenHeight(this) * 2.0f / 8.0f));

        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });

    }

    private void initData() {
        tv_selectdate.setText(startDate + "~" + endDate);
        mIrregularities_datas = new ArrayList<>();
        unqualifiedItemsSortAdapter = new DjtjUnqualifiedItemsSortAdapter(this, mIrregularities_datas, illegal_total_int);
        irregularities_lv.setAdapter(unqualifiedItemsSortAdapter);

        unqualifiedItemsSortAdapter.setOnItemClickListerner(new DjtjUnqualifiedItemsSortAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(int position,int illegal_total) {
                //违规门店详情：
                if (null == itemDetailPopwindow) {
                    // The popup is built once on first click and then reused, with updateDate
                    // swapping in the clicked item's stores and total.
                    itemDetailPopwindow = new UnqualifiedItemDetailPopwindow(InspectAllItemSortActivity.this, unqualifiedItemsSortAdapter.getItem(position).unqualified_stores,illegal_total);
                } else {
                    itemDetailPopwindow.updateDate(unqualifiedItemsSortAdapter.getItem(position).unqualified_stores,illegal_total);
                }
                itemDetailPopwindow.showPopupWindow(mRefreshLayout);

            }
        });

        //滚动到顶部
        scrollview.smoothScrollTo(0, 0);

    }

    private void requestStoresStatisticData() {

        InspectManager.getInstance().requestInspectStoresStatistic(mStoreIDS, startDate, endDate, new BaseIF<InspectStoresStatisticEntity>() {
            @Override
            public void onSuccess(InspectStoresStatisticEntity statisticEntity) {
                if (null != statisticEntity && null != statisticEntity.getData()){

                    if (!TextUtils.isEmpty(statisticEntity.getData().getTotal_unqualified_pic())) {
                        // A non-empty count string is parsed, while an empty one resets the total
                        // to 0 rather than keeping the previous range's value.
                        illegal_total_int  = Integer.parseInt(statisticEntity.getData().getTotal_unqualified_pic());
                    } else {
                        illegal_total_int = 0;
                    }

                }

                // Items are requested even when the statistics entity or its data is null, in
                // which case the previous total is reused.
                requestUnqualifiedItemsSort();

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // Items are not requested on failure, so the indicator opened by the reload must
                // be closed here.
                finishRefreshOrLoadmore(1);
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }

    private void requestUnqualifiedItemsSort() {
        // Captures the sequence and mode at request time so the callbacks can tell whether a newer
        // full reload has started since.
        final int seq = mRequestSeq;
        final boolean isRefresh = mIsRefresh;

        InspectManager.getInstance().requestInspectUnqualifiedItemsSort(mStoreIDS, startDate, endDate, COUNT_PER_PAGE, mNextPage, mSort, new BaseIF<InspectUnqualifiedItemsSort>() {

            @Override
            public void onSuccess(InspectUnqualifiedItemsSort itemsSort) {
                if (seq != mRequestSeq) {
                    // A stale refresh is left to the newer reload, which closes the refresh
                    // indicator itself. A stale load-more still has to close its own indicator.
                    if (!isRefresh) {
                        mRefreshLayout.loadmoreFinish(0);
                    }
                    return;
                }
                finishRefreshOrLoadmore(0);
                mNoAvailableView.setVisibility(View.GONE);

                if (null != itemsSort && null != itemsSort.data){
                    // An empty next_page makes the next onLoadMore stop without a request.
                    InspectAllItemSortActivity.this.mNextPage = itemsSort.data.next_page;

                    if (mIsRefresh){
                        mIrregularities_datas.clear();
                    }
                    // With mIsRefresh false the new page is appended to the rows already shown,
                    // e.g. 20 rows become 40.
                    mIrregularities_datas.addAll(itemsSort.data.items);
                    unqualifiedItemsSortAdapter.updateAdapter(mIrregularities_datas, illegal_total_int);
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
        center.setText(getString(R.string.inspect_new177));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();
        } else if (id == R.id.lay_selectdate) {
            openSelectDate();
        } else if (id == R.id.illegal_num_sort) {
            operatorSortClick(view);
        }
    }

    private void operatorSortClick(View view) {
        // A rotation of 0 means ascending is shown, so the tap flips to 180 and descending. Any
        // other rotation flips back to 0 and ascending.
        if (view.getRotation() == 0) {
            view.animate().rotation(180).setDuration(10).start();
            mSort = DESCENDING_ORDER;
        } else {
            view.animate().rotation(0).setDuration(10).start();
            mSort = ASCENDING_ORDER;
        }

        if (!isLoadingShow()) {
            showViewStubLoading();
        }

        // A sort change restarts from page 1 so the list is rebuilt in the new order rather than
        // mixing orders.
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
        // Set before the empty-page check so finishRefreshOrLoadmore and a successful response
        // treat this as an append.
        mIsRefresh = false;
        if (TextUtils.isEmpty(mNextPage)) {
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestUnqualifiedItemsSort();
        }
    }

    private void requestHttpData() {
        // Incrementing here makes every in-flight item callback from an earlier sequence number
        // ignore its result.
        mRequestSeq++;
        mNextPage = REFRESH_PAGE;
        requestStoresStatisticData();
    }

    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }

    }

    public void openSelectStore() {
        Intent intent = new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK triggers a reload, after the store or date fields for the
        // matching request code are updated.
        if (resultCode == RESULT_OK) {
            if (requestCode == InspectComm.REQUEST_CODE_SELECT_STORE) {
                // The chooser returns the selected store ids as one comma-joined string, which is
                // also what later requests send.
                String store_id = data.getStringExtra("choose_store_id");
                L.i("lbin6666","onActivityResult:"+store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(getStoreIds(store_id));
                tv_selectstore.setText("已选择"+mChooseStores.size()+"个门店");
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_DATE)//日期
            {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate   = bean.mDataStr;
                endDate =  bean.mDataStrEnd;

                tv_selectdate.setText(startDate + "~" + endDate);

            }

            // autoRefresh goes through the same refresh path as a pull, so the new stores or dates
            // reset paging and sequence.
            mRefreshLayout.autoRefresh();
        }

    }

    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        // "a,b,c" yields three entries; an empty string yields one empty entry, so the label would
        // read one store.
        String arr[] = store_ids.split(",");

        for (String store_id : arr) {
            stores.add(store_id);
        }
        return stores;
    }

    public void openSelectDate() {
        Intent intent = new Intent(this, ChooseDateActivity.class);
        // Hands the current option index and range to the date chooser; the chosen values come
        // back through onActivityResult.
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart",startDate);
        intent.putExtra("mDateStrEnd",endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);

    }

}
