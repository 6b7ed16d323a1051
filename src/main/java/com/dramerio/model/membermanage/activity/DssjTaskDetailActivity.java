/*
 * Shows a paged list of per-store task rates, filtered by the optional start date, end date and
 * store ids passed in the launching intent. Pulling down or tapping one of the three header views
 * reloads page 1, and pulling up requests the next page. Each page comes from CustomerManager and
 * is merged into mAllList, which feeds the CommonAdapter. The flag mIsRefresh is shared by the
 * request and its callbacks and decides whether a response replaces the list or is appended to it.
 * The title bar's right action flips between two sets of title strings.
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
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.StoreTaskEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DssjTaskDetailActivity extends BaseTitleBarActivity implements View.OnClickListener , PullToRefreshListView.OnRefreshListener {

    /**
     * Header views; a tap toggles the tapped view's own state and reloads the list from page 1.
     */
    CusComTextView lay_order1,lay_order2,lay_order3;
    /**
     * center and right are only set in onChangedTitleBarStyle, so onTitleBarClickRight depends on
     * that having run first.
     */
    TextView center,right,tv_info1;
    private PullToRefreshListView mRefreshListView;
    private CommonAdapter mListAdapter;
    /**
     * Stays true until the first onRefresh callback, so every window focus change before then
     * starts another auto refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Read when the response arrives, not when the request is sent: true replaces mAllList, false
     * appends to it.
     */
    private boolean mIsRefresh = true;
    /**
     * Sent as page_size, so each request asks for up to 20 rows.
     */
    public final String COUNT = "20";
    public String startdate,enddate,storeids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any of these extras may be missing; requestData then just leaves out the matching
        // filter.
        startdate = getIntent().getStringExtra("startdate");
        enddate = getIntent().getStringExtra("enddate");
        storeids = getIntent().getStringExtra("storeids");


        setContentView(R.layout.activity_dssj_task_detail);
        initView();
    }

    private void initView() {
        tv_info1 = (TextView) findViewById(R.id.tv_info1);
        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
        lay_order3 = (CusComTextView) findViewById(R.id.lay_order3);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

        lay_order1.setOnClickListener(this);
        lay_order2.setOnClickListener(this);
        lay_order3.setOnClickListener(this);

        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(this);
        // The adapter starts with the empty mAllList, and the first rows come from the auto
        // refresh in onWindowFocusChanged.
        setAdapter();
    }

    private void setAdapter() {
        mListAdapter = new CommonAdapter<StoreTaskEntity.StoreTaskBean>(DssjTaskDetailActivity.this, mAllList, R.layout.item_face_shop_rwxq_detail) {

            @Override
            public void convert(ViewHolder helper, StoreTaskEntity.StoreTaskBean item, int position) {
                // A null row is left as it is rather than bound.
                if (item == null)return;
                helper.setText(R.id.lay_storename, storeNameText(item.store_name));
                helper.setText(R.id.lay_order1, taskRateText(item.bind_guider_customers));
                helper.setText(R.id.lay_order2, taskRateText(item.bind_vip_customers));
                helper.setText(R.id.lay_order3, taskRateText(item.bind_mobile_customers));
            }
        };
        mRefreshListView.setAdapter(mListAdapter);
    }

    private String storeNameText(String str){
        // An empty or null store name is shown as "--".
        return TextUtils.isEmpty(str) ? "--" : str ;
    }

    private String taskRateText(String str){
        // An empty rate shows a no-task label, otherwise a percent sign is appended, e.g. "75"
        // becomes "75%".
        return TextUtils.isEmpty(str) ? "无任务" : str + "%" ;
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.lay_order1){
            lay_order1.changeState();
            requestFirstData();
        }else if (vid == R.id.lay_order2){
            lay_order2.changeState();
            requestFirstData();
        }else if (vid == R.id.lay_order3){
            lay_order3.changeState();
            requestFirstData();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        this.center = mTvCenter;
        this.right = mTvRight;
        mTvCenter.setText(R.string.repeatcustomerfaceshop479);
        mTvRight.setText(R.string.repeatcustomerfaceshop477);
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * Starts true, which matches the titles set in onChangedTitleBarStyle; each right click flips
     * it and swaps the center, right and info texts.
     */
    boolean isOrderByStore = true;
    @Override
    public void onTitleBarClickRight(View view) {
        isOrderByStore = !isOrderByStore;
        if (isOrderByStore){
            center.setText(R.string.repeatcustomerfaceshop479);
            right.setText(R.string.repeatcustomerfaceshop477);
            tv_info1.setText(isOrderByStore ?  R.string.repeatcustomer169 : R.string.repeatcustomerfaceshop489);
        }else{
            center.setText(R.string.repeatcustomerfaceshop480);
            right.setText(R.string.repeatcustomerfaceshop476);
            tv_info1.setText(isOrderByStore ? R.string.repeatcustomer169 :  R.string.repeatcustomerfaceshop489);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 访问网络加载数据
        if (mIsFirst) {
            mRefreshListView.autoRefresh();  // 执行下拉刷新的动画和数据加载
        }
    }

    /**
     * 第一次加载数据
     */
    private void requestFirstData() {
        // 开始准备数据
        mIsRefresh = true;
        requestData(1);
    }

    private void requestData(final int page) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // The range is sent only when both ends are present; with only startdate set, neither date
        // goes out.
        if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)  ){
            nameValueUtils.put("start_date", startdate);
            nameValueUtils.put("end_date", enddate);
        }
        if (!TextUtils.isEmpty(storeids) ){
            nameValueUtils.put("store_ids", storeids);
        }
        // Pages count from 1, as requestFirstData shows.
        nameValueUtils.put("page", String.valueOf(page));
        nameValueUtils.put("page_size", COUNT);
        CustomerManager.getInstance().faceShoppingGuideStoreTask(nameValueUtils, new BaseIF<StoreTaskEntity>() {

            @Override
            public void onSuccess(StoreTaskEntity guideListEntity) {
                // The indicator is closed before the list changes, using the same mIsRefresh value
                // that picks clear or append below.
                onFinishRefreshOrLoad(mIsRefresh, true);
                if (mIsRefresh)
                    mAllList.clear();

                if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                    for (StoreTaskEntity.StoreTaskBean bean : guideListEntity.data.list) {
                        // The response's has_more and the requested page are copied onto every
                        // row, so onLoadMore can work out the next page from the last row alone.
                        bean.has_more = guideListEntity.data.has_more;
                        bean.currentPage = page;
                        mAllList.add(bean);
                    }
                }

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                onFinishRefreshOrLoad(mIsRefresh, false);
                // After a failed refresh the list is emptied; after a failed load more the rows
                // already shown are kept.
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        // 0 成功, 1 失败
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    /**
     * Set up when the object is built, before onCreate calls setAdapter, so the adapter gets this
     * list and not null.
     */
    List<StoreTaskEntity.StoreTaskBean> mAllList = new ArrayList<>();

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestFirstData();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        mIsRefresh = false;
        // The next page is the last row's currentPage + 1; a last row from page 2 leads to a
        // request for page 3. An empty list, or a last row that reports no next page, ends load
        // more with code 2.
        StoreTaskEntity.StoreTaskBean entity = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (entity == null || !entity.hasNextPage()) {
            // 没有更多数据
            mRefreshListView.loadmoreFinish(2);
        } else {
            requestData(entity.currentPage + 1);
        }
    }
}
