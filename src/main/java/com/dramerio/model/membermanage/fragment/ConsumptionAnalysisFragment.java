/*
 * Shows a store group's consumption analysis: a summary header, a comparison with the previous
 * period, a combined column-and-line chart of one chosen metric per time slot, and a four-series
 * column chart of counts per slot. Each reload runs through a pull-to-refresh: onRefresh posts a
 * delayed message, the handler checks that the group has stores, and requestXffxGK then fetches
 * the current summary, which leads to the previous-period request and to requestCustomerNum. That
 * last request asks for hourly or daily data depending on whether the start and end dates match.
 * Its listener fills valuesColm and a count matrix indexed by the months labels before both charts
 * are rebuilt. Date and store pickers return through onActivityResult, which updates months,
 * storelist and group_id, starts a refresh and posts a CustomerTabsRefreshBean on the event bus.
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
import com.dramerio.model.membermanage.activity.Customer_ShopDetailActivity;
import com.dramerio.model.membermanage.activity.Customer_Xfzhl_detailActivity;
import com.dramerio.model.membermanage.bean.ColmXffxBean;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKDAYEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKHOUREntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysGkZhlBean;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysGkZhlEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CustomerHbView2;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.membermanage.view.CustomerShopTitleView;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import lecho.lib.hellocharts.util.Utils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Acts as its own click listener, date and store picker callback, and refresh listener. The picker
 * callbacks start activities whose results come back to onActivityResult with request codes 256
 * and 0.
 */
