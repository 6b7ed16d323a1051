/*
 * Shows customer-flow statistics for the selected group of stores and devices as hellocharts
 * charts, comparison bars, ranking child fragments and an overview view. A pull-to-refresh, or an
 * autoRefresh after the store list loads or a chooser returns, posts a delayed handler message.
 * That message checks that the group has stores and then sends the overview, daily, hourly and
 * stay requests and loads a child fragment, all without waiting on one another. Each reply redraws
 * only the charts whose toggle matches it, and every request reads the shared fields storelist,
 * mIndex, group_id, group_type and filterparams. Date, store and filter results from chooser
 * activities update those fields, and date and store results are also posted as a
 * CustomerTabsRefreshBean on EventBus.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerFilterActivity;
import com.dramerio.model.membermanage.activity.CustomerStoreKeliuJdsyzhlActivity;
import com.dramerio.model.membermanage.activity.CustomerStoreKeliuRankActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.bean.ColmGktjKeliuBean;
import com.dramerio.model.membermanage.bean.CusProgressBean;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.entity.CustomerGktjDayOrHourBean;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerDailyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerHourlyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerOverviewEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerflowStayEntity;
import com.dramerio.model.membermanage.http.entity.CustomerWeatherEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusSexView;
import com.dramerio.model.membermanage.view.CustomerHbView3;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.membermanage.view.CustomerTJItemView;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.face.CusChooseGroupStoreDeviceActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SimpleValueFormatter;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartViewUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Implements the click, date/store chooser and pull-to-refresh callbacks itself. The host activity
 * must be a RepeatCustomerMainActivity, because the request callbacks and item-view listeners cast
 * getActivity() to that type to show and hide its loading stub.
 */
