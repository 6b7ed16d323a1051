/*
 * Shows an age breakdown of returning customers for one group over a date range, as a column chart
 * plus a list for a single day. Intent extras supply the group, store and device ids and the start
 * and end dates. The dates are expanded into listTitle, which feeds a day strip shared by two
 * horizontal RecyclerViews through one adapter. The first window focus starts a pull refresh,
 * which requests the range analysis to draw the chart and then requests the list for the selected
 * day. Picking a day in either strip or in the calendar dialog changes the selection and
 * re-requests only that day's list.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.AgeRecyclerAdapter;
import com.dramerio.model.membermanage.adapter.CMAgeListAdapter;
import com.dramerio.model.membermanage.http.entity.FaceGkAndHtkDetailBean;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.dialog.ComCalendarDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class Customer_AgeDetailActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private PullToRefreshLayout mRefreshLayout;

    private PullableScrollView scrollview;

    /**
     * mIsFirst stays true until onRefresh runs, so focus changes trigger an automatic refresh only
     * before the first refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Decides whether finishRefreshOrLoadmore ends a refresh or a load-more. It also decides
     * whether the list success callback clears linkedHashMap.
     */
    private boolean mIsRefresh = true;

    ComCalendarDialog calendarDialog;
    NoAvailableView mNoAvailableView;

    private ColumnChartView colChart;
    private AgeRecyclerAdapter mAdapter;
    private ColumnChartData colData;
    private boolean hasAxes = true;//是否显示坐标参考线
    private boolean hasAxesNames = false; //是否显示坐标名称
    /**
     * hasLabels is false and hasLabelForSelected is true, so a column shows its total only after
     * that column is selected.
     */
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = true;//是否选中的值显示数据
    List<AxisValue> axisValues = new ArrayList<>();
    List<Column> columns = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    LinearLayoutManager mLayoutManager2;
    /**
     * Holds one date string per day of the range, in the order DateUtils returns them. An index
     * here is the same index in mAdapter, and it picks the day that requestHttpHtkfxListData
     * sends.
     */
    ArrayList<String> listTitle = new ArrayList<>();
    LinkedHashMap<String, ArrayList<FaceGkAndHtkDetailBean>> linkedHashMap = new LinkedHashMap<>();
    ImageView img_select_date;

    RecyclerView recyclerView;
    ImageView img_select_date2;
    RecyclerView recyclerView2;
    ComListView lv_age;
    CMAgeListAdapter ageListAdapter;

    String groupid;
    String storeids;
    String deviceids;
    String stateDate;
    String endDate;
    String grouptype;
    LinearLayout lay_header;
    LinearLayout lay_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_detail);
        groupid =getIntent().getStringExtra("groupid");
        grouptype=getIntent().getStringExtra("grouptype");
        initViews();
        registListener();
        scrollview.smoothScrollTo(0, 0);
        lay_header=(LinearLayout)findViewById(R.id.lay_header);
        lay_top=(LinearLayout)findViewById(R.id.lay_top);

        scrollview.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // The header appears once the scroll offset reaches the bottom edge of lay_top.
                // For example, with lay_top at top 100 and height 300, it shows from y 400 onwards
                // and is gone below that.
                if(y>=lay_top.getHeight()+lay_top.getTop())
                {
                    lay_header.setVisibility(View.VISIBLE);
                }
                else
                {
                    lay_header.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This autoRefresh starts the first data load; onCreate itself makes no request.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title_center, TextView tv_title_left, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_title_center, tv_title_left, tv_title_right);

        tv_title_center.setText(R.string.repeatcustomer2);
    }


    private void initViews() {
        // These extras are read before the chart and day strip are built, because stateDate and
        // endDate drive both listTitle and the calendar range.
        storeids=getIntent().getStringExtra("store_ids");
        deviceids=getIntent().getStringExtra("device_ids");
        stateDate=getIntent().getStringExtra("mDateStrStart");
        endDate=getIntent().getStringExtra("mDateStrEnd");
        mRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * (2.0f / 8.0f));
        // The no-data view starts visible and is hidden only by a successful analysis response.
        // Tapping its refresh text re-runs the pull refresh.
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }

        });
        //初始化图表
        colChart = (ColumnChartView) findViewById(R.id.colChart);
        colChart.setZoomEnabled(false);//禁用缩放
        colChart.setZoomType(ZoomType.HORIZONTAL);
        colChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart.setValueSelectionEnabled(hasLabelForSelected);
        // A null result leaves listTitle empty, which later makes requestHttpHtkfxListData return
        // without sending a request.
        String[] allDay = DateUtils.getAllDateBetweenDate1AndDateYMD(stateDate,endDate);
        if (allDay != null) {

            for (String day:allDay){
                listTitle.add(day);
            }
        }
        img_select_date = (ImageView) findViewById(R.id.img_select_date);
        img_select_date.setOnClickListener(this);
        //Recyclerview

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);

        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView2.setLayoutManager(mLayoutManager2);
        mAdapter = new AgeRecyclerAdapter(this);
        mAdapter.setData(listTitle);
        recyclerView.setAdapter(mAdapter);
        // Both strips share one adapter, so the selection set in requestItemData is the same in
        // both, and each strip scrolls to it.
        recyclerView2.setAdapter(mAdapter);
        recyclerView.setOnTouchListener(new ColmChartTouchListener(scrollview));
        recyclerView2.setOnTouchListener(new ColmChartTouchListener(scrollview));
        mAdapter.setCallBackListener(new AgeRecyclerAdapter.CallbackListener() {
            @Override
            public void clickItem(int position) {
                requestItemData(position);
            }
        });

        img_select_date2 = (ImageView) findViewById(R.id.img_select_date2);
        img_select_date2.setOnClickListener(this);

        lv_age=(ComListView)findViewById(R.id.lv_age);

        ageListAdapter = new CMAgeListAdapter(this);
        lv_age.setAdapter(ageListAdapter);
        lv_age.setFocusable(false);
    }


    /**
     * 注册监听事件
     */
    private void registListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either date icon opens the same dialog. It is built once, on the first click, with the
        // intent's date range, and then reused.
        if (id == R.id.img_select_date || id == R.id.img_select_date2) {
            if (null == calendarDialog) {
                calendarDialog = new ComCalendarDialog(this);
                calendarDialog.setStartAndEndDay(stateDate, endDate);
                calendarDialog.setmCalendarCallBackListener(new ComCalendarDialog.CalendarCallBackListener() {
                    @Override
                    public void callBack(Date mDate) {
                        // The chosen date is formatted as YMD and matched against listTitle. The
                        // first matching index is requested, and a date with no match does
                        // nothing.
                        if (!listTitle.isEmpty()) {
                            for (int i = 0; i < listTitle.size(); i++) {
                                if (listTitle.get(i).equals(DateUtils.getInstance().createDateToYMD(mDate))) {
                                    requestItemData(i);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
            if (!calendarDialog.isShowing()) {
                calendarDialog.show();
            }
        }
    }

    /**
     * The selection must be set on mAdapter before requestHttpHtkfxListData runs, because that
     * method reads the day from mAdapter.getSelectItem(). The loading view shown here is hidden in
     * the list request's success and failure callbacks.
     */
    private void requestItemData(int position) {
        showViewStubLoading();
        mAdapter.setSelectItem(position);
        recyclerView.smoothScrollToPosition(position);
        recyclerView2.smoothScrollToPosition(position);
        requestHttpHtkfxListData();
    }

    /**
     * Rebuilds the chart from scratch by clearing axisValues and columns, then turning each
     * distribute entry into one column and one x-axis label at index i. With isHttpRequest false,
     * every column is drawn at height zero. A null or empty list returns early and keeps the
     * current chart.
     */
    private void initColmChartData(boolean isHttpRequest, List<ReturnCustomerAnalyseEntity.DistributeBeanXX> distribute) {
        if (distribute == null || distribute.isEmpty()) return;
        int numSubcolumns = 1;//一个柱子里装几个个参数值

        axisValues.clear();
        columns.clear();

        for (int i = 0; i < distribute.size(); ++i) {
            List<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            ReturnCustomerAnalyseEntity.DistributeBeanXX bean = distribute.get(i);
            for (int j = 0; j < numSubcolumns; ++j) {
                long total = 0;
                if (isHttpRequest && bean != null) {
                    // The column height is new_man plus old_man, each parsed as a long. For
                    // example, "12" and "30" give a column of 42 labelled "42".
                    total = StringUtils.strToLong(bean.new_man)+StringUtils.strToLong(bean.old_man);
                }
                ColumnValue columnValue = new ColumnValue(total, ChartUtils.COLOR_CHART1);
                columnValue.setLabel(("" + total).toCharArray());
                columnValues.add(columnValue);
            }

            // Column i is labelled on the x axis with that entry's ages text.
            axisValues.add(new AxisValue(i).setLabel(bean.ages.toCharArray()));

            Column column = new Column(columnValues);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        colData = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true);
            // hasAxesNames is false, so these axis names are not set while that flag stays false.
            if (hasAxesNames) {
                axisX.setName("");
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData.setAxisXBottom(axisX);
            colData.setAxisYLeft(axisY);
        } else {
            colData.setAxisXBottom(null);
            colData.setAxisYLeft(null);
        }
        colData.setFillRatio(0.3f);//设置的是柱宽,根据容器自适应
        colChart.setColumnChartData(colData);

        // The viewport spans x from -2 to 5 at the full chart height, so only a window of columns
        // shows at first. The remaining columns are reached by horizontal container scrolling.
        Viewport tempViewport2 = new Viewport(-2, colChart.getMaximumViewport().height(), 5, 0);
        colChart.setCurrentViewport(tempViewport2, false);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing mIsFirst here stops later focus changes from refreshing again. Setting
        // mIsRefresh to true makes the result close the refresh rather than a load-more.
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only marks the state as load-more and makes no request. A later list success then keeps
        // linkedHashMap, because mIsRefresh is false.
        mIsRefresh = false;
        //暂时不添加loadmore
    }

    private void requestHttpData() {
        requestHttpHtkfxData();
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        // The result code is passed straight to the layout: the analysis callbacks below use 0
        // after success and 1 after failure.
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    public List<FaceGkAndHtkDetailBean> getLinkHashMapItem(int position) {
        // Entries are copied into a list so they can be indexed by position in insertion order. A
        // position outside 0..size-1 throws IndexOutOfBoundsException.
        List<Map.Entry<String, ArrayList<FaceGkAndHtkDetailBean>>> mapEntryList = new ArrayList<>(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<FaceGkAndHtkDetailBean>> mapEntry = mapEntryList.get(position);
        return mapEntry.getValue();
    }


    private void requestHttpHtkfxData() {
        CMemberManageManager.getInstance().requestFaceReturncustomerAnalyse(storeids,deviceids, stateDate,endDate,groupid, new MemberCallBackListener<ReturnCustomerAnalyseEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerAnalyseEntity entity) {
                PringLog.print("lbin", "tab3 请求年龄分析==========" + (entity!=null));
                // The refresh is closed as successful and the no-data view is hidden even when
                // entity or its data is null.
                finishRefreshOrLoadmore(0);
                mNoAvailableView.setVisibility(View.GONE);
                if (entity != null) {
                    if (entity.data!=null) {
                        if (entity.data.ages != null) {
                            // Only a non-empty distribute list redraws the chart; otherwise the
                            // previous chart stays. The day list is then requested whenever
                            // entity.data exists.
                            if (entity.data.ages.distribute != null && entity.data.ages.distribute.size() > 0) {
                                List<ReturnCustomerAnalyseEntity.DistributeBeanXX> distribute =entity.data.ages.distribute;
                                initColmChartData(true, distribute);
                            }
                        }
                        requestHttpHtkfxListData();
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // A failure closes the refresh with code 1 and leaves the no-data view and the
                // chart as they were. No list request follows.
                finishRefreshOrLoadmore(1);

            }
        });
    }
    private void requestHttpHtkfxListData() {
        // With no days there is no selection to look up, so nothing is requested.
        if (listTitle.isEmpty()) return;
        String date=listTitle.get(mAdapter.getSelectItem());
        // The selected day is sent as both the start and the end date, so the detail covers that
        // single day.
        CMemberManageManager.getInstance().requestFaceReturncustomerAgeDetail(storeids,deviceids, date,date, groupid, new MemberCallBackListener<ReturncustomerAgeDetailEntity>() {
            @Override
            public void onRequestSuccess(ReturncustomerAgeDetailEntity memeberBaseEntity) {
                hideViewStubLoading();
                PringLog.print("lbin", "tab3 请求年龄详情==========" + (memeberBaseEntity!=null));
                if (memeberBaseEntity!=null)
                {

                    if(memeberBaseEntity.data!=null&& memeberBaseEntity.data.size()>0)
                    {
                        if (mIsRefresh) {
                            linkedHashMap.clear();
                        }
                        // A fresh adapter is created and attached for each non-empty response
                        // instead of updating the old one. An empty or missing data list leaves
                        // the previous rows in place.
                        ageListAdapter = new CMAgeListAdapter(Customer_AgeDetailActivity.this);
                        lv_age.setAdapter(ageListAdapter);
                        ageListAdapter.updateAdapter(memeberBaseEntity.data);
                        lv_age.setFocusable(false);

                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }


    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            requestItemData(position);
        }
    }
}
