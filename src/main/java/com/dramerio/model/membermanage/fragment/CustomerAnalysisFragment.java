/*
 * Shows returning-customer statistics for a store group on a pull-to-refresh screen, using column
 * charts, two pie charts, paired bar views and percentage cards. On first start every chart is
 * drawn with zero data, the group's stores and devices are loaded into storelist, and a refresh is
 * triggered. The refresh posts a delayed message to a weakly held handler. The handler checks that
 * the group still has stores, then fires four independent requests, and each callback fills only
 * its own views. Store ids, device ids and the date range are read when each request is made. The
 * date and store chooser results update that state, refresh again and post a
 * CustomerTabsRefreshBean on the EventBus.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.Customer_AgeDetailActivity;
import com.dramerio.model.membermanage.activity.Customer_SexDetailActivity;
import com.dramerio.model.membermanage.activity.Customer_htkDetailActivity;
import com.dramerio.model.membermanage.bean.CusPercentBean;
import com.dramerio.model.membermanage.bean.CusProgressBean;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerInfoEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerLloyaltyEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerStayTimeEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusPercentView;
import com.dramerio.model.membermanage.view.CusSexView;
import com.dramerio.model.membermanage.view.CustomerHbView;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.face.CusChooseGroupStoreDeviceActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.UserListItemView2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * Plays three listener roles: View clicks open the three detail screens, the date view's callbacks
 * open the date and store choosers, and the refresh layout's callbacks start loading. Most fields
 * are view references found in initUI, plus request state shared across callbacks: group_id,
 * group_type, storelist, months and mIndex.
 */
