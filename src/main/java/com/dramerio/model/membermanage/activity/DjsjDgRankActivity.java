/*
 * Shows a paged ranking list that is either per store or per shopping guide, depending on a
 * boolean intent extra, sorted by one clickable column header. Pulling down, the first window
 * focus and a header click all lead to page 1 through requestData. Pulling up asks for the page
 * after the one stored on the last row. The server's two response types are mapped into one
 * DataBean type, so a single adapter draws both modes. mAllList is shared by the adapter and the
 * network callbacks. mIsRefresh tells the callbacks whether to replace the list or append to it.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.view.CusComTextView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideGuiderRankEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideStoreRankEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DjsjDgRankActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {


    private PullToRefreshListView mRefreshListView;
    private CommonAdapter mListAdapter;
    /**
     * mIsFirst stays true until onRefresh runs. mIsRefresh is set before each request and read
     * later by the callbacks, to choose between replacing and appending.
     */
    private boolean mIsFirst = true, mIsRefresh = true;
    /**
     * The page size is kept as a string because it is passed straight into the request parameters
     * as "page_size".
     */
    public final String COUNT = "20";
    private List<DataBean> mAllList = new ArrayList<>();
    CusComTextView lay_order1;
    /**
     * Copied from the EXTEA_RANK_BY extra, defaulting to true. It picks the store or guider
     * endpoint in requestData and the header text in initView.
     */
    boolean isOrderByStore = true;
    public static final String EXTEA_RANK_BY = "extra_rank_by";
    public String startdate, enddate, storeids;
    /**
     * Both are sent with every request because they start non-empty. Only the header click changes
     * order_by, and sort is always reset to "2".
     */
    String sort="2";
    String order_by="1";
    TextView tv_info2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dssj_dg_rank_detail);
        startdate = getIntent().getStringExtra("startdate");
        enddate = getIntent().getStringExtra("enddate");
        storeids = getIntent().getStringExtra("storeids");
        isOrderByStore = getIntent().getBooleanExtra(EXTEA_RANK_BY, true);
        initView();
    }

    private void initView() {
        tv_info2 = (TextView) findViewById(R.id.tv_info2);
        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        lay_order1.setOnClickListener(this);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(this);
        // The second column header text follows the same store/guider choice as the endpoint.
        tv_info2.setText(isOrderByStore ?R.string.repeatcustomer169:R.string.repeatcustomerfaceshop489);
        setAdapter();
    }

    private void setAdapter() {
        mListAdapter = new CommonAdapter<DataBean>(this, mAllList, R.layout.item_face_shop_rank_detail) {
            @Override
            public void convert(ViewHolder viewHolder, DataBean data, int position) {
                // Rank comes from the list position, not from the server. Because pages accumulate
                // in mAllList, the first row of page 2 sits at position 20 and shows "21".
                viewHolder.setText(R.id.lay_paihang, (position + 1) + "");
                viewHolder.setText(R.id.lay_storename, data.name);
                viewHolder.setText(R.id.lay_order1, data.bind_customer);
            }
        };
        mRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_order1) {
            // The header toggles its own state first. order_by is then "2" only when the new state
            // is 2, and "1" for any other state. autoRefresh then reloads with the new order.
            lay_order1.changeState();
            sort = "2";
            int state = lay_order1.getCurrentOrderState();
            order_by = 2 == state ? "2" : "1";
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Reads the extra again from the intent with the same default of true as onCreate, so the
        // title agrees with the chosen ranking mode.
        boolean orderStore = getIntent().getBooleanExtra(EXTEA_RANK_BY, true);
        center.setText(orderStore ? R.string.repeatcustomerfaceshop481 : R.string.repeatcustomerfaceshop482);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes keep calling autoRefresh until onRefresh clears mIsFirst.
        if (mIsFirst)
            mRefreshListView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // A refresh always restarts at page 1, and its success replaces the whole list.
        mIsFirst = false;
        mIsRefresh = true;
        requestFirstData();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        mIsRefresh = false;
        // The last row carries the page number and has_more flag of the newest page. For example,
        // a last row with currentPage 1 and has_more "1" requests page 2.
        DataBean bean = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (bean != null && bean.hasNextPage()) {
            requestData(bean.currentPage + 1);
        } else {
            // An empty list or a final page ends the load with code 2, distinct from the 0/1
            // success and failure codes that onFinishRefreshOrLoad uses.
            mRefreshListView.loadmoreFinish(2);
        }
    }

    private void requestFirstData() {
        requestData(1);
    }

    private void requestData(final int page) {
        // Both branches build the same parameters. They differ only in endpoint, response type and
        // the field used for the row name.
        if(isOrderByStore){//按门店排序
            NameValueUtils params = new NameValueUtils();
            // Dates are sent only as a pair. If either is empty, both are left out.
            if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
                params.put("start_date", startdate);
                params.put("end_date", enddate);
            }
            if (!TextUtils.isEmpty(storeids)) {
                params.put("store_ids", storeids);
            }
            params.put("page", String.valueOf(page));
            params.put("page_size", COUNT);
            if(!TextUtils.isEmpty(order_by)){
                params.put("order_by", order_by);
            }
            if(!TextUtils.isEmpty(sort)){
                params.put("sort", sort);
            }
            CustomerManager.getInstance().faceShoppingGuideStoreRank(params, new BaseIF<GuideStoreRankEntity>() {
                @Override
                public void onSuccess(GuideStoreRankEntity guideListEntity) {
                    // The refresh or load indicator is finished before the list changes. The
                    // callback reads the current mIsRefresh, not a value captured when the request
                    // was made.
                    onFinishRefreshOrLoad(mIsRefresh, true);
                    if (mIsRefresh)
                        mAllList.clear();
                    // A null response, null data or null list adds no rows, but after a refresh
                    // the list has already been cleared, so it ends up empty.
                    if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                        for (GuideStoreRankEntity.GuideStoreBean bean : guideListEntity.data.list) {
                            DataBean b = new DataBean();
                            // Every row of a page gets the same has_more and page number, so
                            // onLoadMore can read them from whichever row is last.
                            b.has_more = guideListEntity.data.has_more;
                            b.currentPage = page;
                            b.name = bean.store_name;
                            b.bind_customer = bean.bind_customer;
                            mAllList.add(b);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // A failed load-more keeps the rows already shown. A failed refresh empties
                    // the list.
                    onFinishRefreshOrLoad(mIsRefresh, false);
                    if (mIsRefresh) {
                        mAllList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }else{//按导购排序
            NameValueUtils params = new NameValueUtils();
            if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
                params.put("start_date", startdate);
                params.put("end_date", enddate);
            }
            if (!TextUtils.isEmpty(storeids)) {
                params.put("store_ids", storeids);
            }
            params.put("page", String.valueOf(page));
            params.put("page_size", COUNT);
            if(!TextUtils.isEmpty(order_by)){
                params.put("order_by", order_by);
            }
            if(!TextUtils.isEmpty(sort)){
                params.put("sort", sort);
            }
            CustomerManager.getInstance().faceShoppingGuideGuidersRank(params, new BaseIF<GuideGuiderRankEntity>() {
                @Override
                public void onSuccess(GuideGuiderRankEntity guideListEntity) {
                    onFinishRefreshOrLoad(mIsRefresh, true);
                    if (mIsRefresh)
                        mAllList.clear();
                    if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                        for (GuideGuiderRankEntity.GuideGuiderBean bean : guideListEntity.data.list) {
                            DataBean b = new DataBean();
                            b.has_more = guideListEntity.data.has_more;
                            b.currentPage = page;
                            // In guider mode the row name is the guider's realname instead of
                            // store_name.
                            b.name = bean.realname;
                            b.bind_customer = bean.bind_customer;
                            mAllList.add(b);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    onFinishRefreshOrLoad(mIsRefresh, false);
                    if (mIsRefresh) {
                        mAllList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    // 完成下拉刷新、上拉刷新
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        // 0 reports success and 1 failure, to the pull-down or pull-up indicator chosen by
        // isRefresh.
        if (isRefresh)
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        else
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
    }

    /**
     * The common row type that both rank responses are copied into. It keeps only what the adapter
     * and paging need.
     */
    public static class DataBean {
        public String has_more;
        public int currentPage;

        public String bind_customer;
        public String name;

        public boolean hasNextPage() {
            // Comparing with the constant first makes a null has_more count as no next page.
            return "1".equals(has_more);
        }

    }

}