public class ConsumptionAnalysisFragment extends BaseFragment implements
        View.OnClickListener, CustomerSelectDateViewNew.CusCallBackListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Argument key under which newInstance stores its string. onCreate reads it back as group_id,
     * not as a display title.
     */
    public static final String TITLE = "title";
    private String mTitle;
    private ComboLineColumnChartView colChart1;
    private ColumnChartView colChart2;
    private ColumnChartData colData2;
    CustomerHbView2 mCustomerHbView;
    LinearLayout lay_select_hbarrow1;
    LinearLayout lay_select_hbarrow2;
    LinearLayout lay_select_hbarrow3;
    LinearLayout lay_select_hbarrow4;
    CustomerSelectDateViewNew mCustomerSelectDateView;
    LinearLayout lay_piechart1;
    LinearLayout lay_colmchart1;
    LinearLayout lay_colmchart2;
    UserListItemView2 itemview_detail1;
    UserListItemView2 itemview_detail2;
    /**
     * lay_empty_colmchart_shop is bound to the lay_empty_colmchart2 layout and is the placeholder
     * for chart 2.
     */
    private LinearLayout lay_empty_colmchart1;
    private LinearLayout lay_empty_colmchart_shop;

    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    /**
     * mIsFirst lets onStart draw empty charts and load the store list only until the first refresh
     * clears it. mIsRefresh makes finishRefreshOrLoadmore call refreshFinish rather than
     * loadmoreFinish.
     */
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    /**
     * Metric codes held in current_type. They choose which ColmXffxBean field feeds the line in
     * chart 1, which field getMaxValue scans, and the legend text. Selector positions 0 to 3 map
     * to codes 1 to 4.
     */
    private final int request_chengjiaolv = 1;
    private final int request_kedanjia = 2;
    private final int request_liandailv = 3;
    private final int request_xiaoshouzonge = 4;
    private int current_type = 1;

    /**
     * Slot labels for the x axis of both charts. Their count fixes how many columns are drawn and
     * how many rows the listeners' matrix has. onActivityResult replaces them with the picked
     * range's axis values, and hourListener expects them as two-digit hours followed by :00.
     */
    String[] months = CustomerSelectDateViewNew.getAxisValues(1, null, null);
    List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
    List<Column> columns1 = new ArrayList<Column>();
    List<AxisValue> axisValues2 = new ArrayList<AxisValue>();
    List<Column> columns2 = new ArrayList<Column>();

    /**
     * Axes and axis names are drawn, per-column labels stay hidden, and a label appears only for
     * the value the user selects.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = true;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    /**
     * Holds one entry per months slot once a listener has run; each entry carries the visitor
     * total and the four derived metrics that chart 1 plots. initColmChartData treats a size
     * different from months.length as no data.
     */
    ArrayList<ColmXffxBean> valuesColm = new ArrayList<>();

    CustomerShopTitleView mCustomerShopTItleView;
    NoAvailableView mNoAvailableView;

    /**
     * Handles taps on the four comparison cells. It records the matching metric in current_type,
     * sets the detail row text and moves the arrow marker to the tapped cell. It then redraws
     * chart 1 from the already loaded valuesColm without sending a new request.
     */
    private CustomerHbView2.OnclickCallBackListener mOnclickCallBackListener = new CustomerHbView2.OnclickCallBackListener() {
        @Override
        public void callback(int position) {
            if (position == 0) {
                itemview_detail1.setText(getString(R.string.repeatcustomer138));
                current_type = request_chengjiaolv;
                setAllArrowInVisible();
                lay_select_hbarrow1.setVisibility(View.VISIBLE);
                initColmChartData();
            } else if (position == 1) {
                itemview_detail1.setText(getString(R.string.repeatcustomer139));
                current_type = request_kedanjia;
                setAllArrowInVisible();
                lay_select_hbarrow2.setVisibility(View.VISIBLE);
                initColmChartData();
            } else if (position == 2) {
                itemview_detail1.setText(getString(R.string.repeatcustomer140));
                current_type = request_liandailv;
                setAllArrowInVisible();
                lay_select_hbarrow3.setVisibility(View.VISIBLE);
                initColmChartData();
            } else if (position == 3) {
                itemview_detail1.setText(getString(R.string.repeatcustomer141));
                current_type = request_xiaoshouzonge;
                setAllArrowInVisible();
                lay_select_hbarrow4.setVisibility(View.VISIBLE);
                initColmChartData();
            }
        }
    };

    /**
     * Holds the fragment through a weak reference so a delayed refresh message does not keep it
     * alive. Message 1 starts requestStoreNum.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ConsumptionAnalysisFragment> mActivity;

        public MyHandler(ConsumptionAnalysisFragment activity) {
            mActivity = new WeakReference<ConsumptionAnalysisFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConsumptionAnalysisFragment activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    activity.requestStoreNum();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * mIndex is sent to the date picker and replaced with the index the picker returns. group_id
     * and group_type follow the last store-picker result.
     */
    private final MyHandler hander = new MyHandler(this);
    private int mIndex = 1;
    String group_id;
    String group_type;

    public static ConsumptionAnalysisFragment newInstance(String title) {
        ConsumptionAnalysisFragment tabFragment = new ConsumptionAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_consumptionanalysis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event bus registration is undone in onDestroy. group_id comes from the arguments and
        // is null when the key is absent.
        EventBus.getDefault().register(this);

        group_id = getArguments().getString(TITLE, null);
    }

    /**
     * Loads the group's stores and copies each store, with its devices, into storelist as
     * CusStoreList entries, clearing the old list first. A refresh starts even when the group has
     * no stores, so requestStoreNum can show the empty view.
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
                        store.devicelist = new ArrayList<CusStoreList.CusDeviceBean>();
                        // Each device keeps its own store_id, auto id, alias and channel.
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
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Binds every view that onStart and the request callbacks use. The charts, scroll view and
     * refresh layout must be bound before initColmChartData or initStoreList run.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the empty-state text using the screen width and 1.5/8 of the screen height, for
        // example 300 px on a 1600 px tall screen. Tapping its text starts a new refresh.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ((float) ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8));
        mNoAvailableView.setNoneText("无数据","请选择门店");
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        mCustomerSelectDateView = (CustomerSelectDateViewNew) v.findViewById(R.id.itemview_selectdate);
        // The date view is given the group and calls back onclickDate and onclickStore on this
        // fragment.
        mCustomerSelectDateView.setStoreNum(group_id);
        mCustomerSelectDateView.setCusCallBackListener(this);
        mCustomerHbView = (CustomerHbView2) v.findViewById(R.id.customerHbView);
        // The comparison cells are clickable and report taps through mOnclickCallBackListener.
        mCustomerHbView.setCanClick(true);
        mCustomerHbView.setOnclickCallBackListener(mOnclickCallBackListener);
        mCustomerHbView.initSelectPosition();
        mCustomerHbView.setXffxData();

        lay_select_hbarrow1 = (LinearLayout) v.findViewById(R.id.lay_select_hbarrow1);
        lay_select_hbarrow2 = (LinearLayout) v.findViewById(R.id.lay_select_hbarrow2);
        lay_select_hbarrow3 = (LinearLayout) v.findViewById(R.id.lay_select_hbarrow3);
        lay_select_hbarrow4 = (LinearLayout) v.findViewById(R.id.lay_select_hbarrow4);

        mCustomerShopTItleView = (CustomerShopTitleView) v.findViewById(R.id.customershoptitleView);
        mCustomerShopTItleView.setXffxData();

        lay_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_colmchart1);
        lay_colmchart2 = (LinearLayout) v.findViewById(R.id.lay_colmchart2);
        colChart1 = (ComboLineColumnChartView) v.findViewById(R.id.colmchart1);
        colChart2 = (ColumnChartView) v.findViewById(R.id.colmchart2);

        // Zoom stays off, and horizontal container scrolling lets the charts pan sideways. Each
        // chart's touch listener is given the enclosing scroll view.
        colChart1.setZoomEnabled(false);
        colChart2.setZoomEnabled(false);
        colChart1.setZoomType(ZoomType.HORIZONTAL);
        colChart2.setZoomType(ZoomType.HORIZONTAL);
        colChart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart2.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart1.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart1.setValueSelectionEnabled(hasColumnLabelForSelected);

        colChart2.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart2.setValueSelectionEnabled(hasColumnLabelForSelected);

        itemview_detail1 = (UserListItemView2) v.findViewById(R.id.itemview_detail1);
        itemview_detail2 = (UserListItemView2) v.findViewById(R.id.itemview_detail2);
        lay_empty_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart1);
        lay_empty_colmchart_shop = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart2);
    }

    /**
     * Hides all four arrows so the caller can show just one. INVISIBLE keeps their space in the
     * layout, so the row does not shift.
     */
    private void setAllArrowInVisible() {
        lay_select_hbarrow1.setVisibility(View.INVISIBLE);
        lay_select_hbarrow2.setVisibility(View.INVISIBLE);
        lay_select_hbarrow3.setVisibility(View.INVISIBLE);
        lay_select_hbarrow4.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        itemview_detail1.setOnClickListener(this);
        itemview_detail2.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    /**
     * On the first start both charts are drawn from empty data so their legends and axes appear,
     * and the page scrolls to the top. Loading the store list then triggers the first refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIsFirst) {
            initColmChartData();
            initColmChartData2(false, null);
            scrollview.smoothScrollTo(0, 0);
            initStoreList();
        }
    }

    /**
     * Returns the largest value, across valuesColm, of the metric chosen by current_type, but
     * never less than 20. For example, cjl values of 12, 25 and 8 give 25, while a top value of 10
     * gives 20. The result sets the scale for the right axis in initColmChartData.
     */
    private float getMaxValue() {
        float defalut = 20;
        if (current_type == request_chengjiaolv) {
            if (valuesColm != null) {
                float max = 0f;
                for (ColmXffxBean colm : valuesColm) {
                    if (colm.cjl > max) {
                        max = colm.cjl;
                    }
                }
                if (max > defalut) {
                    defalut = max;
                }
            }
        } else if (current_type == request_kedanjia) {
            if (valuesColm != null) {
                float max = 0f;
                for (ColmXffxBean colm : valuesColm) {
                    if (colm.kdj > max) {
                        max = colm.kdj;
                    }
                }
                if (max > defalut) {
                    defalut = max;
                }
            }
        } else if (current_type == request_liandailv) {
            if (valuesColm != null) {
                float max = 0f;
                for (ColmXffxBean colm : valuesColm) {
                    if (colm.ldl > max) {
                        max = colm.ldl;
                    }
                }
                if (max > defalut) {
                    defalut = max;
                }
            }
        } else if (current_type == request_xiaoshouzonge) {
            if (valuesColm != null) {
                float max = 0f;
                for (ColmXffxBean colm : valuesColm) {
                    if (colm.xsze > max) {
                        max = colm.xsze;
                    }
                }
                if (max > defalut) {
                    defalut = max;
                }
            }
        }
        return defalut;
    }

    /**
     * Rebuilds chart 1 with one column per slot for the visitor total, a line for the chosen
     * metric scaled onto the column range, and a right axis in the metric's own units. The legend
     * is rebuilt before the data check, so it follows current_type even while the empty
     * placeholder shows.
     */
    private void initColmChartData() {
        axisValues1.clear();
        columns1.clear();

        long maxValue = 0;

        final float scale;

        // 柱状图
        int[] colors = new int[]{ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART3};
        // contents is set only for the four metric codes 1 to 4.
        String[] contents = null;
        if (current_type == request_chengjiaolv) {
            contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer143)};
        } else if (current_type == request_kedanjia) {
            contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer144)};
        } else if (current_type == request_liandailv) {
            contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer145)};
        } else if (current_type == request_xiaoshouzonge) {
            contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer146)};
        }
        List<ChartBean> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            // Only the last legend entry, the one for the line, gets the icon.
            if (i == (colors.length - 1)) {
                bean.drawable_res = R.drawable.icon_cus_zhl;
            }
            list.add(bean);
        }
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchart1, list, 2, ChartAddGridUtils.TypeGravity.Left);

        // The sizes differ when months has been replaced but no listener has refilled valuesColm
        // yet. Returning here avoids indexing past the end of either array.
        if (valuesColm == null || valuesColm.isEmpty() || valuesColm.size() != months.length) {
            lay_empty_colmchart1.setVisibility(View.VISIBLE);
            return;
        }
        lay_empty_colmchart1.setVisibility(View.GONE);
        if (valuesColm.size() == months.length) {
            for (int i = 0; i < months.length; ++i) {
                List<ColumnValue> values = new ArrayList<ColumnValue>();
                long allValue = valuesColm.get(i).all;
                if (allValue > maxValue) {
                    maxValue = allValue;
                }
                ColumnValue columnValue = new ColumnValue(allValue, colors[0]);
                columnValue.setLabel(("" + allValue).toCharArray());
                values.add(columnValue);
                String xValue = months[i];
                // When the start and end dates differ, the labels are days and are shortened from
                // yyyy-MM-dd to MM-dd. A single-day range keeps its hour labels unchanged.
                if (!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                    xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                }
                axisValues1.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                Column column = new Column(values);
                column.setHasLabels(hasColumnLabels);
                column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
                columns1.add(column);
            }

            ColumnChartData colData1 = new ColumnChartData(columns1);
            colData1.setFillRatio(0.4f);

            // scale maps the metric onto the column range. With a top metric of 25 and a largest
            // total of 200, scale is 25 / 200 = 0.125, so a point of 25 is drawn at 200, level
            // with the tallest column. A zero total leaves scale at 1, and no line is built.
            if (maxValue > 0) {
                scale = getMaxValue() * 1f / maxValue;
            } else {
                scale = 1f;
            }

            ComboLineColumnChartData mComboLineColumnChartData = new ComboLineColumnChartData(colData1, generateLineData(maxValue, scale));

            if (hasColumnAxes) {
                Axis axisX = new Axis(axisValues1);
                Axis axisY = new Axis().setHasLines(true);
                if (hasColumnAxesNames) {
                    axisX.setName("日期");
                    axisY.setName("人数");
                }
                mComboLineColumnChartData.setAxisXBottom(axisX);
                mComboLineColumnChartData.setAxisYLeft(axisY);

                // The right axis reads positions on the left axis back through RightValueFormater,
                // multiplied by scale, so in the example above position 200 is labelled 25. The
                // percent sign is appended only for the cjl metric.
                if (maxValue > 0) {
                    if (current_type == request_chengjiaolv) {
                        mComboLineColumnChartData.setAxisYRight(new Axis()
                                .setTextColor(Utils.COLOR_BLACK)
                                .setFormatter(new RightValueFormater(scale, 0, null, ("%").toCharArray()))
                                .setInside(false));
                    } else {
                        mComboLineColumnChartData.setAxisYRight(new Axis()
                                .setTextColor(Utils.COLOR_BLACK)
                                .setFormatter(new RightValueFormater(scale, 0, null, null))
                                .setInside(false));
                    }
                }
            } else {
                mComboLineColumnChartData.setAxisXBottom(null);
                mComboLineColumnChartData.setAxisYLeft(null);
                mComboLineColumnChartData.setAxisYRight(null);
            }
            colChart1.setComboLineColumnChartData(mComboLineColumnChartData);

            // The viewport (left, top, right, bottom) shows x from -1 to 7 at full height, about
            // eight columns, and the rest is reached by scrolling. It is set after the data
            // because the maximum viewport height comes from that data.
            Viewport tempViewport1 = new Viewport(-1, colChart1.getMaximumViewport().height(), 7, 0);
            colChart1.setCurrentViewport(tempViewport1, false);
        }
    }

    /**
     * Builds the single line for the metric in current_type, dividing each value by scale so it
     * shares the column axis. Returns null when there is no data or every total is zero. Labels
     * keep the unscaled value formatted through repeatcustomer102 and show only when a point is
     * selected.
     */
    private LineChartData generateLineData(long maxValue, float scale) {
        LineChartData data = null;

        if (valuesColm != null && maxValue > 0 && valuesColm.size() == months.length) {
            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < valuesColm.size(); ++j) {
                if (current_type == request_chengjiaolv) {
                    // Only the cjl label gets a trailing percent sign.
                    values.add(new PointValue(j, valuesColm.get(j).cjl / scale).setLabel((String.format(getString(R.string.repeatcustomer102), valuesColm.get(j).cjl) + "%").toCharArray()));
                } else if (current_type == request_kedanjia) {
                    values.add(new PointValue(j, valuesColm.get(j).kdj / scale).setLabel((String.format(getString(R.string.repeatcustomer102), valuesColm.get(j).kdj)+ "").toCharArray()));
                } else if (current_type == request_liandailv) {
                    values.add(new PointValue(j, valuesColm.get(j).ldl / scale).setLabel((String.format(getString(R.string.repeatcustomer102), valuesColm.get(j).ldl)+ "").toCharArray()));
                } else if (current_type == request_xiaoshouzonge) {
                    values.add(new PointValue(j, valuesColm.get(j).xsze / scale).setLabel((String.format(getString(R.string.repeatcustomer102), valuesColm.get(j).xsze) + "").toCharArray()));
                }
            }

            Line line = new Line(values);
            line.setColor(ChartUtils.COLOR_CHART3);
            line.setCubic(false);
            line.setHasLabels(false);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(true);
            line.setPointRadius(3);
            line.setSolid(false);// 空心点
            line.setHasLabelsOnlyForSelected(true);

            lines.add(line);

            data = new LineChartData(lines);
        }

        return data;
    }

    /**
     * Rebuilds chart 2 with one group of four columns per slot. Column j of slot i takes
     * values2[i][j] when isHttpRequest is true and values2 is non-null, and zero otherwise.
     * values2 needs at least months.length rows of four values; the listeners size it from months.
     */
    private void initColmChartData2(boolean isHttpRequest, long[][] values2) {
        int numSecendSubcolumns = 4;

        axisValues2.clear();
        columns2.clear();

        int[] colors = new int[]{ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3, ChartUtils.COLOR_CHART4};
        // Colors and legend texts share an index with the four matrix columns filled in the
        // listeners: all, trade_count, commodity_type_count and commodity_count.
        String[] contents = new String[]{getString(R.string.repeatcustomer131), getString(R.string.repeatcustomer149), getString(R.string.repeatcustomer150), getString(R.string.repeatcustomer151)};

        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                long value = 0;
                if (isHttpRequest && values2 != null) {
                    value = values2[i][j];
                }
                ColumnValue columnValue = new ColumnValue(value, colors[j]);
                columnValue.setLabel(("" + value).toCharArray());
                values.add(columnValue);
            }

            String xValue = months[i];
            if (!mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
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
                axisX.setName("日期");
                axisY.setName("数量");
            }
            colData2.setAxisXBottom(axisX);
            colData2.setAxisYLeft(axisY);
        } else {
            colData2.setAxisXBottom(null);
            colData2.setAxisYLeft(null);
        }
        colChart2.setColumnChartData(colData2);

        // Shows x from -1 to 5, so about six groups fit before scrolling is needed.
        Viewport tempViewport2 = new Viewport(-1, colChart2.getMaximumViewport().height(), 5, 0);
        colChart2.setCurrentViewport(tempViewport2, false);
        List<ChartBean> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            list.add(bean);
        }
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchart2, list, 4, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * Both detail rows pass the comma-joined store ids and the selected dates. The second also
     * passes the current slot labels.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.itemview_detail1) {
            Intent intent = new Intent(getActivity(), Customer_Xfzhl_detailActivity.class);
            intent.putExtra("store_ids", getSelectStoreIds());
            intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
            intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
            startActivity(intent);
        } else if (id == R.id.itemview_detail2) {
            Intent intent2 = new Intent(getActivity(), Customer_ShopDetailActivity.class);
            intent2.putExtra("store_ids", getSelectStoreIds());
            intent2.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
            intent2.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
            intent2.putExtra("choose_months", months);
            startActivity(intent2);
        }
    }

    /**
     * Runs on the handler after a refresh starts and reloads the group's store list only to test
     * it. A null or empty list shows the no-data view and ends the refresh with result 0;
     * otherwise the data requests start. storelist itself is not changed here.
     */
    private void requestStoreNum() {
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen == null || faceStoreBeen.size() <= 0) {
                    mNoAvailableView.setVisibility(View.VISIBLE);
                    finishRefreshOrLoadmore(0);
                } else {
                    mNoAvailableView.setVisibility(View.GONE);
                    requestHttpData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops any pending refresh message so requestStoreNum cannot run after the fragment is
        // destroyed.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Marks the first load as done and delays the store check by 100 ms through the handler.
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
     * Ends the spinner. Callers here pass 0 after a successful reply and 1 after a failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Opens the date picker with the current index and range. Its result comes back with request
     * code 256.
     */
    @Override
    public void onclickDate() {
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    /**
     * Applies a picker result and reloads. Code 256 brings the date index, the new slot labels and
     * the previous-period range used by requestXffxLastGK. Code 0 brings the chosen stores and
     * group. A cancelled result or missing data changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();

        if (requestCode == 256) {
            CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
            mIndex = bean.mIndex;
            if (bean.axisValues != null) {
                // The old labels stay if the picker returns none.
                months = bean.axisValues;
            }
            mCustomerHbView.setLastSelectDayInfo(bean.mLastSelectDayBean);
        } else if (requestCode == 0) {
            storelist.clear();
            List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
            if (list != null) {
                storelist.addAll(list);
            }
            if (storelist != null) {
                mCustomerSelectDateView.setStoreNum2(storelist);
            }
            group_id = data.getStringExtra("curentgroupid");
            group_type = data.getStringExtra("curentgrouptype");
        }
        // The refresh starts only after the new values are in place, because every request reads
        // them.
        scrollview.scrollTo(0, 0);
        mRefreshLayout.autoRefresh();

        // The event carries the same selection so other subscribers can follow it. Every tab flag
        // except tabRefreshXFFX is set true.
        mCustomerTabsRefreshBean.mIndex = mIndex;
        mCustomerTabsRefreshBean.mChooseList = storelist;
        mCustomerTabsRefreshBean.groupid = group_id;
        mCustomerTabsRefreshBean.grouptype = group_type;
        mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
        mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
        mCustomerTabsRefreshBean.tabRefreshGKHX = true;
        mCustomerTabsRefreshBean.tabRefreshKLFX = true;
        mCustomerTabsRefreshBean.tabRefreshXFFX = false;
        mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
        mCustomerTabsRefreshBean.tabRefreshDDJL = true;
        mCustomerTabsRefreshBean.tabRefreshHMDGKGL = true;
        EventBus.getDefault().post(mCustomerTabsRefreshBean);
    }

    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
    }

    /**
     * Stores used for every query. initStoreList fills it from the group, the store picker
     * replaces it, and getSelectStoreIds joins it for each request.
     */
    private List<CusStoreList> storelist = new ArrayList<>();

    /**
     * Sends the current stores and group to the picker. The result returns with request code 0.
     */
    @Override
    public void onclickStore() {
        Intent intent = new Intent(getContext(), CusChooseGroupStoreDeviceActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("curentgroupid", group_id);
        intent.putExtra("is_only_jindian", false);
        intent.putExtra("key_isOnlyShowFirstCheckBox", true);
        startActivityForResult(intent, 0);
    }

    private void requestHttpData() {
        requestXffxGK();
    }

    /**
     * Joins the store ids with commas and removes the trailing comma, so ids 11 and 12 give 11,12.
     * Returns null when the list is empty.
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
     * nowBean is the current-period summary, kept so the previous-period reply can be shown beside
     * it. lastBean holds that previous summary.
     */
    private FaceCustomerRanalysGkZhlBean nowBean;
    private FaceCustomerRanalysGkZhlBean lastBean;

    /**
     * Requests the TYPE3 summary for the selected stores and dates. On success it ends the
     * refresh, shows the summary in the title view and chains the previous-period request; on
     * failure it ends with result 1. Both paths then call requestCustomerNum, so the charts reload
     * either way.
     */
    private void requestXffxGK() {
        CMemberManageManager.getInstance().requestFaceTradeanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(), ComParams.CODE.TYPE3, null, null, null, null, new MemberCallBackListener<MemeberBaseEntity>() {
                    @Override
                    public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
                        // A reply that arrives after the fragment is detached is dropped before
                        // any view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        PringLog.print("lbin", "tab2 " + "消费分析概况" + "==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
                        // Cleared first, so a successful reply without data shows an empty summary
                        // rather than the old one.
                        nowBean = null;
                        if (memeberBaseEntity != null
                                && memeberBaseEntity.isSuccess) {
                            finishRefreshOrLoadmore(0);
                            if (memeberBaseEntity instanceof FaceCustomerRanalysGkZhlEntity) {
                                FaceCustomerRanalysGkZhlEntity bean = (FaceCustomerRanalysGkZhlEntity) memeberBaseEntity;
                                if (bean.data != null) {
                                    nowBean = bean.data;
                                }
                            }
                            mCustomerShopTItleView.setDataXffx(nowBean);
                            requestXffxLastGK();
                        } else {
                            finishRefreshOrLoadmore(1);
                        }
                        requestCustomerNum();
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        finishRefreshOrLoadmore(1);
                        requestCustomerNum();
                    }
                });
    }
    /**
     * Asks for the same stores over the previous period held by the comparison view. Its reply is
     * only passed on when it succeeds; a failed request clears the previous figures.
     */
    private void requestXffxLastGK() {
        // The range comes from the comparison view, which receives it from the date picker result
        // in onActivityResult.
        CMemberManageManager.getInstance().requestFaceTradeanalys(getSelectStoreIds(), mCustomerHbView.getLastSelectDayInfo().startdate,
                mCustomerHbView.getLastSelectDayInfo().endDate, ComParams.CODE.TYPE3, null, null, null, null, new MemberCallBackListener<MemeberBaseEntity>() {
                    @Override
                    public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
                        if (getActivity() == null) {
                            return;
                        }
                        PringLog.print("lbin", "tab2 " + "比上期消费分析概况" + "==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
                        lastBean = null;
                        if (memeberBaseEntity != null
                                && memeberBaseEntity.isSuccess) {
                            if (memeberBaseEntity instanceof FaceCustomerRanalysGkZhlEntity) {
                                FaceCustomerRanalysGkZhlEntity bean = (FaceCustomerRanalysGkZhlEntity) memeberBaseEntity;
                                if (bean.data != null) {
                                    lastBean = bean.data;
                                }
                            }
                            // The comparison view gets both periods together. nowBean was set by
                            // requestXffxGK before this request was sent.
                            mCustomerHbView.setDataXffx(lastBean, nowBean);

                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        lastBean = null;
                        mCustomerHbView.setDataXffx(lastBean, nowBean);
                    }
                });
    }
    /**
     * A single-day range asks for TYPE5 data, handled by hourListener; a longer range asks for
     * TYPE4 data, handled by dayListener. The two dates are compared as strings.
     */
    private void requestCustomerNum() {
        if (mCustomerSelectDateView.getStartDate().equals(mCustomerSelectDateView.getEndDate())) {
            CMemberManageManager.getInstance().requestFaceTradeanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(),
                    mCustomerSelectDateView.getEndDate(), ComParams.CODE.TYPE5, null, null, null, null, hourListener);
        } else {
            CMemberManageManager.getInstance().requestFaceTradeanalys(getSelectStoreIds(), mCustomerSelectDateView.getStartDate(),
                    mCustomerSelectDateView.getEndDate(), ComParams.CODE.TYPE4, null, null, null, null, dayListener);
        }
    }

    /**
     * Turns the hourly reply into chart data. valuesColm is refilled with one blank bean per slot
     * and values1 starts as zeros, so a slot with no matching hour stays zero. Each record's hour
     * is matched to a slot label, and its counts fill the four matrix columns and the derived
     * metrics.
     */
    private MemberCallBackListener<MemeberBaseEntity> hourListener = new MemberCallBackListener<MemeberBaseEntity>() {
        @Override
        public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
            if (getActivity() == null) {
                return;
            }
            PringLog.print("lbin", "tab2 " + "请求柱状图 按小时" + "==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
            long[][] values1 = new long[months.length][4];
            valuesColm.clear();
            for (int i = 0; i < months.length; i++) {
                ColmXffxBean mColmXffxBean = new ColmXffxBean();
                valuesColm.add(mColmXffxBean);
            }
            FaceCustomerRanalysDDGKHOUREntity entity = null;
            if (memeberBaseEntity != null
                    && memeberBaseEntity instanceof FaceCustomerRanalysDDGKHOUREntity
                    && memeberBaseEntity.isSuccess) {
                entity = (FaceCustomerRanalysDDGKHOUREntity) memeberBaseEntity;
                for (int i = 0; entity.data != null && i < months.length; i++) {
                    for (FaceCustomerRanalysDDGKHOUREntity.FaceCustomerRanalysDDGKHOUR bean : entity.data) {
                        // A record hour of 9 becomes 09:00 and matches the slot labelled 09:00.
                        // The first record that matches a slot is used, and the break skips any
                        // later ones.
                        String hour = String.format("%02d", Long.parseLong(bean.hour)) + ":00";
                        if (!hour.equals(months[i])) {
                            continue;
                        }
                        values1[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                        values1[i][1] = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                        values1[i][2] = Long.parseLong(StringUtils.getIntStr(bean.commodity_type_count));
                        values1[i][3] = Long.parseLong(StringUtils.getIntStr(bean.commodity_count));

                        Long all = Long.parseLong(StringUtils.getIntStr(bean.all));
                        Long trade_count = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                        valuesColm.get(i).all = all;
                        if (all > 0) {
                            // The percentage is formatted with Locale.US so the decimal separator
                            // is a dot and Float.parseFloat can read it back. For example, 50
                            // trades from 200 visitors give 25.0. Zero visitors leaves cjl at its
                            // default.
                            float rate = Float.parseFloat(String.format(Locale.US, getString(R.string.repeatcustomer102), (trade_count * 100.0f / all)));
                            valuesColm.get(i).cjl = rate;
                        }
                        // total_account is divided by 100, so a value of 12345 gives 123.45, which
                        // is stored as xsze.
                        double totalaccount = Double.parseDouble(StringUtils.getIntStr(bean.total_account)) / 100;
                        String xsze = String.format(Locale.US, getString(R.string.repeatcustomer102), totalaccount);
                        valuesColm.get(i).xsze = Float.parseFloat(xsze);
                        if (trade_count > 0) {
                            Long commodityCount = Long.parseLong(StringUtils.getIntStr(bean.commodity_count));
                            // ldl is items per trade, so 12 items over 5 trades gives 2.4. kdj
                            // below is the divided total per trade, so 123.45 over 5 gives 24.69.
                            // Both are skipped when there are no trades, so such a slot keeps 0
                            // instead of an infinite value.
                            String ldl = String.format(Locale.US, getString(R.string.repeatcustomer102), commodityCount * 1.0f / trade_count);
                            valuesColm.get(i).ldl = Float.parseFloat(ldl);
                        }
                        if (trade_count > 0) {
                            float kdj = Float.parseFloat(String.format(Locale.US, getString(R.string.repeatcustomer102), totalaccount * 1.0f / trade_count));
                            valuesColm.get(i).kdj = kdj;
                        }
                        break;
                    }
                }
            }
            // The empty placeholders depend on whether any records came back, not on whether they
            // matched a slot. Chart 1 is redrawn only when records exist. Chart 2 is always
            // redrawn, with zeros when the request failed.
            if (entity == null || entity.data == null || entity.data.size() == 0) {
                lay_empty_colmchart1.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart1.setVisibility(View.GONE);
                initColmChartData();
            }

            if (entity == null || entity.data == null || entity.data.size() == 0) {
                lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart_shop.setVisibility(View.GONE);
            }
            initColmChartData2(entity != null ? entity.isSuccess : false, values1);
        }

        @Override
        public void onRequestFailed(VolleyEntity volleyEntity) {
            // A failure is handled as a reply with no data, which shows both placeholders and
            // fills chart 2 with zeros.
            onRequestSuccess(null);
        }
    };
    /**
     * Follows the same steps as hourListener for multi-day ranges, but matches each record's date
     * string directly against the slot labels.
     */
    private MemberCallBackListener<MemeberBaseEntity> dayListener = new MemberCallBackListener<MemeberBaseEntity>() {
        @Override
        public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
            if (getActivity() == null) {
                return;
            }
            PringLog.print("lbin", "tab1 " + "请求柱状图 按天" + "==========" + (memeberBaseEntity != null ? memeberBaseEntity.isSuccess : "null"));
            long[][] values1 = new long[months.length][4];
            valuesColm.clear();
            for (int i = 0; i < months.length; i++) {
                ColmXffxBean mColmXffxBean = new ColmXffxBean();
                valuesColm.add(mColmXffxBean);
            }
            FaceCustomerRanalysDDGKDAYEntity entity = null;
            if (memeberBaseEntity != null
                    && memeberBaseEntity instanceof FaceCustomerRanalysDDGKDAYEntity
                    && memeberBaseEntity.isSuccess) {
                entity = (FaceCustomerRanalysDDGKDAYEntity) memeberBaseEntity;
                for (int i = 0; entity.data != null && i < months.length; i++) {
                    for (FaceCustomerRanalysDDGKDAYEntity.FaceCustomerRanalysDDGKDAY bean : entity.data) {
                        if (!bean.date.equals(months[i])) {
                            continue;
                        }
                        values1[i][0] = Long.parseLong(StringUtils.getIntStr(bean.all));
                        values1[i][1] = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                        values1[i][2] = Long.parseLong(StringUtils.getIntStr(bean.commodity_type_count));
                        values1[i][3] = Long.parseLong(StringUtils.getIntStr(bean.commodity_count));

                        Long all = Long.parseLong(StringUtils.getIntStr(bean.all));
                        Long trade_count = Long.parseLong(StringUtils.getIntStr(bean.trade_count));
                        valuesColm.get(i).all = all;
                        if (all > 0) {
                            float rate = Float.parseFloat(String.format(Locale.US, getString(R.string.repeatcustomer102), (trade_count * 100.0f / all)));
                            valuesColm.get(i).cjl = rate;
                        }
                        double totalaccount = Double.parseDouble(StringUtils.getIntStr(bean.total_account)) / 100;
                        String xsze = String.format(Locale.US, getString(R.string.repeatcustomer102), totalaccount);
                        valuesColm.get(i).xsze = Float.parseFloat(xsze);
                        if (trade_count > 0) {
                            Long commodityCount = Long.parseLong(StringUtils.getIntStr(bean.commodity_count));
                            // Here the items-per-trade ratio is stored as computed, without the
                            // format-and-parse step.
                            valuesColm.get(i).ldl = (commodityCount * 1.0f / trade_count);
                        }
                        if (trade_count > 0) {
                            float kdj = Float.parseFloat(String.format(Locale.US, getString(R.string.repeatcustomer102),totalaccount * 1.0f / trade_count));
                            valuesColm.get(i).kdj = kdj;
                        }
                        break;
                    }
                }
            }
            if (entity == null || entity.data == null || entity.data.isEmpty()) {
                lay_empty_colmchart1.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart1.setVisibility(View.GONE);
                initColmChartData();
            }

            if (entity == null || entity.data == null || entity.data.size() == 0) {
                lay_empty_colmchart_shop.setVisibility(View.VISIBLE);
            } else {
                lay_empty_colmchart_shop.setVisibility(View.GONE);
            }
            initColmChartData2(entity != null ? entity.isSuccess : false, values1);
        }

        @Override
        public void onRequestFailed(VolleyEntity volleyEntity) {
            onRequestSuccess(null);
        }
    };

    /**
     * Formats the right-axis labels by multiplying the last entry of values by scale before the
     * base formatter runs. This turns a column-axis position into the metric's own value, so 200
     * with a scale of 0.125 is shown as 25. The array entry is changed in place.
     */
    private static class RightValueFormater extends SimpleValueFormatter {
        private float scale;

        public RightValueFormater(float scale, int digits, char[] prependedText, char[] apendedText) {
            super(digits, true, prependedText, apendedText);
            this.scale = scale;
        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] values, int digits) {
            int index = values.length - 1;
            values[index] = values[index] * scale;
            return super.formatAutoValue(formattedValue, values, digits);
        }
    }
}
