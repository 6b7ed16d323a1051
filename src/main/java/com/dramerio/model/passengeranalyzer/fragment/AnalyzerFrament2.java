/*
 * Shows two combined column-and-line charts of visitor figures for a set of stores: one compares
 * stores, the other follows time slots. Store and device ids arrive in an AnalyzerDeviceEntity
 * event on the EventBus, and the first such event starts a pull-to-refresh. Each refresh posts a
 * delayed message to MyHandler, which calls requestHttpData to fetch both the store comparison and
 * the time series. Response callbacks turn each entity list into a rows-by-three column matrix
 * plus two percent arrays and pass them to initColmChartData or initColmChartData2, which rebuild
 * the chart, axes and legend. The filter activity receives the shared date, time, dimension,
 * series and id state and returns it, after which both charts are requested again.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.klcx.AnalyzerKlcxFilterActivity;
import com.dramerio.model.passengeranalyzer.activity.klcx.KlcxSelectDataActivity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreCompareEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeDayEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeMonthEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeWeekEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.view.NoPassengerDeviceView;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.ThirdDeviceInfoEntity;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;
import com.dramerio.model.thridpart.popup.SelectWeiduPopWindow;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ListDataSaveUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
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
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * mSelectDataList decides which of five series are drawn: ids 1 to 3 are column subcolumns and ids
 * 4 and 5 are lines. mSelectWdBean.type_id picks the time granularity used by both requests.
 */
