/*
 * Shows a returning-customer summary for a chosen date range and set of stores: headline counts
 * and a rate, a donut chart splitting customers into two groups, and two sideways-scrolling column
 * charts with one slot per axis label. Loading is a chain: a pull-to-refresh posts message 1 to a
 * handler, which asks CMemberManageManager for the summary, and results come back through the
 * onEventMainThread methods registered with EventBus. A successful non-zero summary fills the
 * donut and then requests the column-chart series, whose handlers rebuild both charts from the
 * months labels. Date and store choices return through onActivityResult, reload this fragment and
 * are broadcast to sibling tabs as a CustomerTabsRefreshBean, and the same bean posted by other
 * tabs updates this fragment's dates, stores and labels.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerHtkbhqsByHourEntity;
import com.dramerio.model.membermanage.http.entity.CustomerHtkbhqsEntity;
import com.dramerio.model.membermanage.http.entity.CustomerHtkgkEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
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
 * The date-and-store header reports clicks through CusCallBackListener and the pull-to-refresh
 * layout reports pulls through OnRefreshListener; each path ends in a reload of the whole screen.
 */
public class CustomerInfoFragment extends BaseFragment implements CustomerSelectDateView.CusCallBackListener,PullToRefreshLayout.OnRefreshListener {

    /**
     * Argument key under which newInstance stores the title that onCreate reads back.
     */
    public static final String TITLE = "title";

    private String mTitle;
    /**
     * True until the first summary response arrives; initData starts an automatic refresh only
     * while it is true, and the summary handler fills the store-count text only on that first
     * response.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses refreshFinish over loadmoreFinish when a request ends; the summary handler sets it
     * true on every response, so refreshFinish is the branch taken there.
     */
    private boolean mIsRefresh = true;

    CustomerSelectDateView mCustomerSelectDateView;
    TextView tv_store_num,tv_cus_num,tv_cus_rate;
    private PieChartView chart;
    private PieChartData data;
    LinearLayout lay_chart1,lay_colmchart1,lay_colmchart2;

    /**
     * Fixed donut options read by initUI and initChartData; with hasCenterText1 and hasCenterText2
     * false, the center-text setup is skipped.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean hasLabelForSelected = false;

    /**
     * Arc list backing the donut data; initChartData resets it to the single placeholder arc and
     * setPieData replaces it with real arcs.
     */
    List<ArcValue> values = new ArrayList<>();
    /**
     * Placeholder arc of value 100 in the default color with a "0%" label, drawn as a full ring
     * while there is no data.
     */
    ArcValue mArcValue = new ArcValue(100,ChartUtils.COLOR_DEFAULT,"0%");

    View footView;
    /**
     * X-axis labels shared by both column charts. Every series array must have at least this many
     * rows, because the chart builder and the event handlers index them by label position. It is
     * replaced by the date chooser result or by another tab's refresh event.
     */
    String[] months = CustomerSelectDateView.getAxisValues(1,null,null);

    private PullableScrollView scrollview;
    private ColumnChartView colChart1,colChart2;
    private ColumnChartData colData1,colData2;

    /**
     * Reused label and column lists for the first chart; they are cleared on each rebuild so
     * columns never pile up.
     */
    List<AxisValue> axisValues1 = new ArrayList<>();
    List<Column> columns1 = new ArrayList<>();

    List<AxisValue> axisValues2 = new ArrayList<>();
    List<Column> columns2 = new ArrayList<>();

    /**
     * Fixed column-chart options: axes are drawn, axis names are not, and value labels show only
     * for the selected column.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = false;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    /**
     * Delays the request started by a pull-to-refresh; onDestroy empties it so a pending message
     * cannot run after the fragment is destroyed.
     */
    private final MyHandler hander = new MyHandler(this);
    private PullToRefreshLayout mRefreshLayout;

    /**
     * Date-range mode passed to the date chooser and to getAxisValues; it starts at 1, the same
     * mode used to build the initial labels.
     */
    private int mIndex = 1;
    /**
     * Selected stores whose ids getSelectStoreIds joins for every request; its size is shown in
     * the header and in the store-count text.
     */
    private List<CusStoreList> storelist = new ArrayList<>();