public class CustomerAnalysisFragment extends BaseFragment implements View.OnClickListener, CustomerSelectDateViewNew.CusCallBackListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Argument key that newInstance writes its parameter under; onCreate reads the same key back
     * into group_id, so the value passed to newInstance is the group id used by every request.
     */
    public static final String TITLE = "title";

    /**
     * Two-part bar views, one per pair of figures: new/old visitors, male/female,
     * returning-customer identity, and new/old stay time. Each gets its left and right colors once
     * in initUI and a fresh CusProgressBean on every update.
     */
    CusSexView cusnewoldview, cussexview, cushtksfview, cusnewoldtlscview;
    private PieChartView pieChart_age, pieChart_zcd;
    private PieChartData pieChartData_age, pieChartData_zcd;
    private LinearLayout lay_empty_colmchart1;
    LinearLayout lay_cfdk, lay_piechart_age, lay_piechart_zcd;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Lets onStart do its zero-fill and store-list fetch only until the first refresh runs;
     * onRefresh sets it false, so coming back to the fragment later keeps the charts as they were.
     */
    private boolean mIsFirst = true;//第一次
    /**
     * Chooses between refreshFinish and loadmoreFinish in finishRefreshOrLoadmore. Nothing in this
     * class assigns it, so it keeps its initial true and refreshFinish is the call made.
     */
    private boolean mIsRefresh = true;//是加载还是刷新结果(true:刷新;false:加载)

    private boolean hasPieChartLabels = false;
    private boolean hasPieChartLabelsOutside = false;
    private boolean hasPieChartCenterCircle = true;
    private boolean hasPieChartCenterText1 = false;
    private boolean hasPieChartCenterText2 = false;
    private boolean hasPieChartLabelForSelected = false;
    /**
     * Slice lists that initChartData wraps in the two PieChartData objects. The setPieChartData
     * methods clear and refill these same lists in place, which is how new slices reach data
     * objects that already exist.
     */
    List<ArcValue> pieChartValues_age = new ArrayList<>();
    List<ArcValue> pieChartValues_zcd = new ArrayList<>();

    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = true;


    /**
     * Category labels for the cross-store column chart, filled from string resources in onCreate.
     * Its length sets the number of columns and the size of the values array built in
     * requestHttpKuaDianData, and the four labels line up with the one, two, three and more
     * counts.
     */
    public String columnchart_values[] = new String[]{};
    /**
     * X-axis labels for the returning-customer column chart, one column per entry. They start from
     * the date view's helper for index 1 and are replaced by the axis values the date chooser
     * returns. In single-day mode the hourly match expects entries such as "09:00"; otherwise they
     * are matched against daily dates exactly.
     */
    public String[] months = CustomerSelectDateViewNew.getAxisValues(1, null, null);

    /**
     * Rebuilt on every redraw. The axis and column lists below are cleared and refilled rather
     * than replaced, so a redraw never keeps columns from an earlier call.
     */
    private ColumnChartData colData_htk, colData_zcd;
    private ColumnChartView colChart_htk, colChart_zcd;
    List<AxisValue> axisValues_zcd = new ArrayList<>();
    List<Column> columns_zcd = new ArrayList<>();
    List<AxisValue> axisValues_htk = new ArrayList<>();
    List<Column> columns_htk = new ArrayList<>();

    /**
     * Two percentage cards for stores visited twice and three or more times. initPercent's float
     * overload fills them together with the legend in lay_cfdk.
     */
    CusPercentView percentcusview1, percentcusview2;

    private PullableScrollView scrollview;

    CustomerHbView mCustomerHbView;

    /**
     * Supplies the start and end dates read by every request and detail screen. Equal start and
     * end dates mean one day, which switches the column chart to hourly data and full axis labels.
     */
    CustomerSelectDateViewNew mCustomerSelectDateView;
    NoAvailableView mNoAvailableView;
    private String group_id;
    /**
     * Starts as "1" and is replaced by the store chooser's result.
     * MemberManageMgrUtils.isJinDianGroup on this value decides whether the stay-time section is
     * shown, and it is forwarded to the detail screens and to the refresh bean.
     */
    private String group_type = "1";

    private String mTitle;
    /**
     * Holds the fragment weakly, so a delayed refresh message does not keep the fragment
     * reachable; onDestroy clears its queue.
     */
    private final MyHandler hander = new MyHandler(this);


    /**
     * Selection index of the date range. It is sent to ChooseDateActivity, copied back from its
     * result and forwarded in the refresh bean, with 1 as the starting value.
     */
    private int mIndex = 1;
    /**
     * Selected stores, each carrying its device list. getSelectStoreIds and getSelectdeviceIds
     * build every request's id strings from it, and the store chooser receives it and replaces its
     * contents.
     */
    private List<CusStoreList> storelist = new ArrayList<>();

    UserListItemView2 itemview_detail_htk, itemview_detail_sex, itemview_detail_age;

    /**
     * The title argument is stored under TITLE; onCreate later reads it as the group id.
     */
    public static CustomerAnalysisFragment newInstance(String title) {
        CustomerAnalysisFragment tabFragment = new CustomerAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);

        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customeranalysis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Null is the default when the argument is absent, and the null then flows into the store
        // lookups and requests as the group id.
        group_id = getArguments().getString(TITLE, null);
        // Built here rather than in the field initializer because getString needs the fragment
        // attached to its resources.
        columnchart_values = new String[]{getString(R.string.repeatcustomer46), getString(R.string.repeatcustomer47), getString(R.string.repeatcustomer48), getString(R.string.repeatcustomer49)};
    }

    /**
     * Converts the group's face-device stores into CusStoreList entries. Each store's device beans
     * become CusDeviceBean items carrying the auto id, alias, store id and channel id that
     * getSelectdeviceIds later joins.
     */
    private void initStoreList() {
        //换取门店信息
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                // Cleared before refilling, so a null or empty answer leaves no stores selected.
                // The id getters then return null for both strings.
                storelist.clear();
                if (faceStoreBeans != null && !faceStoreBeans.isEmpty()) {
                    for (FaceDeviceStoreEntity.FaceStoreBean b : faceStoreBeans) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = b.store_id;
                        store.store_name = b.store_name;
                        store.devicelist = new ArrayList<>();
                        // b.stores holds the device beans of one store; each is copied field by
                        // field into the selection's own device type.
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            CusStoreList.CusDeviceBean device = new CusStoreList.CusDeviceBean();
                            device.deviceautoid = bean.device_auto_id;
                            device.devicename = bean.alias;
                            device.storeid = bean.store_id;
                            device.setChannel_id(bean.getChannel_id());
                            store.devicelist.add(device);
                        }
                        storelist.add(store);
                    }

                }
                // Fires on every answer, including an empty one, so the first refresh always runs.
                // requestStoreNum then decides whether to show the no-data view.
                mRefreshLayout.autoRefresh();

            }
        });
    }

    /**
     * Finds and configures every view before onStart draws into them. The charts are set up once
     * here, and later updates replace only their data.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Positions the no-data message from screen size: full width, and 1.5/8 of the height, so
        // a 1600 px tall screen gives 300 px.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8);
        mNoAvailableView.setNoneText("无数据", "请选择门店");
        // Shown from the start and hidden only once requestStoreNum finds stores for the group.
        mNoAvailableView.setVisibility(View.VISIBLE);
        // Tapping the message's text retries by starting the same refresh as a pull gesture.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);


        mCustomerSelectDateView = (CustomerSelectDateViewNew) v.findViewById(R.id
                .itemview_selectdate);
        mCustomerSelectDateView.setStoreNum(group_id);
        mCustomerSelectDateView.setCusCallBackListener(this);
        mCustomerHbView = (CustomerHbView) v.findViewById(R.id.customerHbView);
        // Shows default overview figures until requestHtkGK's success callback replaces them.
        mCustomerHbView.setDefaultDataHtkfx();

        //饼图
        lay_piechart_age = (LinearLayout) v.findViewById(R.id.lay_piechart_age);
        lay_piechart_zcd = (LinearLayout) v.findViewById(R.id.lay_piechart_zcd);

        pieChart_age = (PieChartView) v.findViewById(R.id.pieChart_age);
        // Selection starts off here, and setPieChartDataNLFX and setPieChartDataKuaDian switch it
        // on when they fill slices, so touches can reach their value listeners.
        pieChart_age.setValueSelectionEnabled(hasPieChartLabelForSelected);
        pieChart_age.setCircleFillRatio(0.8f);
        pieChart_age.setChartRotationEnabled(false);
        pieChart_age.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        pieChart_zcd = (PieChartView) v.findViewById(R.id.pieChart_zcd);
        pieChart_zcd.setValueSelectionEnabled(hasPieChartLabelForSelected);
        pieChart_zcd.setCircleFillRatio(0.8f);
        pieChart_zcd.setChartRotationEnabled(false);
        pieChart_zcd.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);


        //新老顾客
        cusnewoldview = (CusSexView) v.findViewById(R.id.cusnewoldview);
        cusnewoldview.setColor(ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3);
        //男女
        cussexview = (CusSexView) v.findViewById(R.id.cussexview);
        cussexview.setColor(ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART4, ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART4);
        //回头客识别
        cushtksfview = (CusSexView) v.findViewById(R.id.cushtksfview);
        cushtksfview.setColor(ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART1);
        //新老客滞留时长
        cusnewoldtlscview = (CusSexView) v.findViewById(R.id.cusnewoldtlscview);
        cusnewoldtlscview.setColor(ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3);

        percentcusview1 = (CusPercentView) v.findViewById(R.id.percentcusview1);
        percentcusview2 = (CusPercentView) v.findViewById(R.id.percentcusview2);
        lay_cfdk = (LinearLayout) v.findViewById(R.id.lay_cfdk);

        colChart_htk = (ColumnChartView) v.findViewById(R.id.colChart_htk);
        // Zoom is off and the charts scroll sideways inside their viewport. The custom touch
        // listener receives the enclosing scroll view the charts sit in.
        colChart_htk.setZoomEnabled(false);
        colChart_htk.setZoomType(ZoomType.HORIZONTAL);
        colChart_htk.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart_htk.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart_htk.setValueSelectionEnabled(hasLabelForSelected);

        colChart_zcd = (ColumnChartView) v.findViewById(R.id.colChart_zcd);
        colChart_zcd.setZoomEnabled(false);
        colChart_zcd.setZoomType(ZoomType.HORIZONTAL);
        colChart_zcd.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart_zcd.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart_zcd.setValueSelectionEnabled(hasLabelForSelected);

        itemview_detail_htk = (UserListItemView2) v.findViewById(R.id.itemview_detail_htk);
        itemview_detail_sex = (UserListItemView2) v.findViewById(R.id.itemview_detail_sex);
        itemview_detail_age = (UserListItemView2) v.findViewById(R.id.itemview_detail_age);

        lay_empty_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart1);
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // The three detail rows share onClick, which tells them apart by view id.
        itemview_detail_htk.setOnClickListener(this);
        itemview_detail_sex.setOnClickListener(this);
        itemview_detail_age.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    /**
     * Runs on each start, but the block below runs only before the first refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIsFirst) {
            // The column charts and bars are drawn with zeros first. initChartData must run before
            // any pie update, because it creates the PieChartData objects that setPieChartDataNLFX
            // and setPieChartDataKuaDian write into.
            initColmChartData_htk(false, null);
            initColmChartData_zcd(false, null);
            setEmptyNewOldPercentData();
            setEmptySexPercentData();
            initChartData();
            setEmptyChongfuPercentData();
            scrollview.smoothScrollTo(0, 0);

            //换取门店信息
            initStoreList();

        }
    }

    /**
     * Draws one single-bar column per months entry. When isHttpRequest is true and dataValues is
     * not null, dataValues must be at least months.length by 1; otherwise every bar is zero.
     * Callers build the array with exactly that shape.
     */
    private void initColmChartData_htk(boolean isHttpRequest, long dataValues[][]) {
        //图表的数据集合
        int numSecendSubcolumns = 1;
        axisValues_htk.clear();
        columns_htk.clear();
        int colors[] = new int[]{ChartUtils.COLOR_CHART1};
        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values = new ArrayList<>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                long count = 0;
                // A redraw with no data or a false flag plots zeros rather than keeping the
                // previous heights.
                if (isHttpRequest && dataValues != null) {
                    count = dataValues[i][j];
                }
                float countF = count;
                ColumnValue columnValue = new ColumnValue(countF, colors[j]);
                // The bar label is the raw integer count as text; with hasLabels false it shows
                // only for a selected bar.
                columnValue.setLabel((count + "").toCharArray());
                values.add(columnValue);
            }
            String xValue = months[i];
            // For a range longer than one day, a yyyy-MM-dd label is cut to its MM-dd part to fit
            // the axis. Single-day hour labels pass through unchanged.
            if (!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
            }
            //图表x轴 是否是日期格式
            axisValues_htk.add(new AxisValue(i).setLabel(xValue.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns_htk.add(column);
        }

        // The data object wraps columns_htk itself, which is why the list is cleared and refilled
        // above instead of recreated.
        colData_htk = new ColumnChartData(columns_htk);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues_htk);
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("日期");
                axisY.setName("人数");
            }
            colData_htk.setAxisXBottom(axisX);
            colData_htk.setAxisYLeft(axisY);
        } else {
            colData_htk.setAxisXBottom(null);
            colData_htk.setAxisYLeft(null);
        }
        colData_htk.setFillRatio(0.5f);
        colChart_htk.setColumnChartData(colData_htk);

        // Shows x from -1 to 9, about ten columns at a time, with the full height of the data;
        // longer label sets scroll sideways. The maximum viewport is read after setColumnChartData
        // so its height reflects the new values.
        Viewport tempViewport2 = new Viewport(-1, colChart_htk.getMaximumViewport().height(), 9, 0);
        colChart_htk.setCurrentViewport(tempViewport2, false);
    }


    /**
     * Same construction as the returning-customer chart, but with one column per
     * columnchart_values label. When isHttpRequest is true and values is not null, values must
     * have at least that many entries.
     */
    private void initColmChartData_zcd(boolean isHttpRequest, long values[]) {
        //图表的数据集合
        int numSubcolumns = 1;
        axisValues_zcd.clear();
        columns_zcd.clear();

        for (int i = 0; i < columnchart_values.length; ++i) {
            List<ColumnValue> columnvalues = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                long count = 0;
                if (isHttpRequest && values != null) {
                    count = values[i];
                }
                ColumnValue columnValue = new ColumnValue(count, ChartUtils.COLOR_CHART1);
                columnValue.setLabel((count + "").toCharArray());

                columnvalues.add(columnValue);
            }
            axisValues_zcd.add(new AxisValue(i).setLabel(columnchart_values[i].toCharArray()));

            Column column = new Column(columnvalues);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns_zcd.add(column);

        }

        colData_zcd = new ColumnChartData(columns_zcd);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues_zcd);
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisY.setName("人数");
            }
            colData_zcd.setAxisXBottom(axisX);
            colData_zcd.setAxisYLeft(axisY);
        } else {
            colData_zcd.setAxisXBottom(null);
            colData_zcd.setAxisYLeft(null);
        }
        // Thinner bars than the 0.5 used for the date chart, since this chart has only four
        // columns.
        colData_zcd.setFillRatio(0.3f);

        colChart_zcd.setColumnChartData(colData_zcd);

        // The x range -1 to 5 fits the four category columns with a margin on each side.
        Viewport tempViewport2 = new Viewport(-1, colChart_zcd.getMaximumViewport().height(), 5, 0);
        colChart_zcd.setCurrentViewport(tempViewport2, false);
    }

    /**
     * Creates both PieChartData objects around the shared slice lists and then draws the
     * zero-state pies through the same setters used for real data.
     */
    private void initChartData() {
        pieChartData_age = new PieChartData(pieChartValues_age);
        pieChartData_age.setHasLabels(true);
        pieChartData_age.setHasLabelsOnlyForSelected(false);
        pieChartData_age.setHasLabelsOutside(false);
        pieChartData_age.setHasCenterCircle(hasPieChartCenterCircle);
        pieChartData_age.setCenterCircleScale(0.5f);
        pieChartData_age.setCenterCircleColor(ChartUtils.COLOR_WHITE);
        pieChart_age.setPieChartData(pieChartData_age);

        pieChartData_zcd = new PieChartData(pieChartValues_zcd);
        pieChartData_zcd.setHasLabels(true);
        pieChartData_zcd.setHasLabelsOnlyForSelected(false);
        pieChartData_zcd.setHasLabelsOutside(false);
        pieChartData_zcd.setHasCenterCircle(hasPieChartCenterCircle);
        pieChartData_zcd.setCenterCircleScale(0.5f);
        pieChartData_zcd.setCenterCircleColor(ChartUtils.COLOR_WHITE);
        pieChart_zcd.setPieChartData(pieChartData_zcd);


        setEmptyPieChartNLFX();
        setEmptyPieChartKuaDian();
    }

    private void setEmptyChongfuPercentData() {
        // The float literals select the float overload of initPercent, which fills the two
        // repeat-visit cards. The string calls below select the sex-bar overload.
        initPercent(0, 0f, 0, 0f);
    }

    private void setEmptySexPercentData() {
        initPercent(0, "0", 0, "0");
    }

    private void setEmptyNewOldPercentData() {
        initNewOldPercent(0, "0", 0, "0");
    }

    private void setEmptyHtksfPercentData() {
        initHtksfPercent(0, "0", 0, "0");
    }

    private void setEmptyNewOldTlscPercentData() {
        initNewOldTlscPercent(0f, "0", 0f, "0");
    }

    /**
     * A zero state cannot be drawn with all-zero slices, so the first slice gets 100 and the rest
     * 0. Every label reads "0%", and the pie shows as a full ring in the first color.
     */
    private void setEmptyPieChartNLFX() {
        MemeberPieBean nlfxPieBeans[] = new MemeberPieBean[]{
                new MemeberPieBean(100.0f, "0%"), new MemeberPieBean(0.0f, "0%"), new MemeberPieBean(0.0f, "0%"), new MemeberPieBean(0.0f, "0%")};
        setPieChartDataNLFX(nlfxPieBeans);
    }

    private void setEmptyPieChartKuaDian() {
        MemeberPieBean kuaDianPieBeans[] = new MemeberPieBean[]{
                new MemeberPieBean(100f, "0%"), new MemeberPieBean(0.0f, "0%"), new MemeberPieBean(0.0f, "0%"), new MemeberPieBean(0.0f, "0%")
        };
        setPieChartDataKuaDian(kuaDianPieBeans);
    }

    /**
     * 设置年龄分析的饼状图数据
     */
    private void setPieChartDataNLFX(MemeberPieBean nlfxPieBeans[]) {
        // Clearing only when beans are present keeps the old slices if an empty array arrives. The
        // lines after the loop read nlfxPieBeans[0], so callers pass four beans.
        if (nlfxPieBeans.length > 0) {
            pieChartValues_age.clear();
        }
        for (int i = 0; i < nlfxPieBeans.length; i++) {
            // Slice size comes from value and the text label from percent, so label and size are
            // set separately. Callers compute the two from the same bracket sums.
            ArcValue mArcValue = new ArcValue(nlfxPieBeans[i].value);
            mArcValue.setLabel((nlfxPieBeans[i].percent + "").toCharArray());
            // Index 0 to 3 picks the color and the prefix text of each slice. These must match the
            // order in which requestHttpHtkData and setEmptyPieChartNLFX build their four beans.
            if (i == 0) {
                mArcValue.setColor(ChartUtils.COLOR_CHART1);
                mArcValue.setContent(getString(R.string.repeatcustomer186) + nlfxPieBeans[i].percent);
            } else if (i == 1) {
                mArcValue.setColor(ChartUtils.COLOR_CHART2);
                mArcValue.setContent(getString(R.string.repeatcustomer187) + nlfxPieBeans[i].percent);
            } else if (i == 2) {
                mArcValue.setColor(ChartUtils.COLOR_CHART3);
                mArcValue.setContent(getString(R.string.repeatcustomer188) + nlfxPieBeans[i].percent);
            }
            if (i == 3) {
                mArcValue.setColor(ChartUtils.COLOR_CHART4);
                mArcValue.setContent(getString(R.string.repeatcustomer189) + nlfxPieBeans[i].percent);
            }
            mArcValue.setArcSpacing(0);
            pieChartValues_age.add(mArcValue);
        }

        pieChart_age.setValueSelectionEnabled(true);
        // The center shows the first slice's name and percent until a slice is touched.
        pieChartData_age.setCenterText2(nlfxPieBeans[0].percent);
        pieChartData_age.setCenterText1(getString(R.string.repeatcustomer186));
        pieChartData_age.setCenterText1Color(ChartUtils.COLOR_333333);
        // The center fonts are sized from pixel dimensions converted with the display's
        // scaledDensity, so they follow the same 12 and 20 dimension resources as the rest of the
        // layout.
        pieChartData_age.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) (getResources().getDimension(R.dimen.textsize_dp_12))));
        pieChartData_age.setCenterText2Color(ChartUtils.COLOR_CHART1);
        pieChartData_age.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) (getResources().getDimension(R.dimen.textsize_dp_20))));
        // The data object is set again so the chart redraws with the refilled slice list.
        pieChart_age.setPieChartData(pieChartData_age);

        // A legend is built beside the chart from the same slice list, so its colors and texts
        // follow the slices just set.
        new ChartAddGridUtils().addPieChartGridView(getActivity(), lay_piechart_age, pieChartValues_age, 2, ChartAddGridUtils.TypeGravity.Left);
        if (nlfxPieBeans.length > 0) {
            // Touching a slice moves the center text to that slice's name, color and percent. The
            // percent is read from the array captured when this listener was installed.
            pieChart_age.setOnValueTouchListener(new PieChartView.PieChartOnValueTouchListener() {
                @Override
                public void onValueTouched(int selectedArc, ArcValue value) {
                    if (selectedArc == 0) {
                        pieChartData_age.setCenterText1(getString(R.string.repeatcustomer186));
                        pieChartData_age.setCenterText2Color(ChartUtils.COLOR_CHART1);
                    } else if (selectedArc == 1) {
                        pieChartData_age.setCenterText1(getString(R.string.repeatcustomer187));
                        pieChartData_age.setCenterText2Color(ChartUtils.COLOR_CHART2);
                    } else if (selectedArc == 2) {
                        pieChartData_age.setCenterText1(getString(R.string.repeatcustomer188));
                        pieChartData_age.setCenterText2Color(ChartUtils.COLOR_CHART3);
                    }
                    if (selectedArc == 3) {
                        pieChartData_age.setCenterText1(getString(R.string.repeatcustomer189));
                        pieChartData_age.setCenterText2Color(ChartUtils.COLOR_CHART4);
                    }
                    pieChartData_age.setCenterText2(nlfxPieBeans[selectedArc].percent);
                }

                @Override
                public void onNothingTouched() {

                }
            });
        }
    }

    /**
     * 设置跨店的饼状图数据
     */
    private void setPieChartDataKuaDian(MemeberPieBean kuaDianPieBeans[]) {
        // Same construction as the age pie. The else branch gives every index from 3 up the fourth
        // color and label, where the age pie checks index 3 on its own.
        if (kuaDianPieBeans.length > 0) {
            pieChartValues_zcd.clear();
        }
        for (int i = 0; i < kuaDianPieBeans.length; i++) {
            ArcValue mArcValue = new ArcValue(kuaDianPieBeans[i].value);
            mArcValue.setLabel((kuaDianPieBeans[i].percent + "").toCharArray());
            if (i == 0) {
                mArcValue.setColor(ChartUtils.COLOR_CHART1);
                mArcValue.setContent(getString(R.string.repeatcustomer46) + kuaDianPieBeans[i].percent);
            } else if (i == 1) {
                mArcValue.setColor(ChartUtils.COLOR_CHART2);
                mArcValue.setContent(getString(R.string.repeatcustomer47) + kuaDianPieBeans[i].percent);
            } else if (i == 2) {
                mArcValue.setColor(ChartUtils.COLOR_CHART3);
                mArcValue.setContent(getString(R.string.repeatcustomer48) + kuaDianPieBeans[i].percent);
            } else {
                mArcValue.setColor(ChartUtils.COLOR_CHART4);
                mArcValue.setContent(getString(R.string.repeatcustomer49) + kuaDianPieBeans[i].percent);
            }
            mArcValue.setArcSpacing(0);
            pieChartValues_zcd.add(mArcValue);
        }
        // Selection is enabled so slice touches reach the listener below.
        pieChart_zcd.setValueSelectionEnabled(true);

        pieChartData_zcd.setCenterText2(kuaDianPieBeans[0].percent);
        pieChartData_zcd.setCenterText1(getString(R.string.repeatcustomer46));
        pieChartData_zcd.setCenterText1Color(ChartUtils.COLOR_333333);
        pieChartData_zcd.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) (getResources().getDimension(R.dimen.textsize_dp_12))));
        pieChartData_zcd.setCenterText2Color(ChartUtils.COLOR_CHART1);
        pieChartData_zcd.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) (getResources().getDimension(R.dimen.textsize_dp_20))));
        pieChart_zcd.setPieChartData(pieChartData_zcd);

        // The legend is rebuilt each call from the current slices.
        new ChartAddGridUtils().addPieChartGridView(getActivity(), lay_piechart_zcd, pieChartValues_zcd, 2, ChartAddGridUtils.TypeGravity.Left);
        if (kuaDianPieBeans.length > 0) {
            pieChart_zcd.setOnValueTouchListener(new PieChartView.PieChartOnValueTouchListener() {
                @Override
                public void onValueTouched(int selectedArc, ArcValue value) {
                    if (selectedArc == 0) {
                        pieChartData_zcd.setCenterText1(getString(R.string.repeatcustomer46));
                        pieChartData_zcd.setCenterText2Color(ChartUtils.COLOR_CHART1);
                    } else if (selectedArc == 1) {
                        pieChartData_zcd.setCenterText1(getString(R.string.repeatcustomer47));
                        pieChartData_zcd.setCenterText2Color(ChartUtils.COLOR_CHART2);
                    } else if (selectedArc == 2) {
                        pieChartData_zcd.setCenterText1(getString(R.string.repeatcustomer48));
                        pieChartData_zcd.setCenterText2Color(ChartUtils.COLOR_CHART3);
                    }
                    if (selectedArc == 3) {
                        pieChartData_zcd.setCenterText1(getString(R.string.repeatcustomer49));
                        pieChartData_zcd.setCenterText2Color(ChartUtils.COLOR_CHART4);
                    }
                    pieChartData_zcd.setCenterText2(kuaDianPieBeans[selectedArc].percent);
                }

                @Override
                public void onNothingTouched() {

                }
            });
        }
    }

    //重复到店占比
    public void initPercent(long num1, float percent1, long num2, float percent2) {
        // Each card's text is formatted from its count and percent. For example, 20 visits out of
        // 100 reach here as num1 20 and percent1 20.0.
        CusPercentBean bean1 = new CusPercentBean("", String.format(getString(R.string.repeatcustomer55), "" + num1, "" + percent1), num1, percent1, ChartUtils.left_percent_bg);
        percentcusview1.setCusPercentBean(bean1);
        CusPercentBean bean2 = new CusPercentBean("", String.format(getString(R.string.repeatcustomer55), "" + num2, "" + percent2), num2, percent2, ChartUtils.right_percent_bg);
        percentcusview2.setCusPercentBean(bean2);

        // Two legend entries are built whose colors match the two cards, and each call adds them
        // again to lay_cfdk.
        List<ChartBean> list = new ArrayList<>();
        int[] colors = new int[]{ChartUtils.left_percent_bg, ChartUtils.right_percent_bg};
        String[] contents = new String[]{getString(R.string.repeatcustomer53), getString(R.string.repeatcustomer54)};
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_cfdk, list, 2, ChartAddGridUtils.TypeGravity.Left);
    }

    //性别比例，数字后括号内为百分比
    public void initPercent(long manNum, String manPercent, long womanNum, String womanPercent) {
        // Filling the sex bar's pair: the percent strings arrive already formatted by the caller
        // and are used both inside the texts and as the bar split.
        String leftPercent = manPercent + "";
        String rightPercent = womanPercent + "";

        CusProgressBean sexBean = new CusProgressBean(String.format(getString(R.string.repeatcustomer123), manNum + "", leftPercent), String.format(getString(R.string.repeatcustomer124), womanNum + "", rightPercent), leftPercent, rightPercent);
        cussexview.setCusProgressBean(sexBean);
    }

    //新老顾客
    public void initNewOldPercent(long manNum, String manPercent, long womanNum, String
            womanPercent) {
        String leftPercent = manPercent + "";
        String rightPercent = womanPercent + "";

        // Left text is new visitors and right text is old visitors. Each is formatted from its
        // count and percent string.
        CusProgressBean sexBean = new CusProgressBean(String.format(getString(R
                .string.repeatcustomer438), manNum + "", leftPercent), String.format(getString
                (R.string.repeatcustomer439), womanNum + "", rightPercent), leftPercent,
                rightPercent);
        cusnewoldview.setCusProgressBean(sexBean);
    }

    /**
     * 回头客识别
     */
    public void initHtksfPercent(long manNum, String manPercent, long womanNum, String
            womanPercent) {
        String leftPercent = manPercent + "";
        String rightPercent = womanPercent + "";

        CusProgressBean sexBean = new CusProgressBean(String.format(getString(R
                .string.repeatcustomer442), manNum + "", leftPercent), String.format(getString
                (R.string.repeatcustomer443), womanNum + "", rightPercent), leftPercent,
                rightPercent);
        cushtksfview.setCusProgressBean(sexBean);
    }

    /**
     * 初始化 新老滞留时长
     *
     * @param manNum       新
     * @param manPercent   xinting
     * @param womanNum     老
     * @param womanPercent laoting
     */
    public void initNewOldTlscPercent(float manNum, String manPercent, float womanNum, String
            womanPercent) {
        String leftPercent = manPercent + "";
        String rightPercent = womanPercent + "";

        // The two texts show only the numbers; the percent strings go into the bean for the bar
        // split and are not printed.
        CusProgressBean sexBean = new CusProgressBean(String.format(getString(R
                .string.repeatcustomer444), manNum + ""), String.format(getString
                (R.string.repeatcustomer445), womanNum + ""), leftPercent,
                rightPercent);
        cusnewoldtlscview.setCusProgressBean(sexBean);
    }

    @Override
    public void onClick(View v) {
        // All three detail screens get the same extras: comma-joined store ids, device ids, the
        // date range, group id and group type. These keys must match what the detail screens read.
        int id = v.getId();
        if (id == R.id.itemview_detail_htk) {
            Intent intent = new Intent(getActivity(), Customer_htkDetailActivity.class);
            intent.putExtra("store_ids", getSelectStoreIds());
            intent.putExtra("device_ids", getSelectdeviceIds());
            intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
            intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
            intent.putExtra("groupid", group_id);
            intent.putExtra("grouptype", group_type);
            startActivity(intent);
        } else if (id == R.id.itemview_detail_age) {
            Intent intent = new Intent(getActivity(), Customer_AgeDetailActivity.class);
            intent.putExtra("store_ids", getSelectStoreIds());
            intent.putExtra("device_ids", getSelectdeviceIds());
            intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
            intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
            intent.putExtra("groupid", group_id);
            intent.putExtra("grouptype", group_type);
            startActivity(intent);
        } else if (id == R.id.itemview_detail_sex) {
            Intent intent = new Intent(getActivity(), Customer_SexDetailActivity.class);
            intent.putExtra("store_ids", getSelectStoreIds());
            intent.putExtra("device_ids", getSelectdeviceIds());
            intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
            intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
            intent.putExtra("groupid", group_id);
            intent.putExtra("grouptype", group_type);
            startActivity(intent);
        }
    }

    /**
     * Looks up the group's stores again only to decide whether to load. It does not change
     * storelist; the selection made earlier is what the requests use.
     */
    private void requestStoreNum() {
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
                // With stores present, the no-data view is hidden and the four requests go out.
                // With none, the refresh ends as a success (0) and the no-data view stays visible.
                if (faceStoreBeen != null && faceStoreBeen.size() > 0) {
                    mNoAvailableView.setVisibility(View.GONE);
                    requestHttpData();
                } else {
                    mNoAvailableView.setVisibility(View.VISIBLE);
                    finishRefreshOrLoadmore(0);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed refresh so requestStoreNum cannot run after destroy. The
        // EventBus unregistration pairs with the registration in onCreate.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clearing mIsFirst here stops onStart from redoing its first-time setup. The work is deferred
     * 100 ms through the handler as message 1.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Callers pass 0 after a successful overview or an empty group, and 1 when the overview
     * request fails or returns nothing.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * 从日历时间跳转 回调
     */
    @Override
    public void onclickDate() {
        // The date chooser gets the current index and range. Its answer comes back in
        // onActivityResult under request code 256.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView
                .getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView
                .getEndDate());

        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results with data change state. Both branches end in the same refresh and
        // bean post below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
            if (requestCode == 256) {
                // The date view parses the returned range and produces the new index, axis labels
                // and the overview's last-day info.
                CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView
                        .getDateArray(data);
                mIndex = bean.mIndex;
                // Null axis values keep the current months, so the column count stays as it was.
                if (null != bean.axisValues) {
                    months = bean.axisValues;
                }
                mCustomerHbView.setLastSelectDayInfo(bean.mLastSelectDayBean);
            }//选择门店
            else if (requestCode == 0) {
                // The chooser's list replaces the whole selection; a missing list leaves it empty,
                // and both id getters then return null.
                storelist.clear();
                List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra
                        ("store_list");
                if (list != null) {
                    storelist.addAll(list);
                }
                if (storelist != null) {
                    mCustomerSelectDateView.setStoreNum2(storelist);
                }
                // The new group id and type come straight from the chooser's extras and are used
                // by every later request and by the stay-time visibility check.
                group_id = data.getStringExtra("curentgroupid");
                group_type = data.getStringExtra("curentgrouptype");
            }
            // Scrolls to the top and reloads with the new state. The bean below carries the same
            // state to EventBus subscribers, with every tab flag true except tabRefreshHTKFX.
            scrollview.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
            mCustomerTabsRefreshBean.mIndex = mIndex;
            mCustomerTabsRefreshBean.mChooseList = storelist;
            mCustomerTabsRefreshBean.groupid = group_id;
            mCustomerTabsRefreshBean.grouptype = group_type;
            mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
            mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
            mCustomerTabsRefreshBean.tabRefreshGKHX = true;
            mCustomerTabsRefreshBean.tabRefreshKLFX = true;
            mCustomerTabsRefreshBean.tabRefreshXFFX = true;
            mCustomerTabsRefreshBean.tabRefreshHTKFX = false;
            mCustomerTabsRefreshBean.tabRefreshDDJL = true;
            mCustomerTabsRefreshBean.tabRefreshHMDGKGL = true;
            EventBus.getDefault().post(mCustomerTabsRefreshBean);
        }

        // Runs after every result, including a cancelled one, so the stay-time section always
        // matches the current group_type.
        if (!(MemberManageMgrUtils.isJinDianGroup( group_type))) {
            v.findViewById(R.id.lay_xlgktlsc).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.lay_xlgktlsc).setVisibility(View.VISIBLE);
        }

    }

    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {

    }

    /**
     * 选择门店 回调
     */
    @Override
    public void onclickStore() {
        // The store chooser gets the current selection and group id, and answers under request
        // code 0. storelist is always an ArrayList here, which is Serializable.
        Intent intent = new Intent(getContext(), CusChooseGroupStoreDeviceActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("curentgroupid", group_id);
        startActivityForResult(intent, 0);
    }

    /**
     * Joins store ids with commas and drops the trailing comma: stores "a" and "b" give "a,b". An
     * empty selection gives null rather than an empty string.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * Joins each device as autoid_channel with commas: devices 7 on channel 1 and 9 on channel 2
     * give "7_1,9_2". Stores without devices add nothing, so a selection with stores but no
     * devices gives "", while an empty selection gives null.
     */
    public String getSelectdeviceIds() {
        String deviceids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                if (store.devicelist != null && store.devicelist.size() > 0) {
                    for (CusStoreList.CusDeviceBean bean : store.devicelist) {
                        builder.append(bean.deviceautoid + "_" + bean.getChannel_id() + ",");
                    }
                }
            }
            if (builder.toString().length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            deviceids = builder.toString();
        }
        return deviceids;
    }

    /**
     * Overview, analysis, cross-store loyalty and stay-time are four independent requests. Each
     * updates its own views as it returns.
     */
    private void requestHttpData() {
        // All four requests read ids, dates and group_id at call time. Each callback checks that
        // the fragment is still attached before touching views.
        requestHtkGK();
        requestHttpHtkData();
        requestHttpKuaDianData();
        requestHttpHtkTlscData();
    }

    /**
     * 请求回头客概况
     */
    private void requestHtkGK() {
        // Of the four requests, only this callback ends the refresh indicator, so the spinner
        // stops when the overview returns, whatever the other three do.
        CMemberManageManager.getInstance().requestFaceReturncustomerOverview(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView
                .getEndDate(), group_id, new MemberCallBackListener<ReturnCustomerInfoEntity
                >() {

            @Override
            public void onRequestSuccess(ReturnCustomerInfoEntity memeberBaseEntity) {


                // Callbacks can arrive after the fragment is detached; in that case nothing is
                // touched, including the refresh layout.
                if (getActivity() != null) {
                    if (memeberBaseEntity != null) {

                        PringLog.print("lbin", "tab3 请求回头客概况==========");
                        finishRefreshOrLoadmore(0);
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null) {
                            mCustomerHbView.setDataHtkfx(memeberBaseEntity.data);
                        }
                    } else {
                        // A success callback carrying no entity is reported to the layout as a
                        // failed refresh (1), the same as a network failure.
                        finishRefreshOrLoadmore(1);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(1);
                }
            }
        });
    }

    /**
     * 请求新老客停留时长
     */
    private void requestHttpHtkTlscData() {

        // Fills the new/old stay-time bar and decides which of the bar and the no-exit-device
        // message is shown. Both depend on group_type and, when there is no data, on a second
        // store lookup.
        CMemberManageManager.getInstance().requestFaceReturncustomerStay(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView
                .getEndDate(), group_id, new MemberCallBackListener<ReturnCustomerStayTimeEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerStayTimeEntity entity) {
                if (getActivity() != null) {
                    PringLog.print("lbin", "tab3 请求回头客分析 停留时长 ==========" + (entity != null));

                    if (null != entity && null != entity.data) {
                        if (null != entity.data.customer && entity.data.customer.stay != null) {
                            ReturnCustomerStayTimeEntity.StayBean bean = entity.data.customer.stay;
                            // Counts arrive as strings and go through StringUtils.getIntStr before
                            // parsing, so the bar gets numeric values.
                            float leftnum = Float.parseFloat(StringUtils.getIntStr(bean.new_man
                                    .num));
                            float rightnum = Float.parseFloat(StringUtils.getIntStr(bean.old_man
                                    .num));
                            float all = leftnum + rightnum;
                            // The left percent comes from the server's rate and the right is its
                            // complement: a rate of 40 gives 40 and 60.
                            float leftpercent = StringUtils.strToFloat(bean.new_man.rate);
                            float rightpercent = 100 - leftpercent;
                            // A zero total uses the zero state instead of a bar built from the
                            // rate.
                            if (all == 0) {
                                setEmptyNewOldTlscPercentData();
                            } else {
                                initNewOldTlscPercent(leftnum, String.valueOf(leftpercent),
                                        rightnum, String.valueOf(rightpercent));
                            }


                            // The section is shown only for groups that isJinDianGroup accepts;
                            // otherwise it is hidden and the data just set stays out of sight.
                            if (!(MemberManageMgrUtils.isJinDianGroup( group_type))) {
                                v.findViewById(R.id.lay_xlgktlsc).setVisibility(View.GONE);
                            } else {
                                v.findViewById(R.id.lay_xlgktlsc).setVisibility(View.VISIBLE);

                                if (all == 0) {

                                    //没有数据时，查看所选门店下是否有离店设备
                                    CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("2", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

                                        @Override
                                        public void onDeliveryStoreList(List<FaceDeviceStoreEntity
                                                .FaceStoreBean> faceStoreBeans) {

                                            boolean isHasLiDianDevice = false;
                                            // Store ids are compared exactly. Once a selected
                                            // store is found with at least one device, the flag
                                            // stays true for the rest of the loops.
                                            if (null != faceStoreBeans && faceStoreBeans.size() > 0 && storelist != null && storelist.size() > 0) {
                                                for (CusStoreList store : storelist) {
                                                    for (FaceDeviceStoreEntity.FaceStoreBean storeBeans : faceStoreBeans) {
                                                        if (store.store_id.equals(storeBeans.store_id)) {
                                                            if (null != storeBeans && null != storeBeans.stores && storeBeans.stores.size() > 0) {
                                                                isHasLiDianDevice = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // No matching devices and no data hides the bar and
                                            // shows the message view instead; otherwise the zero
                                            // bar stays visible.
                                            if (!isHasLiDianDevice && all == 0) {
                                                cusnewoldtlscview.setVisibility(View.GONE);
                                                v.findViewById(R.id.cusnewoldtlscview_nolidian).setVisibility(View.VISIBLE);
                                            } else {
                                                cusnewoldtlscview.setVisibility(View.VISIBLE);
                                                v.findViewById(R.id.cusnewoldtlscview_nolidian).setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    cusnewoldtlscview.setVisibility(View.VISIBLE);
                                    v.findViewById(R.id.cusnewoldtlscview_nolidian).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            setEmptyNewOldTlscPercentData();
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * 请求回头客分析（柱状图，新老顾客、性别、身份、年龄）
     */
    private void requestHttpHtkData() {

        // One response drives four sections: the returning-customer column chart, the new/old, sex
        // and identity bars, and the age pie. Each section falls back to its zero state when its
        // part is missing.
        CMemberManageManager.getInstance().requestFaceReturncustomerAnalyse(getSelectStoreIds(),
                getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(), group_id, new MemberCallBackListener<ReturnCustomerAnalyseEntity>() {

                    @Override
                    public void onRequestSuccess(ReturnCustomerAnalyseEntity entity) {

                        if (getActivity() != null) {
                            PringLog.print("lbin", "tab3 请求回头客分析接口 ==========" + (entity != null));
                            if (null != entity && null != entity.data) {

                                if (null != entity.data.return_customer) {
                                    //开始和结束日期相同时按小时显示
                                    if (mCustomerSelectDateView.getStartDate().equals
                                            (mCustomerSelectDateView
                                                    .getEndDate())) {

                                        //每小时数据
                                        List<ReturnCustomerAnalyseEntity.HourlyBean> hourly = entity.data.return_customer.hourly;
                                        // An empty hourly list shows the empty-chart layout and
                                        // leaves the previous columns drawn underneath.
                                        if (hourly != null && hourly.size() > 0) {
                                            lay_empty_colmchart1.setVisibility(View.GONE);

                                            // Array.newInstance with dimensions {n, 1} builds a
                                            // long[n][1], the shape initColmChartData_htk reads.
                                            // Slots without a match stay at Java's default 0.
                                            int dims[] = new int[]{months.length, 1};
                                            long[][] values = (long[][]) Array.newInstance(long
                                                    .class, dims);
                                            for (int i = 0; i < months.length; i++) {
                                                for (ReturnCustomerAnalyseEntity.HourlyBean bean : hourly) {
                                                    // Hours are zero-padded to match the axis labels:
                                                    // hour "9" becomes "09:00" and lands in the column
                                                    // whose months entry is "09:00".
                                                    String hour = String.format("%02d", Long
                                                            .parseLong(bean.hour)) + ":00";
                                                    if (hour.equals(months[i])) {
                                                        values[i][0] = Long.parseLong(StringUtils
                                                                .getIntStr(bean.current_value));
                                                        break;
                                                    }
                                                }
                                            }
                                            initColmChartData_htk(true, values);
                                        } else {
                                            lay_empty_colmchart1.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        List<ReturnCustomerAnalyseEntity.DailyBean> daily = entity.data.return_customer.daily;
                                        if (daily != null && daily.size() > 0) {
                                            lay_empty_colmchart1.setVisibility(View.GONE);

                                            int dims[] = new int[]{months.length, 1};
                                            long[][] values = (long[][]) Array.newInstance(long
                                                    .class, dims);
                                            for (int i = 0; i < months.length; i++) {
                                                for (ReturnCustomerAnalyseEntity.DailyBean bean : daily) {
                                                    // Daily rows are matched to columns by exact
                                                    // equality with months entries, so the server's date
                                                    // text must use the same format as the date view's
                                                    // axis values.
                                                    if (bean.current_date.equals(months[i])) {
                                                        values[i][0] = Long.parseLong(StringUtils
                                                                .getIntStr(bean.current_value));
                                                        break;
                                                    }
                                                }
                                            }
                                            initColmChartData_htk(true, values);
                                        } else {
                                            lay_empty_colmchart1.setVisibility(View.VISIBLE);
                                        }
                                    }


                                }

                                //新老顾客
                                if (null != entity.data.customer_contrast && entity.data
                                        .customer_contrast.arrive != null) {
                                    ReturnCustomerAnalyseEntity.ArriveBean bean = entity.data
                                            .customer_contrast.arrive;
                                    long leftnum = Long.parseLong(StringUtils.getIntStr(bean
                                            .new_man.num));
                                    long rightnum = Long.parseLong(StringUtils.getIntStr(bean
                                            .old_man.num));
                                    // Percent is left over total in float: 3 new and 1 old give 75
                                    // and 25. The 1.0f keeps 3/4 from truncating to 0 in long
                                    // division.
                                    long all = leftnum + rightnum;
                                    if (all > 0) {
                                        String leftpercent = String.format(getString(R.string
                                                .repeatcustomer102), leftnum * 1.0f / all *
                                                100);
                                        String rightpercent = String.format(getString(R
                                                .string.repeatcustomer102), (100 - leftnum *
                                                1.0f / all * 100));

                                        initNewOldPercent(leftnum, leftpercent, rightnum,
                                                rightpercent);
                                    } else {
                                        setEmptyNewOldPercentData();
                                    }
                                } else {
                                    setEmptyNewOldPercentData();
                                }

                                //性别
                                if (null != entity.data.sex) {
                                    if (null != entity.data.sex && entity.data.sex.arrive != null) {
                                        ReturnCustomerAnalyseEntity.ArriveBeanX bean = entity
                                                .data.sex.arrive;
                                        long leftnum = Long.parseLong(StringUtils.getIntStr(bean
                                                .male.num));
                                        long rightnum = Long.parseLong(StringUtils.getIntStr(bean
                                                .female.num));
                                        // Same percent math for male and female; a zero total
                                        // falls back to the zero bar.
                                        long all = leftnum + rightnum;
                                        if (all > 0) {
                                            String leftpercent = String.format(getString(R
                                                    .string.repeatcustomer102), leftnum * 1.0f /
                                                    all * 100);
                                            String rightpercent = String.format(getString(R
                                                    .string.repeatcustomer102), (100 - leftnum *
                                                    1.0f / all * 100));

                                            initPercent(leftnum, leftpercent, rightnum, rightpercent);
                                        } else {
                                            setEmptySexPercentData();
                                        }
                                    } else {
                                        setEmptySexPercentData();
                                    }

                                } else {
                                    setEmptySexPercentData();
                                }

                                //回头客识别
                                if (null != entity.data.identity && entity.data.identity.arrive != null) {
                                    ReturnCustomerAnalyseEntity.ArriveBeanXX bean = entity.data
                                            .identity.arrive;
                                    long leftnum = Long.parseLong(StringUtils.getIntStr(bean
                                            .customer.num));
                                    long rightnum = Long.parseLong(StringUtils.getIntStr(bean
                                            .member.num));
                                    // Identity pairs customer against member counts with the same
                                    // complement percent; both missing data and a zero total reset
                                    // the bar.
                                    long all = leftnum + rightnum;
                                    if (all > 0) {
                                        String leftpercent = String.format(getString(R.string
                                                .repeatcustomer102), leftnum * 1.0f / all *
                                                100);
                                        String rightpercent = String.format(getString(R
                                                .string.repeatcustomer102), (100 - leftnum *
                                                1.0f / all * 100));

                                        initHtksfPercent(leftnum, leftpercent, rightnum,
                                                rightpercent);
                                    } else {
                                        setEmptyHtksfPercentData();
                                    }


                                } else {
                                    setEmptyHtksfPercentData();
                                }

                                //年龄分布
                                if (null != entity && null != entity.data && null != entity.data
                                        .ages && null != entity.data.ages.distribute && entity
                                        .data.ages.distribute.size() > 0) {

                                    List<ReturnCustomerAnalyseEntity.DistributeBeanXX> distribute
                                            = entity.data.ages.distribute;
                                    Float age10 = 0f;
                                    Float age11 = 0f;
                                    Float age18 = 0f;
                                    Float age25 = 0f;
                                    Float age30 = 0f;
                                    Float age35 = 0f;
                                    Float age40 = 0f;
                                    Float age45 = 0f;
                                    Float age51 = 0f;
                                    Float age60 = 0f;
                                    // Each bracket's total is new plus old visitors, stored by
                                    // exact label match. Labels not listed leave nothing behind,
                                    // and a repeated label keeps its last row.
                                    for (ReturnCustomerAnalyseEntity.DistributeBeanXX bean : distribute) {
                                        float ageall = Float.parseFloat(StringUtils.getIntStr(bean
                                                .new_man)) + Float.parseFloat(StringUtils
                                                .getIntStr(bean.old_man));
                                        if ("10岁以下".equals(bean.ages)) {
                                            age10 = ageall;
                                        }
                                        if ("11-17岁".equals(bean.ages)) {
                                            age11 = ageall;
                                        }
                                        if ("18-24岁".equals(bean.ages)) {
                                            age18 = ageall;
                                        }
                                        if ("25-29岁".equals(bean.ages)) {
                                            age25 = ageall;
                                        }
                                        if ("30-34岁".equals(bean.ages)) {
                                            age30 = ageall;
                                        }
                                        if ("35-39岁".equals(bean.ages)) {
                                            age35 = ageall;
                                        }
                                        if ("40-44岁".equals(bean.ages)) {
                                            age40 = ageall;
                                        }
                                        if ("45-50岁".equals(bean.ages)) {
                                            age45 = ageall;
                                        }
                                        if ("51-60岁".equals(bean.ages)) {
                                            age51 = ageall;
                                        }
                                        if ("60岁以上".equals(bean.ages)) {
                                            age60 = ageall;
                                        }
                                    }

                                    // Ten brackets fold into four slices: the first two, the next
                                    // four, the next three and the last. With sums 5, 10, 4 and 1
                                    // the total is 20 and the slices read 25%, 50%, 20% and 5%.
                                    Float all = age10 + age11 + age18 + age25 + age30 + age35 +
                                            age40 + age45 + age51 + age60;
                                    if (all > 0) {
                                        MemeberPieBean nlfxPieBeans[] = new MemeberPieBean[]{
                                                new MemeberPieBean(age10 + age11, String
                                                        .format(getString(R.string
                                                                .repeatcustomer102), (age10 +
                                                                age11) / all * 100) + "%"),
                                                //未成年
                                                new MemeberPieBean(age18 + age25 + age30 +
                                                        age35, String.format(getString(R
                                                        .string.repeatcustomer102), (age18 +
                                                        age25 + age30 + age35) / all * 100) + "%")
                                                ,//18-39岁
                                                new MemeberPieBean(age40 + age45 + age51, String
                                                        .format(getString(R.string
                                                                .repeatcustomer102), (age40 +
                                                                age45 + age51) / all * 100) + "%")
                                                ,//40-60岁
                                                new MemeberPieBean(age60, String.format
                                                        (getString(R.string

                                                                .repeatcustomer102), age60 /
                                                                all * 100) + "%"),//60岁以上
                                        };
                                        setPieChartDataNLFX(nlfxPieBeans);
                                    } else {
                                        setEmptyPieChartNLFX();
                                    }
                                } else {
                                    setEmptyPieChartNLFX();
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {

                    }
                });
    }

    /**
     * 跨店粘性
     */
    private void requestHttpKuaDianData() {
        // One response drives two sections: cross-store counts feed a pie of shares and a column
        // chart of raw counts, and repeat-visit counts feed the two percentage cards.
        CMemberManageManager.getInstance().requestFaceReturncustomerLoyalty(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView
                .getEndDate(), group_id, new MemberCallBackListener<ReturnCustomerLloyaltyEntity>
                () {
            @Override
            public void onRequestSuccess(ReturnCustomerLloyaltyEntity memeberBaseEntity) {

                if (getActivity() != null) {
                    PringLog.print("lbin", "tab3 跨店分布==========" + (memeberBaseEntity != null));
                    if (null != memeberBaseEntity && null != memeberBaseEntity.data && memeberBaseEntity.data.cross_store != null) {
                        ReturnCustomerLloyaltyEntity.CrossStoreBean entity = memeberBaseEntity
                                .data.cross_store;
                        Float one = Float.parseFloat(StringUtils.getIntStr
                                (entity.one));
                        Float two = Float.parseFloat(StringUtils.getIntStr
                                (entity.two));
                        Float three = Float.parseFloat(StringUtils.getIntStr
                                (entity.three));
                        Float more = Float.parseFloat(StringUtils.getIntStr
                                (entity.more));
                        // Shares are each count over the sum: one 6, two 3, three 1 and more 0
                        // give 60%, 30%, 10% and 0%.
                        Float all = one + two + three + more;
                        if (all > 0) {
                            MemeberPieBean kuaDianPieBeans[] = new MemeberPieBean[]{
                                    new MemeberPieBean(one, String.format(getString(R.string
                                            .repeatcustomer102), one / all * 100) + "%"),
                                    new MemeberPieBean(two, String.format(getString(R.string
                                            .repeatcustomer102), two / all * 100) + "%"),
                                    new MemeberPieBean(three, String.format(getString(R.string
                                            .repeatcustomer102), three / all * 100) + "%"),
                                    new MemeberPieBean(more, String.format(getString(R.string
                                            .repeatcustomer102), more / all * 100) + "%")
                            };
                            setPieChartDataKuaDian(kuaDianPieBeans);

                            // The column chart receives the same four counts as longs in
                            // columnchart_values order, so column i plots count i.
                            long values[] = new long[columnchart_values.length];
                            for (int i = 0; i < values.length; i++) {
                                if (i == 0) {
                                    values[i] = Long.parseLong(StringUtils.getIntStr
                                            (entity.one));
                                } else if (i == 1) {
                                    values[i] = Long.parseLong(StringUtils.getIntStr
                                            (entity.two));
                                } else if (i == 2) {
                                    values[i] = Long.parseLong(StringUtils.getIntStr
                                            (entity.three));
                                } else if (i == 3) {
                                    values[i] = Long.parseLong(StringUtils.getIntStr
                                            (entity.more));
                                }
                            }
                            initColmChartData_zcd(true, values);
                        } else {
                            // With a zero total the columns are redrawn from a fresh all-zero
                            // array and the pie goes back to its full first-color ring.
                            long values[] = new long[columnchart_values.length];
                            initColmChartData_zcd(true, values);
                            setEmptyPieChartKuaDian();
                        }
                    }

                    //重复到店
                    if (null != memeberBaseEntity && null != memeberBaseEntity.data &&
                            null != memeberBaseEntity.data.repeat_store) {
                        ReturnCustomerLloyaltyEntity.RepeatStoreBean bean =
                                memeberBaseEntity.data.repeat_store;
                        long repeat2 = Long.parseLong(StringUtils.getIntStr(bean.two));
                        long repeat3 = Long.parseLong(StringUtils.getIntStr(bean.more_than_three));
                        long all = Long.parseLong(StringUtils.getIntStr(bean.total));

                        if (all > 0) {
                            // Locale.US fixes the decimal point so Float.parseFloat can read the
                            // formatted text back. The two percents are each over total and need
                            // not add to 100: two 20, three-plus 5 and total 100 give 20 and 5.
                            String strPercent1 = String.format(Locale.US, getString(R.string
                                    .repeatcustomer102), repeat2 * 1.0f / all * 100);
                            String strPercent2 = String.format(Locale.US, getString(R.string
                                    .repeatcustomer102), repeat3 * 1.0f / all * 100);

                            initPercent(repeat2, Float.parseFloat(strPercent1), repeat3, Float
                                    .parseFloat(strPercent2));

                        } else {
                            setEmptyChongfuPercentData();
                        }
                    } else {
                        setEmptyChongfuPercentData();
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure both loyalty charts and the cards are reset to zero, so figures from
                // an earlier range are not left on screen.
                if (getActivity() != null) {
                    initColmChartData_zcd(false, null);
                    setEmptyPieChartKuaDian();
                    setEmptyChongfuPercentData();
                }
            }
        });
    }


    /**
     * Runs deferred work on the thread whose looper it was created with. Message 1 is the only
     * code handled, and it starts requestStoreNum.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomerAnalysisFragment> mActivity;

        public MyHandler(CustomerAnalysisFragment activity) {
            mActivity = new WeakReference<CustomerAnalysisFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is resolved each time a message runs; onDestroy clears the queue
            // so no message is left pending after the fragment is destroyed.
            CustomerAnalysisFragment activity = mActivity.get();
            switch (msg.what) {
                case 1: {
                    activity.requestStoreNum();
                    break;
                }
            }
        }
    }
}
