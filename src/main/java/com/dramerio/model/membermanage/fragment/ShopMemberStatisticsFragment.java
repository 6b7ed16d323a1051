/*
 * Shows member statistics for the chosen stores and date range: a pie that splits the total count
 * into its vip_all part and the rest, plus two column charts, all reloaded on pull-to-refresh. A
 * refresh goes through a delayed Handler message to a total-count request. Its reply arrives as an
 * EventBus event, and only a non-zero total leads on to the first column chart request; that reply
 * leads to the time-range list request, and then to the second column chart request, which answers
 * through timeListener instead of the bus. The fields months, storelist and mIndex are shared
 * state: months supplies the x-axis labels and the slots that reply rows are matched into, and
 * storelist supplies the store ids sent with every request. The date and store pickers return
 * through onActivityResult, update that state and start a new refresh.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.adapter.MMShopStaticsTabAdapter;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberAnalysDayEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberAnalysHourEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberInfoEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberVipTimeRangeEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CustomerSelectDateView;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.HorizontalListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.MemeberPieBean;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 门店会员统计
 */
public class ShopMemberStatisticsFragment extends BaseFragment implements CustomerSelectDateView.CusCallBackListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * The pie view and its data. initChartData builds data over the values list, and setPieData
     * refills that list and hands the same data object back to the chart.
     */
    private PieChartView chart;
    private PieChartData data;
    /**
     * First column chart. It is filled from the day or hour reply events, with one column per
     * months entry.
     */
    private ColumnChartView colChart1;
    private ColumnChartData colData1;
    /**
     * Second column chart. It is filled by timeListener for the time range selected in listview.
     */
    private ColumnChartView colChart2;
    private ColumnChartData colData2;
    /**
     * Horizontal strip of custom time ranges. The adapter's selected item decides the start and
     * end time sent for the second column chart.
     */
    private HorizontalListView listview;
    private MMShopStaticsTabAdapter adapter;
    private PullableScrollView scrollview;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * No-data view that setFootView inflates from a ViewStub. It is made visible when the total
     * count is zero and invisible when there is data.
     */
    View footView;
    /**
     * True until the first total-count reply is handled. initData starts an automatic refresh only
     * while this is still true.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses between refreshFinish and loadmoreFinish in finishRefreshOrLoadmore. The total-count
     * handler sets it to true before finishing, and onLoadMore does nothing.
     */
    private boolean mIsRefresh = true;
    public static ShopMemberStatisticsFragment newInstance() {
        return new ShopMemberStatisticsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // get the reply events for as long as the fragment lives.
        EventBus.getDefault().register(this);
        // Loads the default store list asynchronously, so later requests can send those store ids
        // through getSelectStoreIds.
        initStoreList();
    }

    private void initStoreList() {
        // Each returned bean becomes a CusStoreList, with group_id as the store id and group_name
        // as the name. A null list or a failed call leaves storelist as it was.
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen != null) {
                    // The list is cleared only once a non-null result arrives, so whatever it held
                    // before, including an earlier picker result, is replaced.
                    storelist.clear();
                    for (FaceStoreEntity.FaceStoreBean iStoreList : faceStoreBeen) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = iStoreList.group_id;
                        store.store_name = iStoreList.group_name;
                        storelist.add(store);
                    }
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_member_statistics;
    }

    TextView tv_head_num1;
    TextView tv_head_num2;
    LinearLayout lay_chart1;
    LinearLayout lay_colmchart1;
    LinearLayout lay_colmchart2;
    CustomerSelectDateView mCustomerSelectDateView;
    ProgressBar progresBar;

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Every view is looked up from the root v here. initData, initChartData and both column
        // builders dereference these fields, so this must run before any of them.
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);
        tv_head_num1 = (TextView) v.findViewById(R.id.tv_head_num1);
        tv_head_num2 = (TextView) v.findViewById(R.id.tv_head_num2);
        lay_chart1 = (LinearLayout) v.findViewById(R.id.lay_chart1);
        lay_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_colmchart1);
        lay_colmchart2 = (LinearLayout) v.findViewById(R.id.lay_colmchart2);
        progresBar = (ProgressBar) v.findViewById(R.id.pb_viewstub_loading);

        // Both column chart sections start hidden. The day/hour reply handlers and the time-range
        // handler make them visible only once their data arrives.
        lay_colmchart1.setVisibility(View.GONE);
        lay_colmchart2.setVisibility(View.GONE);
        mCustomerSelectDateView = (CustomerSelectDateView) v.findViewById(R.id.itemview_selectdate);
        mCustomerSelectDateView.setStoreNum();
        mCustomerSelectDateView.setCusCallBackListener(ShopMemberStatisticsFragment.this);
        chart = (PieChartView) v.findViewById(R.id.chart);
        chart.setOnValueTouchListener(new ValueTouchListener());
        // hasLabelForSelected is false and rotation is disabled, so touching the pie changes
        // nothing visible. ValueTouchListener also takes no action.
        chart.setValueSelectionEnabled(hasLabelForSelected);
        chart.setCircleFillRatio(0.8f);
        chart.setChartRotationEnabled(false);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart1 = (ColumnChartView) v.findViewById(R.id.chart2);
        colChart2 = (ColumnChartView) v.findViewById(R.id.chart3);


        // Starts the page scrolled to the top.
        scrollview.smoothScrollTo(0, 0);
        // Zoom is switched off for both column charts. The horizontal zoom type set below only
        // takes effect if zoom is enabled again.
        colChart1.setZoomEnabled(false);
        colChart2.setZoomEnabled(false);

        colChart1.setZoomType(ZoomType.HORIZONTAL);
        colChart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        colChart2.setZoomType(ZoomType.HORIZONTAL);
        colChart2.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        // Each view that is dragged sideways inside the vertically scrolling page gets a
        // ColmChartTouchListener bound to the outer scroll view. The time-range strip gets one as
        // well.
        colChart1.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart2.setOnTouchListener(new ColmChartTouchListener(scrollview));

        // With selection enabled here and setHasLabelsOnlyForSelected on each column, a column
        // shows its value labels only while it is selected.
        colChart1.setValueSelectionEnabled(hasColumnLabelForSelected);
        colChart2.setValueSelectionEnabled(hasColumnLabelForSelected);


        listview = (HorizontalListView) v.findViewById(R.id.listview);
        listview.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // The adapter is built over listTitle. The time-range handler later clears and refills
        // that list in place rather than replacing it.
        adapter = new MMShopStaticsTabAdapter(getActivity(), listTitle);
        listview.setAdapter(adapter);
        // Tapping a range tab makes it the selected item and reloads the second chart for that
        // range.
        listview.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Draws placeholder charts before any data arrives: a pie with a single 0% arc, and
        // columns of zeros over the current months labels. isHttpRequest is false here, so no data
        // array is read.
        initChartData();
        initColmChartData1(false, null);
        initColmChartData2(months, false, null);
        // Must run only once per inflated layout, because a ViewStub is replaced by its content
        // when it is inflated and cannot be found again.
        setFootView();
        // Only the first pass starts a refresh. Later passes keep what is shown until the user
        // pulls or a picker result arrives.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Fixed display switches for the pie. Only hasCenterCircle is on, so no labels and no center
     * text are drawn.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean hasLabelForSelected = false;
    /**
     * Arc list that backs the pie data. initChartData resets it to the placeholder, and setPieData
     * replaces its contents with real arcs.
     */
    List<ArcValue> values = new ArrayList<ArcValue>();
    /**
     * Placeholder arc: a single arc of value 100 in the default color, labelled "0%". It fills the
     * whole ring when there is no data or the total is zero.
     */
    ArcValue mArcValue = new ArcValue(100, ChartUtils.COLOR_DEFAULT, "0%");

    private void initChartData() {
        // Returns early when the fragment is detached, because getString and getResources below
        // need an attached context.
        if (!isAdded()) return;
        // Rebuilds the pie from just the placeholder arc. It also creates a fresh PieChartData
        // over values, which is the pairing setPieData depends on.
        values.clear();
        values.add(mArcValue);

        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        // The center circle covers half the radius in white, which turns the pie into a ring.
        data.setCenterCircleScale(0.5f);
        data.setCenterCircleColor(ChartUtils.COLOR_WHITE);
        if (hasCenterText1) {
            data.setCenterText1("");
            data.setCenterText1Color(ChartUtils.COLOR_BLUE);
            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.textsize_dp_20)));
        }

        if (hasCenterText2) {
            data.setCenterText2("");
            data.setCenterText2Color(ChartUtils.COLOR_BLUE);
            // Get font size from dimens.xml and convert it to sp(library uses sp values).
            data.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.textsize_dp_16)));
        }
        chart.setPieChartData(data);
    }

    /**
     * X-axis labels for the current range. They start from getAxisValues with index 1 and no
     * dates, and are replaced by the date-picker result or by a refresh event from another tab.
     */
    String[] months = CustomerSelectDateView.getAxisValues(1, null, null);
    List<AxisValue> axisValues1 = new ArrayList<>();
    List<Column> columns1 = new ArrayList<>();
    /**
     * Column display switches. Axes are on, axis names and permanent labels are off, and labels
     * appear for the selected column only.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = false;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    private void initColmChartData1(boolean isHttpRequest, long[][] dataValues) {
        // Rebuilds the first chart from scratch: one column per months entry, each with two
        // subcolumns from dataValues[i][0] and dataValues[i][1]. When isHttpRequest is false or
        // dataValues is null, every value stays 0, which gives the empty placeholder. dataValues
        // needs at least months.length rows of two.
        if (!isAdded()) return;
        int startDay = 0;
        int numFirstSubcolumns = 0;

        axisValues1.clear();//x轴的描述信息
        columns1.clear();//表格，每根表格有2个column
        boolean hasAxes = hasColumnAxes;
        boolean hasLabels = hasColumnLabels;

        int color = ChartUtils.COLOR_VIOLET;
        //设置每个表格中两个bar chart的颜色和名字
        int[] colors = new int[]{ChartUtils.COLOR_BLUE, ChartUtils.COLOR_ORANGE};
        // contents[j] and colors[j] describe subcolumn j. These two arrays fix the subcolumn count
        // at two, matching the two data fields in each row.
        String[] contents = new String[]{getString(R.string.info_module_name_membermanage85), getString(R.string.info_module_name_membermanage88)};

        numFirstSubcolumns = colors.length;


        for (int i = startDay; i < months.length; ++i) {//表格
            List<ColumnValue> values = new ArrayList<>();//1个表格，2个column

            // value is declared outside the inner loop. Without data it stays 0 for both
            // subcolumns; with data it is overwritten on each pass.
            long value = 0;
            for (int j = 0; j < numFirstSubcolumns; ++j) {//1个表格，2个column
                if (isHttpRequest && dataValues != null) {
                    value = dataValues[i][j];
                }
                color = colors[j];
                ColumnValue columnValue = new ColumnValue(value, color);
                // Each bar's label is its number as text, so a value of 42 shows "42" when the
                // column is selected.
                columnValue.setLabel(("" + value).toCharArray());
                values.add(columnValue);
            }
            String xValue = months[i];
            // For a multi-day range the labels are full dates in yyyy-MM-dd and are shortened to
            // MM-dd. For a single day the labels are used unchanged.
            if (!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd","MM-dd");
            }
            // AxisValue(i) places label i at x position i, the same index as column i, so labels
            // and columns stay aligned.
            axisValues1.add(new AxisValue(i).setLabel(xValue.toCharArray()));//添加x轴的描述信息

            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns1.add(column);
        }
        colData1 = new ColumnChartData(columns1);
        // With hasColumnAxes on, the x axis carries the months labels and the y axis draws
        // horizontal grid lines. The y-axis name is skipped while hasColumnAxesNames is false.
        if (hasAxes) {
            Axis axisX = new Axis(axisValues1);
            Axis axisY = new Axis().setHasLines(true);

            if (hasColumnAxesNames) {
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData1.setAxisXBottom(axisX);//设置x轴
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }
        colChart1.setColumnChartData(colData1);

        // The viewport spans x from -1 to 6 and the full height, so roughly the first six columns
        // are in view and any further columns are reached by scrolling sideways.
        Viewport tempViewport2 = new Viewport(-1, colChart1.getMaximumViewport().height(), 6, 0);
        colChart1.setCurrentViewport(tempViewport2, false);

        // Legend entries: one per subcolumn, pairing its resource label with its bar color.
        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        ChartAddGridUtils utils = new ChartAddGridUtils();
        utils.addChartGridView(getActivity(), lay_colmchart1, list, 2, ChartAddGridUtils.TypeGravity.Left);
    }

    List<AxisValue> axisValues2 = new ArrayList<>();
    List<Column> columns2 = new ArrayList<>();

    /**
     * 每柱状图描述分别个数为1~24个小时，1~31天
     *
     * @param months 每柱状图
     */
    private void initColmChartData2(String[] months, boolean isHttpRequest, long[][] dataValues) {
        // Same construction as initColmChartData1 but for colChart2, with the labels passed in.
        // timeListener passes either an hour array built from the selected range or the months
        // field, and dataValues rows must line up with whichever array is passed.
        if (!isAdded()) return;
        int startDay = 0;
        int numSecendSubcolumns = 0;

        axisValues2.clear();//x轴的描述信息
        columns2.clear();//表格，每根表格有2个column
        boolean hasAxes = hasColumnAxes;
        boolean hasLabels = hasColumnLabels;

        int color = ChartUtils.COLOR_VIOLET;
        //设置每个表格中两个bar chart的颜色和名字
        int[] colors = new int[]{ChartUtils.COLOR_BLUE, ChartUtils.COLOR_ORANGE};
        String[] contents = new String[]{getString(R.string.info_module_name_membermanage85), getString(R.string.info_module_name_membermanage88)};

        numSecendSubcolumns = colors.length;

        // Builds one column per label, and each column has one subcolumn per color.
        for (int i = startDay; i < months.length; ++i) {//表格
            List<ColumnValue> values = new ArrayList<>();//1个表格，2个column
            long value = 0;
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                if (isHttpRequest && dataValues != null) {
                    value = dataValues[i][j];
                }
                color = colors[j];
                ColumnValue columnValue = new ColumnValue(value, color);
                columnValue.setLabel(("" + value).toCharArray());
                values.add(columnValue);
            }
            String xValue = months[i];
            // Uses the same single-day test as the first chart: labels are shortened to MM-dd only
            // when the start and end dates differ.
            if (!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd","MM-dd");
            }
            axisValues2.add(new AxisValue(i).setLabel(xValue.toCharArray()));//添加x轴的描述信息

            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns2.add(column);
        }
        colData2 = new ColumnChartData(columns2);
        if (hasAxes) {
            Axis axisX = new Axis(axisValues2);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData2.setAxisXBottom(axisX);//设置x轴
            colData2.setAxisYLeft(axisY);
        } else {
            colData2.setAxisXBottom(null);
            colData2.setAxisYLeft(null);
        }
        colChart2.setColumnChartData(colData2);

        // Uses the same initial window as the first chart, from -1 to 6 on the x axis.
        Viewport tempViewport2 = new Viewport(-1, colChart2.getMaximumViewport().height(), 6, 0);
        colChart2.setCurrentViewport(tempViewport2, false);

        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        ChartAddGridUtils utils = new ChartAddGridUtils();
        // Adds the legend for the two subcolumns under the second chart.
        utils.addChartGridView(getActivity(), lay_colmchart2, list, 2, ChartAddGridUtils.TypeGravity.Left);
    }

    private void setFootView() {
        footView = ((ViewStub) v.findViewById(R.id.viewstub_nodata)).inflate();
    }

    /**
     * 方法功能：设置值 <br>
     */
    private void setPieData(MemeberPieBean[] arr) {
        // Needs the attached context for the label strings below.
        if (!isAdded()) return;
        // An empty array leaves the current arcs untouched, and the chart is then set again with
        // them.
        if (arr.length > 0) {
            values.clear();
        }
        // The caller passes all minus vip_all first, then vip_all. Index 0 is drawn blue, and
        // every later entry is drawn orange. Each arc's content is a resource label followed by
        // the percent text already formatted in the bean.
        for (int i = 0; i < arr.length; i++) {
            MemeberPieBean piebean = arr[i];
            ArcValue mArcValue = new ArcValue(piebean.value);
            mArcValue.setLabel(("" + piebean.value).toCharArray());
            if (i == 0) {
                mArcValue.setColor(ChartUtils.COLOR_BLUE);
                mArcValue.setContent(getString(R.string.info_module_name_membermanage91) + piebean.percent);
            } else {
                mArcValue.setColor(ChartUtils.COLOR_ORANGE);
                mArcValue.setContent(getString(R.string.info_module_name_membermanage92) + piebean.percent);
            }
            // Zero spacing lets the two arcs meet with no gap.
            mArcValue.setArcSpacing(0);
            values.add(mArcValue);
        }
        // data was built over values in initChartData, so setting it again shows the refilled
        // arcs.
        chart.setPieChartData(data);

        ChartAddGridUtils utils = new ChartAddGridUtils();
        // Rebuilds the pie legend from the new arcs, using the same layout arguments as the column
        // legends.
        utils.addPieChartGridView(getActivity(), lay_chart1, values, 2, ChartAddGridUtils.TypeGravity.Left);

    }

    /**
     * Only the total-count request starts here. The column and time-range requests follow from its
     * reply.
     */
    private void requestHttpData() {//下拉刷新之后的请求
        requestNumData();
    }

    /**
     * Ignores touches on the pie chart.
     */
    private class ValueTouchListener implements PieChartView.PieChartOnValueTouchListener {

        @Override
        public void onValueTouched(int arcIndex, ArcValue value) {
        }

        @Override
        public void onNothingTouched() {

        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed refresh, so a message posted shortly before destruction never
        // calls requestHttpData afterwards.
        myHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Range index passed to ChooseDateActivity and to getAxisValues. It starts at 1, matching the
     * initial months labels.
     */
    private int mIndex = 1;
    /**
     * Stores whose ids go with every request. It is filled by initStoreList and replaced by the
     * store picker.
     */
    private List<CusStoreList> storelist = new ArrayList<>();

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下拉刷新
        // The request is sent 100 ms after the pull through myHandler rather than inside the
        // refresh callback.
        myHandler.sendEmptyMessageDelayed(MyHandler.MSG_WHAT1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Callers pass 0 after a successful total-count reply and 1 after a failed one.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {

        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }

    }

    @Override
    public void onclickDate() {// 请求的sdate,edate
        // Opens the date picker with the current index and date range, under request code 256.
        Intent i = new Intent(getContext(), ChooseDateActivity.class);
        i.putExtra("mIndex", mIndex);
        i.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        i.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(i, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes 256 (date) and 257 (store) must match onclickDate and onclickStore.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 256) {//选择日期
                // getDateArray reads the picked range back from the result. bean.mIndex becomes
                // the new range index.
                CustomerSelectDateView.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                mIndex = bean.mIndex;
                // Only a non-null label array replaces months. Otherwise the previous labels stay
                // in use.
                if (bean.axisValues != null) {
                    months = bean.axisValues;
                }

                CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
                mCustomerTabsRefreshBean.mIndex = mIndex;
                mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
                mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();

                // The broadcast asks the record tab to refresh and leaves tabRefreshTabStatistics
                // false. This fragment's own event handler therefore ignores it, and the
                // autoRefresh below reloads this tab instead.
                mCustomerTabsRefreshBean.tabRefreshTabRecord = true;
                mCustomerTabsRefreshBean.tabRefreshTabStatistics = false;
                EventBus.getDefault().post(mCustomerTabsRefreshBean);

            } else if (requestCode == 257) {//选择门店
                // A null list from the picker leaves storelist empty, and getSelectStoreIds then
                // returns null.
                storelist.clear();
                List<CusStoreList> tempStorelist = (List<CusStoreList>) data.getSerializableExtra("store_list");
                if (tempStorelist != null) {
                    storelist.addAll(tempStorelist);
                }
                mCustomerSelectDateView.setStoreNum(storelist.size());
            }
            // Both picker results end in a full refresh with the updated dates or stores.
            mRefreshLayout.autoRefresh();
        }
    }

    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
        // Acts only on events aimed at this statistics tab. It copies the sender's index and
        // dates, rebuilds months from them, and refreshes.
        if (null == mCustomerTabsRefreshBean) return;
        if (mCustomerTabsRefreshBean.tabRefreshTabStatistics) {
            mIndex = mCustomerTabsRefreshBean.mIndex;
            mCustomerSelectDateView.setText(new String[]{mCustomerTabsRefreshBean.startdate, mCustomerTabsRefreshBean.enddate});
            months = CustomerSelectDateView.getAxisValues(mIndex, mCustomerTabsRefreshBean.startdate, mCustomerTabsRefreshBean.enddate);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onclickStore() {
        // storelist is an ArrayList, which is what lets the Serializable cast succeed. The picker
        // gets the current choice under request code 257.
        Intent i = new Intent(getContext(), CusChooseStoreActivity.class);
        i.putExtra("store_list", (Serializable) storelist);
        startActivityForResult(i, 257);
    }

    /**
     * Joins the store ids with commas, so stores 3 and 7 give "3,7". An empty list gives null.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList taskStoreList : storelist) {
                builder.append(taskStoreList.getStoreId() + ",");
            }
            // Drops the comma left after the last id, turning "3,7," into "3,7".
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * Carries the delayed refresh message from onRefresh to requestHttpData on the handler's
     * thread.
     */
    private static final class MyHandler extends Handler {
        /**
         * Holds the fragment weakly, so a pending message does not keep it reachable.
         */
        private final WeakReference<ShopMemberStatisticsFragment> mActivity;

        public MyHandler(ShopMemberStatisticsFragment activity) {
            mActivity = new WeakReference<ShopMemberStatisticsFragment>(activity);
        }

        public static final int MSG_WHAT1 = 1;

        @Override
        public void handleMessage(Message msg) {
            ShopMemberStatisticsFragment activity = mActivity.get();
            switch (msg.what) {
                case MSG_WHAT1:
                    activity.requestHttpData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the fragment, so onRefresh and onDestroy always have a handler to use.
     */
    private final MyHandler myHandler = new MyHandler(this);
    //==============对接http接口===============================

    /**
     * 请求会员数据
     */
    private void requestNumData() {
        // TYPE1 is sent with no callback. The reply comes back as the ShopMemberInfoEntity event
        // handled below.
        CMemberManageManager.getInstance().requestFaceVipanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), ComParams.CODE.TYPE1, null);
    }

    /**
     * 接收会员总数数据
     *
     * @param entity
     */
    public void onEventMainThread(ShopMemberInfoEntity entity) {
        // The first reply of any kind turns off the automatic refresh in initData.
        mIsFirst = false;
        mIsRefresh = true;
        PringLog.print("lbin", "tab3 会员统计==========" + entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            if (entity != null && entity.data != null) {
                ShopMemberInfoEntity.ShopMemberInfoBean data = entity.data;//会员所有成员访问数,会员访问成员数
                // all and vip_all arrive as text and are parsed as long values before being shown.
                tv_head_num1.setText(String.valueOf(Long.parseLong(data.all)));
                tv_head_num2.setText(String.valueOf(Long.parseLong(data.vip_all)));
                // A total of "0" resets the pie to the placeholder, hides both column sections and
                // their legend, and shows the no-data view. No column requests are made.
                if (StringUtils.getIntStr(data.all).equals("0")) {
                    lay_colmchart1.setVisibility(View.GONE);
                    lay_colmchart2.setVisibility(View.GONE);
                    initChartData();
                    ChartAddGridUtils utils = new ChartAddGridUtils();
                    utils.removeChartGridView(getActivity(), lay_chart1);
                    footView.setVisibility(View.VISIBLE);
                } else {
                    // Example: all 200 and vip_all 50 give a rate of 25. The first pie entry then
                    // has value 150 with 75 formatted through repeatcustomer102 plus "%", and the
                    // second has value 50 with 25.
                    Float rate = Float.parseFloat(data.vip_all) / Float.parseFloat(data.all) * 100;
                    MemeberPieBean pies[] = {new MemeberPieBean(Float.parseFloat(data.all) - Float.parseFloat(data.vip_all), String.format(getString(R.string.repeatcustomer102), (100 - rate)) + "%"),
                            new MemeberPieBean(Float.parseFloat(data.vip_all), String.format(getString(R.string.repeatcustomer102), rate) + "%")};
                    setPieData(pies);
                    footView.setVisibility(View.INVISIBLE);
                    // Continues the chain with the first column chart request.
                    requestColmNum();
                }
            }
            // A successful reply finishes the refresh with 0 even when its data is null. An
            // unsuccessful reply finishes it with 1.
            finishRefreshOrLoadmore(0);
        } else {
            finishRefreshOrLoadmore(1);
        }
    }

    /**
     * 请求柱状图数据
     */
    private void requestColmNum() {
        // When the start and end dates are equal, TYPE3 is sent, and its reply is handled as
        // hourly data. Otherwise TYPE2 is sent and handled as daily data.
        if (mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
            CMemberManageManager.getInstance().requestFaceVipanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate()
                    , ComParams.CODE.TYPE3, null);
        } else {
            CMemberManageManager.getInstance().requestFaceVipanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate()
                    , ComParams.CODE.TYPE2, null);
        }
    }

    /**
     * 接收会员按天分析
     *
     * @param entity
     */
    public void onEventMainThread(ShopMemberAnalysDayEntity entity) {
        PringLog.print("lbin", "tab3 会员统计 按天==========" + entity.isSuccess);
        // One row of two counts per label. Rows with no matching date stay 0.
        long[][] dataValues = new long[months.length][2];
        if (entity != null && entity.isSuccess) {
            if (entity != null && entity.data != null) {
                for (int i = 0; i < months.length; ++i) {
                    for (ShopMemberAnalysDayEntity.ShopMemberAnalysDayBean bean : entity.data) {
                        // Each reply row goes to the slot whose label equals its date. Only the
                        // first matching row is used for each label.
                        if (bean.date.equals(months[i])) {
                            dataValues[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                            dataValues[i][1] = Long.parseLong(StringUtils.getIntStr(bean.vip_all));
                            break;
                        }
                    }
                }
                lay_colmchart1.setVisibility(View.VISIBLE);
                // Only a reply that succeeded with data shows the chart and goes on to request the
                // time ranges.
                requestFaceTimeRange();
            }
        }
        // The chart is rebuilt in every case. After a failure, isHttpRequest is false and all
        // columns show 0.
        initColmChartData1(entity.isSuccess, dataValues);
    }

    /**
     * 接收会员按小时分析
     *
     * @param entity
     */
    public void onEventMainThread(ShopMemberAnalysHourEntity entity) {
        PringLog.print("lbin", "tab3 会员统计 按小时==========" + entity.isSuccess);
        long[][] dataValues = new long[months.length][2];
        if (entity != null && entity.isSuccess) {
            if (entity != null && entity.data != null) {
                for (int i = 0; i < months.length; ++i) {
                    for (ShopMemberAnalysHourEntity.ShopMemberAnalysHourBean bean : entity.data) {
                        // Hours are zero-padded to match the labels, so an hour of "9" becomes
                        // "09:00".
                        String hour = String.format("%02d", Long.parseLong(bean.hour)) + ":00";
                        if (hour.equals(months[i])) {
                            dataValues[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                            dataValues[i][1] = Long.parseLong(StringUtils.getIntStr(bean.vip_all));
                            break;
                        }
                    }
                }
                lay_colmchart1.setVisibility(View.VISIBLE);
                requestFaceTimeRange();
            }
        }
        initColmChartData1(entity.isSuccess, dataValues);
    }

    /**
     * Sent without a callback. The range list comes back as the ShopMemberVipTimeRangeEntity
     * event.
     */
    private void requestFaceTimeRange() {
        CMemberManageManager.getInstance().requestFaceViptimerange(null);
    }

    /**
     * Time ranges shown in the tab strip, each with a start_time and an end_time.
     */
    List<ShopMemberVipTimeRangeEntity.MemberVipTimeRangeBean> listTitle = new ArrayList<>();

    /**
     * 接收会员自定义时段列表
     *
     * @param entity
     */
    public void onEventMainThread(ShopMemberVipTimeRangeEntity entity) {
        PringLog.print("lbin", "tab3 会员统计 会员自定义时段列表==========" + entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            // A non-empty list refreshes the tabs, shows the second chart section, and requests
            // data for the selected range.
            if (entity != null && entity.data != null && entity.data.size() > 0) {
                List<ShopMemberVipTimeRangeEntity.MemberVipTimeRangeBean> list = entity.data;
                listTitle.clear();
                for (ShopMemberVipTimeRangeEntity.MemberVipTimeRangeBean bean : list) {
                    listTitle.add(bean);
                }
                adapter.notifyDataSetChanged();
                lay_colmchart2.setVisibility(View.VISIBLE);
                requestColm2Num();
            } else {
                // An empty list clears the tabs and hides the second chart. A failed reply leaves
                // the tabs and the chart as they were.
                listTitle.clear();
                adapter.notifyDataSetChanged();
                lay_colmchart2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求会员自定义时段分析柱状图数据
     */
    private void requestColm2Num() {
        // Needs at least one range in the adapter. It is called only after a non-empty range list
        // arrives or after a tab is tapped.
        int position = adapter.getSelectItem();
        String starttime = adapter.getItem(position).start_time;
        String end_time = adapter.getItem(position).end_time;
        // The progress bar stays up until timeListener receives a reply or a failure.
        showProgressBar();
        if (mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
            CMemberManageManager.getInstance().requestFaceVipanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), starttime, end_time
                    , ComParams.CODE.TYPE3, timeListener);
        } else {
            CMemberManageManager.getInstance().requestFaceVipanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), starttime, end_time
                    , ComParams.CODE.TYPE2, timeListener);
        }
    }

    /**
     * Receives the second chart's data directly rather than through the bus. It rebuilds colChart2
     * for either one day by hour or several days by date.
     */
    public MemberCallBackListener<MemeberBaseEntity> timeListener = new MemberCallBackListener<MemeberBaseEntity>() {
        @Override
        public void onRequestSuccess(MemeberBaseEntity mMemeberBaseEntity) {
            hideProgressBar();
            // Makes the same single-day test as requestColm2Num, so it expects the hourly reply
            // sent for TYPE3.
            if (mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                PringLog.print("lbin", "tab3 会员统计 按小时===时间段=====");
                int position = adapter.getSelectItem();
                String starttime = adapter.getItem(position).start_time;
                String end_time = adapter.getItem(position).end_time;

                //计算两个String类型数相差多少 如 10 8 结果 3
                int jianshu = (int) (Integer.parseInt(end_time) - Integer.parseInt(starttime)) + 1;
                // Hour labels come from the selected range: start_time 8 and end_time 10 give
                // three labels, "08:00", "09:00" and "10:00".
                String[] month = new String[jianshu];

                int firstNum = Integer.parseInt(starttime);
                for (int i = 0; i < month.length; ++i) {
                    month[i] = String.format("%02d", firstNum + i) + ":00";
                }
                long[][] dataValues = new long[month.length][2];
                // Counts are read only from a successful reply of the expected hourly type.
                // Anything else leaves every count at 0.
                if (mMemeberBaseEntity instanceof ShopMemberAnalysHourEntity && mMemeberBaseEntity.isSuccess) {
                    ShopMemberAnalysHourEntity entity = (ShopMemberAnalysHourEntity) mMemeberBaseEntity;
                    if (entity != null && entity.data != null) {
                        for (int i = 0; i < month.length; ++i) {//x轴的数据个数
                            for (ShopMemberAnalysHourEntity.ShopMemberAnalysHourBean bean : entity.data) {
                                String hour = String.format("%02d", Long.parseLong(bean.hour)) + ":00";
                                if (hour.equals(month[i])) {
                                    dataValues[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                                    dataValues[i][1] = Long.parseLong(StringUtils.getIntStr(bean.vip_all));
                                    break;
                                }
                            }
                        }
                    }
                }
                // The chart is drawn with the per-range hour labels rather than with months.
                initColmChartData2(month, mMemeberBaseEntity.isSuccess, dataValues);
            } else {
                PringLog.print("lbin", "tab3 会员统计 按天===时间段=====" + mMemeberBaseEntity.isSuccess);

                // For a multi-day range the labels are the shared months, and the reply rows are
                // matched by date as in the day handler.
                long[][] dataValues = new long[months.length][2];
                if (mMemeberBaseEntity instanceof ShopMemberAnalysDayEntity && mMemeberBaseEntity.isSuccess) {
                    ShopMemberAnalysDayEntity entity = (ShopMemberAnalysDayEntity) mMemeberBaseEntity;
                    if (entity != null && entity.data != null) {
                        for (int i = 0; i < months.length; ++i) {//x轴的数据个数
                            for (ShopMemberAnalysDayEntity.ShopMemberAnalysDayBean bean : entity.data) {
                                if (bean.date.equals(months[i])) {
                                    dataValues[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                                    dataValues[i][1] = Long.parseLong(StringUtils.getIntStr(bean.vip_all));
                                    break;
                                }
                            }
                        }
                    }
                }
                // When the reply failed, isHttpRequest is false and every column shows 0.
                initColmChartData2(months, mMemeberBaseEntity.isSuccess, dataValues);
            }
        }

        @Override
        public void onRequestFailed(VolleyEntity volleyEntity) {
            // On failure the bar is hidden and the second chart keeps its previous content.
            hideProgressBar();
        }
    };

    public void showProgressBar() {
        if (progresBar != null) {
            // The bar is only switched to visible from GONE. hideProgressBar runs when a reply
            // arrives or the request fails.
            if (progresBar.getVisibility() == View.GONE)
                progresBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progresBar != null)
            progresBar.setVisibility(View.GONE);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selection is stored first, because requestColm2Num reads the selected item to
            // pick start_time and end_time.
            adapter.setSelectItem(position);
            requestColm2Num();
        }
    }

}
