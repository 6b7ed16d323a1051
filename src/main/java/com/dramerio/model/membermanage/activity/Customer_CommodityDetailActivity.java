/*
 * Shows a product-detail list for the trade ids, store and date passed in the launching intent.
 * The rows come from CMemberManageManager.requestShopDetail and are grouped into a date-keyed map
 * that feeds CommodityDetailAdapter. The first window focus calls autoRefresh, whose onRefresh
 * callback runs requestHttpData, and the response callback rebuilds the map and ends the pull
 * state through onFinishRefreshOrLoad. One sort header, lay_order1, selects "count" sorting, and
 * its order state picks ascending or descending. A floating date header, mLayoutTitle, tracks the
 * first visible row in onScroll and is shifted by the pull distance while refreshing.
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
import com.dramerio.model.membermanage.adapter.CommodityDetailAdapter;
import com.dramerio.model.membermanage.http.entity.CommoditydetailEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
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
 * 商品明细
 *
 */
public class Customer_CommodityDetailActivity extends BaseTitleBarActivity implements View.OnClickListener
        , PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AbsListView.OnScrollListener {




    /**
     * Floating header showing the date of the group at the top of the list; it is hidden while a
     * refresh runs and shown again after a load only if the adapter has rows.
     */
    private LinearLayout mLayoutTitle;
    private TextView tv_title_date;
    private CommodityDetailAdapter mListAdapter;
    private PullToRefreshListView mRefreshListView;

    CusComTextView lay_order1;

    public final int ORDER1 = 1;
    /**
     * Selected sort column; 0 means none, and requestHttpData sends a sort key only when this
     * equals ORDER1.
     */
    public int order_current = 0;
    public final String COUNT = "20";

    /**
     * mIsFirst stays true until the first onRefresh, so only focus changes before that trigger
     * autoRefresh. mIsRefresh tells the shared response callback whether to clear the map and
     * which finish call to make.
     */
    private boolean mIsFirst = true, mIsRefresh = true;
    /**
     * Last first-visible position seen by onScroll, reused by onFinishRefreshOrLoad to label the
     * header after new data arrives.
     */
    private int mLastFirstVisibleItem = 0;

    public static final String KEY_storename = "storename";
    public static final String KEY_storeid = "storeid";
    public static final String KEY_date = "date";
    public static final String KEY_trade_ids = "trade_ids";
    String storename;
    String storeid;
    String date,trade_ids;

    /**
     * Rows grouped by date in insertion order; this activity only ever uses the intent's date as
     * the key, so it holds at most one entry.
     */
    LinkedHashMap<String, ArrayList<CommoditydetailEntity.CommoditydetailBean>> linkedHashMap;

    {
        // Instance initializer, so the map exists before onCreate and can be tested by
        // onFinishRefreshOrLoad even before any response arrives.
        linkedHashMap = new LinkedHashMap<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        initViews();
        registListener();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change many times; the mIsFirst guard limits autoRefresh to the period before
        // onRefresh has cleared the flag.
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        // Any extra missing from the intent leaves its field null, and that null is used by the
        // title text and by every request.
        trade_ids = getIntent().getStringExtra(KEY_trade_ids);
        storename = getIntent().getStringExtra(KEY_storename);
        storeid = getIntent().getStringExtra(KEY_storeid);
        date = getIntent().getStringExtra(KEY_date);

        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order1.setOnClickListener(this);

       tv_storename = (TextView) findViewById(R.id.tv_storename);
       tv_storename.setText(storename);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mRefreshListView.setCanPullUpAndDowm(true, false);

        mLayoutTitle = (LinearLayout) findViewById(R.id.lay_ddzhl_detail_title);
        tv_title_date = (TextView) findViewById(R.id.tv_title_date);
        mLayoutTitle.setVisibility(View.GONE);

        mListAdapter = new CommodityDetailAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);

        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);

        // Selects the count column at startup without requesting, because the first load comes
        // from onWindowFocusChanged.
        setSelectOrder1();
    }



    private TextView tv_storename;
    private void setSelectOrder1() {
        lay_order1.changeState();
        order_current = ORDER1;
        lay_current= lay_order1;
    }

    CusComTextView lay_current;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_order1) {
            // Each tap advances the header's order state again and reloads, so repeated taps cycle
            // the order sent to the server.
            lay_order1.changeState();
            order_current = ORDER1;
            lay_current= lay_order1;
            mRefreshListView.autoRefresh();
        }
    }

    private void registListener() {

    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer109);
    }

    /**
     * The list receives finish code 0 on success and 1 on failure. The header is updated only when
     * the map holds data. Its visibility is computed now from the adapter count and applied 1250
     * ms later through a Handler on the calling thread's looper, so a count of 0 at this moment
     * keeps it hidden.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }

        if(!linkedHashMap.isEmpty()){
            mListAdapter.updateTextView(tv_title_date, mLastFirstVisibleItem);
            final boolean isVisiblity = mListAdapter.getCount() == 0  ? false:true;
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
        // Hidden first so a stale date is not shown over the list while it reloads.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData(null);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // Loading more depends on the adapter's cursor; a null or blank cursor ends the load with
        // code 2 and sends no request.
        String next_cursor = mListAdapter.getNextCursor();
        if (next_cursor != null && next_cursor.trim().length() != 0) {
            requestHttpData(next_cursor);
        } else {
            // nothing more to load
            mRefreshListView.loadmoreFinish(2);
        }
    }


    private void requestHttpData(String cursor) {
        // Sort is "count" only for ORDER1, otherwise null. Order maps header state 2 to "asc" and
        // 3 to "desc"; any other state, or no current header, sends null.
        String sort = null;
        if (order_current == ORDER1) {
            sort = "count";
        }

        String order = null;
        if(lay_current!=null){
            if (lay_current.getCurrentOrderState() == 2) {
                order = "asc";
            } else if (lay_current.getCurrentOrderState() == 3) {
                order = "desc";
            }
        }

        CMemberManageManager.getInstance().requestShopDetail(trade_ids, sort, order, null, null,
                new MemberCallBackListener<MemeberBaseEntity>() {
                    @Override
                    public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
                        PringLog.print("lbin", "tab2 商品详情==========" + (memeberBaseEntity!=null?memeberBaseEntity.isSuccess:"null"));
                        // Only a successful CommoditydetailEntity with a non-empty data list
                        // changes the map. On refresh the map is cleared first; on load more, new
                        // rows are appended to the existing list.
                        if (memeberBaseEntity != null&&memeberBaseEntity.isSuccess) {
                            if (memeberBaseEntity instanceof CommoditydetailEntity) {

                                CommoditydetailEntity entity = (CommoditydetailEntity) memeberBaseEntity;

                                List<CommoditydetailEntity.CommoditydetailBean> data = entity.data;
                                if (entity.data != null && entity.data.size() > 0) {
                                    if (mIsRefresh) {
                                        linkedHashMap.clear();
                                    }

                                    for (CommoditydetailEntity.CommoditydetailBean bean : data) {
                                        // Each bean is filed under the intent's date, not a date
                                        // of its own, so three beans produce one entry holding
                                        // three rows. When that date is empty, no bean is added
                                        // and the adapter receives an unchanged map.
                                        if (!TextUtils.isEmpty(date)) {
                                            ArrayList<CommoditydetailEntity.CommoditydetailBean> list = null;
                                            if (linkedHashMap.containsKey(date)) {
                                                list = linkedHashMap.get(date);
                                            } else {
                                                list = new ArrayList<>();
                                                linkedHashMap.put(date, list);
                                            }
                                            list.add(bean);
                                        }
                                    }

                                    mListAdapter.updateAdapter(linkedHashMap);
                                }
                            }

                            onFinishRefreshOrLoad(mIsRefresh, true);
                        } else if (memeberBaseEntity != null && "706034".equals(memeberBaseEntity.getCode())) {
                            onFinishRefreshOrLoad(mIsRefresh, true);
                        } else {
                            onFinishRefreshOrLoad(mIsRefresh, false);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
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
        // When the first visible row changes, the margin is reset and the header text is taken
        // from the adapter for the new position; the push-up step below then adjusts the margin
        // again.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mListAdapter.updateTextView(tv_title_date, firstVisibleItem);
        }


        mLastFirstVisibleItem = firstVisibleItem;

        // push the sticky date header up as the first row scrolls away
        View childView = view.getChildAt(0);
        // Example: a header height of 40 and a first-child bottom of 25 give topMargin -15,
        // sliding the header up 15 pixels. Once the bottom reaches 40 or more, the margin returns
        // to 0.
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
