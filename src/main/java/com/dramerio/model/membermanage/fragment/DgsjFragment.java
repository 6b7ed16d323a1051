/*
 * Shows a dashboard of customer-binding statistics, filtered by one date range and a set of store
 * ids. It has four parts: summary totals, a per-store scatter chart with a per-day trend chart,
 * three circular progress views, and a five-row ranking list. On its first start the fragment
 * draws empty charts and zeroed progress, then starts the refresh layout. onRefresh clears chart
 * popups and posts message 1 to the handler 100 ms later. The handler calls requestData, which
 * sends five independent requests whose callbacks write into the views. The filter fields
 * startDate, endDate, mIndex and mStoreIDS are set by the store and date pickers through
 * onActivityResult, and every request reads them.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.DjsjDgRankActivity;
import com.dramerio.model.membermanage.activity.DssjSjDetailActivity;
import com.dramerio.model.membermanage.activity.DssjTaskDetailActivity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.BindDistributeEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideDataOverViewEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideGuiderRankEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideStoreRankEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskOverviewEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.StoreBindDistributeEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CircleProgressView2;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.UserListItemView2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartViewUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Acts as the click listener for its filter rows, section headers and ranking tabs, and as the
 * pull-to-refresh listener for its own refresh layout.
 */
public class DgsjFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * View references below are bound once in initUI and then read by the click handler, the
     * request callbacks and the chart builders.
     */
    LinearLayout lay_selectdate, lay_selectstore;
    TextView tv_selectdate, tv_selectstore;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    UserListItemView2 itemview_sjzl;
    TextView tv_gkzs, tv_ybdgk, tv_dgzs, tv_dgrjgk;
    LinearLayout lay_colmchartslt;
    LineChartView linechartslt;

    LinearLayout lay_colmchartbdqs;
    LineChartView linechartbdqs;

    UserListItemView2 itemview_rwwcd;
    CircleProgressView2 progressbar_dgbd, progressbar_fzhy, progressbar_sjhbd;

    UserListItemView2 itemview_mdph;
    TextView tv_storewd, tv_daogouwd;
    TextView tv_info2;
    ComListView ranklistview;

    /**
     * Only hasColumnAxes and hasColumnAxesNames are read by the two chart builders; they decide
     * whether axes and axis names are attached to the chart data.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = true;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    /**
     * Stays true until the first onRefresh, so the placeholders and auto-refresh in onStart happen
     * only until a refresh has started, and not again when the fragment restarts after a picker or
     * detail screen closes.
     */
    private boolean mIsFirst = true;

    /**
     * Chooses which finish call finishRefreshOrLoadmore makes; onRefresh sets it to true before
     * each reload.
     */
    private boolean mIsRefresh = true;

    /**
     * The adapter and mAllList back the ranking list for both tabs; callbacks clear and refill
     * mAllList in place, and the adapter keeps the same list object, so notifyDataSetChanged is
     * enough to redraw.
     */
    private CommonAdapter mListAdapter;
    private List<DjsjDgRankActivity.DataBean> mAllList = new ArrayList<>();

    public DgsjFragment() {
    }

    public static DgsjFragment newInstance() {
        return new DgsjFragment();
    }

    /**
     * Intent extra keys under which the current filters are handed to the three detail activities.
     */
    public static final String EXTRA_STOREIDS = "storeids";
    public static final String EXTRA_STARTDATE = "startdate";
    public static final String EXTRA_ENDDATE = "enddate";
    /**
     * Comma-separated store ids as returned by the store picker; while null or empty, no store_ids
     * parameter is sent and the requests go out unfiltered by store.
     */
    private String mStoreIDS;
    /**
     * Parsed form of mStoreIDS, used here only to count the chosen stores for the label.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Opaque value passed to the date picker and stored again from its result, so the picker can
     * reopen in the same state.
     */
    private int mIndex = 1;
    /**
     * Both dates start from DateUtils defaults and are replaced by the date picker; they are sent
     * to every request and also set the x axis of the trend chart.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dgsj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Binds the views and configures both charts before any data exists, so that onStart can
        // draw placeholders into them.
        super.initUI(savedInstanceState);
        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        itemview_sjzl = (UserListItemView2) v.findViewById(R.id.itemview_sjzl);
        tv_gkzs = (TextView) v.findViewById(R.id.tv_gkzs);
        tv_ybdgk = (TextView) v.findViewById(R.id.tv_ybdgk);
        tv_dgzs = (TextView) v.findViewById(R.id.tv_dgzs);
        tv_dgrjgk = (TextView) v.findViewById(R.id.tv_dgrjgk);
        linechartslt = (LineChartView) v.findViewById(R.id.linechartslt);
        lay_colmchartslt = (LinearLayout) v.findViewById(R.id.lay_colmchartslt);
        // Zoom and container scrolling are horizontal only, and the chart gets a
        // ColmChartTouchListener built around the enclosing scroll view; the trend chart below is
        // configured the same way.
        linechartslt.setZoomEnabled(true);
        linechartslt.setZoomType(ZoomType.HORIZONTAL);
        linechartslt.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        linechartslt.setOnTouchListener(
                new ColmChartTouchListener(scrollview)
        );
        // Value selection is turned on for both charts; the popup lists attached later in the
        // chart builders are indexed to match the chart's points.
        linechartslt.setValueSelectionEnabled(true);

        linechartbdqs = (LineChartView) v.findViewById(R.id.linechartbdqs);
        lay_colmchartbdqs = (LinearLayout) v.findViewById(R.id.lay_colmchartbdqs);
        linechartbdqs.setZoomEnabled(true);
        linechartbdqs.setZoomType(ZoomType.HORIZONTAL);
        linechartbdqs.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        linechartbdqs.setOnTouchListener(
                new ColmChartTouchListener(scrollview)
        );
        linechartbdqs.setValueSelectionEnabled(true);

        itemview_rwwcd = (UserListItemView2) v.findViewById(R.id.itemview_rwwcd);
        progressbar_dgbd = (CircleProgressView2) v.findViewById(R.id.progressbar_dgbd);
        progressbar_fzhy = (CircleProgressView2) v.findViewById(R.id.progressbar_fzhy);
        progressbar_sjhbd = (CircleProgressView2) v.findViewById(R.id.progressbar_sjhbd);

        itemview_mdph = (UserListItemView2) v.findViewById(R.id.itemview_mdph);
        tv_storewd = (TextView) v.findViewById(R.id.tv_storewd);
        tv_daogouwd = (TextView) v.findViewById(R.id.tv_daogouwd);
        tv_info2 = (TextView) v.findViewById(R.id.tv_info2);
        ranklistview = (ComListView) v.findViewById(R.id.ranklistview);
        ranklistview.setFocusable(false);//让listview失去焦点，就可以了
        // The adapter is attached while the list is still empty, so later callbacks only need to
        // refill mAllList.
        setRankAdapter();
        // Selecting the store tab here makes requestRankData ask for the store ranking until the
        // user switches tabs.
        tv_storewd.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first display the charts are built from null, which gives empty series with default
        // axes, and the progress rings are set to zero before the auto-refresh loads real data.
        if (mIsFirst) {
            setLineChartbdqs(null);
            setLineChartslt(null);
            setDefaultProgressValue();
            mRefreshLayout.autoRefresh();
        }
    }

    private void setRankAdapter() {
        // Each row shows its rank as position plus one, for example position 0 shows "1", followed
        // by the row's name and its bind_customer count.
        mListAdapter = new CommonAdapter<DjsjDgRankActivity.DataBean>(getActivity(), mAllList, R.layout.item_face_shop_rank_detail) {
            @Override
            public void convert(ViewHolder viewHolder, DjsjDgRankActivity.DataBean data, int position) {
                viewHolder.setText(R.id.lay_paihang, (position + 1) + "");
                viewHolder.setText(R.id.lay_storename, data.name);
                viewHolder.setText(R.id.lay_order1, data.bind_customer);
            }
        };
        ranklistview.setAdapter(mListAdapter);
    }

    private void setDefaultProgressValue() {
        // Guarded because getString needs the fragment to be attached to an activity; it is also
        // called from a network callback.
        if (getActivity() != null) {
            progressbar_dgbd.setProgressData(0, "0%", getString(R.string.repeatcustomerfaceshop471));
            progressbar_fzhy.setProgressData(0, "0%", getString(R.string.repeatcustomerfaceshop472));
            progressbar_sjhbd.setProgressData(0, "0%", getString(R.string.repeatcustomerfaceshop473));
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        lay_selectstore.setOnClickListener(this);
        lay_selectdate.setOnClickListener(this);

        itemview_sjzl.setOnClickListener(this);
        itemview_rwwcd.setOnClickListener(this);
        itemview_mdph.setOnClickListener(this);

        tv_storewd.setOnClickListener(this);
        tv_daogouwd.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Branches on the clicked view id. The three section headers open detail screens with the
     * current dates and store ids. The two tab labels switch the ranking between stores and
     * guiders.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();
        } else if (id == R.id.lay_selectdate) {
            openSelectDate();
        } else if (id == R.id.itemview_sjzl) {
            Intent intent = new Intent(getActivity(), DssjSjDetailActivity.class);
            intent.putExtra(EXTRA_STARTDATE, startDate);
            intent.putExtra(EXTRA_ENDDATE, endDate);
            intent.putExtra(EXTRA_STOREIDS, mStoreIDS);
            startActivity(intent);
        } else if (id == R.id.itemview_rwwcd) {
            Intent intent2 = new Intent(getActivity(), DssjTaskDetailActivity.class);
            intent2.putExtra(EXTRA_STARTDATE, startDate);
            intent2.putExtra(EXTRA_ENDDATE, endDate);
            intent2.putExtra(EXTRA_STOREIDS, mStoreIDS);
            startActivity(intent2);
        } else if (id == R.id.itemview_mdph) {
            Intent intent3 = new Intent(getActivity(), DjsjDgRankActivity.class);
            // The boolean is true when the store tab is selected, so the rank screen opens with
            // the same ranking dimension as this list.
            intent3.putExtra("extra_rank_by", tv_storewd.isSelected());
            intent3.putExtra(EXTRA_STARTDATE, startDate);
            intent3.putExtra(EXTRA_ENDDATE, endDate);
            intent3.putExtra(EXTRA_STOREIDS, mStoreIDS);
            startActivity(intent3);
        } else if (id == R.id.tv_storewd) {
            // Switching tabs updates the selected state first, because requestRankData and its
            // callbacks read tv_storewd.isSelected() to choose the endpoint and to accept a
            // response.
            tv_storewd.setSelected(true);
            tv_daogouwd.setSelected(false);
            tv_info2.setText(R.string.repeatcustomer27);
            requestRankData();
        } else if (id == R.id.tv_daogouwd) {
            tv_storewd.setSelected(false);
            tv_daogouwd.setSelected(true);
            tv_info2.setText(R.string.repeatcustomerfaceshop489);
            requestRankData();
        }
    }

    /**
     * Request code 1 comes from openSelectStore and 2 from openSelectDate; only RESULT_OK is
     * handled, so a cancelled picker leaves the filters and data as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //选门店
                String store_id = data.getStringExtra("choose_store_id");
                setStoreNumTextView(store_id);
                // After the new filter is stored, autoRefresh reloads every section with it.
                mRefreshLayout.autoRefresh();
            } else if (requestCode == 2) {
                //选日期
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                setDateTextView(bean.mIndex, bean.mDataStr, bean.mDataStrEnd);
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Stores the raw id string and shows the count of parsed ids; for "12,34,56" the list holds 3
     * entries and the label reads 已选择3个门店, while null or "" clears the label.
     */
    public void setStoreNumTextView(String storeid) {
        mStoreIDS = storeid;
        mChooseStores.clear();
        mChooseStores.addAll(getStoreIds(mStoreIDS));
        if (mChooseStores.size() > 0) {
            tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
        } else {
            tv_selectstore.setText("");
        }
    }

    /**
     * Splits on commas with String.split, so null or "" gives an empty list, "a,,b" gives three
     * entries including an empty one, and trailing empty entries are dropped.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }

    /**
     * The parameters shadow the fields of the same names, hence the explicit this; the label joins
     * the two dates with a hyphen.
     */
    public void setDateTextView(int mIndex, String startDate, String endDate) {
        this.mIndex = mIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        tv_selectdate.setText(startDate + "-" + endDate);
    }

    /**
     * Passes the current selection so the picker can preselect it, and allows choosing several
     * stores; the result arrives in onActivityResult with request code 1.
     */
    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Sends the current index and both dates so the picker opens on the active range; the result
     * arrives with request code 2.
     */
    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        removeAllAboveView();
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * The type argument is passed straight through to the refresh layout's finish call.
     */
    private void finishRefreshOrLoadmore(int type) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(type);
        } else {
            mRefreshLayout.loadmoreFinish(type);
        }
    }

    /**
     * All five requests are asynchronous and independent. finishRefreshOrLoadmore runs as soon as
     * they are issued, not from their callbacks, so the pull indicator closes without waiting for
     * responses.
     */
    private void requestData() {
        requestOverview();
        requestfaceShoppingGuideStoreBindDistribute();
        requestfaceShoppingGuideBindDistribute();
        requestfaceShoppingGuideGuidersTaskOverview();
        requestRankData();
        finishRefreshOrLoadmore(0);
    }

    /**
     * 数据总览
     */
    private void requestOverview() {
        // Each filter is added only when non-empty, so an unset store selection sends no store_ids
        // key; the three other section requests build their parameters the same way.
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(startDate)) {
            params.put("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(mStoreIDS)) {
            params.put("store_ids", mStoreIDS);
        }
        CustomerManager.getInstance().faceShoppingGuideOverview(params, new BaseIF<GuideDataOverViewEntity>() {
            @Override
            public void onSuccess(GuideDataOverViewEntity entity) {
                // Callbacks may arrive after the fragment has left its activity, so every success
                // handler checks getActivity before touching views or resources.
                if (getActivity()!=null){
                    if (entity != null && entity.data != null) {
                        // getStr shows "--" for a missing single value, while a missing data
                        // object resets all four totals to "0" through setDefaultSjzl.
                        tv_gkzs.setText(getStr(entity.data.total_customers));
                        tv_ybdgk.setText(getStr(entity.data.bind_guide_customers));
                        tv_dgzs.setText(getStr(entity.data.shopping_guiders));
                        tv_dgrjgk.setText(getStr(entity.data.avg_bind_customer));
                    } else {
                        setDefaultSjzl();
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Shown when the overview response has no data object.
     */
    private void setDefaultSjzl(){
        tv_gkzs.setText("0");
        tv_ybdgk.setText("0");
        tv_dgzs.setText("0");
        tv_dgrjgk.setText("0");
    }

    /**
     * 门店绑定顾客统计
     */
    private void requestfaceShoppingGuideStoreBindDistribute() {
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(startDate)) {
            params.put("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(mStoreIDS)) {
            params.put("store_ids", mStoreIDS);
        }
        // A response without data rebuilds the scatter chart empty instead of keeping the previous
        // points; failures leave the chart unchanged.
        CustomerManager.getInstance().faceShoppingGuideStoreBindDistribute(params, new BaseIF<StoreBindDistributeEntity>() {
            @Override
            public void onSuccess(StoreBindDistributeEntity entity) {
                if (getActivity()!=null){
                    if (entity != null && entity.data != null) {
                        setLineChartslt(entity.data);
                    } else {
                        setLineChartslt(null);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * 绑定顾客趋势
     */
    private void requestfaceShoppingGuideBindDistribute() {
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(startDate)) {
            params.put("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(mStoreIDS)) {
            params.put("store_ids", mStoreIDS);
        }
        // A response without data rebuilds the trend chart with zero for every date in the range;
        // failures leave the chart unchanged.
        CustomerManager.getInstance().faceShoppingGuideBindDistribute(params, new BaseIF<BindDistributeEntity>() {
            @Override
            public void onSuccess(BindDistributeEntity entity) {
                if (getActivity()!=null){
                    if (entity != null && entity.data != null) {
                        setLineChartbdqs(entity.data);
                    } else {
                        setLineChartbdqs(null);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * 导购任务完成率
     */
    private void requestfaceShoppingGuideGuidersTaskOverview() {
        NameValueUtils params = new NameValueUtils();
        if (!TextUtils.isEmpty(startDate)) {
            params.put("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(mStoreIDS)) {
            params.put("store_ids", mStoreIDS);
        }
        // Entries map to the three rings by type "1", "2" and "3"; other types are ignored, and a
        // ring whose type is absent keeps its previous value.
        CustomerManager.getInstance().faceShoppingGuideGuidersTaskOverview(params, new BaseIF<GuideTaskOverviewEntity>() {
            @Override
            public void onSuccess(GuideTaskOverviewEntity entity) {
                if (getActivity()!=null){
                    if (entity != null && entity.data != null && entity.data.size() > 0) {
                        float percent;
                        for (GuideTaskOverviewEntity.GuideTaskOverviewBean bean : entity.data) {
                            percent = StringUtils.strToFloat(bean.complete_percent);
                            // The ring is capped at 100 but the label uses the uncapped number; a
                            // complete_percent that parses to 135 fills the ring and reads
                            // "135.0%", because a float concatenated with a string prints one
                            // decimal.
                            if (percent > 100f)
                                percent = 100f;
                            if ("1".equals(bean.type)) {
                                progressbar_dgbd.setProgressData(percent, StringUtils.strToFloat(bean.complete_percent) + "%", getString(R.string.repeatcustomerfaceshop471));
                            } else if ("2".equals(bean.type)) {
                                progressbar_fzhy.setProgressData(percent, StringUtils.strToFloat(bean.complete_percent) + "%", getString(R.string.repeatcustomerfaceshop472));
                            } else if ("3".equals(bean.type)) {
                                progressbar_sjhbd.setProgressData(percent, StringUtils.strToFloat(bean.complete_percent) + "%", getString(R.string.repeatcustomerfaceshop473));
                            }
                        }
                    } else {
                        // A null or empty list resets all three rings to zero.
                        setDefaultProgressValue();
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Maps null or empty values to "--" for display; any other text is shown as received.
     */
    private String getStr(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    private void requestRankData() {
        // The selected tab decides both the endpoint and which callback may write into mAllList.
        if (tv_storewd.isSelected()) {
            //门店排行
            NameValueUtils params = new NameValueUtils();
            // Unlike the other requests, the dates are sent only as a pair, when both are
            // non-empty.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                params.put("start_date", startDate);
                params.put("end_date", endDate);
            }
            if (!TextUtils.isEmpty(mStoreIDS)) {
                params.put("store_ids", mStoreIDS);
            }
            // Always the first page, with page_size 5, so the list shows at most five rows; the
            // full ranking is on DjsjDgRankActivity.
            params.put("page", String.valueOf(1));
            params.put("page_size", 5);
            params.put("order_by", 1);
            params.put("sort", "2");
            CustomerManager.getInstance().faceShoppingGuideStoreRank(params, new BaseIF<GuideStoreRankEntity>() {
                @Override
                public void onSuccess(GuideStoreRankEntity guideListEntity) {
                    if (getActivity()!=null && tv_storewd.isSelected()){
                        // Cleared before refilling, so a response with no list leaves the ranking
                        // empty. Both tabs write into this same list, so a response is used only
                        // while its own tab is selected.
                        mAllList.clear();
                        if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                            for (GuideStoreRankEntity.GuideStoreBean bean : guideListEntity.data.list) {
                                DjsjDgRankActivity.DataBean b = new DjsjDgRankActivity.DataBean();
                                b.name = bean.store_name;
                                b.bind_customer = bean.bind_customer;
                                mAllList.add(b);
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                }
            });
        } else {
            //导购排行
            NameValueUtils params = new NameValueUtils();
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                params.put("start_date", startDate);
                params.put("end_date", endDate);
            }
            if (!TextUtils.isEmpty(mStoreIDS)) {
                params.put("store_ids", mStoreIDS);
            }
            params.put("page", String.valueOf(1));
            params.put("page_size", 5);
            params.put("order_by", 1);
            params.put("sort", "2");
            CustomerManager.getInstance().faceShoppingGuideGuidersRank(params, new BaseIF<GuideGuiderRankEntity>() {
                @Override
                public void onSuccess(GuideGuiderRankEntity guideListEntity) {
                    // The guider callback is the mirror of the store branch: it accepts the
                    // response only while the guider tab is selected, and fills name from
                    // realname.
                    if (getActivity()!=null && !tv_storewd.isSelected()){
                        mAllList.clear();
                        if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                            for (GuideGuiderRankEntity.GuideGuiderBean bean : guideListEntity.data.list) {
                                DjsjDgRankActivity.DataBean b = new DjsjDgRankActivity.DataBean();
                                b.name = bean.realname;
                                b.bind_customer = bean.bind_customer;
                                mAllList.add(b);
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                }
            });
        }
    }

    /**
     * Static with a weak reference, so a message still in the queue does not keep the fragment
     * strongly reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DgsjFragment> mActivity;

        public MyHandler(DgsjFragment activity) {
            mActivity = new WeakReference<DgsjFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DgsjFragment activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    // Message 1 is posted only by onRefresh, 100 ms after the popups are cleared.
                    activity.requestData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created during field initialization with the no-argument Handler constructor, so it uses the
     * Looper of the thread that constructs the fragment.
     */
    private final MyHandler hander = new MyHandler(this);

    @Override
    public void onDestroy() {
        // Drops any pending delayed message so requestData does not run after the fragment is
        // destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 绑定顾客趋势折线图
     */
    private void setLineChartbdqs(List<BindDistributeEntity.BindDistributeBean> datalist) {
        // Builds two series over one x index per date from DateUtils between startDate and
        // endDate, so the x axis follows the date filter and not the response.
        if (getActivity()!=null){
            ArrayList<AxisValue> axisValuesX = new ArrayList<>();
            List<Line> lines = new ArrayList<>();
            List<PointValue> age_values1 = new ArrayList<>();
            List<PointValue> age_values2 = new ArrayList<>();

            String[] months = DateUtils.getAllDateBetweenDate1AndDateYMD(startDate, endDate);
            String xValue;
            float maxYValue = 1f;
            for (int i = 0; i < months.length; i++) {
                xValue = months[i];
                // Axis labels show the date reformatted from yyyy-MM-dd to MM-dd, while matching
                // against the response uses the full date.
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));

                boolean isHas1 = false, isHas2 = false;
                if (datalist != null) {
                    for (BindDistributeEntity.BindDistributeBean bean : datalist) {
                        // A response row matches when its day equals the date with all dashes
                        // removed; the first match wins and ends the inner loop.
                        if (bean.day.equals(months[i].replace("-", ""))) {
                            float arrivenum = StringUtils.strToFloat(bean.arrive_customer);
                            float bindnum = StringUtils.strToFloat(bean.bind_customer);

                            // maxYValue starts at 1 and only grows, so an all-zero range still
                            // gets a top of 1.5 when the viewport's top is used below.
                            if (arrivenum > maxYValue){
                                maxYValue = arrivenum;
                            }
                            if (bindnum > maxYValue){
                                maxYValue = bindnum;
                            }

                            try {
                                age_values1.add(new PointValue(i, arrivenum));
                            } catch (Exception e) {
                                age_values1.add(new PointValue(i, 0));
                            }
                            isHas1 = true;
                            try {
                                age_values2.add(new PointValue(i, bindnum));
                            } catch (Exception e) {
                                age_values2.add(new PointValue(i, 0));
                            }
                            isHas2 = true;
                            break;
                        }
                    }
                }
                // Dates with no matching row get zero points, so both series always hold exactly
                // one point per date; the popup loop below reads them by the same index.
                if (!isHas1) {
                    age_values1.add(new PointValue(i, 0));
                }
                if (!isHas2) {
                    age_values2.add(new PointValue(i, 0));
                }
            }
            lines.add(getLine(age_values1, ChartUtils.COLOR_CHART1, true));
            lines.add(getLine(age_values2, ChartUtils.COLOR_CHART4, true));

            LineChartData data = new LineChartData(lines);
            if (hasColumnAxes) {
                Axis axisX = new Axis(axisValuesX);
                Axis axisY = new Axis().setHasLines(true);
                if (hasColumnAxesNames) {
                    axisX.setName("日期");
                    axisY.setName("人数");
                }
                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);
            } else {
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }
            linechartbdqs.setLineChartData(data);
            // Only the current viewport is set here, not the maximum one, so zooming out can still
            // reach the chart's computed full extent.
            final Viewport tempViewport1 = new Viewport(linechartbdqs.getMaximumViewport());
            Log.i("devlog", "viewport2:" + linechartbdqs.getMaximumViewport().width() + "," + linechartbdqs.getMaximumViewport().height());
            float right = linechartbdqs.getMaximumViewport().right;
            float top = linechartbdqs.getMaximumViewport().top;

            // When the maximum viewport's right or top equals Float.MIN_VALUE, that side is set to
            // 1. Otherwise the chart opens on x from 0 to 6.5 and a top just above the largest
            // value, so with max 20 the top is 20.5.
            if (right == Float.MIN_VALUE)
                tempViewport1.right = 1;
            else
                tempViewport1.right = 6.5f;
            if (top == Float.MIN_VALUE)
                tempViewport1.top = 1;
            else
                tempViewport1.top = maxYValue + 0.5f;
            tempViewport1.left = 0;
            tempViewport1.bottom = 0;
            linechartbdqs.setCurrentViewport(tempViewport1, false);
            Log.i("devlog", "viewport2_:" + linechartbdqs.getMaximumViewport().width() + "," + linechartbdqs.getMaximumViewport().height());

            // Legend entries are in the same order as the series, and the popup text below reads
            // them as list.get(0) and list.get(1).
            List<ChartBean> list = new ArrayList<>();
            ChartBean bean = new ChartBean();
            bean.content = getString(R.string.repeatcustomer131);
            bean.color = ChartUtils.COLOR_CHART1;
            list.add(bean);
            ChartBean bean1 = new ChartBean();
            bean1.content = getString(R.string.repeatcustomerfaceshop464);
            bean1.color = ChartUtils.COLOR_CHART4;
            list.add(bean1);
            ChartAddGridUtils mChartAddGridUtils = new ChartAddGridUtils();
            mChartAddGridUtils.addChartGridView(getActivity(), this.lay_colmchartbdqs, list,
                    2, ChartAddGridUtils.TypeGravity.Center);

            // One popup entry per date index holds the axis label and both values truncated to
            // int; the entries are handed to ChartViewUtils with the chart and its popup
            // container.
            ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<>();
            for (int i = 0; i < axisValuesX.size(); i++) {
                AxisValue axis = axisValuesX.get(i);
                ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
                mChartAboveViewBean.title = String.valueOf((axis.getLabel()));
                mChartAboveViewBean.text1 = list.get(0).content + "：" + ((int) age_values1.get(i).getY());
                mChartAboveViewBean.text2 = list.get(1).content + "：" + ((int) age_values2.get(i).getY());
                mChartAboveViewBean.color1 = list.get(0).color;
                mChartAboveViewBean.color2 = list.get(1).color;
                mChartAboveViewList.add(mChartAboveViewBean);
            }

            ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechart_bdqs_above_view);
            ChartViewUtils.addOnValueTouchLineChartListener(linechartbdqs, aboveColchartView, mChartAboveViewList);
        }
    }

    /**
     * 门店绑定顾客散点图
     */
    private void setLineChartslt(List<StoreBindDistributeEntity.StoreBindDistributeBean> datalist) {
        // Plots one point per store, with arrive_customer as x and bind_customer as y, each
        // labelled with its store name; the points are drawn solid with radius 4 and no connecting
        // lines.
        if (getActivity()!=null){
            List<Line> lines = new ArrayList<>();
            List<PointValue> age_values = new ArrayList<>();
            // Both maxima start at 1, so the viewport is at least 1.5 on each axis even when all
            // values are lower.
            float maxXValue = 1f, maxYValue = 1f;
            if (datalist != null) {
                for (StoreBindDistributeEntity.StoreBindDistributeBean bean : datalist) {
                    float xvalue = StringUtils.strToFloat(bean.arrive_customer);
                    if (xvalue > maxXValue){
                        maxXValue = xvalue;
                    }
                    float yvalue = StringUtils.strToFloat(bean.bind_customer);
                    if (yvalue > maxYValue){
                        maxYValue = yvalue;
                    }
                    PointValue p = new PointValue(xvalue, yvalue);
                    p.setLabel(bean.store_name.toCharArray());
                    age_values.add(p);
                }
            }

            lines.add(getLine(age_values, ChartUtils.COLOR_CHART1, false, true, 4));

            LineChartData data = new LineChartData(lines);
            if (hasColumnAxes) {
                Axis axisX = new Axis();
                Axis axisY = new Axis().setHasLines(true);
                if (hasColumnAxesNames) {
                    axisX.setName("顾客总数");
                    axisY.setName("绑定顾客数");
                }
                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);
            } else {
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }
            linechartslt.setLineChartData(data);

            final Viewport tempViewport1 = new Viewport(linechartslt.getMaximumViewport());
            Log.i("devlog", "viewport1:" + linechartslt.getMaximumViewport().width() + "," + linechartslt.getMaximumViewport().height());
            float right = linechartslt.getMaximumViewport().right;
            float top = linechartslt.getMaximumViewport().top;

            // The viewport extends half a unit past the largest values; with at most 40 on x and
            // 12 on y it spans 0 to 40.5 and 0 to 12.5. The Float.MIN_VALUE case falls back to 1.
            if (right == Float.MIN_VALUE)
                tempViewport1.right = 1;
            else
                tempViewport1.right = maxXValue + 0.5f;
            if (top == Float.MIN_VALUE)
                tempViewport1.top = 1;
            else
                tempViewport1.top = maxYValue + 0.5f;

            tempViewport1.left = 0;
            tempViewport1.bottom = 0;
            // Unlike the trend chart, this sets both the maximum and the current viewport, so zoom
            // is bounded by the padded extent.
            linechartslt.setMaximumViewport(tempViewport1);
            linechartslt.setCurrentViewport(tempViewport1, true);
            Log.i("devlog", "viewport1_:" + linechartslt.getMaximumViewport().width() + "," + linechartslt.getMaximumViewport().height());

            // The first two legend entries carry arrow icons; the popup text below pairs the entry
            // with the horizontal arrow with the x value, and the one with the vertical arrow with
            // the y value.
            List<ChartBean> list = new ArrayList<>();
            ChartBean bean = new ChartBean();
            bean.content = getString(R.string.repeatcustomerfaceshop537);
            bean.color = ChartUtils.COLOR_CHART1;
            bean.drawable_res = R.drawable.icon_jiantou_zong;
            list.add(bean);
            ChartBean bean1 = new ChartBean();
            bean1.content = getString(R.string.repeatcustomerfaceshop538);
            bean1.color = ChartUtils.COLOR_CHART1;
            bean1.drawable_res = R.drawable.icon_jiantou_heng;
            list.add(bean1);
            ChartBean bean2 = new ChartBean();
            bean2.content = getString(R.string.repeatcustomerfaceshop539);
            bean2.color = ChartUtils.COLOR_CHART1;
            list.add(bean2);
            ChartAddGridUtils mChartAddGridUtils = new ChartAddGridUtils();
            mChartAddGridUtils.addChartGridView(getActivity(), this.lay_colmchartslt, list,
                    3, ChartAddGridUtils.TypeGravity.Center);

            ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<>();
            // Builds one popup per point, in the same order as the plotted values.
            for (int index = 0; index < age_values.size(); index++) {
                PointValue value = age_values.get(index);
                ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
                int valueX = (int) value.getX(), valueY = (int) value.getY();
                // 统计坐标相同的门店数
                int num = 0;
                // Counts every point, itself included, whose int-truncated coordinates match; with
                // points (10,4), (10.6,4) and (12,5), each of the first two reports 2 stores
                // because 10.6 truncates to 10.
                for (PointValue p : age_values) {
                    int pX = (int) p.getX(), pY = (int) p.getY();
                    if (valueX == pX && valueY == pY) {
                        num += 1;
                    }
                }
                mChartAboveViewBean.title = num + "家门店";
                mChartAboveViewBean.text1 = getString(R.string.repeatcustomerfaceshop538) + "：" + (valueX) + "人";
                mChartAboveViewBean.text2 = getString(R.string.repeatcustomerfaceshop537) + "：" + (valueY) + "人";
                mChartAboveViewBean.color1 = ChartUtils.COLOR_CHART1;
                mChartAboveViewBean.color2 = ChartUtils.COLOR_CHART1;
                mChartAboveViewList.add(mChartAboveViewBean);
            }
            ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechart_slt_above_view);
            ChartViewUtils.addOnValueTouchLineChartListener(linechartslt, aboveColchartView, mChartAboveViewList);
        }
    }

    /**
     * 移除每次数据更新产生的不必要的弹框
     */
    private void removeAllAboveView() {
        ViewGroup linechart_bdqs_above_view = (ViewGroup) v.findViewById(R.id.linechart_bdqs_above_view);
        linechart_bdqs_above_view.removeAllViews();
        ViewGroup linechart_slt_above_view = (ViewGroup) v.findViewById(R.id.linechart_slt_above_view);
        linechart_slt_above_view.removeAllViews();
    }

    /**
     * Defaults to hollow points of radius 3, as used by the trend chart's two series.
     */
    private Line getLine(List<PointValue> values, int color, boolean setHasLines) {
        return getLine(values, color, setHasLines, false, 3);
    }

    /**
     * Shared styling: straight segments, points always drawn, no fill and no value labels; passing
     * false for setHasLines leaves only points, which is how the scatter chart is drawn.
     */
    private Line getLine(List<PointValue> values, int color, boolean setHasLines, boolean solid, int mPointRadius) {
        Line line = new Line(values);
        line.setColor(color);
        line.setCubic(false);// 曲线是否平滑，即是曲线还是折线
        line.setHasLines(setHasLines);// 是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);// 是否显示圆点
        line.setFilled(false);// 曲线的下面积是否被填充
        line.setPointRadius(mPointRadius);//圆点的大小
        line.setSolid(solid);
        line.setHasLabels(false);// 是否显示数字,点旁边的数值 如果为false,则没有数字
        line.setHasLabelsOnlyForSelected(false);
        return line;
    }

}