public class AnalyzerFrament2 extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    private PullToRefreshLayout mRefreshLayout;
    /**
     * Stays true until the first onRefresh. While it is true, each non-empty device event starts
     * an automatic refresh, so later events only re-check passenger devices.
     */
    private boolean mIsFirst = true;
    /**
     * Read by finishRefreshOrLoadmore to choose refreshFinish over loadmoreFinish; onRefresh sets
     * it to true.
     */
    private boolean mIsRefresh = true;

    /**
     * Its checked button is read inside the time-series callbacks, not when the request is sent.
     */
    private RadioGroup rg_group;
    /**
     * When checked, subcolumn 0 of the time chart takes enter_count; otherwise it takes
     * average_enter_count.
     */
    private RadioButton img_zongzhi;
    private RadioButton img_junzhi;
    /**
     * Dimension chosen in the filter screen. Its type_id, from 1 to 4, picks both the time_type
     * sent with the store request and which time query runs.
     */
    SelectWeiduPopWindow.SelectWdBean mSelectWdBean;

    /**
     * Passed to both chart touch listeners so they can stop or allow its interception.
     */
    private PullableScrollView scrollview;

    /**
     * Looked up again on every requestKeliuDevice call, then shown or hidden from the device
     * lookup result.
     */
    NoPassengerDeviceView noPassengerDeviceView;
    /**
     * Visible from initUI until the store comparison succeeds, and shown again when a device event
     * carries no stores. Its refresh link starts a pull-to-refresh.
     */
    NoAvailableView mNoAvailableView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy limit event delivery to the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
        // Writes null under sp_key_stores in the listdatesaveutils store; onDestroy repeats the
        // same write, so both ends of the fragment's life leave that key null.
        new ListDataSaveUtils(getActivity().getApplicationContext(), "listdatesaveutils").setDataList("sp_key_stores", null);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.analyzerfragment2;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Has to be set before any request, because requestTimeCompareNum and
        // requestStoreCompareNum read type_id from it directly.
        mSelectWdBean = SelectWeiduPopWindow.getDefaultBean(getActivity());

        rg_group = (RadioGroup) v.findViewById(R.id.rg_group);
        img_zongzhi = (RadioButton) v.findViewById(R.id.img_zongzhi);
        img_junzhi = (RadioButton) v.findViewById(R.id.img_junzhi);

        // A checked change re-requests only the time chart, not the store comparison.
        rg_group.setOnCheckedChangeListener(this);

        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the empty-state text relative to the screen; on a screen 1920 pixels tall the
        // second argument is 1920 × 1.5 / 8 = 360.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()),
                ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8);
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                // Goes through the same onRefresh path as a user pull, which clears mIsFirst and
                // posts the refresh message.
                mRefreshLayout.autoRefresh();
            }
        });
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);

        mRefreshLayout.setOnRefreshListener(this);

        lay_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_colmchart1);
        colChart1 = (ComboLineColumnChartView) v
                .findViewById(R.id.colmchart1);
        lay_empty_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart1);

        // Zoom stays off while horizontal container scrolling is on, so groups beyond the starting
        // viewport are reached by dragging sideways.
        colChart1.setZoomEnabled(false);
        colChart1.setZoomType(ZoomType.HORIZONTAL);
        colChart1.setContainerScrollEnabled(true,
                ContainerScrollType.HORIZONTAL);
        // Lets horizontal drags on the chart win over the outer scroll view's vertical scrolling.
        colChart1.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // Matches the per-column setHasLabelsOnlyForSelected setting, so tapping a column shows
        // its value label.
        colChart1.setValueSelectionEnabled(hasColumnLabelForSelected);

        lay_colmchart2 = (LinearLayout) v.findViewById(R.id.lay_colmchart2);
        colChart2 = (ComboLineColumnChartView) v
                .findViewById(R.id.colmchart2);
        lay_empty_colmchart2 = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart2);

        colChart2.setZoomEnabled(false);
        colChart2.setZoomType(ZoomType.HORIZONTAL);
        colChart2.setContainerScrollEnabled(true,
                ContainerScrollType.HORIZONTAL);
        // Chart 2 gets the same touch handling and selection behaviour as chart 1.
        colChart2.setOnTouchListener(new ColmChartTouchListener(scrollview));
        colChart2.setValueSelectionEnabled(hasColumnLabelForSelected);


        // Runs before initData draws the first charts, because isHasSelectData reads the list it
        // fills.
        initSelectData();
    }


    private void initSelectData() {
        // Clearing first keeps repeated initUI calls from stacking duplicate entries.
        mSelectDataList.clear();
        // Only id 1 is present and chosen, so the default charts show a single column per slot and
        // draw no lines or right axis.
        mSelectDataList.add(new KlcxSelectDataActivity.SelectDataBean(1, getString(R.string.analyzer_klcx4), true));
    }

    /**
     * A bean counts only when its ischoose flag is set and its id matches. A missing id or an
     * empty list yields false, so that series is skipped.
     */
    private boolean isHasSelectData(int selectDataType) {
        boolean isHas = false;
        for (KlcxSelectDataActivity.SelectDataBean bean : mSelectDataList) {
            if (bean.ischoose && bean.id == selectDataType) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // With ishrequest false every column value is 0 and there is no line data, so both charts
        // start on the eleven default hour labels. With the default selection maxValue stays 0,
        // and each chart shows its empty layout.
        initColmChartData(false, null, null, null);
        initColmChartData2(false, null, null, null);

        // Resets the outer scroll view to the top once the initial chart data is in place.
        scrollview.smoothScrollTo(0, 0);
    }

    /**
     * Replaces both id lists with the event's ids, then starts the first automatic refresh if none
     * has happened yet, and checks for passenger devices. An event without stores keeps the old
     * ids and only shows the no-available view.
     */
    public void onEventMainThread(AnalyzerDeviceEntity mAnalyzerDeviceEntity) {
        if (mAnalyzerDeviceEntity != null && mAnalyzerDeviceEntity.getData() != null
                && mAnalyzerDeviceEntity.getData().getStores() != null
                && mAnalyzerDeviceEntity.getData().getStores().size() > 0) {

            // Ids chosen earlier through the filter screen are dropped in favour of this event's
            // set.
            selectstoreIds.clear();
            selectdeviceIds.clear();
            List<AnalyzerDeviceEntity.Stores> lists = mAnalyzerDeviceEntity.getData().getStores();
            for (AnalyzerDeviceEntity.Stores store : lists) {
                // contains keeps each store id once even when the event repeats a store; order
                // follows first appearance.
                if (!selectstoreIds.contains(store.getStore_id())) {
                    selectstoreIds.add(store.getStore_id());
                }
                // Every store in the event must carry a devices list, since it is iterated
                // directly. Device ids are deduplicated the same way as store ids.
                for (AnalyzerDeviceEntity.StoresDataItems device : store.getDevices()) {
                    if (!selectdeviceIds.contains(device.getDevice_auto_id())) {
                        selectdeviceIds.add(device.getDevice_auto_id());
                    }
                }
            }
            // Only before the first onRefresh; afterwards, new events update the ids without
            // fetching chart data.
            if (mIsFirst) {
                mRefreshLayout.autoRefresh();
            }

            // Runs on every non-empty event, whatever the value of mIsFirst.
            requestKeliuDevice();

        } else {
            mNoAvailableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks DeviceManager for devices of types 4 and 5 in the selected stores and toggles the
     * no-passenger-device banner. A null entity, null data or an empty list shows the banner, and
     * a failure leaves its visibility unchanged.
     */
    private void requestKeliuDevice() {
        noPassengerDeviceView = (NoPassengerDeviceView) v.findViewById(R.id.view_no_passengerdevice);
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Comma-joined store ids, e.g. ids a and b give "a,b".
        nameValueUtils.put("store_ids", getStoreids());
        nameValueUtils.put("type", "4,5");
        DeviceManager.getInstance().urlGetThirdDevice(nameValueUtils, new BaseIF<ThirdDeviceInfoEntity>() {
            @Override
            public void onSuccess(ThirdDeviceInfoEntity entity) {
                if (entity == null || entity.data == null || entity.data.size() == 0) {
                    noPassengerDeviceView.setVisibility(View.VISIBLE);
                } else {
                    noPassengerDeviceView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VolleyEntity errorEntity) {
            }
        });
    }

    /**
     * These eleven labels only label the initial empty chart; requestStoreCompareNum replaces the
     * array with store names. Its length sets the number of column groups, so any matrix passed to
     * initColmChartData must have at least as many rows.
     */
    String[] months = {"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00"};
    /**
     * Reused across redraws; initColmChartData clears both lists before refilling them.
     */
    List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
    List<Column> columns1 = new ArrayList<Column>();

    private ComboLineColumnChartView colChart1;
    LinearLayout lay_colmchart1;
    private LinearLayout lay_empty_colmchart1;

    /**
     * Fixed switches: axes on, axis names and permanent labels off, and labels only for a selected
     * value.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = false;

    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;
    /**
     * Subcolumns per group. The response matrices are built three wide, so this must not exceed 3.
     */
    int columnChart_size1 = 3;

    /**
     * For each x slot, adds one subcolumn per chosen series among ids 1 to 3 and tracks the
     * largest column value. That maximum sets scale, so line values for ids 4 and 5 are divided
     * into the column range and the right axis multiplies them back. It then sets the empty
     * layout, axes, starting viewport and a five-entry legend. With ishrequest false or a null
     * matrix every value is 0.
     */
    private void initColmChartData(boolean ishrequest, float[][] columnData_chartI, float[] lineData_chartI1, float[] lineData_chartI2) {
        int numSecendSubcolumns = columnChart_size1;
        axisValues1.clear();
        columns1.clear();

        // Stays 0 unless a request supplied column data. A value of 0 later shows the empty layout
        // and drops the line data.
        float maxValue = 0f;
        // The five colours line up by index with contents and with series ids 1 to 5. Index j
        // colours subcolumn j, and indexes 3 and 4 colour the two lines.
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(ChartUtils.COLOR_CHART1);
        colors.add(ChartUtils.COLOR_CHART2);
        colors.add(ChartUtils.COLOR_CHART3);
        colors.add(ChartUtils.COLOR_CHART4);
        colors.add(ChartUtils.COLOR_CHART5);

        List<String> contents = new ArrayList<>();
        contents.add(getString(R.string.analyzer_klcx4));
        contents.add(getString(R.string.analyzer_klcx5));
        contents.add(getString(R.string.analyzer_klcx21));
        contents.add(getString(R.string.analyzer_klcx6));
        contents.add(getString(R.string.analyzer_klcx22));

        // One group per label in months, so matrix row i follows the label order.
        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                // Series ids 1, 2 and 3 gate subcolumns 0, 1 and 2. A skipped subcolumn leaves no
                // gap, so the remaining ones close up within the group.
                if (j == 0 && !isHasSelectData(1)) {
                    continue;
                }
                if (j == 1 && !isHasSelectData(2)) {
                    continue;
                }
                if (j == 2 && !isHasSelectData(3)) {
                    continue;
                }
                float value = 0f;
                // Only response data can raise maxValue; the initial call keeps it at 0.
                if (ishrequest && columnData_chartI != null) {
                    value = columnData_chartI[i][j];
                    if (value > maxValue) {
                        maxValue = value;
                    }
                }
                // Subcolumn 0 is rounded to a whole number in both height and label, e.g. 12.6
                // becomes 13. The other two keep their float value, e.g. 12.5 is labelled "12.5".
                if (j == 0) {
                    ColumnValue columnValue = new ColumnValue(Math.round(value), colors.get(j));
                    columnValue.setLabel(("" + Math.round(value)).toCharArray());
                    values.add(columnValue);
                } else {
                    ColumnValue columnValue = new ColumnValue(value, colors.get(j));
                    columnValue.setLabel(("" + value).toCharArray());
                    values.add(columnValue);
                }
            }

            String xValue = months[i];
            // Long labels such as store names are cut to their first three chars plus an ellipsis.
            // The test counts bytes in the default charset, not chars: ten ASCII letters become
            // three letters and "…", while the five-byte hour labels stay whole.
            if (xValue.getBytes().length > 9) {
                xValue = xValue.substring(0, 3) + "…";
            }

            // keep an invisible placeholder column when no column data is selected
            if (values.isEmpty()) {
                // The height of 50 matches the maxValue of 50 forced below when no column series
                // is chosen, so the axis still has a range and the empty layout stays hidden. The
                // transparent colour and empty label keep the column invisible.
                ColumnValue columnValue = new ColumnValue(50, Color.parseColor("#00000000"));
                columnValue.setLabel("".toCharArray());
                values.add(columnValue);
            }


            // AxisValue i lines up with column group i and carries the possibly shortened text.
            axisValues1.add(new AxisValue(i)
                    .setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            // Labels are off, except for a selected column, in line with setValueSelectionEnabled
            // on the chart.
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns1.add(column);
        }

        ColumnChartData colData1 = new ColumnChartData(columns1);
        // Columns fill 60% of each slot's width.
        colData1.setFillRatio(0.6f);
        float scale = 1;
        // Without any column series, the line range is measured against 50, matching the
        // placeholder height.
        if (!isHasSelectData(1) && !isHasSelectData(2) && !isHasSelectData(3)) {
            maxValue = 50;
        }
        // scale maps line percents onto the column axis. With a column maximum of 200 and a line
        // maximum of 40, scale = 40 / 200 = 0.2, so a 30% point is plotted at 30 / 0.2 = 150.
        // getMaxValue returns at least 20, so scale is positive here.
        if (maxValue > 0) {
            scale = 1f * getMaxValue(lineData_chartI1, lineData_chartI2) / maxValue;
        }
        // Unlike chart 2, chart 1 still receives new data when maxValue is 0, so its axes and
        // legend are rebuilt beneath the empty layout.
        if (maxValue > 0) {
            lay_empty_colmchart1.setVisibility(View.GONE);
        } else {
            lay_empty_colmchart1.setVisibility(View.VISIBLE);
        }
        // generateLineData returns null when either array is null or maxValue is 0, which leaves a
        // chart with columns only.
        ComboLineColumnChartData mComboLineColumnChartData = new ComboLineColumnChartData(
                colData1, generateLineData(lineData_chartI1, lineData_chartI2, maxValue, scale));

        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValues1);
            Axis axisY = new Axis().setHasLines(true);
            mComboLineColumnChartData.setAxisXBottom(axisX);
            mComboLineColumnChartData.setAxisYLeft(axisY);
            // The right axis appears only when a line series is chosen. Its formatter multiplies
            // each tick by scale and appends "%", so in the example above a 150 tick reads "30%".
            // With maxValue 0 no right axis is set.
            if (maxValue > 0) {
                if (isHasSelectData(4) || isHasSelectData(5)) {
                    mComboLineColumnChartData.setAxisYRight(new Axis().setTextColor(Utils.COLOR_BLACK)
                            .setFormatter(new RightValueFormater(scale, 0, null, "%".toCharArray()))
                            .setInside(false));
                } else {
                    mComboLineColumnChartData.setAxisYRight(null);
                }
            }

        } else {
            mComboLineColumnChartData.setAxisXBottom(null);
            mComboLineColumnChartData.setAxisYLeft(null);
            mComboLineColumnChartData.setAxisYRight(null);
        }

        // The data must be set before getMaximumViewport is read on the next line, whose height
        // becomes the viewport top.
        colChart1.setComboLineColumnChartData(mComboLineColumnChartData);

        // Spans x from -1 to 6 and y from 0 to the full data height. Groups 0 to 5 are in view,
        // with margin at the left; later groups are reached by horizontal container scrolling.
        Viewport tempViewport1 = new Viewport(-1, colChart1.getMaximumViewport().height(), 6, 0);
        colChart1.setCurrentViewport(tempViewport1, false);


        // Every series name is paired with its colour in the legend, whether or not that series is
        // chosen.
        List<ChartBean> list = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            ChartBean bean = new ChartBean();
            bean.content = contents.get(i);
            bean.color = colors.get(i);
            // The last two entries, index 3 and index 4, also carry the drawables comm_icon_zhl
            // and comm_icon_ldl.
            if (i == colors.size() - 2) {
                bean.drawable_res = R.drawable.comm_icon_zhl;
            }
            if (i == colors.size() - 1) {
                bean.drawable_res = R.drawable.comm_icon_ldl;
            }
            list.add(bean);
        }
        // Builds the legend into lay_colmchart1, passing 5 and left gravity to ChartAddGridUtils.
        new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchart1, list, 5, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * Largest value of the selected line data, but at least 20.
     *
     * @param lineData_chartI1 first line data
     * @param lineData_chartI2 second line data
     * @return maximum for the right axis
     */
    private float getMaxValue(float[] lineData_chartI1, float[] lineData_chartI2) {
        // Returned when either array is missing, as for the hour dimension and the initial empty
        // charts, and also used as the lower bound.
        float defalut = 20f;
        if (lineData_chartI1 == null || lineData_chartI2 == null) {
            return defalut;
        }

        float maxValue = 0F;
        // A line that is not chosen is ignored. With only id 5 chosen and values 5, 12 and 8, the
        // result is raised to 20; a 35 in that array would give 35.
        if (isHasSelectData(4)) {
            for (float value : lineData_chartI1) {
                if (value > maxValue) {
                    maxValue = value;
                }
            }
        }
        if (isHasSelectData(5)) {
            for (float value : lineData_chartI2) {
                if (value > maxValue) {
                    maxValue = value;
                }
            }
        }
        if (maxValue < defalut) {
            maxValue = defalut;
        }

        return maxValue;
    }

    /**
     * Builds up to two lines, one for each chosen id 4 and 5, in colours matching legend entries 3
     * and 4. Each point sits at x = its index and y = percent / scale, while its label keeps the
     * unscaled percent. Returns null for a missing array or a zero column maximum, and an empty
     * LineChartData when neither line is chosen.
     */
    private LineChartData generateLineData(float[] lineData_chartI1, float[] lineData_chartI2, float maxValue, float scale) {
        if (lineData_chartI1 == null || lineData_chartI2 == null || maxValue <= 0) {
            return null;
        }

        List<Line> lines = new ArrayList<Line>();

        if (isHasSelectData(4)) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < lineData_chartI1.length; ++j) {
                // The label applies the analyzer_klcx7 format to the raw percent and appends "%".
                // The array index must match the column group index for points to sit over their
                // slot.
                values.add(new PointValue(j, (float) lineData_chartI1[j] / scale)
                        .setLabel((String.format(getString(R.string.analyzer_klcx7), lineData_chartI1[j]) + "%").toCharArray()));
            }

            Line line = new Line(values);
            line.setColor(ChartUtils.COLOR_CHART4);
            line.setCubic(false);// 曲线是否平滑，即是曲线还是折线
            line.setHasLabels(false);// 曲线的数据坐标是否加上备注
            line.setHasLines(true);// 是否用线显示
            line.setHasPoints(true);// 是否显示圆点
            line.setFilled(false);// 线下方是否要填充
            line.setPointRadius(3);
            line.setSolid(false);// 是不是面
            line.setHasLabelsOnlyForSelected(true);// 设置是不是只显示选中数据的大小(具体数值)
            lines.add(line);
        }

        // The second line follows the same scaling and labelling from lineData_chartI2.
        if (isHasSelectData(5)) {
            List<PointValue> values2 = new ArrayList<PointValue>();
            for (int j = 0; j < lineData_chartI2.length; ++j) {
                values2.add(new PointValue(j,
                        (float) lineData_chartI2[j] / scale)
                        .setLabel((String.format(getString(R.string.analyzer_klcx7), lineData_chartI2[j]) + "%").toCharArray()));
            }

            Line line2 = new Line(values2);
            line2.setColor(ChartUtils.COLOR_CHART5);
            line2.setCubic(false);// 曲线是否平滑，即是曲线还是折线
            line2.setHasLabels(false);// 曲线的数据坐标是否加上备注
            line2.setHasLines(true);// 是否用线显示
            line2.setHasPoints(true);// 是否显示圆点
            line2.setFilled(false);// 线下方是否要填充
            line2.setPointRadius(3);
            line2.setSolid(false);// 是不是面
            line2.setHasLabelsOnlyForSelected(true);// 设置是不是只显示选中数据的大小(具体数值)
            lines.add(line2);
        }


        return new LineChartData(lines);
    }

    /**
     * Switching between total and average values reloads the time chart.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons run the same request. The callbacks read img_zongzhi.isChecked() to pick
        // enter_count or average_enter_count for subcolumn 0.
        if (checkedId == R.id.img_zongzhi) {
            requestTimeCompareNum();
        } else if (checkedId == R.id.img_junzhi) {
            requestTimeCompareNum();
        }
    }

    /**
     * Initial date strings built by DateUtils; the filter screen can replace both.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    /**
     * Default times from the popup; each request sends their timestr fields.
     */
    SelectStartAndEndTimePopWindow.SelectTimeBean startTime = SelectStartAndEndTimePopWindow.getStartTimeBean();
    SelectStartAndEndTimePopWindow.SelectTimeBean endTime = SelectStartAndEndTimePopWindow.getEndTimeBean();

    /**
     * Series selection shared with the filter screen and replaced wholesale by the list it
     * returns.
     */
    private List<KlcxSelectDataActivity.SelectDataBean> mSelectDataList = new ArrayList<KlcxSelectDataActivity.SelectDataBean>();

    /**
     * Filled from device events or from the filter result, and joined into comma strings for every
     * request.
     */
    public ArrayList<String> selectstoreIds = new ArrayList<>();
    public ArrayList<String> selectdeviceIds = new ArrayList<>();

    /**
     * Passes the whole current filter state to the filter screen under the same keys that
     * onActivityResult reads back, so the screen opens on what is shown now.
     */
    public void startToFilterActivity() {
        Intent intent = new Intent(getActivity(), AnalyzerKlcxFilterActivity.class);
        intent.putExtra("extra_date_index", mIndex);
        intent.putExtra("extra_startdate", startDate);
        intent.putExtra("extra_enddate", endDate);
        intent.putExtra("extra_starttime", startTime);
        intent.putExtra("extra_endtime", endTime);
        intent.putExtra("extra_weidu", mSelectWdBean);
        // The cast holds for the ArrayList created in this class, which is Serializable.
        intent.putExtra("extra_select_data", (Serializable) mSelectDataList);
        intent.putStringArrayListExtra("extra_selectstoreids", selectstoreIds);
        intent.putStringArrayListExtra("extra_selectdevices", selectdeviceIds);
        startActivityForResult(intent, FILTER_CHOOSE_REQUEST_CODE);
    }

    /**
     * Matched in onActivityResult to recognise the filter screen's reply.
     */
    public static final int FILTER_CHOOSE_REQUEST_CODE = 1;
    /**
     * Date option index passed to and from the filter screen; it falls back to 1 when the result
     * omits it.
     */
    private int mIndex = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == FILTER_CHOOSE_REQUEST_CODE) {
                mIndex = data.getIntExtra("extra_date_index", 1);
                startDate = data.getStringExtra("extra_startdate");
                endDate = data.getStringExtra("extra_enddate");
                startTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_starttime");
                endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_endtime");
                // Every field is overwritten from the result, so the filter screen has to return
                // each extra it was given. These values are used later without checks, e.g.
                // getStoreids iterates selectstoreIds.
                selectstoreIds = data.getStringArrayListExtra("extra_selectstoreids");
                selectdeviceIds = data.getStringArrayListExtra("extra_selectdevices");
                mSelectWdBean = (SelectWeiduPopWindow.SelectWdBean) data.getSerializableExtra("extra_weidu");
                mSelectDataList = (List<KlcxSelectDataActivity.SelectDataBean>) data.getSerializableExtra("extra_select_data");
                // Reloads both charts with the new filter directly, without the pull-to-refresh
                // indicator.
                requestHttpData();
            }
        }
    }

    // ------------------------chart2-----------------------------------------
    String[] months2 = {"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00"};
    /**
     * Cleared and refilled on every initColmChartData2 call.
     */
    List<AxisValue> axisValues2 = new ArrayList<AxisValue>();
    List<Column> columns2 = new ArrayList<Column>();

    private ComboLineColumnChartView colChart2;
    LinearLayout lay_colmchart2;
    private LinearLayout lay_empty_colmchart2;

    /**
     * Subcolumns per time slot; the time responses also build their matrices three wide.
     */
    int columnChart_size2 = 3;

    /**
     * Uses the same column building as initColmChartData, with three differences: labels are not
     * shortened, colours and names come from arrays, and when maxValue is 0 it only shows the
     * empty layout and leaves the chart's earlier data in place.
     */
    private void initColmChartData2(boolean ishrequest, float[][] columnData_chartI, float[] lineData_chartI1, float[] lineData_chartI2) {
        int numSecendSubcolumns = columnChart_size2;
        axisValues2.clear();
        columns2.clear();

        float maxValue = 0f;
        int[] colors = {ChartUtils.COLOR_CHART1, ChartUtils.COLOR_CHART2, ChartUtils.COLOR_CHART3, ChartUtils.COLOR_CHART4, ChartUtils.COLOR_CHART5};
        String[] contents = new String[colors.length];
        contents[0] = getString(R.string.analyzer_klcx4);
        contents[1] = getString(R.string.analyzer_klcx5);
        contents[2] = getString(R.string.analyzer_klcx21);
        contents[3] = getString(R.string.analyzer_klcx6);
        contents[4] = getString(R.string.analyzer_klcx22);

        for (int i = 0; i < months2.length; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                if (j == 0 && !isHasSelectData(1)) {
                    continue;
                }
                if (j == 1 && !isHasSelectData(2)) {
                    continue;
                }
                if (j == 2 && !isHasSelectData(3)) {
                    continue;
                }

                float value = 0f;
                if (ishrequest && columnData_chartI != null) {
                    value = columnData_chartI[i][j];
                    if (value > maxValue) {
                        maxValue = value;
                    }
                }

                if (j == 0) {
                    ColumnValue columnValue = new ColumnValue(Math.round(value), colors[j]);
                    columnValue.setLabel(("" + Math.round(value)).toCharArray());
                    values.add(columnValue);
                } else {
                    ColumnValue columnValue = new ColumnValue(value, colors[j]);
                    columnValue.setLabel(("" + value).toCharArray());
                    values.add(columnValue);
                }
            }

            // Time labels are short, so they are used unchanged.
            String xValue = months2[i];
            axisValues2.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns2.add(column);
        }

        ColumnChartData colData1 = new ColumnChartData(columns2);
        colData1.setFillRatio(0.6f);
        float scale = 1;
        // As in chart 1, no chosen column series means a range of 50 against the invisible
        // placeholder height.
        if (!isHasSelectData(1) && !isHasSelectData(2) && !isHasSelectData(3)) {
            maxValue = 50;
        }
        if (maxValue > 0) {
            scale = 1f * getMaxValue(lineData_chartI1, lineData_chartI2) / maxValue;
        }
        // Everything in this branch runs only when there is something to draw, including the
        // forced 50.
        if (maxValue > 0) {
            lay_empty_colmchart2.setVisibility(View.GONE);

            ComboLineColumnChartData mComboLineColumnChartData = new ComboLineColumnChartData(
                    colData1, generateLineData(lineData_chartI1, lineData_chartI2, maxValue, scale));//折线

            if (hasColumnAxes) {
                Axis axisX = new Axis(axisValues2);
                Axis axisY = new Axis().setHasLines(true);
                mComboLineColumnChartData.setAxisXBottom(axisX);
                mComboLineColumnChartData.setAxisYLeft(axisY);
                if (maxValue > 0) {
                    if (isHasSelectData(4) || isHasSelectData(5)) {
                        mComboLineColumnChartData.setAxisYRight(new Axis().setTextColor(Utils.COLOR_BLACK)
                                .setFormatter(new RightValueFormater(scale, 0, null, "%".toCharArray()))
                                .setInside(false));
                    } else {
                        mComboLineColumnChartData.setAxisYRight(null);
                    }
                }
            } else {
                mComboLineColumnChartData.setAxisXBottom(null);
                mComboLineColumnChartData.setAxisYLeft(null);
                mComboLineColumnChartData.setAxisYRight(null);
            }

            colChart2.setComboLineColumnChartData(mComboLineColumnChartData);

            // Same starting window as chart 1, from -1 to 6, with the rest reachable by horizontal
            // scrolling.
            Viewport tempViewport1 = new Viewport(-1, colChart2.getMaximumViewport().height(), 6, 0);
            colChart2.setCurrentViewport(tempViewport1, false);

            List<ChartBean> list = new ArrayList<>();
            for (int i = 0; i < colors.length; i++) {
                ChartBean bean = new ChartBean();
                bean.content = contents[i];
                bean.color = colors[i];
                if (i == colors.length - 2) {
                    bean.drawable_res = R.drawable.comm_icon_zhl;
                }
                if (i == colors.length - 1) {
                    bean.drawable_res = R.drawable.comm_icon_ldl;
                }
                list.add(bean);
            }
            // Legend for chart 2, rebuilt only when the chart itself is redrawn.
            new ChartAddGridUtils().addChartGridView(getActivity(), lay_colmchart2, list, 5, ChartAddGridUtils.TypeGravity.Left);
        } else {
            // Chart 2 keeps whatever was drawn before; only the empty layout covers it.
            lay_empty_colmchart2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        // Same null write as in onCreate.
        new ListDataSaveUtils(getActivity().getApplicationContext(), "listdatesaveutils").setDataList("sp_key_stores", null);
        // Drops any pending refresh message before unregistering, so requestHttpData does not run
        // after destroy.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // From here on, device events no longer start an automatic refresh.
        mIsFirst = false;
        mIsRefresh = true;
        // Message 1 reaches MyHandler after 100 ms and becomes requestHttpData. Each pull queues
        // its own message.
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * The store comparison passes 0 on success and 1 on failure; the time requests never end the
     * refresh.
     */
    private void finishRefreshOrLoadmore(int resultFlag) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(resultFlag);
        } else {
            mRefreshLayout.loadmoreFinish(resultFlag);
        }
    }

    /**
     * Created with the fragment; onDestroy clears its queue.
     */
    private final MyHandler hander = new MyHandler(this);

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it reachable.
     * Message 1 is the only one acted on.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AnalyzerFrament2> mActivity;

        public MyHandler(AnalyzerFrament2 activity) {
            mActivity = new WeakReference<AnalyzerFrament2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment held weakly; it is resolved anew for each message.
            AnalyzerFrament2 activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    activity.requestHttpData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The two requests run independently, and each updates its own chart when its response
     * arrives.
     */
    private void requestHttpData() {
        requestStoreCompareNum();
        requestTimeCompareNum();
    }

    /**
     * Dispatches on type_id: 1 goes to requestKeliuTimeHourQuery, 2 to the day query, 3 to the
     * week query and 4 to the month query. Any other value sends nothing. All of them pass the
     * same joined ids, dates and timestr values.
     */
    private void requestTimeCompareNum() {
        String storeids = getStoreids();
        String deviceids = getDeviceIds();
        if (mSelectWdBean.type_id == 2) {
            requestKeliuTimeDayQuery(storeids, deviceids, startDate, endDate, startTime.timestr, endTime.timestr);
        } else if (mSelectWdBean.type_id == 1) {
            requestKeliuTimeHourQuery(storeids, deviceids, startDate, endDate, startTime.timestr, endTime.timestr);
        } else if (mSelectWdBean.type_id == 3) {
            requestKeliuTimeWeekQuery(storeids, deviceids, startDate, endDate, startTime.timestr, endTime.timestr);
        } else if (mSelectWdBean.type_id == 4) {
            requestKeliuTimeMonthQuery(storeids, deviceids, startDate, endDate, startTime.timestr, endTime.timestr);
        }

    }

    /**
     * Joins the ids with commas and strips the trailing one: ["a", "b"] gives "a,b", and an empty
     * list gives "".
     */
    private String getStoreids() {
        StringBuilder sb = new StringBuilder();
        for (String id : selectstoreIds) {
            sb.append(id + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Same joining as getStoreids, applied to the device ids.
     */
    private String getDeviceIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : selectdeviceIds) {
            sb.append(id + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * Requests one row per store for chart 1. type_id values 1 to 4 map to the same time_type
     * string, and anything else sends "2".
     */
    private void requestStoreCompareNum() {
        String time_type = "2";
        if (mSelectWdBean.type_id == 2) {
            time_type = "2";
        } else if (mSelectWdBean.type_id == 1) {
            time_type = "1";
        } else if (mSelectWdBean.type_id == 3) {
            time_type = "3";
        } else if (mSelectWdBean.type_id == 4) {
            time_type = "4";
        }

        String storeids = getStoreids();
        String deviceids = getDeviceIds();

        // The callbacks below fill chart 1 and end the pull-to-refresh.
        AnalyzeManager.getInstance().requestKeliuStoreQuery(storeids, deviceids, startDate, endDate, startTime.timestr, endTime.timestr,
                time_type, new BaseIF<KeliuStoreCompareEntity>() {
                    @Override
                    public void onSuccess(KeliuStoreCompareEntity entity) {
                        // The refresh ends and the no-available view hides before the activity
                        // check, so the indicator stops even when the fragment is detached.
                        finishRefreshOrLoadmore(0);
                        mNoAvailableView.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        // A null entity or null list shows the empty layout. An empty list passes
                        // this check but yields no column groups, and initColmChartData then shows
                        // the empty layout because maxValue stays 0.
                        if (entity != null && entity.data != null) {
                            lay_empty_colmchart1.setVisibility(View.GONE);
                            List<KeliuStoreCompareEntity.StoreCompareBean> list = entity.data;
                            // Three columns per store row. months is replaced with store names so
                            // its length matches the matrix rows.
                            float[][] datas = new float[list.size()][3];

                            months = new String[list.size()];

                            // 折线图数据
                            float[] lineDatas1 = new float[list.size()];
                            float[] lineDatas2 = new float[list.size()];
                            // For type_id 1 the line arrays become null and only column 0 is
                            // filled, so subcolumns 1 and 2 stay 0 and generateLineData draws no
                            // lines.
                            if (mSelectWdBean.type_id == 1) {
                                lineDatas1 = null;
                                lineDatas2 = null;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                months[i] = list.get(i).store_name;
                                // Subcolumn 0 is always filled; subcolumns 1 and 2 and both
                                // percent arrays are filled only for other dimensions.
                                datas[i][0] = getFloatStr(list.get(i).enter_count);
                                if (mSelectWdBean.type_id != 1) {
                                    datas[i][1] = getFloatStr(list.get(i).pct);
                                    datas[i][2] = getFloatStr(list.get(i).unit_price);

                                    // buy_rate and apr are converted to percents, e.g. "0.1234"
                                    // becomes 12.34.
                                    lineDatas1[i] = getFloatPercentStr(list.get(i).buy_rate);
                                    lineDatas2[i] = getFloatPercentStr(list.get(i).apr);
                                }
                            }
                            initColmChartData(true, datas, lineDatas1, lineDatas2);
                        } else {
                            lay_empty_colmchart1.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        // A failure ends the refresh with flag 1 and covers chart 1 with its empty
                        // layout.
                        finishRefreshOrLoadmore(1);
                        lay_empty_colmchart1.setVisibility(View.VISIBLE);

                    }
                });
    }

    // 保留2位小数
    public static float getFloatStr(String str) {
        // Parses the string, rounds it to two decimals through a Locale.US string so the separator
        // is a dot, and parses again, e.g. "3.14159" gives "3.14" and then 3.14f. Null, empty or
        // non-numeric input gives 0, because every exception is swallowed.
        float result = 0f;

        try {
            result = Float.parseFloat(String.format(Locale.US, "%.2f",
                    Float.parseFloat(str)));
        } catch (Exception e) {
        }
        return result;
    }

    // 保留百分2位小数
    public static float getFloatPercentStr(String str) {
        // Rounds to four decimals before multiplying by 100, so "0.12345" becomes "0.1235" and
        // then about 12.35. Unparseable input gives 0.
        float result = 0f;

        try {
            result = Float.parseFloat(String.format(Locale.US, "%.4f",
                    Float.parseFloat(str))) * 100f;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True until the first showLoading call, so the first time request shows no loading stub.
     */
    public boolean isFirst = true;

    private void showLoading() {
        // Skipped on the first call, while the pull-to-refresh indicator already shows progress;
        // hideViewStubLoading still runs in each callback.
        if (getActivity() != null && !isFirst) {
            ((BaseActivity) getActivity()).showViewStubLoading();
        }
        isFirst = false;
    }

    /**
     * Day series: one slot per returned date, relabelled from yyyy-MM-dd to MM-dd. Columns take
     * the entry count, pct and unit_price; the lines take the buy_rate and apr percents.
     */
    private void requestKeliuTimeDayQuery(String storeids, String deviceids, String startDate, String endDate, String startTime, String endTime) {
        showLoading();
        AnalyzeManager.getInstance().requestKeliuTimeDayQuery(storeids, deviceids, startDate, endDate, startTime, endTime,
                new BaseIF<KeliuStoreTimeDayEntity>() {
                    @Override
                    public void onSuccess(KeliuStoreTimeDayEntity entity) {
                        // A detached fragment ignores the response entirely.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();

                        // An empty list counts as no data here, unlike in the store comparison.
                        if (entity != null && entity.data != null && entity.data.size() > 0) {
                            lay_empty_colmchart2.setVisibility(View.GONE);
                            List<KeliuStoreTimeDayEntity.StoreTimeDayBean> list = entity.data;
                            float[][] datas = new float[list.size()][3];
                            // months2 is replaced before drawing so its length matches the matrix
                            // rows.
                            months2 = new String[list.size()];

                            // 折线图数据
                            float[] lineDatas1 = new float[list.size()];
                            float[] lineDatas2 = new float[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                months2[i] = DateUtils.changeTimeFormat1ToFormat2(list.get(i).date, "yyyy-MM-dd", "MM-dd");
                                // Read when the response arrives, so a radio change made during
                                // the request already affects it.
                                if (img_zongzhi.isChecked()) {
                                    datas[i][0] = getFloatStr(list.get(i).enter_count);
                                } else {
                                    datas[i][0] = getFloatStr(list.get(i).average_enter_count);
                                }

                                datas[i][1] = getFloatStr(list.get(i).pct);
                                datas[i][2] = getFloatStr(list.get(i).unit_price);

                                lineDatas1[i] = getFloatPercentStr(list.get(i).buy_rate);
                                lineDatas2[i] = getFloatPercentStr(list.get(i).apr);
                            }
                            initColmChartData2(true, datas, lineDatas1, lineDatas2);
                        } else {
                            lay_empty_colmchart2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();
                        lay_empty_colmchart2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Hour series: labels are the hour followed by ":00". Only subcolumn 0 is filled and the line
     * arrays are null, so pct and unit_price stay 0 and neither lines nor the right axis appear.
     */
    private void requestKeliuTimeHourQuery(String storeids, String deviceids, String startDate, String endDate, String startTime, String endTime) {
        showLoading();
        AnalyzeManager.getInstance().requestKeliuTimeHourQuery(storeids, deviceids, startDate, endDate, startTime, endTime,
                new BaseIF<KeliuStoreTimeHourEntity>() {
                    @Override
                    public void onSuccess(KeliuStoreTimeHourEntity entity) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();

                        if (entity != null && entity.data != null && entity.data.size() > 0) {
                            lay_empty_colmchart2.setVisibility(View.GONE);
                            List<KeliuStoreTimeHourEntity.StoreTimeHourBean> list = entity.data;
                            float[][] datas = new float[list.size()][3];
                            months2 = new String[list.size()];

                            for (int i = 0; i < list.size(); i++) {
                                months2[i] = list.get(i).hour + ":00";
                                if (img_zongzhi.isChecked()) {
                                    datas[i][0] = getFloatStr(list.get(i).enter_count);
                                } else {
                                    datas[i][0] = getFloatStr(list.get(i).average_enter_count);
                                }

                            }
                            // Passing null arrays makes getMaxValue fall back to 20 and
                            // generateLineData return null.
                            initColmChartData2(true, datas, null, null);
                        } else {
                            lay_empty_colmchart2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();
                        lay_empty_colmchart2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Week series: each label is analyzer_klcx27, then the week value, then analyzer_klcx28; the
     * data is filled as in the day series.
     */
    private void requestKeliuTimeWeekQuery(String storeids, String deviceids, String startDate, String endDate, String startTime, String endTime) {
        showLoading();
        AnalyzeManager.getInstance().requestKeliuTimeWeekQuery(storeids, deviceids, startDate, endDate, startTime, endTime,
                new BaseIF<KeliuStoreTimeWeekEntity>() {
                    @Override
                    public void onSuccess(KeliuStoreTimeWeekEntity entity) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();

                        if (entity != null && entity.data != null && entity.data.size() > 0) {
                            lay_empty_colmchart2.setVisibility(View.GONE);
                            List<KeliuStoreTimeWeekEntity.StoreTimeWeekBean> list = entity.data;
                            float[][] datas = new float[list.size()][3];
                            months2 = new String[list.size()];

                            // 折线图数据
                            float[] lineDatas1 = new float[list.size()];
                            float[] lineDatas2 = new float[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                months2[i] = getString(R.string.analyzer_klcx27) + list.get(i).week + getString(R.string.analyzer_klcx28);
                                if (img_zongzhi.isChecked()) {
                                    datas[i][0] = getFloatStr(list.get(i).enter_count);
                                } else {
                                    datas[i][0] = getFloatStr(list.get(i).average_enter_count);
                                }

                                datas[i][1] = getFloatStr(list.get(i).pct);
                                datas[i][2] = getFloatStr(list.get(i).unit_price);
                                lineDatas1[i] = getFloatPercentStr(list.get(i).buy_rate);
                                lineDatas2[i] = getFloatPercentStr(list.get(i).apr);
                            }
                            initColmChartData2(true, datas, lineDatas1, lineDatas2);
                        } else {
                            lay_empty_colmchart2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();
                        lay_empty_colmchart2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Month series: each label is the month value followed by analyzer_klcx32; the data is filled
     * as in the day series.
     */
    private void requestKeliuTimeMonthQuery(String storeids, String deviceids, String startDate, String endDate, String startTime, String endTime) {
        showLoading();
        AnalyzeManager.getInstance().requestKeliuTimeMonthQuery(storeids, deviceids, startDate, endDate, startTime, endTime,
                new BaseIF<KeliuStoreTimeMonthEntity>() {
                    @Override
                    public void onSuccess(KeliuStoreTimeMonthEntity entity) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();

                        if (entity != null && entity.data != null && entity.data.size() > 0) {
                            lay_empty_colmchart2.setVisibility(View.GONE);
                            List<KeliuStoreTimeMonthEntity.StoreTimeMonthBean> list = entity.data;
                            float[][] datas = new float[list.size()][3];
                            months2 = new String[list.size()];

                            // 折线图数据
                            float[] lineDatas1 = new float[list.size()];
                            float[] lineDatas2 = new float[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                months2[i] = list.get(i).month + getString(R.string.analyzer_klcx32);
                                if (img_zongzhi.isChecked()) {
                                    datas[i][0] = getFloatStr(list.get(i).enter_count);
                                } else {
                                    datas[i][0] = getFloatStr(list.get(i).average_enter_count);
                                }

                                datas[i][1] = getFloatStr(list.get(i).pct);
                                datas[i][2] = getFloatStr(list.get(i).unit_price);

                                lineDatas1[i] = getFloatPercentStr(list.get(i).buy_rate);
                                lineDatas2[i] = getFloatPercentStr(list.get(i).apr);
                            }
                            initColmChartData2(true, datas, lineDatas1, lineDatas2);
                        } else {
                            lay_empty_colmchart2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideViewStubLoading();
                        lay_empty_colmchart2.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Shared by both charts; it decides for each gesture whether the outer scroll view may take
     * over.
     */
    public static class ColmChartTouchListener implements View.OnTouchListener {
        /**
         * Distances add up the absolute moves since ACTION_DOWN, so back-and-forth motion counts
         * fully: moves of +10 and -10 px in x add 20.
         */
        private float xLast, xDistance, yLast, yDistance;
        private ScrollView scrollview;

        public ColmChartTouchListener(ScrollView scrollView) {
            scrollview = scrollView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from zero distance.
                    yDistance = xDistance = 0f;
                    xLast = ev.getX();
                    yLast = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();

                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;

                    // horizontal drags stay with the chart, vertical ones go to the scroll view
                    if (xDistance > yDistance) {
                        // Called on the scroll view, which then stops intercepting, together with
                        // its parents, while the sideways drag goes on.
                        scrollview.requestDisallowInterceptTouchEvent(true);
                        return false;
                    } else {
                        // Once vertical movement leads, interception is allowed again and the
                        // scroll view may take the gesture.
                        scrollview.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }

            // Always returning false lets the chart's own touch handling run on every event.
            return false;
        }
    }

    // right axis shows the line values scaled back to their percent range
    private static class RightValueFormater extends SimpleValueFormatter {
        /**
         * Factor that maps column-axis ticks back to percents; e.g. 0.2 turns a 150 tick into 30.
         */
        private float scale;

        public RightValueFormater(float scale, int digitsNumber, char[] prependedText, char[] appendedText) {
            // The call sites pass 0 digits, no prefix and "%" as the suffix.
            super(digitsNumber, true, prependedText, appendedText);
            this.scale = scale;
        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] value, int digits) {
            // The last slot of the array holds the value to format; it is scaled in place before
            // the superclass formats it.
            value[value.length - 1] = value[value.length - 1] * scale;
            return super.formatAutoValue(formattedValue, value, digits);
        }
    }

}
