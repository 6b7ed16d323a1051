/*
 * Shows a paged table of per-store figures: arrivals, bound customers, bind rate, guider count and
 * average binds. The table can be sorted by any one of five column headers. The rows are the
 * response beans of the store-rank endpoint themselves, with paging fields written onto them. A
 * header click resets the other four headers, sets sort and order_by, and triggers a refresh.
 * Refresh loads page 1 and replaces the list, while load-more appends the page after the one
 * recorded on the last row. The shared flags mIsFirst and mIsRefresh play the same roles as in the
 * guider/store rank screen.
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
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideStoreRankEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DssjSjDetailActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView mRefreshListView;
    private CommonAdapter mListAdapter;
    /**
     * mIsFirst stops the repeated automatic refresh on focus once onRefresh has run. mIsRefresh
     * tells the callbacks whether to replace or append rows.
     */
    private boolean mIsFirst = true, mIsRefresh = true;
    public final String COUNT = "20";
    private List<GuideStoreRankEntity.GuideStoreBean> mAllList = new ArrayList<>();
    CusComTextView lay_order1, lay_order2, lay_order3, lay_order4, lay_order5;
    public String startdate, enddate, storeids;
    /**
     * sort starts empty, so the first request leaves out the sort parameter until a header is
     * clicked. order_by is always sent.
     */
    String sort = "";
    String order_by = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dssj_sj_detail);
        startdate = getIntent().getStringExtra("startdate");
        enddate = getIntent().getStringExtra("enddate");
        storeids = getIntent().getStringExtra("storeids");
        initView();
    }

    private void initView() {
        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
        lay_order3 = (CusComTextView) findViewById(R.id.lay_order3);
        lay_order4 = (CusComTextView) findViewById(R.id.lay_order4);
        lay_order5 = (CusComTextView) findViewById(R.id.lay_order5);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        lay_order1.setOnClickListener(this);
        lay_order2.setOnClickListener(this);
        lay_order3.setOnClickListener(this);
        lay_order4.setOnClickListener(this);
        lay_order5.setOnClickListener(this);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(this);
        setAdapter();
    }

    private void setAdapter() {
        mListAdapter = new CommonAdapter<GuideStoreRankEntity.GuideStoreBean>(this, mAllList, R.layout.item_face_shop_djsjdetail) {
            @Override
            public void convert(ViewHolder viewHolder, GuideStoreRankEntity.GuideStoreBean data, int position) {
                // A null row leaves the recycled item views with whatever text they held before.
                if (null != data) {
                    // Each cell goes through getStr, so a missing or empty value shows "--".
                    viewHolder.setText(R.id.lay_storename, getStr(data.store_name));
                    viewHolder.setText(R.id.lay_order1, getStr(data.arrive_customer));
                    viewHolder.setText(R.id.lay_order2, getStr(data.bind_customer));
                    // The percent sign is appended before getStr checks the value, so this cell
                    // never shows the "--" placeholder.
                    viewHolder.setText(R.id.lay_order3, getStr(data.bind_rate + "%"));
                    viewHolder.setText(R.id.lay_order4, getStr(data.shopping_guider));
                    viewHolder.setText(R.id.lay_order5, getStr(data.avg_bind));
                }
            }
        };
        mRefreshListView.setAdapter(mListAdapter);
    }

    private String getStr(String str) {
        // Returns the value unchanged when it is non-empty. Both null and "" become "--".
        return TextUtils.isEmpty(str) ? "--" : str;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_order1) {
            resetAllOrderState(lay_order1);
        } else if (id == R.id.lay_order2) {
            resetAllOrderState(lay_order2);
        } else if (id == R.id.lay_order3) {
            resetAllOrderState(lay_order3);
        } else if (id == R.id.lay_order4) {
            resetAllOrderState(lay_order4);
        } else if (id == R.id.lay_order5) {
            resetAllOrderState(lay_order5);
        }
    }

    /**
     * Only one header is active at a time. The four others are set to state 1 before the clicked
     * one toggles. Then order_by becomes "2" when the new state is 2, and "1" otherwise.
     */
    private void resetAllOrderState(CusComTextView view) {
        int id = view.getId();
        if (id == R.id.lay_order1) {
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order1.changeState();
            // Sort codes follow each header: lay_order1 sends "1", lay_order2 "2", lay_order3 "4",
            // lay_order4 "3" and lay_order5 "5". The codes do not follow the view order.
            sort = "1";
            int state = lay_order1.getCurrentOrderState();
            order_by = 2 == state ? "2" : "1";
            mRefreshListView.autoRefresh();
        } else if (id == R.id.lay_order2) {
            lay_order1.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order2.changeState();
            sort = "2";
            int state2 = lay_order2.getCurrentOrderState();
            order_by = 2 == state2 ? "2" : "1";
            mRefreshListView.autoRefresh();
        } else if (id == R.id.lay_order3) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order3.changeState();
            sort = "4";
            int state3 = lay_order3.getCurrentOrderState();
            order_by = 2 == state3 ? "2" : "1";
            mRefreshListView.autoRefresh();
        } else if (id == R.id.lay_order4) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order5.setState(1);
            lay_order4.changeState();
            sort = "3";
            int state4 = lay_order4.getCurrentOrderState();
            order_by = 2 == state4 ? "2" : "1";
            mRefreshListView.autoRefresh();
        } else if (id == R.id.lay_order5) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order5.changeState();
            sort = "5";
            int state5 = lay_order5.getCurrentOrderState();
            order_by = 2 == state5 ? "2" : "1";
            mRefreshListView.autoRefresh();
        }

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop478);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps calling autoRefresh on focus changes until onRefresh sets mIsFirst to false.
        if (mIsFirst)
            mRefreshListView.autoRefresh();
    }


    private void requestFirstData() {
        requestData(1);
    }

    private void requestData(final int page) {
        NameValueUtils params = new NameValueUtils();
        // Dates are sent only when both are non-empty. Store ids are sent only when present.
        if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
            params.put("start_date", startdate);
            params.put("end_date", enddate);
        }
        if (!TextUtils.isEmpty(storeids)) {
            params.put("store_ids", storeids);
        }
        params.put("page", String.valueOf(page));
        params.put("page_size", COUNT);
        if (!TextUtils.isEmpty(order_by)) {
            params.put("order_by", order_by);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        CustomerManager.getInstance().faceShoppingGuideStoreRank(params, new BaseIF<GuideStoreRankEntity>() {
            @Override
            public void onSuccess(GuideStoreRankEntity guideListEntity) {
                // The indicator is finished before the list changes. mIsRefresh is read when the
                // callback runs.
                onFinishRefreshOrLoad(mIsRefresh, true);
                if (mIsRefresh)
                    mAllList.clear();
                // If the response, its data or its list is null, no rows are added. A refresh has
                // still cleared the list.
                if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                    for (GuideStoreRankEntity.GuideStoreBean bean : guideListEntity.data.list) {
                        // Every bean of a page is stamped with that page's has_more and number, so
                        // onLoadMore can read them from the last bean.
                        bean.has_more = guideListEntity.data.has_more;
                        bean.currentPage = page;
                        mAllList.add(bean);
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed refresh empties the table. A failed load-more leaves the rows already
                // loaded.
                onFinishRefreshOrLoad(mIsRefresh, false);
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 完成下拉刷新、上拉刷新
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh)
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        else
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        // Every refresh starts again at page 1.
        mIsRefresh = true;
        requestFirstData();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        mIsRefresh = false;
        // The last bean holds the newest page number. For example, currentPage 3 with a next page
        // requests page 4.
        GuideStoreRankEntity.GuideStoreBean bean = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (bean != null && bean.hasNextPage()) {
            requestData(bean.currentPage + 1);
        } else {
            // With no rows or no next page, the load ends with code 2 instead of sending a
            // request.
            mRefreshListView.loadmoreFinish(2);
        }
    }

}