    /**
     * Puts the title in the arguments bundle so the system can re-create the fragment with it.
     */
    public static CustomerInfoFragment newInstance(String title) {
        CustomerInfoFragment tabFragment = new CustomerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customerinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store request starts before any view exists, which is fine because its callback only
        // fills storelist.
        initStoreList();
        // Registration lets the onEventMainThread methods receive summary, series and tab-refresh
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mTitle = getArguments().getString(TITLE, "defalut value");
    }

    /**
     * Loads all stores into storelist, copying each group_id and group_name into a CusStoreList. A
     * null result leaves the list untouched and a failure is ignored, so later requests use
     * whatever selection exists at the time.
     */
    private void initStoreList(){
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if(faceStoreBeen != null){
                    storelist.clear();
                    for (FaceStoreEntity.FaceStoreBean iStoreList: faceStoreBeen){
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
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // v comes from BaseFragment; every view used later is looked up here, before initData
        // builds charts on them.
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        tv_store_num = (TextView) v.findViewById(R.id.tv_store_num);
        tv_cus_num = (TextView) v.findViewById(R.id.tv_cus_num);
        tv_cus_rate = (TextView) v.findViewById(R.id.tv_cus_rate);

        lay_chart1 = (LinearLayout) v.findViewById(R.id.lay_chart1);
        lay_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_colmchart1);
        lay_colmchart2 = (LinearLayout) v.findViewById(R.id.lay_colmchart2);
        // The column charts stay hidden until a series handler receives a successful response that
        // carries data.
        lay_colmchart1.setVisibility(View.GONE);
        lay_colmchart2.setVisibility(View.GONE);

        mCustomerSelectDateView = (CustomerSelectDateView) v.findViewById(R.id.itemview_selectdate);
        mCustomerSelectDateView.setStoreNum();
        mCustomerSelectDateView.setCusCallBackListener(this);

        chart = (PieChartView) v.findViewById(R.id.chart);
        chart.setOnValueTouchListener(new ValueTouchListener());
        // hasLabelForSelected is false, so no arc stays selected; rotation is also turned off so
        // the donut stays fixed.
        chart.setValueSelectionEnabled(hasLabelForSelected);
        chart.setCircleFillRatio(0.8f);
        chart.setChartRotationEnabled(false);
        //支持横向
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        colChart1 = (ColumnChartView) v.findViewById(R.id.chart2);
        colChart2 = (ColumnChartView) v.findViewById(R.id.chart3);

        scrollview.smoothScrollTo(0,0);

        // With zoom disabled, sideways panning is how the columns outside the first viewport set
        // in initColmChartData are reached.
        colChart1.setZoomEnabled(false);//禁用缩放
        colChart2.setZoomEnabled(false);//禁用缩放
        //设置左右拉动
        colChart1.setZoomType(ZoomType.HORIZONTAL);
        colChart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        colChart2.setZoomType(ZoomType.HORIZONTAL);
        colChart2.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        colChart1.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart2.setOnTouchListener(new ColmChartTouchListener(scrollview));

        colChart1.setValueSelectionEnabled(hasColumnLabelForSelected);
        colChart2.setValueSelectionEnabled(hasColumnLabelForSelected);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Empty charts are drawn first, all-zero columns because isHttpRequest is false, so the
        // screen has its layout before data arrives. The no-data view is inflated here, so
        // footView exists before any summary response uses it.
        initChartData();
        initColmChartData(false,null,null);
        setFootView();
        // Only the first initialization starts loading on its own.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Resets the donut to the single placeholder arc with a half-size white center hole and no
     * labels. The summary handler calls it again when the counts come back as zero, which wipes
     * any earlier arcs.
     */
    private void initChartData(){
        values.clear();
        values.add(mArcValue);
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        data.setCenterCircleScale(0.5f);//设置圆环的大小
        data.setCenterCircleColor(ChartUtils.COLOR_WHITE);

        if (hasCenterText1) {
            data.setCenterText1("");
            data.setCenterText1Color(ChartUtils.COLOR_BLUE);
            data.setCenterText1FontSize(ChartUtils.px2sp(
                    this.getResources().getDisplayMetrics().scaledDensity,
                    (int) this.getResources().getDimension(R.dimen.textsize_dp_20)));
        }

        if (hasCenterText2) {
            data.setCenterText2("");
            data.setCenterText2Color(ChartUtils.COLOR_BLUE);
            data.setCenterText2FontSize(ChartUtils.px2sp(
                    this.getResources().getDisplayMetrics().scaledDensity,
                    (int) this.getResources().getDimension(R.dimen.textsize_dp_16)));
        }
        chart.setPieChartData(data);
    }

    /**
     * Rebuilds both column charts over the months labels. When isHttpRequest is false or the array
     * is null, every value is 0. Otherwise values1[i] feeds the single blue column at label i, and
     * values2[i][0..2] feed its three sub-columns. For example, two labels with values1 {5, 0}
     * give two columns labelled "5" and "0".
     */
    private void initColmChartData(boolean isHttpRequest,long[] values1,long[][] values2) {
        int numFirstSubcolumns = 1;

        axisValues1.clear();
        columns1.clear();
        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values =new ArrayList<>();
            for (int j = 0; j < numFirstSubcolumns; ++j) {
                long value = 0;
                if(isHttpRequest && values1 != null){
                    value = values1[i];
                }
                ColumnValue columnValue = new ColumnValue(value, ChartUtils.COLOR_BLUE);
                columnValue.setLabel((""+value).toCharArray());
                values.add(columnValue);
            }
            String xValue = months[i];
            // Multi-day ranges carry full yyyy-MM-dd labels, which are shortened to MM-dd only for
            // display. A single-day range keeps the labels unchanged, and the hourly handler
            // matches them as HH:00 strings.
            if(!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())){
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue,"yyyy-MM-dd","MM-dd");
            }
            axisValues1.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns1.add(column);
        }