public class CustomerStatisticsFragment extends BaseFragment implements View.OnClickListener, CustomerSelectDateViewNew.CusCallBackListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Argument key. newInstance stores the given string under it, and onCreate reads that same
     * string back as group_id.
     */
    public static final String TITLE = "title";
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Stays true until the first onRefresh. While it is true, onStart draws the placeholder charts
     * and reloads the store list, so later restarts of the fragment do not redraw or re-request on
     * their own.
     */
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;//是否刷新
    private String mTitle;
    private CustomerSelectDateViewNew mCustomerSelectDateView;
    private CustomerHbView3 mCustomerHbView;
    LineChartView linechartsex, linechartage;
    ComboLineColumnChartView colchartkeliu;
    ColumnChartView colchartsf;
    LineChartView linecharttlsc;
    ColumnChartView colmcharttlfb, colmchartnltlfb;
    CusSexView cusviewnntldb, cusviewsftldb;
    CustomerTJItemView customerTJItemView_KLFX, customerTJItemView_XBFB, customerTJItemView_NLFB, customerTJItemView_SFFB, customerTJItemView_tlsc, customerTJItemView_MDPH;
    TextView tv_expand_keliu, tv_expand_tl;
    LinearLayout lay_expand_keliu, lay_expand_tl;
    /**
     * Ranking child fragments, added under the tags fragment1 and fragment2. fragmentcurrent is
     * the one last shown, and it is hidden before the other one is shown or added.
     */
    CustomerKeliuRankThreeListFragment fragment1, fragment2, fragmentcurrent;
    /**
     * Group id sent with every request and passed to the child screens. It starts as the TITLE
     * argument and is replaced by the store chooser's result.
     */
    String group_id;
    /**
     * Group type passed to the ranking screens and checked through MemberManageMgrUtils. That
     * check decides whether the detail link, the child fragment and lay_alltlsc are shown. It is
     * replaced by the store chooser's result.
     */
    String group_type = "1";
    TextView tv_all_rank;
    TextView rel_look_detail_jdsyzhl;
    LinearLayout rel_empty_jindianshouyin;
    TextView tv_empty_jindianshouyin;
    private LinearLayout lay_empty_colmchartkeliu, lay_colmchartkeliu;
    private LinearLayout lay_empty_colmcharttlfb, lay_empty_colmchartnltlfb;
    LinearLayout lay_colmchartsex, lay_colmchartage, lay_empty_colmchartsf, lay_colmchartsf, lay_colmcharttlsc, lay_colmcharttlfb, lay_colmchartnltlfb;

    /**
     * Date strings that serve as the x slots of the daily sex and age charts. Each one is matched
     * exactly against InfoBean.date and shown as MM-dd. The date chooser result replaces the
     * array, with a one-element array when the start and end are the same day.
     */
    String[] months = CustomerSelectDateViewNew.getAxisValues(1, null, null);
    /**
     * Fixed switches that every chart builder reads. With the values shown, axes and axis names
     * are drawn, column labels appear only for the selected column, and the age chart and the two
     * stay-distribution charts take their value selection from the last flag.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = true;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;
    /**
     * Separate from mIsFirst. setGone collapses the two expandable sections only while this is
     * true and then clears it, so a section the user expanded stays open across later refreshes.
     */
    private boolean isFirst = true;

    /**
     * 页面状态跳转回来参数
     */
    SelectStartAndEndTimePopWindow.SelectTimeBean startTime, endTime;
    /**
     * Selections returned by CustomerFilterActivity. They are kept so that startToFilterActivity
     * can reopen the filter screen with the same choices.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean, mSelectSexBean, mSelectDdpcBean, mSelectXlgkBean, mSelectShenfenBean;
    /**
     * Request code of the filter screen. The date chooser uses 256 and the store chooser uses 0,
     * and onActivityResult branches on these three codes.
     */
    public static final int FILTER_CHOOSE_REQUEST_CODE = 513;

    /**
     * 无数据提示
     */
    NoAvailableView mNoAvailableView;

    /**
     * Puts title into the arguments under TITLE. onCreate reads it with a null default, so a
     * missing string leaves group_id null.
     */
    public static CustomerStatisticsFragment newInstance(String title) {
        CustomerStatisticsFragment tabFragment = new CustomerStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customerstatistics;
    }

    /**
     * Called from both the success and the failure callback of the stay request. Only the first
     * call has an effect: it shows the two expand buttons and hides their sections.
     */
    private void setGone() {
        if (isFirst) {
            tv_expand_keliu.setVisibility(View.VISIBLE);
            tv_expand_tl.setVisibility(View.VISIBLE);

            lay_expand_keliu.setVisibility(View.GONE);
            lay_expand_tl.setVisibility(View.GONE);
        }
        isFirst = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
        group_id = getArguments().getString(TITLE, null);
        // After recreation, the child manager already holds the ranking fragments, and finding
        // them by tag restores the references. The second one becomes current only when it exists
        // and is not hidden; otherwise the first one does, which may be null.
        if (savedInstanceState != null) {
            fragment1 = (CustomerKeliuRankThreeListFragment) getChildFragmentManager().findFragmentByTag("fragment1");
            fragment2 = (CustomerKeliuRankThreeListFragment) getChildFragmentManager().findFragmentByTag("fragment2");
            fragmentcurrent = (fragment2 != null && !fragment2.isHidden()) ? fragment2 : fragment1;
        }
    }

    /**
     * Loads the group's stores asynchronously and converts each one into a CusStoreList with one
     * CusDeviceBean per device, copying the auto id, alias, store id and channel. The list is
     * cleared first, so a null or empty reply leaves no stores selected. autoRefresh runs in
     * either case, and requestStoreNum then chooses between loading data and showing the no-data
     * view.
     */
    private void initStoreList() {
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                storelist.clear();
                if (faceStoreBeans != null && !faceStoreBeans.isEmpty()) {
                    for (FaceDeviceStoreEntity.FaceStoreBean b : faceStoreBeans) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = b.store_id;
                        store.store_name = b.store_name;
                        store.devicelist = new ArrayList();
                        // Each store bean's stores list is iterated without a null check, so the
                        // reply must carry such a list, possibly empty, for every store.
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
                // Runs after storelist is filled, because the refresh reads storelist to build the
                // store and device id parameters.
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Binds the views and configures the charts. The charts get their data later, from the onStart
     * placeholders or from the request callbacks.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);

        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the no-data text relative to the screen, at 1.5/8 of the screen height. The view
        // starts out visible and is hidden only when requestStoreNum finds stores.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8.0f);
        mNoAvailableView.setNoneText("无数据", "请选择门店");
        mNoAvailableView.setVisibility(View.VISIBLE);
        // Tapping the no-data view retries through autoRefresh, which runs onRefresh and the
        // delayed store check.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });

        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);
        mCustomerSelectDateView = (CustomerSelectDateViewNew) (CustomerSelectDateViewNew) v.findViewById(R.id.itemview_selectdate);
        // The date view receives the group id and reports date and store taps back to onclickDate
        // and onclickStore.
        mCustomerSelectDateView.setStoreNum(group_id);
        mCustomerSelectDateView.setCusCallBackListener(this);

        mCustomerHbView = (CustomerHbView3) v.findViewById(R.id.customerHbView);
        // The overview starts with its default values until requestCustomerGK's reply replaces
        // them.
        mCustomerHbView.setDefaultDataGktj();

        tv_expand_keliu = (TextView) v.findViewById(R.id.tv_expand_keliu);
        lay_expand_keliu = (LinearLayout) v.findViewById(R.id.lay_expand_keliu);
        tv_expand_keliu.setOnClickListener(this);

        tv_expand_tl = (TextView) v.findViewById(R.id.tv_expand_tl);
        lay_expand_tl = (LinearLayout) v.findViewById(R.id.lay_expand_tl);
        tv_expand_tl.setOnClickListener(this);

        customerTJItemView_KLFX = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_KLFX);
        customerTJItemView_XBFB = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_XBFB);
        customerTJItemView_NLFB = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_NLFB);
        customerTJItemView_SFFB = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_SFFB);
        // The four distribution item views share one listener. Toggling any of them to daily or
        // hourly re-requests that whole data set.
        customerTJItemView_KLFX.setCustomerItemViewClicklistener(mCustomerItemViewlistener);
        customerTJItemView_XBFB.setCustomerItemViewClicklistener(mCustomerItemViewlistener);
        customerTJItemView_NLFB.setCustomerItemViewClicklistener(mCustomerItemViewlistener);
        customerTJItemView_SFFB.setCustomerItemViewClicklistener(mCustomerItemViewlistener);

        customerTJItemView_tlsc = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_tlsc);
        // The duration item view has its own listener, which re-requests the stay data.
        customerTJItemView_tlsc.setCustomerItemViewClicklistener(mCustomerTlItemViewlistener);

        customerTJItemView_MDPH = (CustomerTJItemView) v.findViewById(R.id.customerTJItemView_MDPH);
        // The ranking item view only switches child fragments and does not request anything.
        customerTJItemView_MDPH.setCustomerItemViewClicklistener(mCustomerItemViewMDPHlistener);

        lay_empty_colmchartkeliu = (LinearLayout) v.findViewById(R.id.lay_empty_colmchartkeliu);
        lay_colmchartkeliu = (LinearLayout) v.findViewById(R.id.lay_colmchartkeliu);
        colchartkeliu = (ComboLineColumnChartView) v.findViewById(R.id.colchartkeliu);
        // The column charts here keep zoom off but scroll horizontally inside their container.
        // Each touch listener is handed the outer scroll view.
        colchartkeliu.setZoomEnabled(false);
        colchartkeliu.setZoomType(ZoomType.HORIZONTAL);
        colchartkeliu.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colchartkeliu.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colchartkeliu.setValueSelectionEnabled(true);

        //性别分布
        linechartsex = (LineChartView) v.findViewById(R.id.linechartsex);
        lay_colmchartsex = (LinearLayout) v.findViewById(R.id.lay_colmchartsex);
        // Unlike the column charts, the line charts allow horizontal zoom.
        linechartsex.setZoomEnabled(true);
        linechartsex.setZoomType(ZoomType.HORIZONTAL);
        linechartsex.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        linechartsex.setOnTouchListener(new ColmChartTouchListener(scrollview));
        linechartsex.setValueSelectionEnabled(true);

        //年龄分布
        linechartage = (LineChartView) v.findViewById(R.id.linechartage);
        lay_colmchartage = (LinearLayout) v.findViewById(R.id.lay_colmchartage);
        linechartage.setZoomEnabled(true);
        linechartage.setZoomType(ZoomType.HORIZONTAL);
        linechartage.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        linechartage.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // Selection here follows hasColumnLabelForSelected, while the sex chart sets it to true
        // directly. With the flag set to true, the result is the same.
        linechartage.setValueSelectionEnabled(hasColumnLabelForSelected);

        //身份分布
        lay_empty_colmchartsf = (LinearLayout) v.findViewById(R.id.lay_empty_colmchartsf);
        lay_colmchartsf = (LinearLayout) v.findViewById(R.id.lay_colmchartsf);
        colchartsf = (ColumnChartView) v.findViewById(R.id.colchartsf);
        colchartsf.setZoomEnabled(false);
        colchartsf.setZoomType(ZoomType.HORIZONTAL);
        colchartsf.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colchartsf.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colchartsf.setValueSelectionEnabled(true);

        //停留时长
        linecharttlsc = (LineChartView) v.findViewById(R.id.linecharttlsc);
        lay_colmcharttlsc = (LinearLayout) v.findViewById(R.id.lay_colmcharttlsc);
        linecharttlsc.setZoomEnabled(true);
        linecharttlsc.setZoomType(ZoomType.HORIZONTAL);
        linecharttlsc.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        linecharttlsc.setOnTouchListener(new ColmChartTouchListener(scrollview));
        linecharttlsc.setValueSelectionEnabled(true);

        cusviewnntldb = (CusSexView) v.findViewById(R.id.cusviewnntldb);
        cusviewsftldb = (CusSexView) v.findViewById(R.id.cusviewsftldb);
        // Only this comparison view gets explicit colors; cusviewnntldb keeps whatever CusSexView
        // uses by default.
        cusviewsftldb.setColor(ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2);

        //停留分布
        lay_colmcharttlfb = (LinearLayout) v.findViewById(R.id.lay_colmcharttlfb);
        colmcharttlfb = (ColumnChartView) v.findViewById(R.id.colmcharttlfb);
        lay_empty_colmcharttlfb = (LinearLayout) v.findViewById(R.id.lay_empty_colmcharttlfb);
        colmcharttlfb.setZoomEnabled(false);
        colmcharttlfb.setZoomType(ZoomType.HORIZONTAL);
        colmcharttlfb.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colmcharttlfb.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colmcharttlfb.setValueSelectionEnabled(hasColumnLabelForSelected);

        //逗留年龄分布
        lay_colmchartnltlfb = (LinearLayout) v.findViewById(R.id.lay_colmchartnltlfb);
        colmchartnltlfb = (ColumnChartView) v.findViewById(R.id.colmchartnltlfb);
        lay_empty_colmchartnltlfb = (LinearLayout) v.findViewById(R.id.lay_empty_colmchartnltlfb);
        colmchartnltlfb.setZoomEnabled(false);
        colmchartnltlfb.setZoomType(ZoomType.HORIZONTAL);
        colmchartnltlfb.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colmchartnltlfb.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colmchartnltlfb.setValueSelectionEnabled(hasColumnLabelForSelected);

        rel_look_detail_jdsyzhl = (TextView) v.findViewById(R.id.rel_look_detail_jdsyzhl);
        rel_look_detail_jdsyzhl.setOnClickListener(this);

        tv_all_rank = (TextView) v.findViewById(R.id.tv_all_rank);
        tv_all_rank.setOnClickListener(this);
    }

    //***********************************顾客比例开始***************************************************

    private void setEmptyNntldbPercentData() {
        initNntlfbPercent("0", "0", "0", "0");
    }

    private void setEmptySftlfbPercentData() {
        initSftlfbPercent("0", "0", "0", "0");
    }

    /**
     * Builds both sides of one comparison bar. The counts are inserted into two formatted string
     * resources, and the percentages pass through as text. requestCustomerFlowStay fills the left
     * side from type 1 and the right side from every other type.
     */
    public void initNntlfbPercent(String manNum, String manPercent, String womanNum, String womanPercent) {
        String leftPercent = String.valueOf(manPercent);
        String rightPercent = String.valueOf(womanPercent);
        CusProgressBean mCusProgressBean = new CusProgressBean(String.format(getString(R.string.repeatcustomer424), manNum), String.format(getString(R.string.repeatcustomer425), womanNum), leftPercent, rightPercent);
        cusviewnntldb.setCusProgressBean(mCusProgressBean);
    }

    /**
     * Same as initNntlfbPercent but for the second comparison view, with its own pair of string
     * resources.
     */
    public void initSftlfbPercent(String manNum, String manPercent, String womanNum, String womanPercent) {
        String leftPercent = String.valueOf(manPercent);
        String rightPercent = String.valueOf(womanPercent);
        CusProgressBean mCusProgressBean = new CusProgressBean(String.format(getString(R.string.repeatcustomer426), manNum), String.format(getString(R.string.repeatcustomer427), womanNum), leftPercent, rightPercent);
        cusviewsftldb.setCusProgressBean(mCusProgressBean);
    }

    // ***********************************停留分布**************************************************

    List<AxisValue> axisValuestlfb = new ArrayList<>();
    /**
     * These lists are reused across draws and cleared at the start of each build, so new data
     * replaces the old columns instead of being added to them.
     */
    List<Column> columnstlfb = new ArrayList<>();

    /**
     * Builds one single-value column per stay bucket. A null or empty list returns before anything
     * is cleared, so the previous chart stays; the onStart placeholder call, which passes null,
     * therefore draws nothing.
     */
    private void initColmChartTlfbData(boolean isHttpRequest, List<CustomerPassengerflowStayEntity.StayDistributeBean> stay_distribute) {
        if (stay_distribute == null || stay_distribute.size() == 0) {
            return;
        }
        int numColumns = stay_distribute.size();

        axisValuestlfb.clear();
        columnstlfb.clear();

        int[] colors = {ChartUtils.COLOR_CHART1};
        String[] contents = {getString(R.string.repeatcustomer428)};
        List<ColumnValue> values;
        for (int i = 0; i < numColumns; i++) {
            CustomerPassengerflowStayEntity.StayDistributeBean bean = stay_distribute.get(i);
            values = new ArrayList<ColumnValue>();
            float f = 0;
            // With isHttpRequest false, every column would have height zero. The values are parsed
            // with StringUtils.strToFloat.
            if (isHttpRequest) {
                f = StringUtils.strToFloat(bean.value);
            }
            ColumnValue columnValue = new ColumnValue(f, colors[0]);
            // The label truncates the value to a whole number, so 12.7 shows as 12. Because labels
            // are set only for the selected column, it appears only when the column is touched.
            columnValue.setLabel(("" + (long) f).toCharArray());
            values.add(columnValue);

            String xValue = bean.minutes;
            // A label of five or more characters is cut to its first five characters plus an
            // ellipsis; an 8-character bucket name, for example, keeps 5. A label of exactly five
            // characters also gets the ellipsis.
            if (xValue.length() >= 5) {
                xValue = xValue.substring(0, 5) + "…";
            }
            axisValuestlfb.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columnstlfb.add(column);
        }

        ColumnChartData colData1 = new ColumnChartData(columnstlfb);
        // Each column takes up 40% of its slot width.
        colData1.setFillRatio(0.4f);
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValuestlfb);
            Axis axisY = new Axis().setTextColor(ChartUtils.COLOR_e3d3e3).setHasLines(true);
            colData1.setAxisXBottom(axisX.setTextColor(ChartUtils.COLOR_e3d3e3));
            if (hasColumnAxesNames) {
                axisX.setName("停留时长");
                axisY.setName("人数");
            }
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }
        colmcharttlfb.setColumnChartData(colData1);

        // Shows x from -1 to 5, which is about five columns, over the full data height. Any
        // further columns are reached by scrolling horizontally.
        Viewport tempViewport1 = new Viewport(-1, colmcharttlfb.getMaximumViewport().height(), 5, 0);
        colmcharttlfb.setCurrentViewport(tempViewport1, false);

        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        // Passes the label and color entries to ChartAddGridUtils, which lays them out in
        // lay_colmcharttlfb.
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmcharttlfb, list, 1, ChartAddGridUtils.TypeGravity.Center);
    }

    // ***********************************逗留年龄分布**************************************************

    List<AxisValue> axisValuesnltlfb = new ArrayList<>();
    /**
     * Reused and cleared by initColmChartNlTlfbData in the same way as the stay-bucket lists.
     */
    List<Column> columnsnltlfb = new ArrayList<>();

    /**
     * Has the same structure as the stay-bucket chart, with one column per age band. Null or empty
     * input returns and leaves the previous chart in place.
     */
    private void initColmChartNlTlfbData(boolean isHttpRequest, List<CustomerPassengerflowStayEntity.AgeDistributeBean> age_distribute) {
        if (age_distribute == null || age_distribute.size() == 0) {
            return;
        }
        int numColumns = age_distribute.size();

        axisValuesnltlfb.clear();
        columnsnltlfb.clear();

        int[] colors = {ChartUtils.COLOR_CHART1};
        String[] contents = {getString(R.string.repeatcustomer429)};
        List<ColumnValue> values;
        for (int i = 0; i < numColumns; i++) {
            CustomerPassengerflowStayEntity.AgeDistributeBean bean = age_distribute.get(i);
            values = new ArrayList<ColumnValue>();
            float f = 0;
            if (isHttpRequest) {
                f = StringUtils.strToFloat(bean.value);
            }
            ColumnValue columnValue = new ColumnValue(f, colors[0]);
            // Unlike the stay-bucket chart, the label keeps the float form followed by the minute
            // suffix, so 12.5 shows as 12.5 and the suffix. Band names are used without
            // truncation.
            columnValue.setLabel((f + "分钟").toCharArray());
            values.add(columnValue);

            String xValue = bean.ages;
            axisValuesnltlfb.add(new AxisValue(i).setLabel(xValue.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columnsnltlfb.add(column);
        }

        ColumnChartData colData1 = new ColumnChartData(columnsnltlfb);
        colData1.setFillRatio(0.4f);
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValuesnltlfb);
            Axis axisY = new Axis().setTextColor(ChartUtils.COLOR_e3d3e3).setHasLines(true);
            colData1.setAxisXBottom(axisX.setTextColor(ChartUtils.COLOR_e3d3e3));
            if (hasColumnAxesNames) {
                axisX.setName("年龄");
                axisY.setName("分钟");
            }
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }
        colmchartnltlfb.setColumnChartData(colData1);

        Viewport tempViewport1 = new Viewport(-1, colmchartnltlfb.getMaximumViewport().height(), 5, 0);
        colmchartnltlfb.setCurrentViewport(tempViewport1, false);

        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchartnltlfb, list, 1, ChartAddGridUtils.TypeGravity.Center);
    }

    // ***********************************停留时长**************************************************
    String allTlscValue = "0";

    /**
     * Draws the duration line from the total or the average series of durationBean, chosen by
     * isLeft, which is the left toggle of customerTJItemView_tlsc. Each yyyy-MM-dd date becomes an
     * MM-dd label and each value a point. A null bean draws nothing and only resets allTlscValue,
     * the field that the later device check reads to decide on the empty layouts.
     */
    private void setLineChartTlsc(boolean isLeft, CustomerPassengerflowStayEntity.DurationBean durationBean) {
        allTlscValue = "0";
        ArrayList<AxisValue> axisValuesX = new ArrayList<>();
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        if (durationBean != null) {
            if (isLeft) {
                List<CustomerPassengerflowStayEntity.TotalBean> totallist = durationBean.total;
                for (int i = 0; i < totallist.size(); i++) {
                    CustomerPassengerflowStayEntity.TotalBean totalbean = totallist.get(i);
                    String xValue = totalbean.date;
                    xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                    axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                    // A later non-zero value overwrites an earlier one, so values 0, 15, 0 leave
                    // allTlscValue at 15.
                    if (!TextUtils.isEmpty(totalbean.value) && !"0".equals(totalbean.value)) {
                        allTlscValue = totalbean.value;
                    }
                    values.add(new PointValue(i, (StringUtils.strToFloat(totalbean.value))));
                }
            } else {
                List<CustomerPassengerflowStayEntity.AvgBean> totallist = durationBean.avg;
                for (int i = 0; i < totallist.size(); i++) {
                    CustomerPassengerflowStayEntity.AvgBean totalbean = totallist.get(i);
                    String xValue = totalbean.date;
                    xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                    axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                    values.add(new PointValue(i, (StringUtils.strToFloat(totalbean.value))));
                    if (!TextUtils.isEmpty(totalbean.value) && !"0".equals(totalbean.value)) {
                        allTlscValue = totalbean.value;
                    }
                }
            }
            // The segments between points are dropped when the total list has exactly one entry,
            // which leaves a single dot. This check uses the total list even when the average
            // series is the one drawn.
            lines.add(getLine(values, ChartUtils.COLOR_CHART1, durationBean != null && !(durationBean.total != null && durationBean.total.size() > 0 && durationBean.total.size() == 1)));
            LineChartData data = new LineChartData(lines);

            if (hasColumnAxes) {
                Axis axisX = new Axis(axisValuesX);
                Axis axisY = new Axis().setHasLines(true);
                if (hasColumnAxesNames) {
                    axisX.setName("日期");
                    axisY.setName("时长");
                }
                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);
            } else {
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }
            linecharttlsc.setLineChartData(data);
            // Starts from the maximum viewport, then shows x from -1 to 8 and sets the top 100
            // above the data height. The bottom is -1, so points at zero do not sit on the bottom
            // edge.
            Viewport tempViewport1 = new Viewport(linecharttlsc.getMaximumViewport());
            tempViewport1.left = -1;
            tempViewport1.right = 8;
            tempViewport1.top = linecharttlsc.getMaximumViewport().height() + 100;
            tempViewport1.bottom = -1;
            linecharttlsc.setCurrentViewport(tempViewport1, false);

            List<ChartBean> list = new ArrayList<ChartBean>();
            ChartBean bean = new ChartBean();
            bean.content = getString(R.string.repeatcustomer414);
            bean.color = ChartUtils.COLOR_CHART1;
            bean.drawable_res = R.drawable.img_line_icon;
            list.add(bean);
            new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmcharttlsc, list, 1, ChartAddGridUtils.TypeGravity.Center);

            //曲线之上
            ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<ChartViewUtils.ChartAboveViewBean>();
            // Builds one overlay entry per axis label. values.get(i) lines up with the labels
            // because both lists are filled in the same loop.
            for (int i = 0; i < axisValuesX.size(); i++) {
                AxisValue axis = axisValuesX.get(i);
                ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
                mChartAboveViewBean.title = String.valueOf(axis.getLabel());
                mChartAboveViewBean.text1 = getString(R.string.repeatcustomer414) + "：" + values.get(i).getY() + "分钟";
                mChartAboveViewBean.color1 = ChartUtils.COLOR_CHART1;
                mChartAboveViewList.add(mChartAboveViewBean);
            }
            ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechart_tlsc_above_view);
            ChartViewUtils.addOnValueTouchLineChartListener(linecharttlsc, aboveColchartView, mChartAboveViewList);
            // Separately fetches the stores of group type 2 and checks whether any currently
            // selected store appears among them with a non-empty device list.
            CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("2", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
                @Override
                public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                    boolean isHasLiDianDevice = false;
                    if (faceStoreBeans != null && faceStoreBeans.size() > 0
                            && storelist != null && storelist.size() > 0) {
                        for (CusStoreList store : storelist) {
                            for (FaceDeviceStoreEntity.FaceStoreBean storeBeans : faceStoreBeans) {
                                // This break leaves only the inner loop, but once the flag is true
                                // it stays true for the rest of the scan.
                                if (store.store_id.equals(storeBeans.store_id)) {
                                    if (storeBeans != null && storeBeans.stores != null && storeBeans.stores.size() > 0) {
                                        isHasLiDianDevice = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The five stay sections show their empty layouts only when no such device was
                    // found and no non-zero value was seen. A selected store with a matching
                    // device keeps the charts visible even when all of its data is zero.
                    if (!isHasLiDianDevice && allTlscValue.equals("0")) {
                        v.findViewById(R.id.lay_colmcharttlsc_empty).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.lay_colmcharttlfb_empty).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.lay_colmchartnntlfb_empty).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.lay_colmchartnltlfb_empty).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.lay_colmchartsftlfb_empty).setVisibility(View.VISIBLE);
                    } else {
                        v.findViewById(R.id.lay_colmcharttlsc_empty).setVisibility(View.GONE);
                        v.findViewById(R.id.lay_colmcharttlfb_empty).setVisibility(View.GONE);
                        v.findViewById(R.id.lay_colmchartnntlfb_empty).setVisibility(View.GONE);
                        v.findViewById(R.id.lay_colmchartnltlfb_empty).setVisibility(View.GONE);
                        v.findViewById(R.id.lay_colmchartsftlfb_empty).setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    // ***********************************性别分布**************************************************
    private void setLineChartSex(TypeDayOrHour mTypeDayOrHour, List<CustomerPassengerEntity.SexBean> datalist) {
        // Builds two series, from bean types "1" and "2", over either the months slots or 24 hour
        // slots. For each slot, each bean's first info entry that matches adds a point to that
        // type's series. When no bean matched the slot, both series get a zero point. A bean of
        // any other type still counts as a match but adds no point.
        int numValues;
        ArrayList<AxisValue> axisValuesX = new ArrayList<>();
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> boy_values = new ArrayList<PointValue>();
        List<PointValue> girl_values = new ArrayList<PointValue>();

        // Daily slots come from months. Each date is compared as a full string and shown as MM-dd.
        if (mTypeDayOrHour == TypeDayOrHour.DAY) {
            numValues = months.length;
            for (int i = 0; i < numValues; ++i) {
                String xValue = months[i];
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                boolean isHas = false;
                if (datalist != null) {
                    for (CustomerPassengerEntity.SexBean bean : datalist) {
                        List<CustomerPassengerEntity.InfoBean> info = bean.info;
                        if (info != null && info.size() > 0) {
                            for (CustomerPassengerEntity.InfoBean infoBean : info) {
                                if (infoBean.date.equals(months[i])) {
                                    if ("1".equals(bean.type)) {
                                        boy_values.add(new PointValue(i, (StringUtils.strToFloat(infoBean.value))));
                                    } else if ("2".equals(bean.type)) {
                                        girl_values.add(new PointValue(i, (StringUtils.strToFloat(infoBean.value))));
                                    }
                                    isHas = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!isHas) {
                    boy_values.add(new PointValue(i, 0));
                    girl_values.add(new PointValue(i, 0));
                }
            }
        } else if (mTypeDayOrHour == TypeDayOrHour.HOUR) {
            numValues = 24;
            for (int i = 0; i < numValues; ++i) {
                // Hours are compared as plain strings, so slot 9 matches the hour "9" but not
                // "09". The label comes from StringUtils.getFormerHour.
                String xValue = StringUtils.getFormerHour(String.valueOf(i));
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                boolean isHas = false;
                if (datalist != null && datalist.size() > 0) {
                    for (CustomerPassengerEntity.SexBean bean : datalist) {
                        List<CustomerPassengerEntity.InfoBean> info = bean.info;
                        if (info != null && info.size() > 0) {
                            for (CustomerPassengerEntity.InfoBean infoBean : info) {
                                if (infoBean.hour.equals(String.valueOf(i))) {
                                    if ("1".equals(bean.type)) {
                                        boy_values.add(new PointValue(i, (StringUtils.strToFloat(infoBean.value))));
                                    } else if ("2".equals(bean.type)) {
                                        girl_values.add(new PointValue(i, (StringUtils.strToFloat(infoBean.value))));
                                    }
                                    isHas = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!isHas) {
                    boy_values.add(new PointValue(i, 0));
                    girl_values.add(new PointValue(i, 0));
                }
            }
        }

        // With null data the flag is false, so the placeholder shows points without segments.
        // Segments are also dropped when the first bean has exactly one info entry.
        lines.add(getLine(boy_values, ChartUtils.COLOR_CHART_BOY, datalist != null && !(datalist.size() > 0 && datalist.get(0).info != null && datalist.get(0).info.size() == 1)));
        lines.add(getLine(girl_values, ChartUtils.COLOR_CHART_GIRL, datalist != null && !(datalist.size() > 0 && datalist.get(0).info != null && datalist.get(0).info.size() == 1)));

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
        linechartsex.setLineChartData(data);
        // Uses the same viewport as the duration chart: x from -1 to 8, the top raised by 100
        // above the data height and the bottom at -1.
        Viewport tempViewport1 = new Viewport(linechartsex.getMaximumViewport());
        tempViewport1.left = -1;
        tempViewport1.right = 8;
        tempViewport1.top = linechartsex.getMaximumViewport().height() + 100;
        tempViewport1.bottom = -1;
        linechartsex.setCurrentViewport(tempViewport1, false);

        List<ChartBean> list = new ArrayList<ChartBean>();
        ChartBean bean = new ChartBean();
        // Both entries use COLOR_CHART1 and differ only in their drawable.
        bean.content = getString(R.string.customerphoto42);
        bean.color = ChartUtils.COLOR_CHART1;
        bean.drawable_res = R.drawable.img_sex_boy;
        list.add(bean);

        bean = new ChartBean();
        bean.content = getString(R.string.customerphoto43);
        bean.color = ChartUtils.COLOR_CHART1;
        bean.drawable_res = R.drawable.img_sex_girl;
        list.add(bean);
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchartsex, list, 2, ChartAddGridUtils.TypeGravity.Center);

        //曲线之上
        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<ChartViewUtils.ChartAboveViewBean>();
        for (int i = 0; i < axisValuesX.size(); i++) {
            AxisValue axis = axisValuesX.get(i);
            ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
            mChartAboveViewBean.title = String.valueOf(axis.getLabel());
            // Counts are cast to int, which drops any fraction. Indexing by i needs a point in
            // both series for every slot.
            mChartAboveViewBean.text1 = getString(R.string.customerphoto42) + "：" + (int) boy_values.get(i).getY();
            mChartAboveViewBean.text2 = getString(R.string.customerphoto43) + "：" + (int) girl_values.get(i).getY();
            mChartAboveViewBean.color1 = ChartUtils.COLOR_CHART_BOY;
            mChartAboveViewBean.color2 = ChartUtils.COLOR_CHART_GIRL;
            mChartAboveViewList.add(mChartAboveViewBean);
        }
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechart_sex_above_view);
        ChartViewUtils.addOnValueTouchLineChartListener(linechartsex, aboveColchartView, mChartAboveViewList);
    }

    // ***********************************年龄分布**************************************************
    private String getageValue(String key) {
        // Maps the band keys "1" to "10" to fixed range labels. Any other key returns an empty
        // string, which the legend shows as "--". A null key throws on equals, and the legend's
        // try blocks catch that too, for example when datalist is null and the agenum fields stay
        // null.
        String value = "";
        if (key.equals("1")) {
            value = "10岁以下";
        }
        if (key.equals("2")) {
            value = "11-17岁";
        }
        if (key.equals("3")) {
            value = "18-24岁";
        }
        if (key.equals("4")) {
            value = "25-29岁";
        }
        if (key.equals("5")) {
            value = "30-34岁";
        }
        if (key.equals("6")) {
            value = "35-39岁";
        }
        if (key.equals("7")) {
            value = "40-44岁";
        }
        if (key.equals("8")) {
            value = "45-50岁";
        }
        if (key.equals("9")) {
            value = "51-60岁";
        }
        if (key.equals("10")) {
            value = "60岁以上";
        }
        return value;
    }

    /**
     * Plots the first three age beans of the reply, in list order, as three series over the same
     * day or hour slots as the sex chart. Non-empty data must hold at least three beans, because
     * indexes 0 to 2 are read directly. The type of each bean is saved for the legend text.
     */
    private void setLineChartAge(TypeDayOrHour mTypeDayOrHour, List<CustomerPassengerEntity.AgeBean> datalist) {
        int numValues;
        ArrayList<AxisValue> axisValuesX = new ArrayList<>();
        List<Line> lines = new ArrayList<Line>();

        List<PointValue> age_values1 = new ArrayList<PointValue>();
        List<PointValue> age_values2 = new ArrayList<PointValue>();
        List<PointValue> age_values3 = new ArrayList<PointValue>();

        String agenum1 = null;
        String agenum2 = null;
        String agenum3 = null;
        if (mTypeDayOrHour == TypeDayOrHour.DAY) {
            numValues = months.length;
            for (int i = 0; i < numValues; ++i) {
                String xValue = months[i];
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                boolean isHas1 = false;
                boolean isHas2 = false;
                boolean isHas3 = false;
                if (datalist != null && datalist.size() > 0) {
                    // agenum1 to agenum3 are written again for every slot, but they always take
                    // the same three types.
                    for (int j = 0; j < 3; j++) {
                        CustomerPassengerEntity.AgeBean bean = datalist.get(j);
                        if (j == 0) {
                            agenum1 = bean.type;
                        }
                        if (j == 1) {
                            agenum2 = bean.type;
                        }
                        if (j == 2) {
                            agenum3 = bean.type;
                        }
                        // The first matching entry of a bean adds its point and ends that bean's
                        // scan. If parsing throws, the catch still adds a zero point, so the slot
                        // is counted as found.
                        for (CustomerPassengerEntity.InfoBean abean : bean.info) {
                            if (abean.date.equals(months[i])) {
                                if (j == 0) {
                                    try {
                                        age_values1.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values1.add(new PointValue(i, 0));
                                    }
                                    isHas1 = true;
                                } else if (j == 1) {
                                    try {
                                        age_values2.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values2.add(new PointValue(i, 0));
                                    }
                                    isHas2 = true;
                                } else if (j == 2) {
                                    try {
                                        age_values3.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values3.add(new PointValue(i, 0));
                                    }
                                    isHas3 = true;
                                }
                                break;
                            }
                        }
                    }
                }
                // Any bean that had no match for this slot gets a zero, so every series holds
                // exactly one point per slot.
                if (!isHas1) {
                    age_values1.add(new PointValue(i, 0));
                }
                if (!isHas2) {
                    age_values2.add(new PointValue(i, 0));
                }
                if (!isHas3) {
                    age_values3.add(new PointValue(i, 0));
                }
            }
        } else if (mTypeDayOrHour == TypeDayOrHour.HOUR) {
            numValues = 24;
            for (int i = 0; i < numValues; ++i) {
                String xValue = StringUtils.getFormerHour(String.valueOf(i));
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                boolean isHas1 = false;
                boolean isHas2 = false;
                boolean isHas3 = false;
                if (datalist != null && datalist.size() > 0) {
                    for (int j = 0; j < 3; j++) {
                        CustomerPassengerEntity.AgeBean bean = datalist.get(j);
                        if (j == 0) {
                            agenum1 = bean.type;
                        }
                        if (j == 1) {
                            agenum2 = bean.type;
                        }
                        if (j == 2) {
                            agenum3 = bean.type;
                        }
                        for (CustomerPassengerEntity.InfoBean abean : bean.info) {
                            if (abean.hour.equals(String.valueOf(i))) {
                                if (j == 0) {
                                    try {
                                        age_values1.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values1.add(new PointValue(i, 0));
                                    }
                                    isHas1 = true;
                                } else if (j == 1) {
                                    try {
                                        age_values2.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values2.add(new PointValue(i, 0));
                                    }
                                    isHas2 = true;
                                } else if (j == 2) {
                                    try {
                                        age_values3.add(new PointValue(i, (StringUtils.strToFloat(abean.value))));
                                    } catch (Exception e) {
                                        age_values3.add(new PointValue(i, 0));
                                    }
                                    isHas3 = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (!isHas1) {
                    age_values1.add(new PointValue(i, 0));
                }
                if (!isHas2) {
                    age_values2.add(new PointValue(i, 0));
                }
                if (!isHas3) {
                    age_values3.add(new PointValue(i, 0));
                }
            }
        }
        // The three series share one segment rule: no segments for null data or when the first
        // bean has exactly one info entry.
        lines.add(getLine(age_values1, ChartUtils.COLOR_CHART_AGE1, datalist != null && !(datalist.size() > 0 && datalist.get(0).info != null && datalist.get(0).info.size() > 0 && datalist.get(0).info.size() == 1)));
        lines.add(getLine(age_values2, ChartUtils.COLOR_CHART_AGE2, datalist != null && !(datalist.size() > 0 && datalist.get(0).info != null && datalist.get(0).info.size() > 0 && datalist.get(0).info.size() == 1)));
        lines.add(getLine(age_values3, ChartUtils.COLOR_CHART_AGE3, datalist != null && !(datalist.size() > 0 && datalist.get(0).info != null && datalist.get(0).info.size() > 0 && datalist.get(0).info.size() == 1)));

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
        linechartage.setLineChartData(data);
        Viewport tempViewport1 = new Viewport(linechartage.getMaximumViewport());
        tempViewport1.left = -1;
        tempViewport1.right = 8;
        tempViewport1.top = linechartage.getMaximumViewport().height() + 100;
        tempViewport1.bottom = -1;
        linechartage.setCurrentViewport(tempViewport1, false);

        List<ChartBean> list = new ArrayList<ChartBean>();
        ChartBean bean = new ChartBean();
        // getageValue is called twice, once for the test and once for the value. A null type
        // throws, and the catch falls back to "--".
        try {
            bean.content = TextUtils.isEmpty(getageValue(agenum1)) ? "--" : getageValue(agenum1);
        } catch (Exception e) {
            bean.content = "--";
        }
        bean.color = ChartUtils.COLOR_CHART_AGE1;
        // The three drawables are fixed by position and do not depend on the band type that was
        // returned.
        bean.drawable_res = R.drawable.img_age10_17;
        list.add(bean);

        bean = new ChartBean();
        try {
            bean.content = TextUtils.isEmpty(getageValue(agenum2)) ? "--" : getageValue(agenum2);
        } catch (Exception e) {
            bean.content = "--";
        }
        bean.color = ChartUtils.COLOR_CHART_AGE2;
        bean.drawable_res = R.drawable.img_age18_24;
        list.add(bean);

        bean = new ChartBean();
        try {
            bean.content = TextUtils.isEmpty(getageValue(agenum3)) ? "--" : getageValue(agenum3);
        } catch (Exception e) {
            bean.content = "--";
        }
        bean.color = ChartUtils.COLOR_CHART_AGE3;
        bean.drawable_res = R.drawable.img_age25_29;
        list.add(bean);
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchartage, list, 3, ChartAddGridUtils.TypeGravity.Center);

        //曲线之上
        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<ChartViewUtils.ChartAboveViewBean>();
        for (int i = 0; i < axisValuesX.size(); i++) {
            AxisValue axis = axisValuesX.get(i);
            ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
            mChartAboveViewBean.title = String.valueOf(axis.getLabel());
            // The overlay text reuses the legend labels, so slots show "--" whenever the legend
            // does.
            mChartAboveViewBean.text1 = list.get(0).content + "：" + (int) age_values1.get(i).getY();
            mChartAboveViewBean.text2 = list.get(1).content + "：" + (int) age_values2.get(i).getY();
            mChartAboveViewBean.text3 = list.get(2).content + "：" + (int) age_values3.get(i).getY();

            mChartAboveViewBean.color1 = list.get(0).color;
            mChartAboveViewBean.color2 = list.get(1).color;
            mChartAboveViewBean.color3 = list.get(2).color;

            mChartAboveViewList.add(mChartAboveViewBean);
        }
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechart_age_above_view);
        ChartViewUtils.addOnValueTouchLineChartListener(linechartage, aboveColchartView, mChartAboveViewList);
    }


    /**
     * 曲线初始化
     *
     * @param values
     * @param color
     * @return
     */
    private Line getLine(List<PointValue> values, int color) {
        // Draws the segments between points by default.
        return getLine(values, color, true);
    }

    /**
     * 曲线初始化
     *
     * @param values
     * @param color
     * @param setHasLines
     * @return
     */
    private Line getLine(List<PointValue> values, int color, boolean setHasLines) {
        // Shared styling for the line charts here: straight segments, points of radius 3, no fill
        // and no labels. setHasLines only turns the segments between points on or off.
        Line line = new Line(values);
        line.setColor(color);
        line.setCubic(false);
        line.setHasLines(setHasLines);
        line.setHasPoints(true);
        line.setFilled(false);
        line.setPointRadius(3);
        line.setSolid(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        return line;
    }

    // ***********************************身份分布**************************************************
    List<AxisValue> axisValuessf = new ArrayList<>();
    /**
     * Reused and cleared at the start of each build, like the other column lists.
     */
    List<Column> columnssf = new ArrayList<>();

    /**
     * Draws paired columns per slot. The first identity bean supplies the first column and the
     * slot key, and the second bean supplies the second column. The label entries are laid out
     * before the empty check, so an empty reply still shows them beside the empty layout while the
     * old chart data stays set.
     */
    private void setColmChartSfData(TypeDayOrHour mTypeDayOrHour, List<CustomerPassengerEntity.IdentityBean> datalist) {
        List<ColumnValue> values;
        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<ChartViewUtils.ChartAboveViewBean>();
        axisValuessf.clear();
        columnssf.clear();

        int[] colors = {ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2};
        String[] contents = {getString(R.string.repeatcustomer418), getString(R.string.repeatcustomer419)};
        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchartsf, list, 2, ChartAddGridUtils.TypeGravity.Center);

        // Hides the empty layout again as soon as data arrives, because a previous empty reply may
        // have shown it.
        if (datalist == null || datalist.isEmpty()) {
            lay_empty_colmchartsf.setVisibility(View.VISIBLE);
            return;
        } else {
            lay_empty_colmchartsf.setVisibility(View.GONE);
        }

        List<CustomerGktjDayOrHourBean> alldata = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            CustomerPassengerEntity.IdentityBean identityBean = datalist.get(i);
            for (int j = 0; j < identityBean.info.size(); j++) {
                CustomerPassengerEntity.InfoBean info = identityBean.info.get(j);
                // Rows are created only from the first bean. Later beans write member into the row
                // at the same index, so they must list the slots in the same order and not have
                // more of them. For example, three entries in bean 0 give three rows, and bean 1's
                // entry 1 fills the member of row 1. A third bean would overwrite member again.
                if (i == 0) {
                    CustomerGktjDayOrHourBean mCustomerGktjDayOrHourBean = new CustomerGktjDayOrHourBean();
                    mCustomerGktjDayOrHourBean.customer = info.value;
                    if (mTypeDayOrHour == TypeDayOrHour.HOUR) {
                        mCustomerGktjDayOrHourBean.hour = info.hour;
                    } else if (mTypeDayOrHour == TypeDayOrHour.DAY) {
                        mCustomerGktjDayOrHourBean.date = info.date;
                    }
                    alldata.add(mCustomerGktjDayOrHourBean);
                } else {
                    CustomerGktjDayOrHourBean mCustomerGktjDayOrHourBean = alldata.get(j);
                    mCustomerGktjDayOrHourBean.member = info.value;
                }
            }
        }

        // Counts are parsed as long, and the same numbers feed both the column heights and the
        // overlay text.
        for (int i = 0; i < alldata.size(); i++) {
            ChartViewUtils.ChartAboveViewBean mChartAboveViewBean1 = new ChartViewUtils.ChartAboveViewBean();
            values = new ArrayList<ColumnValue>();
            long gukenum = StringUtils.strToLong(alldata.get(i).customer);
            long huiyuannum = StringUtils.strToLong(alldata.get(i).member);
            mChartAboveViewBean1.text1 = getString(R.string.repeatcustomer418) + "：" + gukenum;
            mChartAboveViewBean1.text2 = getString(R.string.repeatcustomer419) + "：" + huiyuannum;
            mChartAboveViewBean1.color1 = ChartUtils.COLOR_CHART1;
            mChartAboveViewBean1.color2 = ChartUtils.COLOR_CHART2;

            ColumnValue columnValue = new ColumnValue(gukenum, colors[0]);
            columnValue.setLabel(("" + gukenum).toCharArray());
            values.add(columnValue);

            ColumnValue columnValue1 = new ColumnValue(huiyuannum, colors[1]);
            columnValue1.setLabel(("" + huiyuannum).toCharArray());
            values.add(columnValue1);
            String xValue = "";
            if (mTypeDayOrHour == TypeDayOrHour.HOUR) {
                xValue = StringUtils.getFormerHour(alldata.get(i).hour);
            } else if (mTypeDayOrHour == TypeDayOrHour.DAY) {
                xValue = alldata.get(i).date;
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
            }

            axisValuessf.add(new AxisValue(i).setLabel(xValue.toCharArray()));
            Column column = new Column(values);
            // Column labels are switched off here; the numbers appear only in the overlay entries.
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columnssf.add(column);
            mChartAboveViewBean1.title = xValue;
            mChartAboveViewList.add(mChartAboveViewBean1);
        }

        ColumnChartData colData1 = new ColumnChartData(columnssf);
        colData1.setFillRatio(0.4f);
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValuessf);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisX.setName("日期");
                axisY.setName("人数");
            }
            colData1.setAxisXBottom(axisX);
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }
        colchartsf.setColumnChartData(colData1);

        // Shows x from -1 to 7, which is about seven slots, with the rest reached by scrolling.
        Viewport tempViewport1 = new Viewport(-1, colchartsf.getMaximumViewport().height(), 7, 0);
        colchartsf.setCurrentViewport(tempViewport1, false);

        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.colchart_sf_above_view);
        ChartViewUtils.addOnValueTouchLineChartListener(colchartsf, aboveColchartView, mChartAboveViewList);
    }

    /**
     * Empties the overlay containers of the flow, sex, age and identity charts, so old per-slot
     * views do not stay on screen while new data loads. The duration overlay is cleared
     * separately.
     */
    private void removeAllAboveView() {
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.colchart_above_view);
        ViewGroup linechart_sex_above_view = (ViewGroup) v.findViewById(R.id.linechart_sex_above_view);
        ViewGroup linechart_age_above_view = (ViewGroup) v.findViewById(R.id.linechart_age_above_view);
        ViewGroup linechart_sf_above_view = (ViewGroup) v.findViewById(R.id.colchart_sf_above_view);
        aboveColchartView.removeAllViews();
        linechart_sex_above_view.removeAllViews();
        linechart_age_above_view.removeAllViews();
        linechart_sf_above_view.removeAllViews();
    }

    /**
     * Clears only the duration chart's overlay. onRefresh and both duration toggle buttons call
     * it.
     */
    private void removeAllTlAboveView() {
        ViewGroup linechart_tlsc_above_view = (ViewGroup) v.findViewById(R.id.linechart_tlsc_above_view);
        linechart_tlsc_above_view.removeAllViews();
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * On first start, draws placeholder sex and age charts with zeros over the default months. The
     * duration and stay-distribution calls receive null and return without drawing. It then
     * scrolls to the top and loads the store list, which triggers the first refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIsFirst) {
            setLineChartSex(TypeDayOrHour.DAY, null);
            setLineChartAge(TypeDayOrHour.DAY, null);
            setLineChartTlsc(true, null);
            initColmChartTlfbData(false, null);
            initColmChartNlTlfbData(false, null);
            scrollview.smoothScrollTo(0, 0);
            initStoreList();
        }
    }


    /**
     * The parameter v hides the root view field of the same name inside this method. The two
     * activity launches receive the same date, store, device, index, filter and group state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all_rank) {
            CustomerStoreKeliuRankActivity.openRanckActivity(getActivity(), CustomerStoreKeliuRankActivity.class, mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), getSelectStoreIds(), getSelectdeviceIds(), mIndex, filterparams, group_id, group_type);
        } else if (id == R.id.rel_look_detail_jdsyzhl) {
            CustomerStoreKeliuJdsyzhlActivity.openRanckActivity(getActivity(), CustomerStoreKeliuJdsyzhlActivity.class, mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), getSelectStoreIds(), getSelectdeviceIds(), mIndex, filterparams, group_id, group_type);
        } else if (id == R.id.tv_expand_keliu) {
            // Expanding hides the button and shows the section. Nothing in this file collapses it
            // again except the first setGone call.
            tv_expand_keliu.setVisibility(View.GONE);
            lay_expand_keliu.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_expand_tl) {
            tv_expand_tl.setVisibility(View.GONE);
            lay_expand_tl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from the handler after onRefresh. It re-reads the group's stores only to check whether
     * there are any, and leaves storelist untouched. With stores, the no-data view hides and all
     * requests go out; without, the view shows and the refresh ends with result 0.
     */
    private void requestStoreNum() {
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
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
        // Dropping queued messages first keeps a pending refresh step from running its requests
        // after the fragment is destroyed.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Ends the first-start phase, then clears both overlays so old per-slot details do not show
     * against new data.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        removeAllAboveView();
        removeAllTlAboveView();
        // The store check runs 100 ms later through the handler instead of inline. Message code 1
        // is the only code the handler acts on.
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * 刷新结束
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        // Result 0 is passed on success and when there are no stores. Result 1 is passed when the
        // overview request fails or returns no data.
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }


    /**
     * Date-range index exchanged with ChooseDateActivity and passed to the ranking screens and
     * child fragments. It starts at 1 and is updated from the date result.
     */
    private int mIndex = 1;

    /**
     * Currently selected stores with their devices. initStoreList or the store chooser fills it,
     * and it is read to build the id parameters, to decide about weather and to check for devices
     * in the duration chart.
     */
    private List<CusStoreList> storelist = new ArrayList<>();
    /**
     * 点击日期
     */
    @Override
    public void onclickDate() {
        // Passes the current index and date range so the chooser starts from them. The result
        // comes back under request code 256.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    /**
     * Reopens the filter screen with the last returned selections. The result comes back under
     * FILTER_CHOOSE_REQUEST_CODE.
     */
    public void startToFilterActivity() {
        Intent intent = new Intent(getActivity(), CustomerFilterActivity.class);
        intent.putExtra("extra_starttime", startTime);
        intent.putExtra("extra_endtime", endTime);
        intent.putExtra("extra_age", mSelectAgeBean);
        intent.putExtra("extra_sex", mSelectSexBean);
        intent.putExtra("extra_ddpc", mSelectDdpcBean);
        intent.putExtra("extra_xlgk", mSelectXlgkBean);
        intent.putExtra("extra_shenfen", mSelectShenfenBean);
        intent.putExtra("extra_filter_FLAG", 1);
        startActivityForResult(intent, FILTER_CHOOSE_REQUEST_CODE);
    }

    /**
     * Extra filter key/value pairs sent with every request and passed to the child screens. The
     * filter screen's result replaces the whole map.
     */
    Map<String, String> filterparams = new HashMap<String, String>();

    /**
     * Applies only results that are RESULT_OK and carry data. A filter result replaces the filter
     * state and refreshes this fragment alone. Date and store results, and any other code that is
     * not the filter code, refresh it and also post a CustomerTabsRefreshBean. The lay_alltlsc
     * check at the end runs for every result, including canceled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == FILTER_CHOOSE_REQUEST_CODE) {
                startTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_starttime");
                endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_endtime");
                mSelectAgeBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_age");
                mSelectSexBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_sex");
                mSelectDdpcBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_ddpc");
                mSelectXlgkBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_xlgk");
                mSelectShenfenBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_shenfen");
                filterparams = (Map<String, String>) data.getSerializableExtra("extra_all_string");
                scrollview.scrollTo(0, 0);
                mRefreshLayout.autoRefresh();
            } else {
                CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
                if (requestCode == 256) {
                    CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                    mIndex = bean.mIndex;
                    // A range of one day becomes a single slot. For a longer range, the chooser's
                    // axis values become the day slots.
                    if (bean.mDataStr.equals(bean.mDataStrEnd)) {
                        months = new String[]{bean.mDataStr};
                    } else {
                        months = bean.axisValues;
                    }
                    mCustomerHbView.setLastSelectDayInfo(bean.mLastSelectDayBean);
                } else if (requestCode == 0) {
                    // The selection is replaced, not merged. The date view receives the new list
                    // so its store display matches.
                    storelist.clear();
                    List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                    if (list != null) {
                        storelist.addAll(list);
                    }
                    if (storelist != null) {
                        mCustomerSelectDateView.setStoreNum2(storelist);
                    }
                    // Group id and type come from the chooser and are used by the next requests
                    // and by the lay_alltlsc check below.
                    group_id = data.getStringExtra("curentgroupid");
                    group_type = data.getStringExtra("curentgrouptype");
                }

                // The refresh is triggered before the bean is posted, and both read the mIndex,
                // storelist and group fields as they have just been updated.
                scrollview.scrollTo(0, 0);
                mRefreshLayout.autoRefresh();

                mCustomerTabsRefreshBean.mIndex = mIndex;
                mCustomerTabsRefreshBean.mChooseList = storelist;
                mCustomerTabsRefreshBean.groupid = group_id;
                mCustomerTabsRefreshBean.grouptype = group_type;
                mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
                mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
                // Every tab flag is set to true except tabRefreshKLFX.
                mCustomerTabsRefreshBean.tabRefreshGKHX = true;
                mCustomerTabsRefreshBean.tabRefreshKLFX = false;
                mCustomerTabsRefreshBean.tabRefreshXFFX = true;
                mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
                mCustomerTabsRefreshBean.tabRefreshDDJL = true;
                mCustomerTabsRefreshBean.tabRefreshHMDGKGL = true;
                EventBus.getDefault().post(mCustomerTabsRefreshBean);
            }
        }
        // Uses the group type, which may have changed above, to show or hide lay_alltlsc.
        if (!MemberManageMgrUtils.isJinDianGroup(group_type)) {
            v.findViewById(R.id.lay_alltlsc).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.lay_alltlsc).setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
    }

    /**
     * 点击门店
     */
    @Override
    public void onclickStore() {
        // Passes the current selection and group so the chooser starts from them. The result comes
        // back under request code 0.
        Intent intent = new Intent(getContext(), CusChooseGroupStoreDeviceActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("curentgroupid", group_id);
        startActivityForResult(intent, 0);
    }

    /**
     * 请求网络数据
     */
    private void requestHttpData() {
        // Sends the overview, daily, hourly and stay requests one after another without waiting.
        // Their callbacks can arrive in any order, and each one updates its own views.
        requestCustomerGK();
        requestCustomerGktjDay();
        requestCustomerGktjHour();
        requestCustomerFlowStay();
        requestCustomerJdsyzhl();
        // Dropping both references makes the shown method build a new ranking fragment with the
        // current parameters. The previous current fragment is hidden by that transaction, not
        // removed. If neither toggle reports a selection, no ranking fragment is shown.
        fragment1 = null;
        fragment2 = null;
        if (customerTJItemView_MDPH.isLeftBtnSelect()) {
            showFirstFragment();
        } else if (customerTJItemView_MDPH.isRightBtnSelect()) {
            showSecendFragment();
        }
    }

    /**
     * Looks up its empty-state views again on every call. Group types that fail both
     * MemberManageMgrUtils checks get the empty message and no child fragment, and the others get
     * a fresh child fragment.
     */
    private void requestCustomerJdsyzhl() {
        rel_empty_jindianshouyin = (LinearLayout) v.findViewById(R.id.rel_empty_jindianshouyin);
        tv_empty_jindianshouyin = (TextView) v.findViewById(R.id.tv_empty_jindianshouyin);
        if (!MemberManageMgrUtils.isJinDianGroup(group_type) && !MemberManageMgrUtils.isShouyinGroup(group_type)) {
            rel_look_detail_jdsyzhl.setVisibility(View.GONE);
            rel_empty_jindianshouyin.setVisibility(View.VISIBLE);
            tv_empty_jindianshouyin.setText(R.string.repeatcustomer450);
        } else {
            rel_look_detail_jdsyzhl.setVisibility(View.VISIBLE);
            rel_empty_jindianshouyin.setVisibility(View.GONE);
            showCustomerJdsyzhlFragment();
        }
    }

    private void showCustomerJdsyzhlFragment() {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            CustomerKeliuJdsyzhlThreeListFragment fragment = CustomerKeliuJdsyzhlThreeListFragment.getInstance(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), mIndex, filterparams, group_id, group_type);
            // replace drops the previous child in fragment_jdsyzhl, so each refresh shows a new
            // instance built with the current parameters.
            fragmentTransaction.replace(R.id.fragment_jdsyzhl, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            rel_look_detail_jdsyzhl.setVisibility(View.VISIBLE);
            rel_empty_jindianshouyin.setVisibility(View.GONE);
            // The child's callbacks can show the empty layout again later, with one of two
            // messages, after it was hidden above.
            fragment.setNoJindianOrNoShouyinListener(new CustomerKeliuJdsyzhlThreeListFragment.NoJindianOrNoShouyinListener() {
                @Override
                public void noJindian() {
                    rel_empty_jindianshouyin.setVisibility(View.VISIBLE);
                    tv_empty_jindianshouyin.setText(R.string.repeatcustomer452);
                }

                @Override
                public void noShouyin() {
                    rel_empty_jindianshouyin.setVisibility(View.VISIBLE);
                    tv_empty_jindianshouyin.setText(R.string.repeatcustomer453);
                }
            });
        }
    }

    /**
     * Joins the store ids with commas, so stores 11 and 12 give "11,12"; the trailing comma is
     * removed. An empty selection returns null.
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
     * Joins every device as its auto id, an underscore and its channel id, separated by commas, so
     * devices 5 on channel 1 and 6 on channel 2 give "5_1,6_2". Stores without devices add
     * nothing.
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
            // When stores exist but none has devices, the builder is empty, so the result is an
            // empty string rather than null.
            if (builder.toString().length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            deviceids = builder.toString();
        }
        return deviceids;
    }

    /**
     * 客流分析，请求门店天气
     *
     * @param mChartAboveViewList
     */
    private void requestCustomerStoreWeather(final ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList) {
        // Decides whether the flow chart's overlay gets weather. Two or more stores, or one store
        // in hourly mode over more than one day, install the overlay without weather. One store in
        // any other case fetches weather for that store and date range first. With no stores,
        // nothing is installed.
        if (mChartAboveViewList == null || storelist == null) {
            return;
        } else if (storelist.size() >= 2) {
            setColKeliuTouch(mChartAboveViewList);
            return;
        } else if (storelist.size() == 1 && customerTJItemView_KLFX.isRightBtnSelect() && !mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
            setColKeliuTouch(mChartAboveViewList);
            return;
        } else if (storelist.isEmpty() || storelist.size() != 1) {
            return;
        }

        CMemberManageManager.getInstance().requestCustomerStoreWeather(
                storelist.get(0).store_id,
                mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                new MemberCallBackListener<CustomerWeatherEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerWeatherEntity memeberBaseEntity) {
                        PringLog.print("lbin", "顾客统计-请求门店天气==========" + (memeberBaseEntity != null));
                        // A reply that arrives after the fragment is detached returns without
                        // installing the overlay.
                        if (getActivity() == null) {
                            return;
                        }
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null && memeberBaseEntity.data.size() != 0) {
                            for (ChartViewUtils.ChartAboveViewBean mChartBean : mChartAboveViewList) {
                                if (customerTJItemView_KLFX.isLeftBtnSelect()) {
                                    for (CustomerWeatherEntity.CustomerWeatherBean bean : memeberBaseEntity.data) {
                                        // In daily mode, a weather row applies to the slot whose
                                        // MM-dd title ends its add_date. The first matching row
                                        // wins, and unmatched slots get no weather.
                                        if (bean.add_date.endsWith(mChartBean.title)) {
                                            mChartBean.weatherImgUrl = bean.url;
                                            mChartBean.temperature = bean.temperature;
                                            mChartBean.hasWeather = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // Hourly mode reaches this request only for a single day, so
                                    // the first weather row is applied to every hour slot.
                                    mChartBean.weatherImgUrl = memeberBaseEntity.data.get(0).url;
                                    mChartBean.temperature = memeberBaseEntity.data.get(0).temperature;
                                    mChartBean.hasWeather = true;
                                }
                            }
                            // The overlay is installed after a success with rows, a success
                            // without rows and a failure alike.
                            setColKeliuTouch(mChartAboveViewList);
                        } else {
                            setColKeliuTouch(mChartAboveViewList);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        setColKeliuTouch(mChartAboveViewList);
                    }
                });
    }

    /**
     * Binds the per-slot entries, including any weather added to them, to the flow chart and its
     * overlay container through ChartViewUtils.
     */
    private void setColKeliuTouch(ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList) {
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.colchart_above_view);
        ChartViewUtils.addOnValueTouchListener(colchartkeliu, aboveColchartView, mChartAboveViewList);
    }

    /**
     * Hides the current ranking fragment, then adds fragment1 under the tag fragment1 on first use
     * or shows the existing one. onCreate recovers it by that tag after recreation.
     * commitAllowingStateLoss lets this run even after the state is saved, in which case the
     * change may not survive a restore.
     */
    private void showFirstFragment() {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (fragmentcurrent != null) {
                fragmentTransaction.hide(fragmentcurrent);
            }
            if (fragment1 == null) {
                fragment1 = CustomerKeliuRankThreeListFragment.getInstance(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), mIndex, false, filterparams, group_id, group_type);
                fragmentTransaction.add(R.id.fragment_rank, fragment1, "fragment1");
            } else {
                fragmentTransaction.show(fragment1);
            }
            fragmentcurrent = fragment1;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showSecendFragment() {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (fragmentcurrent != null) {
                fragmentTransaction.hide(fragmentcurrent);
            }
            if (fragment2 == null) {
                // Same as showFirstFragment, but the instance is created with the flag set to true
                // and added under the tag fragment2.
                fragment2 = CustomerKeliuRankThreeListFragment.getInstance(getSelectStoreIds(), getSelectdeviceIds(), mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), mIndex, true, filterparams, group_id, group_type);
                fragmentTransaction.add(R.id.fragment_rank, fragment2, "fragment2");
            } else {
                fragmentTransaction.show(fragment2);
            }
            fragmentcurrent = fragment2;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Daily data is requested on every refresh, but it is drawn only into charts whose item view
     * has its left toggle selected. A chart whose list is empty keeps its previous drawing. While
     * the fragment is attached, both callbacks hide the host's loading stub.
     */
    private void requestCustomerGktjDay() {
        CMemberManageManager.getInstance().requestfacePassengerflowDailyDistribute(
                getSelectStoreIds(),
                getSelectdeviceIds(),
                mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                filterparams, group_id,
                new MemberCallBackListener<CustomerPassengerDailyEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPassengerDailyEntity memeberBaseEntity) {
                        PringLog.print("lbin", "顾客统计-请求店均客流(日)==========" + (memeberBaseEntity != null));
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null) {
                            // Each chart checks its own toggle, so a single reply can redraw
                            // several charts or none of them.
                            if (customerTJItemView_KLFX.isLeftBtnSelect()) {
                                if (memeberBaseEntity.data.passengers != null && memeberBaseEntity.data.passengers.size() > 0) {
                                    setColmChartKeliuData(TypeDayOrHour.DAY, memeberBaseEntity.data.passengers);
                                }
                            }
                            if (customerTJItemView_XBFB.isLeftBtnSelect()) {
                                if (memeberBaseEntity.data.sex != null && memeberBaseEntity.data.sex.size() > 0) {
                                    setLineChartSex(TypeDayOrHour.DAY, memeberBaseEntity.data.sex);
                                }
                            }
                            if (customerTJItemView_NLFB.isLeftBtnSelect()) {
                                if (memeberBaseEntity.data.age != null && memeberBaseEntity.data.age.size() > 0) {
                                    setLineChartAge(TypeDayOrHour.DAY, memeberBaseEntity.data.age);
                                }
                            }
                            if (customerTJItemView_SFFB.isLeftBtnSelect()) {
                                if (memeberBaseEntity.data.identity != null && memeberBaseEntity.data.identity.size() > 0) {
                                    setColmChartSfData(TypeDayOrHour.DAY, memeberBaseEntity.data.identity);
                                }
                            }

                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                    }
                });
    }

    /**
     * Mirrors the daily request for the hourly data, which is drawn only into charts whose right
     * toggle is selected.
     */
    private void requestCustomerGktjHour() {
        CMemberManageManager.getInstance().requestfacePassengerflowHourlyDistribute(
                getSelectStoreIds(),
                getSelectdeviceIds(),
                mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                filterparams, group_id,
                new MemberCallBackListener<CustomerPassengerHourlyEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPassengerHourlyEntity memeberBaseEntity) {
                        PringLog.print("lbin", "顾客统计-请求店均客流(时)==========" + (memeberBaseEntity != null));
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null) {
                            if (customerTJItemView_KLFX.isRightBtnSelect()) {
                                if (memeberBaseEntity.data.passengers != null && memeberBaseEntity.data.passengers.size() > 0) {
                                    setColmChartKeliuData(TypeDayOrHour.HOUR, memeberBaseEntity.data.passengers);
                                }
                            }
                            if (customerTJItemView_XBFB.isRightBtnSelect()) {
                                if (memeberBaseEntity.data.sex != null && memeberBaseEntity.data.sex.size() > 0) {
                                    setLineChartSex(TypeDayOrHour.HOUR, memeberBaseEntity.data.sex);
                                }
                            }
                            if (customerTJItemView_NLFB.isRightBtnSelect()) {
                                if (memeberBaseEntity.data.age != null && memeberBaseEntity.data.age.size() > 0) {
                                    setLineChartAge(TypeDayOrHour.HOUR, memeberBaseEntity.data.age);
                                }
                            }
                            if (customerTJItemView_SFFB.isRightBtnSelect()) {
                                if (memeberBaseEntity.data.identity != null && memeberBaseEntity.data.identity.size() > 0) {
                                    setColmChartSfData(TypeDayOrHour.HOUR, memeberBaseEntity.data.identity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                    }
                }
        );
    }

    /**
     * Feeds the duration line, both comparison bars and both stay-distribution charts from one
     * reply. The duration toggle is read when the reply arrives, not when the request is sent.
     */
    private void requestCustomerFlowStay() {
        CMemberManageManager.getInstance().requestfacePassengerflowstay(
                getSelectStoreIds(),
                getSelectdeviceIds(),
                mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                filterparams, group_id,
                new MemberCallBackListener<CustomerPassengerflowStayEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPassengerflowStayEntity memeberBaseEntity) {
                        PringLog.print("lbin", "顾客统计-请求停留==========" + (memeberBaseEntity != null));
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                        // setGone runs on success and on failure, so the first stay response of
                        // any kind collapses the two sections.
                        setGone();
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null) {
                            setLineChartTlsc(customerTJItemView_tlsc.isLeftBtnSelect(), memeberBaseEntity.data.duration);
                            if (memeberBaseEntity.data.sex_distribute != null) {
                                String leftNum = "0", rightNum = "0";
                                float leftPercent = 0, rightPercent = 0;
                                List<CustomerPassengerflowStayEntity.SexDistributeBean> sexlist = memeberBaseEntity.data.sex_distribute;
                                for (CustomerPassengerflowStayEntity.SexDistributeBean sex : sexlist) {
                                    // Type 1 goes to the left side and any other type to the
                                    // right; if a type repeats, the last one wins. Rates are
                                    // parsed as float and passed on as text, so a rate of "35"
                                    // becomes "35.0".
                                    if ("1".equals(sex.type)) {
                                        if (sex.avg != null) {
                                            leftNum = StringUtils.emptyIfNull(sex.avg.num);
                                            leftPercent = StringUtils.strToFloat(sex.avg.rate);
                                        }
                                    } else {
                                        if (sex.avg != null) {
                                            rightNum = StringUtils.emptyIfNull(sex.avg.num);
                                            rightPercent = StringUtils.strToFloat(sex.avg.rate);
                                        }
                                    }
                                }
                                initNntlfbPercent(leftNum, leftPercent + "", rightNum, rightPercent + "");
                            }

                            // Same left/right split for the identity comparison view. A null list
                            // leaves the view as it was.
                            if (memeberBaseEntity.data.identiy_distribute != null) {
                                String leftNum = "0", rightNum = "0";
                                float leftPercent = 0, rightPercent = 0;
                                List<CustomerPassengerflowStayEntity.IdentiyDistributeBean> ilist = memeberBaseEntity.data.identiy_distribute;
                                for (CustomerPassengerflowStayEntity.IdentiyDistributeBean ident : ilist) {
                                    if ("1".equals(ident.type)) {
                                        if (ident.avg != null) {
                                            leftNum = StringUtils.emptyIfNull(ident.avg.num);
                                            leftPercent = StringUtils.strToFloat(ident.avg.rate);
                                        }
                                    } else {
                                        if (ident.avg != null) {
                                            rightNum = StringUtils.emptyIfNull(ident.avg.num);
                                            rightPercent = StringUtils.strToFloat(ident.avg.rate);
                                        }
                                    }
                                }
                                initSftlfbPercent(leftNum, leftPercent + "", rightNum, rightPercent + "");
                            }

                            // Both distribution charts are redrawn only from non-empty lists, so
                            // an empty reply keeps their previous columns.
                            if (memeberBaseEntity.data.stay_distribute != null && memeberBaseEntity.data.stay_distribute.size() > 0) {
                                // 停留分布
                                initColmChartTlfbData(true, memeberBaseEntity.data.stay_distribute);
                            }

                            if (memeberBaseEntity.data.age_distribute != null && memeberBaseEntity.data.age_distribute.size() > 0) {
                                // 逗留年龄分布
                                initColmChartNlTlfbData(true, memeberBaseEntity.data.age_distribute);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (getActivity() != null) {
                            ((RepeatCustomerMainActivity) getActivity()).hideViewStubLoading();
                        }
                        setGone();
                    }
                }
        );
    }

    /**
     * The only request that ends the pull-to-refresh. A success with data ends it with 0 and
     * passes the data, stores and group type to the overview view; no data or a failure ends it
     * with 1. It does not hide the loading stub.
     */
    private void requestCustomerGK() {
        CMemberManageManager.getInstance().requestFacePassengerflowOverview(
                getSelectStoreIds(),
                getSelectdeviceIds(),
                mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                filterparams, group_id,
                new MemberCallBackListener<CustomerPassengerOverviewEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPassengerOverviewEntity memeberBaseEntity) {
                        PringLog.print("lbin", "顾客统计-请求顾客概况==========" + (memeberBaseEntity != null));
                        if (getActivity() == null) {
                            return;
                        }
                        // A null entity or null data counts as a failed refresh.
                        if (memeberBaseEntity != null && memeberBaseEntity.data != null) {
                            finishRefreshOrLoadmore(0);
                            mCustomerHbView.setDataGktj(memeberBaseEntity.data, storelist, group_type);
                        } else {
                            finishRefreshOrLoadmore(1);
                        }

                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (getActivity() == null) {
                            return;
                        }
                        finishRefreshOrLoadmore(1);
                    }
                }
        );
    }

    /**
     * Shared by the four distribution item views. Either button shows the loading stub,
     * re-requests the whole daily or hourly data set and clears the four overlays. When the reply
     * arrives, every chart whose toggle matches is redrawn, not only the one that was tapped.
     */
    private CustomerTJItemView.CustomerItemViewClicklistener mCustomerItemViewlistener = new CustomerTJItemView.CustomerItemViewClicklistener() {
        @Override
        public void clickLeftBtn() {
            if (getActivity() != null) {
                ((RepeatCustomerMainActivity) getActivity()).showViewStubLoading();
            }
            requestCustomerGktjDay();
            removeAllAboveView();
        }

        @Override
        public void clickRightBtn() {
            if (getActivity() != null) {
                ((RepeatCustomerMainActivity) getActivity()).showViewStubLoading();
            }
            requestCustomerGktjHour();
            removeAllAboveView();
        }
    };

    /**
     * Both buttons of the duration item view send the same stay request. setLineChartTlsc reads
     * the toggle state when the reply arrives to choose the total or the average series.
     */
    private CustomerTJItemView.CustomerItemViewClicklistener mCustomerTlItemViewlistener = new CustomerTJItemView.CustomerItemViewClicklistener() {
        @Override
        public void clickLeftBtn() {
            if (getActivity() != null) {
                ((RepeatCustomerMainActivity) getActivity()).showViewStubLoading();
            }
            requestCustomerFlowStay();
            removeAllTlAboveView();
        }

        @Override
        public void clickRightBtn() {
            if (getActivity() != null) {
                ((RepeatCustomerMainActivity) getActivity()).showViewStubLoading();
            }
            requestCustomerFlowStay();
            removeAllTlAboveView();
        }
    };

    /**
     * 门店排行
     */
    private CustomerTJItemView.CustomerItemViewClicklistener mCustomerItemViewMDPHlistener = new CustomerTJItemView.CustomerItemViewClicklistener() {
        // Switches between the two ranking fragments without a new request. Each one is kept after
        // it is first created until the next requestHttpData drops the references.
        @Override
        public void clickLeftBtn() {
            showFirstFragment();
        }

        @Override
        public void clickRightBtn() {
            showSecendFragment();
        }
    };

    /**
     * Per-slot current count, previous count, change rate and label. resetKeliuData rebuilds them,
     * and the chart builder, the two scale helpers and the right-axis formatter read them.
     */
    List<ColmGktjKeliuBean> valuesColmkeliu = new ArrayList<ColmGktjKeliuBean>();
    List<AxisValue> axisValueskeliu = new ArrayList<>();
    List<Column> columnskeliu = new ArrayList<>();

    /**
     * Callers pass only non-null, non-empty lists, which resetKeliuData relies on.
     */
    private void setColmChartKeliuData(TypeDayOrHour mTypeDayOrHour, List<CustomerPassengerEntity.PassengersBean> datalist) {
        resetKeliuData(mTypeDayOrHour, datalist);
    }

    /**
     * Converts the reply into valuesColmkeliu and then redraws the chart. The list is cleared
     * first, so the previous slots do not remain.
     */
    private void resetKeliuData(TypeDayOrHour mTypeDayOrHour, List<CustomerPassengerEntity.PassengersBean> datalist) {
        valuesColmkeliu.clear();
        for (int i = 0; i < datalist.size(); i++) {
            CustomerPassengerEntity.PassengersBean pbean = datalist.get(i);
            ColmGktjKeliuBean bean = new ColmGktjKeliuBean();
            bean.allnum = StringUtils.strToLong(pbean.current_value);
            bean.allnum_last = StringUtils.strToLong(pbean.last_value);
            // Change in percent against the previous value, rounded by floatDecimal2, so 120 now
            // and 100 before gives 20. When the previous value is 0 or less, no rate is computed
            // and the field keeps ColmGktjKeliuBean's default.
            if (bean.allnum_last > 0) {
                float changeRate = (bean.allnum - bean.allnum_last) * 100.0f / bean.allnum_last;
                bean.allrate = StringUtils.floatDecimal2(changeRate);
            }
            // Hour slots use StringUtils.getFormerHour, and day slots are converted from
            // yyyy-MM-dd to MM-dd.
            if (mTypeDayOrHour == TypeDayOrHour.HOUR) {
                bean.xValue = StringUtils.getFormerHour(pbean.hour);
            } else if (mTypeDayOrHour == TypeDayOrHour.DAY) {
                bean.xValue = pbean.current_date;
                bean.xValue = DateUtils.changeTimeFormat1ToFormat2(bean.xValue, "yyyy-MM-dd", "MM-dd");
            }
            valuesColmkeliu.add(bean);
        }
        setColmChartKeliuData2();
    }

    /**
     * Draws the current and previous counts as paired columns and the change rate as a line on the
     * same chart, with counts on the left axis and rates on the right. The rate line is rescaled
     * to fit the column height. Finally it passes the per-slot entries to the weather step, which
     * installs the overlay.
     */
    private void setColmChartKeliuData2() {
        ChartViewUtils.ChartAboveViewBean mChartAboveViewBean;
        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<ChartViewUtils.ChartAboveViewBean>();

        axisValueskeliu.clear();
        columnskeliu.clear();
        long maxValue = 0;
        int[] colors = new int[3];
        colors[0] = ChartUtils.COLOR_CHART1;
        colors[1] = ChartUtils.COLOR_CHART2;
        colors[2] = ChartUtils.COLOR_CHART3;
        String[] contents = new String[3];
        contents[0] = getString(R.string.customerphoto59);
        contents[1] = getString(R.string.customerphoto60);
        contents[2] = getString(R.string.customerphoto61);
        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            if (i == colors.length - 1) {
                bean.drawable_res = R.drawable.icon_cus_zhl;
            }
            list.add(bean);
        }

        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchartkeliu, list, 3, ChartAddGridUtils.TypeGravity.Center);

        // The label entries are laid out before this check, so they stay visible beside the empty
        // layout.
        if (valuesColmkeliu == null || valuesColmkeliu.isEmpty()) {
            lay_empty_colmchartkeliu.setVisibility(View.VISIBLE);
            return;
        } else {
            lay_empty_colmchartkeliu.setVisibility(View.GONE);
        }

        for (int i = 0; i < valuesColmkeliu.size(); i++) {
            mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
            List<ColumnValue> values = new ArrayList<ColumnValue>();

            long nownum = valuesColmkeliu.get(i).allnum;
            long lastnum = valuesColmkeliu.get(i).allnum_last;
            mChartAboveViewBean.text1 = getString(R.string.customerphoto59) + "：" + nownum;
            mChartAboveViewBean.text2 = getString(R.string.customerphoto60) + "：" + lastnum;
            mChartAboveViewBean.text3 = getString(R.string.customerphoto61) + "：" + valuesColmkeliu.get(i).allrate + "%";
            mChartAboveViewBean.color1 = ChartUtils.COLOR_CHART1;
            mChartAboveViewBean.color2 = ChartUtils.COLOR_CHART2;
            mChartAboveViewBean.color3 = ChartUtils.COLOR_CHART3;
            // maxValue is the highest count across both columns of every slot, and it is the
            // height the rate line is scaled to.
            if (nownum > maxValue) {
                maxValue = nownum;
            }
            if (lastnum > maxValue) {
                maxValue = lastnum;
            }

            ColumnValue columnValue = new ColumnValue(nownum, colors[0]);
            columnValue.setLabel(("" + nownum).toCharArray());
            values.add(columnValue);

            ColumnValue columnValue1 = new ColumnValue(lastnum, colors[1]);
            columnValue1.setLabel(("" + lastnum).toCharArray());
            values.add(columnValue1);

            axisValueskeliu.add(new AxisValue(i).setLabel(valuesColmkeliu.get(i).xValue.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columnskeliu.add(column);
            mChartAboveViewBean.title = valuesColmkeliu.get(i).xValue;
            mChartAboveViewList.add(mChartAboveViewBean);
        }

        ColumnChartData colData1 = new ColumnChartData(columnskeliu);
        colData1.setFillRatio(0.4f);

        // The scale maps the rate span onto the count span. With counts up to 200 and rates from
        // -10 to 30, it is (30 - (-10)) / 200 = 0.2. When all counts are zero, the scale stays at
        // 1 and no rate line is built.
        float scale = 1.0f;
        if (maxValue > 0) {
            scale = (getMaxValue() - getMinValue()) * 1.0f / maxValue;
        }
        ComboLineColumnChartData mComboLineColumnChartData = new ComboLineColumnChartData(colData1, generateKeliuLineData(maxValue, scale));

        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValueskeliu);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisX.setName("日期");
                axisY.setName("人数");
            }
            mComboLineColumnChartData.setAxisXBottom(axisX);
            mComboLineColumnChartData.setAxisYLeft(axisY);
            // The right axis is added only when some count is above zero, which matches the case
            // where a rate line exists.
            if (maxValue > 0) {
                mComboLineColumnChartData.setAxisYRight(new Axis()
                        .setTextColor(ChartUtils.COLOR_e3d3e3)
                        .setFormatter(new RightValueFormater(scale, 0, null, "%".toCharArray()))
                        .setInside(false));
            }
        } else {
            mComboLineColumnChartData.setAxisXBottom(null);
            mComboLineColumnChartData.setAxisYLeft(null);
            mComboLineColumnChartData.setAxisYRight(null);
        }
        colchartkeliu.setComboLineColumnChartData(mComboLineColumnChartData);
        // Shows x from -1 to 7, which is about seven slots, at the full data height.
        Viewport tempViewport1 = new Viewport(-1, colchartkeliu.getMaximumViewport().height(), 7, 0);
        colchartkeliu.setCurrentViewport(tempViewport1, false);

        //天气信息
        requestCustomerStoreWeather(mChartAboveViewList);
    }

    /**
     * Maps each rate r to (r - min) / scale, so the lowest rate in the range sits at 0 and the
     * highest at maxValue. With the example above, a rate of 30 lands at 200 and -10 at 0. Returns
     * null when no count is above zero.
     */
    private LineChartData generateKeliuLineData(long maxValue, float scale) {
        LineChartData data = null;
        if (valuesColmkeliu == null || maxValue <= 0) {
            return data;
        }
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int j = 0; j < valuesColmkeliu.size(); ++j) {
            // The point label shows the raw rate through a string resource plus a percent sign,
            // not the rescaled value.
            values.add(new PointValue(j, (valuesColmkeliu.get(j).allrate - getMinValue()) / scale).setLabel((String.format(getString(R.string.repeatcustomer102), valuesColmkeliu.get(j).allrate) + "%").toCharArray()));
        }
        Line line = new Line(values);
        line.setColor(ChartUtils.COLOR_CHART3);
        line.setCubic(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);
        line.setPointRadius(3);
        line.setSolid(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        lines.add(line);

        data = new LineChartData(lines);
        return data;
    }

    /**
     * Lowest change rate, capped at 0. Rates 5 and -8 give -8, while rates 3 and 7 give 0.
     */
    private float getMinValue() {
        float default_min = 0;
        if (valuesColmkeliu != null) {
            for (ColmGktjKeliuBean a : valuesColmkeliu) {
                if (a.allrate < default_min) {
                    default_min = a.allrate;
                }
            }
        }
        return default_min;
    }

    /**
     * Turns a right-axis position back into a rate with value * scale + min. With scale 0.2 and
     * min -10, position 200 reads as 30 and 0 as -10.
     */
    private class RightValueFormater extends SimpleValueFormatter {

        private float scale;

        public RightValueFormater(float scale, int digitsNumber, char[] prependedText, char[] appendedText) {
            super(digitsNumber, true, prependedText, appendedText);
            this.scale = scale;
        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] values, int digits) {
            // Only the last element of values is converted before the base formatter runs, with 0
            // decimal digits and a percent suffix.
            int index = values.length - 1;
            values[index] = values[index] * this.scale + getMinValue();
            return super.formatAutoValue(formattedValue, values, digits);
        }
    }

    /**
     * Highest change rate, but at least 20. Rates 12 and 35 give 35, and rates all below 20 give
     * 20. Together with getMinValue, this keeps max - min at 20 or more, so the scale is never
     * zero when maxValue is positive.
     */
    private float getMaxValue() {
        float defalut = 20;
        if (valuesColmkeliu != null) {
            float a = 0;
            for (ColmGktjKeliuBean b : valuesColmkeliu) {
                if (b.allrate > a) {
                    a = b.allrate;
                }
            }
            if (a > defalut) {
                return a;
            } else {
                return defalut;
            }
        }
        return defalut;
    }

    /**
     * DAY charts use the months slots or the reply's dates, and HOUR charts use 24 hour slots or
     * the reply's hours.
     */
    public enum TypeDayOrHour {DAY, HOUR}

    /**
     * Carries the delayed refresh step from onRefresh; onDestroy clears its queue.
     */
    private final MyHandler hander = new MyHandler(this);

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it reachable.
     * Message 1 runs requestStoreNum, and all other codes are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomerStatisticsFragment> mActivity;

        public MyHandler(CustomerStatisticsFragment activity) {
            mActivity = new WeakReference<CustomerStatisticsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerStatisticsFragment activity = (CustomerStatisticsFragment) mActivity.get();
            switch (msg.what) {
                case (1):
                    activity.requestStoreNum();
                    break;
                default:
                    break;
            }
        }
    }

}
