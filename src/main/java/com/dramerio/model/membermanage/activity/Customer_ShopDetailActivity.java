/*
 * Shows, for the stores and date range passed in the launching Intent, a two-series column chart
 * and a paged, date-grouped expandable list of consumption details. onWindowFocusChanged asks the
 * pull-to-refresh layout to auto-refresh while mIsFirst is true, and onRefresh clears mIsFirst,
 * then requests the chart (hourly when start and end dates are equal, daily otherwise) and the
 * first list page. Two identical rows of four sort headers share order_current and lay_current,
 * which requestShopListDetailData turns into sort and order parameters. mIsRefresh decides whether
 * a list response replaces or extends the grouped map, and whether the refresh or the load-more
 * indicator is finished.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CusXfShopExpandListAdapter;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKDAYEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKHOUREntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerTradeanalysXfDetailListListEntity;
import com.dramerio.model.membermanage.http.entity.FaceXfDetailBean;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusComTextView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ComExpandableListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class Customer_ShopDetailActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Intent extra key for the x-axis labels; its length fixes the column count, and each entry
     * must equal a response date (daily) or an "HH:00" string (hourly) for that column to get
     * data.
     */
    public static final String CHOOSE_MONTHS = "choose_months";

    private ColumnChartView colChart; // 柱状图

    /**
     * Rebuilt from scratch on every initColmChartData call.
     */
    private ColumnChartData colData;

    private PullableScrollView scrollview;

    private LinearLayout empty_layout;
    private ComExpandableListView listview;
    private CusXfShopExpandListAdapter mListAdapter;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * lay_header holds the sticky copy of the sort headers and is shown once the scroll passes the
     * bottom of lay_top; both are looked up in onCreate after initViews.
     */
    LinearLayout lay_header,lay_top;
    /**
     * True until the first onRefresh; while true, each window focus gain triggers autoRefresh
     * again, and list responses leave the loading stub alone.
     */
    private boolean mIsFirst = true;
    /**
     * True for pull-to-refresh and sort changes, false for load-more; chooses between clearing and
     * appending the grouped map and which indicator finishRefreshOrLoadmore closes.
     */
    private boolean mIsRefresh = true;

    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = true;

    /**
     * Shared buffers that initColmChartData clears before each rebuild.
     */
    List<AxisValue> axisValues = new ArrayList<AxisValue>();
    List<Column> columns = new ArrayList<Column>();

    /**
     * Read from the Intent and compared with equals, so stateDate must be non-null; equal values
     * select hourly chart data and keep x labels as given.
     */
    String stateDate, endDate;
    String[] months;

    /**
     * Top row and sticky row; every click updates both so they always show the same sort state.
     */
    CusComTextView lay_order1, lay_order2, lay_order3, lay_order4;
    CusComTextView lay_order1_2, lay_order2_2, lay_order3_2, lay_order4_2;
    /**
     * Sort codes stored in order_current and mapped to server field names in
     * requestShopListDetailData; 0 maps to no sort field.
     */
    public final int ORDER1 = 1;
    public final int ORDER2 = 2;
    public final int ORDER3 = 3;
    public final int ORDER4 = 4;
    public int order_current = 0;
    /**
     * The selected top-row header; its getCurrentOrderState value 2 or 3 picks ascending or
     * descending.
     */
    CusComTextView lay_current;

    /**
     * Page size sent with every list request.
     */
    public final String COUNT = "20";

    /**
     * lay_colmchart receives the chart legend; lay_empty_colmchart_shop is shown whenever a chart
     * response carries no rows.
     */
    LinearLayout lay_colmchart,   lay_empty_colmchart_shop;

    /**
     * Passed unchanged to every request.
     */
    String storeids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // initViews must run first: it reads months and the dates from the Intent, which
        // initColmChartData iterates to draw an all-zero chart before any data arrives.
        initViews();
        initColmChartData(false, null);
        registListener();
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);
        lay_header = (LinearLayout) findViewById(R.id.lay_header);
        lay_top = (LinearLayout) findViewById(R.id.lay_top);
        // Toggles the sticky header; for example with lay_top at top 0 and height 300, it appears
        // once y reaches 300 and hides again above that.
        scrollview.setScrollViewListener(new PullableScrollView.ScrollViewListener(){

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                if (y >= lay_top.getHeight()+lay_top.getTop()) {   // 滑过第一部分
                    lay_header.setVisibility(View.VISIBLE);
                }else{
                    lay_header.setVisibility(View.GONE);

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

    private void initViews() {

        storeids = getIntent().getStringExtra("store_ids");
        stateDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        months = getIntent().getStringArrayExtra(CHOOSE_MONTHS);


        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        // Enables both pull-down refresh and pull-up load-more on the scroll view.
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);

        colChart = (ColumnChartView) findViewById(R.id.colChart);
        colChart.setZoomEnabled(false);  // 设置不支持缩放手势
        colChart.setZoomType(ZoomType.HORIZONTAL);  // 设置水平缩放
        colChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL); // 设置支持水平滑动
        // The listener receives the scroll view so horizontal chart drags and vertical page
        // scrolling can be told apart.
        colChart.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart.setValueSelectionEnabled(hasLabelForSelected);
        lay_colmchart = (LinearLayout) findViewById(R.id.lay_colmchart);
        lay_empty_colmchart_shop = (LinearLayout) findViewById(R.id.lay_empty_colmchart_shop);

        lay_order1 = (CusComTextView) findViewById(R.id.lay_order1);
        lay_order2 = (CusComTextView) findViewById(R.id.lay_order2);
        lay_order3 = (CusComTextView) findViewById(R.id.lay_order3);
        lay_order4 = (CusComTextView) findViewById(R.id.lay_order4);
        lay_order1.setOnClickListener(this);
        lay_order2.setOnClickListener(this);
        lay_order3.setOnClickListener(this);
        lay_order4.setOnClickListener(this);

        lay_order1_2 = (CusComTextView) findViewById(R.id.lay_order1_2);
        lay_order2_2 = (CusComTextView) findViewById(R.id.lay_order2_2);
        lay_order3_2 = (CusComTextView) findViewById(R.id.lay_order3_2);
        lay_order4_2 = (CusComTextView) findViewById(R.id.lay_order4_2);
        lay_order1_2.setOnClickListener(this);
        lay_order2_2.setOnClickListener(this);
        lay_order3_2.setOnClickListener(this);
        lay_order4_2.setOnClickListener(this);

        listview = (ComExpandableListView) findViewById(R.id.lv_list);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);

        fillAdapter();
        // Sets the default sort to trade_count without issuing a request; the first load comes
        // from the auto-refresh.
        setSelectOrder1();
    }

    /**
     * Resets headers 1, 3 and 4 to state 1 and toggles header 2 in both rows, making ORDER2
     * current.
     */
    private void setSelectOrder1() {
        lay_order1.setState(1);
        lay_order3.setState(1);
        lay_order4.setState(1);
        lay_order2.changeState();
        order_current = ORDER2;
        lay_current = lay_order2;

        lay_order1_2.setState(1);
        lay_order3_2.setState(1);
        lay_order4_2.setState(1);
        lay_order2_2.changeState();
    }

    /**
     * Group clicks return true, consuming the event, so groups cannot be collapsed; every group is
     * expanded after each load instead.
     */
    private void fillAdapter() {

        mListAdapter = new CusXfShopExpandListAdapter(this);

        listview.setAdapter(mListAdapter);
        mListAdapter.setExpandCallBackListener(expandCallbacklistener);

        listview.setGroupIndicator(null); // 去掉分组指示图标
        listview.setEmptyView(empty_layout);
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_order1 || id == R.id.lay_order1_2) {
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order1.changeState();
            order_current = ORDER1;
            lay_current = lay_order1;
            mIsRefresh = true;
            showViewStubLoading();
            requestShopListDetailData(null);

            lay_order2_2.setState(1);
            lay_order3_2.setState(1);
            lay_order4_2.setState(1);
            lay_order1_2.changeState();

        } else if (id == R.id.lay_order2 || id == R.id.lay_order2_2) {
            lay_order1.setState(1);
            lay_order3.setState(1);
            lay_order4.setState(1);
            lay_order2.changeState();
            order_current = ORDER2;
            lay_current = lay_order2;
            mIsRefresh = true;
            showViewStubLoading();
            requestShopListDetailData(null);

            lay_order1_2.setState(1);
            lay_order3_2.setState(1);
            lay_order4_2.setState(1);
            lay_order2_2.changeState();
        } else if (id == R.id.lay_order3 || id == R.id.lay_order3_2) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order4.setState(1);
            lay_order3.changeState();
            order_current = ORDER3;
            lay_current = lay_order3;
            mIsRefresh = true;
            showViewStubLoading();
            requestShopListDetailData(null);

            lay_order1_2.setState(1);
            lay_order2_2.setState(1);
            lay_order4_2.setState(1);
            lay_order3_2.changeState();
        } else if (id == R.id.lay_order4 || id == R.id.lay_order4_2) {
            lay_order1.setState(1);
            lay_order2.setState(1);
            lay_order3.setState(1);
            lay_order4.changeState();
            order_current = ORDER4;
            lay_current = lay_order4;
            mIsRefresh = true;
            showViewStubLoading();
            requestShopListDetailData(null);

            lay_order1_2.setState(1);
            lay_order2_2.setState(1);
            lay_order3_2.setState(1);
            lay_order4_2.changeState();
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
     * Builds one column per months entry, each with two subcolumns: index 0 (COLOR_CHART1, the
     * "all" count) and index 1 (COLOR_CHART2, the trade count). counts, when used, needs at least
     * months.length rows of two values. For a multi-day range a yyyy-MM-dd label is shortened to
     * MM-dd.
     */
    private void initColmChartData(boolean isHttpRequest, long[][] counts) {

        // A null array forces zero values, so counts[i][j] is never read from null.
        if (counts == null) {
            isHttpRequest = false;
        }

        axisValues.clear();
        columns.clear();
        final int numSecendSubcolumns = 2;
        int[] colors = new int[]{ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2};
        String[] contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer149)};
        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                long value = 0;
                if (isHttpRequest) {
                    value = counts[i][j];
                }
                ColumnValue columnValue = new ColumnValue(value, colors[j]);
                // Each bar's label is its numeric value; hasLabelForSelected means it shows only
                // when the bar is selected.
                columnValue.setLabel((value + "").toCharArray());
                values.add(columnValue);

            }
            String xValue = months[i];

            // Single-day labels are hour strings, so only multi-day labels go through date
            // reformatting.
            if (!stateDate.equals(endDate)) {
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
            }

            axisValues.add(new AxisValue(i).setLabel(xValue.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }
        colData = new ColumnChartData(columns);
        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData.setAxisXBottom(axisX);
            colData.setAxisYLeft(axisY);
        } else {
            colData.setAxisXBottom(null);
            colData.setAxisYLeft(null);
        }
        colData.setFillRatio(0.5f);
        colChart.setColumnChartData(colData);

        // Shows the x range -1 to 7 at full height; later columns are reached through the
        // horizontal container scrolling set in initViews.
        Viewport tempViewport2 = new Viewport(-1, colChart.getMaximumViewport().height(), 7, 0);
        colChart.setCurrentViewport(tempViewport2, false);

        // Legend entries pair each series color with its caption, in the same order as the
        // subcolumns.
        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        ChartAddGridUtils utils = new ChartAddGridUtils();
        utils.addChartGridView(this, lay_colmchart, list, 2, ChartAddGridUtils.TypeGravity.Left);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * -------------------------------------------刷新和翻页
     */

    private void requestHttpData() {

        requestCustomerNum();
        requestShopListDetailData(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        if (TextUtils.isEmpty(mListAdapter.getNextCursor())) {
            // 没有更多数据
            mRefreshLayout.loadmoreFinish(6);
        } else {
            requestShopListDetailData(mListAdapter.getNextCursor());
        }
    }

    /**
     * 请求柱状图
     */
    private void requestCustomerNum() {

        if (stateDate.equals(endDate)) {
            // 一天 按小时
            CMemberManageManager.getInstance().requestFaceTradeanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE5, null, null, null, null, hourListener);
        } else {
            // 按天
            CMemberManageManager.getInstance().requestFaceTradeanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE4, null, null, null, null, dayListener);

        }

    }

    /**
     * Fills counts (months.length by 2, defaulting to 0) by matching each response hour to a
     * months label. Unlike dayListener, it also closes the refresh or load-more indicator.
     */
    private MemberCallBackListener<MemeberBaseEntity> hourListener = new MemberCallBackListener<MemeberBaseEntity>() {
        @Override
        public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {

            PringLog.print("devlog", "tab2 请求柱状图 按小时==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
            long[][] counts = new long[months.length][2];
            FaceCustomerRanalysDDGKHOUREntity entity = null;
            if (memeberBaseEntity != null && memeberBaseEntity.isSuccess) {
                if (memeberBaseEntity instanceof FaceCustomerRanalysDDGKHOUREntity) {
                    entity = (FaceCustomerRanalysDDGKHOUREntity) memeberBaseEntity;

                    for (int i = 0; entity.data != null && i < months.length; i++) {
                        for (FaceCustomerRanalysDDGKHOUREntity.FaceCustomerRanalysDDGKHOUR bean : entity.data) {
                            // The hour is shifted by one and zero-padded: bean.hour "9" gives
                            // "10:00", "0" gives "01:00"; a non-numeric hour throws
                            // NumberFormatException.
                            String hour = String.format("%02d", Long.parseLong(bean.hour) + 1) + ":00";
                            if (hour.equals(months[i])) {
                                // getIntStr output is parsed as a long; the first matching bean
                                // wins because of the break.
                                counts[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                                counts[i][1] = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                                break;
                            }
                        }

                    }
                }
                // 0 成功
                finishRefreshOrLoadmore(0);
            } else {
                // 1 失败
                finishRefreshOrLoadmore(1);
            }


            // The empty overlay covers the chart when the response was unsuccessful, of another
            // type, or has no rows.
            if (entity == null ||
                    entity.data == null ||
                    entity.data.size() == 0) {
                lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart_shop.setVisibility(View.GONE);
            }

            // entity is only non-null after a successful response, so counts are drawn then;
            // otherwise the chart is redrawn with zeros.
            initColmChartData(entity != null && entity.isSuccess, counts);

        }

        @Override
        public void onRequestFailed(VolleyEntity volleyEntity) {
            // A transport failure closes the indicator with code 1 and redraws an all-zero chart
            // under the empty overlay.
            finishRefreshOrLoadmore(1);
            lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            initColmChartData(false, null);
        }
    };

    /**
     * Same as hourListener but matches bean.date exactly against months entries, and does not call
     * finishRefreshOrLoadmore; the list callback closes the indicator.
     */
    private MemberCallBackListener<MemeberBaseEntity> dayListener = new MemberCallBackListener<MemeberBaseEntity>() {
        @Override
        public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
            PringLog.print("devlog", "tab2 请求柱状图 按天==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
            long[][] counts = new long[months.length][2];
            FaceCustomerRanalysDDGKDAYEntity entity = null;
            if (memeberBaseEntity != null && memeberBaseEntity.isSuccess) {
                if (memeberBaseEntity instanceof FaceCustomerRanalysDDGKDAYEntity) {
                    entity = (FaceCustomerRanalysDDGKDAYEntity) memeberBaseEntity;

                    for (int i = 0; entity.data != null && i < months.length; i++) {
                        for (FaceCustomerRanalysDDGKDAYEntity.FaceCustomerRanalysDDGKDAY bean : entity.data) {
                            if (bean.date.equals(months[i])) {
                                counts[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                                counts[i][1] = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                                break;
                            }
                        }
                    }
                }
            }

            if (entity == null ||
                    entity.data == null ||
                    entity.data.size() == 0) {
                lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart_shop.setVisibility(View.GONE);
            }

            initColmChartData(entity != null && entity.isSuccess, counts);
        }

        @Override
        public void onRequestFailed(VolleyEntity volleyEntity) {
            lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            initColmChartData(false, null);
        }
    };

    /**
     * Code 0 means success and 1 failure; mIsRefresh routes the code to the refresh or the
     * load-more indicator.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Date-to-rows groups kept across pages in first-seen order; cleared only when a refresh
     * response carries rows.
     */
    LinkedHashMap<String, ArrayList<FaceXfDetailBean>> linkedHashMap = new LinkedHashMap<>();

    /**
     * 请求消费详情列表数据
     */
    private void requestShopListDetailData(String nextCursor) {
        String sort = null;
        if (order_current == ORDER1) {
            sort = "all";
        } else if (order_current == ORDER2) {
            sort = "trade_count";
        } else if (order_current == ORDER3) {
            sort = "commodity_type_count";
        } else if (order_current == ORDER4) {
            sort = "commodity_count";
        }

        String order = null;
        // Header state 2 sends "asc", 3 sends "desc", and any other state sends no order.
        if (lay_current != null) {
            // 2 升序, 3 降序
            if (lay_current.getCurrentOrderState() == 2) {
                order = "asc";
            } else if (lay_current.getCurrentOrderState() == 3) {
                order = "desc";
            }
        }

        CMemberManageManager.getInstance()
                .requestFaceTradeanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE1, sort, order, nextCursor, COUNT, new MemberCallBackListener<MemeberBaseEntity>() {
                    @Override
                    public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {

                        // Click-driven requests showed the loading stub, so it is hidden once
                        // mIsFirst is false.
                        if (!mIsFirst) {
                            hideViewStubLoading();
                        }
                        PringLog.print("devlog", "tab2 请求消费详情==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));

                        if (memeberBaseEntity != null && memeberBaseEntity.isSuccess) {
                            if (memeberBaseEntity instanceof FaceCustomerTradeanalysXfDetailListListEntity) {
                                FaceCustomerTradeanalysXfDetailListListEntity entity = (FaceCustomerTradeanalysXfDetailListListEntity) memeberBaseEntity;
                                FaceCustomerTradeanalysXfDetailListListEntity.FaceXfDetailData1 data1 = entity.data;
                                if (data1 != null && data1.data != null && data1.data.size() > 0) {
                                    if (mIsRefresh) {
                                        linkedHashMap.clear();
                                    }

                                    // 按日期分组
                                    ArrayList<FaceXfDetailBean> list = null;
                                    // Page-level allcount and cursors are copied onto every bean.
                                    // Beans with an empty date are skipped. For example, a page
                                    // dated A, B, A yields groups A (two rows) then B, and a later
                                    // page's A rows append to group A.
                                    for (FaceXfDetailBean bean : data1.data) {
                                        bean.allcount = data1.allcount;
                                        bean.current_cursor = data1.current_cursor;
                                        bean.next_cursor = data1.next_cursor;

                                        if (!TextUtils.isEmpty(bean.date)) {
                                            if (linkedHashMap.containsKey(bean.date)) {

                                                list = linkedHashMap.get(bean.date);
                                            } else {

                                                list = new ArrayList<>();
                                                linkedHashMap.put(bean.date, list);
                                            }
                                            list.add(bean);
                                        }

                                    }

                                    // All groups are expanded after each update because group
                                    // clicks are consumed and cannot expand them.
                                    mListAdapter.updateAdapter(linkedHashMap);

                                    for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
                                        listview.expandGroup(i);
                                    }

                                }
                            }

                            // Success is reported even when the page had no rows.
                            finishRefreshOrLoadmore(0);
                        } else {
                            finishRefreshOrLoadmore(1);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (!mIsFirst) {
                            hideViewStubLoading();
                        }
                        finishRefreshOrLoadmore(1);
                    }
                });
    }

    /**
     * Opens the commodity detail screen, passing the row's trade_ids, group_name as "storename",
     * store_id and date.
     */
    public CusXfShopExpandListAdapter.ExpandCallBackListener expandCallbacklistener = new CusXfShopExpandListAdapter.ExpandCallBackListener() {
        @Override
        public void shopDetailOnclick(FaceXfDetailBean bean) {
            Intent intent = new Intent(Customer_ShopDetailActivity.this, Customer_CommodityDetailActivity.class);

            intent.putExtra("trade_ids", bean.trade_ids);
            intent.putExtra("storename", bean.group_name);
            intent.putExtra("storeid", bean.store_id);
            intent.putExtra("date",bean.date);

            startActivity(intent);
        }
    };

}