        colData1 = new ColumnChartData(columns1);
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValues1);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData1.setAxisXBottom(axisX);
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }

        colChart1.setColumnChartData(colData1);

        // Viewport takes left, top, right, bottom, so the window spans x from -1 to 7 at full
        // height; only the columns inside that span show at first, and the rest are reached by
        // scrolling sideways.
        Viewport tempViewport1 = new Viewport(-1, colChart1.getMaximumViewport().height(), 7, 0);
        colChart1.setCurrentViewport(tempViewport1,false);

        int numSecendSubcolumns = 3;

        axisValues2.clear();
        columns2.clear();

        // colors and contents are index-aligned with the second index of values2: 0 is blue with
        // repeatcustomer60, 1 orange with repeatcustomer61, 2 blue2 with repeatcustomer62.
        int [] colors = new int[3];
        colors[0] = ChartUtils.COLOR_BLUE;
        colors[1] = ChartUtils.COLOR_ORANGE;
        colors[2] = ChartUtils.COLOR_BLUE2;

        String[] contents = new String[3];
        contents[0]=getString(R.string.repeatcustomer60);
        contents[1]=getString(R.string.repeatcustomer61);
        contents[2]=getString(R.string.repeatcustomer62);

        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values =new ArrayList<>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                long value = 0;
                if(isHttpRequest && values2 != null){
                    value = values2[i][j];
                }
                ColumnValue columnValue = new ColumnValue(value, colors[j]);
                columnValue.setLabel((""+value).toCharArray());
                values.add(columnValue);
            }
            String xValue = months[i];
            if(!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())){
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue,"yyyy-MM-dd","MM-dd");
            }
            axisValues2.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns2.add(column);
        }

        colData2 = new ColumnChartData(columns2);
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValues2);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisY.setName(getString(R.string.repeatcustomer103));
            }
            colData2.setAxisXBottom(axisX);
            colData2.setAxisYLeft(axisY);
        } else {
            colData2.setAxisXBottom(null);
            colData2.setAxisYLeft(null);
        }

        colChart2.setColumnChartData(colData2);

        // The three-bar chart opens on a narrower window, x from -1 to 4.
        Viewport tempViewport2 = new Viewport(-1, colChart2.getMaximumViewport().height(), 4, 0);
        colChart2.setCurrentViewport(tempViewport2,false);

        // One legend entry per sub-column, pairing each color with its label in the same order as
        // the sub-columns.
        List<ChartBean> list = new ArrayList<ChartBean>();
        for (int i=0;i<colors.length;i++)
        {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);

        }

        ChartAddGridUtils mGridUtils = new ChartAddGridUtils();
        // Adds the legend for the three sub-column series to the second chart's container.
        mGridUtils.addChartGridView(getActivity(),lay_colmchart2,list,3, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * The no-data view lives in a ViewStub, which can be inflated only once, so this must stay a
     * one-time call from initData.
     */
    private void setFootView(){
        ViewStub mViewStub = (ViewStub) v.findViewById(R.id.viewstub_nodata);
        footView = mViewStub.inflate();
    }

    /**
     * Replaces the arcs with one arc per bean: index 0 is blue with the repeatcustomer98 text plus
     * its percent, and every later index is orange with repeatcustomer99. An empty array leaves
     * the existing arcs in place. The existing data object is handed back to the chart, and the
     * legend in lay_chart1 is built from the same arcs.
     */
    private void setPieData(MemeberPieBean[] arr){
        if(arr.length > 0){
            values.clear();
        }
        for (int i=0;i<arr.length;i++)
        {
            MemeberPieBean piebean = arr[i];
            // The arc size and its label both come from the bean's value; the percent string only
            // goes into the arc's content text.
            ArcValue mArcValue = new ArcValue(piebean.value);
            mArcValue.setLabel((""+piebean.value).toCharArray());
            if(i==0){
                mArcValue.setColor(ChartUtils.COLOR_BLUE);
                mArcValue.setContent(getString(R.string.repeatcustomer98)+piebean.percent);
            }else {
                mArcValue.setColor(ChartUtils.COLOR_ORANGE);
                mArcValue.setContent(getString(R.string.repeatcustomer99)+piebean.percent);
            }
            mArcValue.setArcSpacing(0);
            values.add(mArcValue);
        }
        chart.setPieChartData(data);
        ChartAddGridUtils mGridUtils = new ChartAddGridUtils();
        mGridUtils.addPieChartGridView(getActivity(),lay_chart1,values,2, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * Static class holding only a weak reference, so a queued message does not keep the fragment
     * alive; code 1 is the only message it handles, and it starts the request.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomerInfoFragment> mActivity;

        public MyHandler(CustomerInfoFragment activity) {
            mActivity = new WeakReference<CustomerInfoFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerInfoFragment activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    activity.requestHttpData();
                    break;

            }
        }
    }

    /**
     * Only the summary is requested here; the column series are requested later from the summary
     * handler.
     */
    private void requestHttpData(){
        requestNumData();
    }

    @Override
    public void onDestroy() {
        // Pending refresh messages are dropped before unregistering, so neither a delayed request
        // nor an event reaches a destroyed fragment.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The request runs 100 ms after the pull, through the handler rather than directly.
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * 0 reports success and 1 reports failure to the refresh layout; the summary handler passes
     * these values.
     */
    private void finishRefreshOrLoadmore(int refreshResult){
        if (mIsRefresh)
            mRefreshLayout.refreshFinish(refreshResult);
        else
            mRefreshLayout.loadmoreFinish(refreshResult);
    }

    @Override
    public void onclickDate() {
        // Opens the date chooser with request code 256, passing the current mode and the start and
        // end dates.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex",mIndex);
        intent.putExtra("mDateStrStart",mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd",mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results do nothing. Code 256 updates mIndex and, when labels are
        // provided, the axis labels. Code 257 replaces the selection with the returned list, or
        // leaves it empty when no list comes back.
        if(resultCode==Activity.RESULT_OK && data!=null){
            if(requestCode == 256){
                CustomerSelectDateView.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                mIndex = bean.mIndex;
                if(bean.axisValues != null){
                    months = bean.axisValues;
                }
            }else if(requestCode == 257){
                storelist.clear();
                List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                if(list!=null){
                    storelist.addAll(list);
                }
                mCustomerSelectDateView.setStoreNum(storelist.size());
            }
            // After either chooser this tab reloads, and the new choice is broadcast with
            // tabRefreshHTKGL false. This fragment's own event handler therefore ignores the echo,
            // while tabs flagged true act on it. The bean carries storelist itself, not a copy.
            mRefreshLayout.autoRefresh();

            CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
            mCustomerTabsRefreshBean.mIndex = mIndex;
            mCustomerTabsRefreshBean.mChooseList = storelist;
            mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
            mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
            mCustomerTabsRefreshBean.tabRefreshHTKGL = false;
            mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
            mCustomerTabsRefreshBean.tabRefreshYCFX = true;
            EventBus.getDefault().post(mCustomerTabsRefreshBean);
        }
    }

    /**
     * Applies a choice made in another tab: mode, dates, an optional store list and recomputed
     * axis labels, then reloads. Events with tabRefreshHTKGL false are skipped, including the one
     * this fragment posts.
     */
    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean){
        if(mCustomerTabsRefreshBean != null && mCustomerTabsRefreshBean.tabRefreshHTKGL){
            mIndex = mCustomerTabsRefreshBean.mIndex;
            mCustomerSelectDateView.setText(new String[]{mCustomerTabsRefreshBean.startdate,mCustomerTabsRefreshBean.enddate});
            if(mCustomerTabsRefreshBean.mChooseList != null){
                // The incoming list object is adopted directly, so later changes to it are shared
                // with the sender.
                storelist = mCustomerTabsRefreshBean.mChooseList;
                mCustomerSelectDateView.setStoreNum(storelist.size());
            }
            // Labels are recomputed from the mode and dates because the bean carries none.
            months = CustomerSelectDateView.getAxisValues(mIndex,mCustomerTabsRefreshBean.startdate,mCustomerTabsRefreshBean.enddate);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onclickStore() {
        // Opens the store chooser with code 257, passing the current selection as a Serializable
        // extra.
        Intent intent = new Intent(getContext(),CusChooseStoreActivity.class);
        intent.putExtra("store_list",(Serializable) storelist);
        startActivityForResult(intent, 257);
    }

    /**
     * Summary request, code TYPE6, over the selected stores and range; when nothing is selected,
     * the store argument is null.
     */
    private void requestNumData(){
        CMemberManageManager.getInstance().requestReturnanalys(getSelectStoreIds(),
                mCustomerSelectDateView.getStartDate(),mCustomerSelectDateView.getEndDate(),ComParams.CODE.TYPE6);
    }

    /**
     * Handles the summary and finishes the refresh with 0 on success or 1 otherwise. With non-zero
     * counts the rate is firstplus/all*100: firstplus 30 and all 120 give 25, shown through the
     * repeatcustomer102 pattern plus "%". The donut then gets arcs of 90 (all minus firstplus, 75)
     * and 30 (25), and the column series are requested. Zero counts hide the column charts, reset
     * the donut, remove its legend and show the no-data view.
     */
    public void onEventMainThread(CustomerHtkgkEntity entity){
        if (mIsFirst)
            tv_store_num.setText(""+storelist.size());
        mIsFirst = false;
        mIsRefresh = true;
        PringLog.print("devlog","tab1 回头客概况=========="+entity.isSuccess);
        if (null != entity && entity.isSuccess) {
            if(entity != null && entity.data != null){
                CustomerHtkgkEntity.HtkgkBean data = entity.data;
                tv_cus_num.setText(StringUtils.getIntStr(data.firstplus));
                // The division by all runs only when neither store_count nor all reads as "0".
                if(!StringUtils.getIntStr(data.store_count).equals("0") && !StringUtils.getIntStr(data.all).equals("0")){
                    Float rate = Float.parseFloat(data.firstplus)/Float.parseFloat(data.all)*100;
                    tv_cus_rate.setText(String.format(getString(R.string.repeatcustomer102),rate)+"%");

                    MemeberPieBean[] pies = new MemeberPieBean[]{
                            new MemeberPieBean(Float.parseFloat(data.all)-Float.parseFloat(data.firstplus),String.format(getString(R.string.repeatcustomer102),100-rate)+"%"),
                            new MemeberPieBean(Float.parseFloat(data.firstplus),String.format(getString(R.string.repeatcustomer102),rate)+"%")};
                    setPieData(pies);
                    footView.setVisibility(View.INVISIBLE);

                    requestCustomerNum();
                }else{
                    lay_colmchart1.setVisibility(View.GONE);
                    lay_colmchart2.setVisibility(View.GONE);

                    tv_cus_rate.setText("0%");
                    initChartData();
                    ChartAddGridUtils mGridUtils = new ChartAddGridUtils();
                    mGridUtils.removeChartGridView(getActivity(),lay_chart1);
                    footView.setVisibility(View.VISIBLE);
                }
            }
            finishRefreshOrLoadmore(0);

        }else{
            finishRefreshOrLoadmore(1);
        }
    }

    /**
     * Joins the selected store ids with commas and deletes the trailing comma: ids 3 and 7 give
     * "3,7". An empty or null selection returns null, never an empty string.
     */
    public String getSelectStoreIds(){
        String storeids = null;
        if(storelist != null && !storelist.isEmpty()){
            StringBuilder builder = new StringBuilder();
            for(CusStoreList store : storelist){
                builder.append(store.getStoreId() +",");
            }
            builder.deleteCharAt(builder.length()-1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * A single-day range asks for TYPE8 series and a longer range for TYPE7; both go through the
     * same manager call as the summary.
     */
    private void requestCustomerNum(){
        if(mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())){
            CMemberManageManager.getInstance().requestReturnanalys(getSelectStoreIds(),
                    mCustomerSelectDateView.getStartDate(),mCustomerSelectDateView.getEndDate(),ComParams.CODE.TYPE8);
        }else {
            CMemberManageManager.getInstance().requestReturnanalys(getSelectStoreIds(),
                    mCustomerSelectDateView.getStartDate(),mCustomerSelectDateView.getEndDate(),ComParams.CODE.TYPE7);
        }
    }

    /**
     * For each label, takes the first bean whose date equals the raw label exactly (the yyyy-MM-dd
     * form, before display shortening); labels with no matching bean stay 0. firstplus fills the
     * single-column chart, and first, second and secondplus fill the three sub-columns. The charts
     * become visible only when data is present, and both are then rebuilt.
     */
    public void onEventMainThread(CustomerHtkbhqsEntity entity){
        PringLog.print("devlog","tab1 请求柱状图 按天=========="+entity.isSuccess);

        long [] values1 = new long[months.length];
        // The series arrays are sized to the current labels, months.length rows by 3, so
        // initColmChartData can index them without going out of bounds.
        int [] s = {months.length,3};
        long [][] values2 = new long[s[0]][s[1]];
        if (null != entity && entity.isSuccess) {
            if(entity != null && entity.data != null){
                for(int i=0;i<months.length;i++){
                    for(CustomerHtkbhqsEntity.HtkbhqsBean bean :entity.data){
                        if (!bean.date.equals(months[i]))
                            continue;
                        values1[i] = Long.parseLong(StringUtils.getIntStr(bean.firstplus));
                        values2[i][0] = Long.parseLong(StringUtils.getIntStr(bean.first));
                        values2[i][1] = Long.parseLong(StringUtils.getIntStr(bean.second));
                        values2[i][2] = Long.parseLong(StringUtils.getIntStr(bean.secondplus));
                        break;
                    }
                }
                lay_colmchart1.setVisibility(View.VISIBLE);
                lay_colmchart2.setVisibility(View.VISIBLE);
            }
        }
        initColmChartData(entity.isSuccess,values1,values2);
    }

    /**
     * Works like the daily handler, but a bean matches a label by its hour plus one, written as
     * two digits followed by ":00".
     */
    public void onEventMainThread(CustomerHtkbhqsByHourEntity entity){
        PringLog.print("devlog","tab1 请求柱状图 按小时=========="+entity.isSuccess);

        long [] values1 = new long[months.length];
        int [] s = {months.length,3};
        long [][] values2 = new long[s[0]][s[1]];
        if (null != entity && entity.isSuccess) {
            if(entity != null && entity.data != null){
                for(int i=0;i<months.length;i++){
                    for(CustomerHtkbhqsByHourEntity.HtkbhqsByHourBean bean :entity.data){
                        // Hour "8" becomes "09:00" and hour "23" becomes "24:00", so hour 0 fills
                        // the "01:00" slot.
                        String hour = String.format("%02d", (Long.parseLong(bean.hour)+1))+":00";
                        if (!hour.equals(months[i]))
                            continue;
                        values1[i] = Long.parseLong(StringUtils.getIntStr(bean.firstplus));
                        values2[i][0] = Long.parseLong(StringUtils.getIntStr(bean.first));
                        values2[i][1] = Long.parseLong(StringUtils.getIntStr(bean.second));
                        values2[i][2] = Long.parseLong(StringUtils.getIntStr(bean.secondplus));
                        break;
                    }
                }
                lay_colmchart1.setVisibility(View.VISIBLE);
                lay_colmchart2.setVisibility(View.VISIBLE);
            }
        }
        initColmChartData(entity.isSuccess,values1,values2);
    }

    /**
     * Both callbacks are empty, so touching the donut triggers no action here.
     */
    private class ValueTouchListener implements PieChartView.PieChartOnValueTouchListener {
        @Override
        public void onValueTouched(int arcIndex, ArcValue value) {
        }

        @Override
        public void onNothingTouched() {
        }
    }
}
