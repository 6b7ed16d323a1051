/*
 * Shows a date-grouped, sortable and paged list of consumption detail records, with a floating
 * date header pinned over the list. Six sort buttons share one selection: a click resets the other
 * five, changes the clicked one and starts a refresh. Refresh and load-more both go through
 * requestHttpData. It turns order_current and lay_current's state into sort parameters, requests
 * one page through CMemberManageManager and merges the beans into linkedHashMap by date before
 * handing the map to the adapter. mIsRefresh, set by the refresh callbacks, decides on each
 * response whether the map is cleared or appended to. The scroll and pull callbacks move the
 * header by changing its top margin.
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
import com.dramerio.model.membermanage.adapter.XfzhlDetailAdapter;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.FaceCustomerTradeanalysXfDetailListListEntity;
import com.dramerio.model.membermanage.http.entity.FaceXfDetailBean;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusComTextView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The activity is its own click, refresh, pull-distance and scroll listener, so initViews passes
 * this to every view it wires.
 */
public class Customer_Xfzhl_detailActivity extends BaseTitleBarActivity implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener,
        AbsListView.OnScrollListener {
    private PullToRefreshListView mRefreshListView;
    private LinearLayout mLayoutTitle;
    private TextView tv_title_date;
    private XfzhlDetailAdapter mListAdapter;

    CusComTextView lay_order1;
    CusComTextView lay_order2;
    CusComTextView lay_order3;
    CusComTextView lay_order4;
    CusComTextView lay_order5;
    CusComTextView lay_order6;
    /**
     * These values are stored in order_current and mapped to sort field names in requestHttpData.
     */
    public final int ORDER1 = 1;
    public final int ORDER2 = 2;
    public final int ORDER3 = 3;
    public final int ORDER4 = 4;
    public final int ORDER5 = 5;
    public final int ORDER6 = 6;

    /**
     * Starts at 0, but setSelectOrder1 sets it to 3 during onCreate, so the first request already
     * has a sort field.
     */
    public int order_current = 0;
    /**
     * Page size, sent as a string with every request.
     */
    public final String COUNT = "20";
    String storeids;
    /**
     * The selected sort button, whose getCurrentOrderState value becomes sort_order.
     */
    CusComTextView lay_current;

    /**
     * Stays true until the first onRefresh, so each window focus gain before then starts another
     * auto refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Written when a refresh or load-more starts and read when the response arrives, to choose
     * between clearing and appending and between refreshFinish and loadmoreFinish.
     */
    private boolean mIsRefresh = true;
    /**
     * The last first-visible position from onScroll, reused after a load to set the header's date
     * text.
     */
    private int mLastFirstVisibleItem = 0;
    /**
     * The date range comes from the intent and is passed unchanged with every request.
     */
    String stateDate;
    String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.activity_xfzhl_detail);

        initViews();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The list loads on focus rather than in onCreate, and only until a refresh has actually
        // run.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        // Any missing extra is null and goes to the request as null.
        storeids = getIntent().getStringExtra("store_ids");
            stateDate = getIntent().getStringExtra("mDateStrStart");
            endDate = getIntent().getStringExtra("mDateStrEnd");

        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
        lay_order3 = (CusComTextView) findViewById(R.id.lay_order3);
        lay_order4 = (CusComTextView) findViewById(R.id.lay_order4);
        lay_order5 = (CusComTextView) findViewById(R.id.lay_order5);
        lay_order6 = (CusComTextView) findViewById(R.id.lay_order6);
        lay_order1.setOnClickListener(this);
        lay_order2.setOnClickListener(this);
        lay_order3.setOnClickListener(this);
        lay_order4.setOnClickListener(this);
        lay_order5.setOnClickListener(this);
        lay_order6.setOnClickListener(this);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mLayoutTitle = (LinearLayout) findViewById(R.id.lay_ddzhl_detail_title);
        tv_title_date = (TextView) findViewById(R.id.tv_title_date);
        // The header stays hidden until onFinishRefreshOrLoad shows it for a non-empty result.
        mLayoutTitle.setVisibility(View.GONE);
        mListAdapter = new XfzhlDetailAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);

        // Selects the default sort before the first auto refresh reads order_current.
        setSelectOrder1();
    }

    /**
     * Despite its name, it selects the third button: the other five are set to state 1,
     * changeState is called on lay_order3 and the initial sort field becomes total_account.
     */
    private void setSelectOrder1() {
        lay_order1.setState(1);
        lay_order2.setState(1);


        lay_order4.setState(1);
        lay_order5.setState(1);
        lay_order6.setState(1);

        lay_order3.changeState();
        order_current = 3;
        lay_current = lay_order3;
    }

    /**
     * Each branch resets only the other five buttons. Clicking the button that is already selected
     * therefore calls changeState on it again from its current state, without resetting it first.
     * The result is read by requestHttpData when autoRefresh triggers onRefresh.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_order1) {
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order6.setState(1);
            lay_order1.changeState();
            order_current = ORDER1;
            lay_current = lay_order1;
            mRefreshListView.autoRefresh();
        } else if (v.getId() == R.id.lay_order2) {
            lay_order1.setState(1);

            lay_order3.setState(1);

            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order6.setState(1);

            lay_order2.changeState();
            order_current = ORDER2;
            lay_current = lay_order2;
            mRefreshListView.autoRefresh();
        } else if (v.getId() == R.id.lay_order3) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order6.setState(1);
            lay_order3.changeState();
            order_current = ORDER3;
            lay_current = lay_order3;
            mRefreshListView.autoRefresh();
        } else if (v.getId() == R.id.lay_order4) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order5.setState(1);
            lay_order6.setState(1);
            lay_order4.changeState();
            order_current = ORDER4;
            lay_current = lay_order4;
            mRefreshListView.autoRefresh();
        } else if (v.getId() == R.id.lay_order5) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order6.setState(1);
            lay_order5.changeState();
            order_current = ORDER5;
            lay_current = lay_order5;
            mRefreshListView.autoRefresh();
        } else if (v.getId() == R.id.lay_order6) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order5.setState(1);
            lay_order6.changeState();
            order_current = ORDER6;
            lay_current = lay_order6;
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
     * The finish code is 0 on success and 1 on failure. onLoadMore uses 2 when there is no next
     * page.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }

        // With an empty map the header keeps its current visibility, which is gone after
        // onRefresh.
        if (!linkedHashMap.isEmpty()) {
            mListAdapter.updateTextView(tv_title_date, mLastFirstVisibleItem);
            // The adapter count is read now, before the delay, so the delayed post uses this
            // load's result.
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
        // Hides the header while refreshing; a successful non-empty load shows it again.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;

        // A null cursor asks for the first page.
        requestHttpData(null);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // The cursor comes from the adapter. If it is null or blank, no request is made and
        // loading ends with code 2.
        String next_cursor = mListAdapter.getNextCursor();
        if (next_cursor == null || next_cursor.trim().length() == 0) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            requestHttpData(next_cursor);
        }
    }

    /**
     * Shared across pages and insertion-ordered, so date groups appear in the order their first
     * bean arrived. Load-more appends beans to an existing date's list instead of creating a new
     * group.
     */
    LinkedHashMap<String, ArrayList<FaceXfDetailBean>> linkedHashMap = new LinkedHashMap<String, ArrayList<FaceXfDetailBean>>();

    private void requestHttpData(String current_cursor) {
        // If order_current is outside 1 to 6, sort_name stays null.
        String sort_name = null;//all/trade_count/total_account/conversion_rate/pct/joint_rate
        if (order_current == ORDER1) {
            sort_name = "all";
        } else if (order_current == ORDER2) {
            sort_name = "trade_count";
        } else if (order_current == ORDER3) {
            sort_name = "total_account";
        } else if (order_current == ORDER4) {
            sort_name = "conversion_rate";
        } else if (order_current == ORDER5) {
            sort_name = "pct";
        } else if (order_current == ORDER6) {
            sort_name = "joint_rate";
        }

        // Button state 2 maps to asc and 3 to desc. Any other state, or a null lay_current, leaves
        // sort_order null.
        String sort_order = null;//asc 增序,desc 降序
        if (lay_current != null) {
            if (lay_current.getCurrentOrderState() == 2) {
                sort_order = "asc";
            } else if (lay_current.getCurrentOrderState() == 3) {
                sort_order = "desc";
            }
        }

        CMemberManageManager.getInstance().requestFaceTradeanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE1, sort_name, sort_order, current_cursor, COUNT, new MemberCallBackListener<MemeberBaseEntity>() {
            @Override
            public void onRequestSuccess(MemeberBaseEntity t) {
                PringLog.print("lbin", "tab2 请求消费详情==========" + (t != null ? t.isSuccess : "null"));
                if (t != null && t.isSuccess) {
                    if (t instanceof FaceCustomerTradeanalysXfDetailListListEntity) {
                        FaceCustomerTradeanalysXfDetailListListEntity entity = (FaceCustomerTradeanalysXfDetailListListEntity) t;
                        FaceCustomerTradeanalysXfDetailListListEntity.FaceXfDetailData1 data1 = entity.data;
                        // A successful response with no rows leaves the map and adapter as they
                        // were, but still ends as a success below.
                        if (data1 != null && data1.data != null && data1.data.size() > 0) {
                            // Only a refresh drops the old groups; load-more keeps them and
                            // appends.
                            if (mIsRefresh) {
                                linkedHashMap.clear();
                            }

                            for (FaceXfDetailBean bean : data1.data) {
                                // Every bean carries its page's total count and cursors.
                                bean.allcount = data1.allcount;
                                bean.current_cursor = data1.current_cursor;
                                bean.next_cursor = data1.next_cursor;

                                // Amounts are divided by 100 after StringUtils.getIntStr; for
                                // example, "12345" becomes "123.45". A result that is not numeric
                                // makes parseDouble throw. This conversion runs before the date
                                // check, so it also runs on beans that are then dropped.
                                bean.total_account = ""+Double.parseDouble(StringUtils.getIntStr(bean.total_account)) / 100;
                                bean.pct = ""+Double.parseDouble(StringUtils.getIntStr(bean.pct)) / 100;
                                // Beans with an empty or null date are not shown, because they
                                // have no group key.
                                if (TextUtils.isEmpty(bean.date)) {
                                    continue;
                                }
                                ArrayList<FaceXfDetailBean> list;
                                // Finds or creates the date's list, so rows with the same date
                                // collect under one key.
                                if (linkedHashMap.containsKey(bean.date)) {
                                    list = linkedHashMap.get(bean.date);
                                } else {
                                    list = new ArrayList<FaceXfDetailBean>();
                                    linkedHashMap.put(bean.date, list);
                                }
                                list.add(bean);
                            }
                            // The adapter gets the whole map, not just the new page.
                            mListAdapter.updateAdapter(linkedHashMap);
                        }
                    }
                    // Reached for any successful response, including another entity type or empty
                    // data.
                    onFinishRefreshOrLoad(mIsRefresh, true);
                } else {
                    onFinishRefreshOrLoad(mIsRefresh, false);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                // Network or request errors end the current refresh or load as failed.
                onFinishRefreshOrLoad(mIsRefresh, false);
            }
        });
    }


    /**
     * While the list is pulled, the header's top margin follows the pull distance, so it moves
     * down with the list.
     */
    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        ml.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(ml);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the first visible row changes, the header returns to margin 0 and shows that row's
        // date.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            ml.topMargin = 0;
            mLayoutTitle.setLayoutParams(ml);

            mListAdapter.updateTextView(tv_title_date, firstVisibleItem);
        }

        mLastFirstVisibleItem = firstVisibleItem;

        // This gives the push-up effect. When the first child's bottom is above the header's
        // bottom, the margin goes negative. For example, with a 40px header and an item bottom of
        // 25, the margin becomes -15 and the header slides up 15px.
        View childView = view.getChildAt(0);
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int itemBottom = childView.getBottom();

            ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (itemBottom < titleHeight) {
                ml.topMargin = itemBottom - titleHeight;
            } else {
                ml.topMargin = 0;
            }

            mLayoutTitle.setLayoutParams(ml);
        }
    }
}
