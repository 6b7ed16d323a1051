/*
 * Drives a store passenger-flow analytics screen: it shows summary tiles for foot traffic and
 * sales, a combined chart of entries and entry rate, and a chart of average entries per hour. On
 * start it works out day, week, month and year date ranges. If no device ids are known yet, it
 * first asks for the device list. Each query sends two requests through AnalyzeManager, a
 * summary/trend request and an hourly request. Their results come back as EventBus events to the
 * onEventMainThread overloads. All of these paths share reqCur, chooseTime, today, propertyIds and
 * scale, and the radio buttons and calendar results change them before querying again.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.dialog.AnalyzerMainPopwindow;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;
import com.dramerio.model.passengeranalyzer.utils.AnaUtil;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerMgrUtils;
import com.dramerio.model.passengeranalyzer.view.AnalyzerTvLL;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SimpleValueFormatter;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.Utils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class PassengerAnalyzerActivity extends BaseTitleBarActivity {

    private TextView analyzer_deviceNum;
    private Button analyzer_storechoose;
    private Button analyzer_customTime;
    private TextView analyzer_chooseTime;
    private RadioGroup analyzer_radioGroup;
    private AnalyzerTvLL analyzer_todaypassenger;
    private AnalyzerTvLL analyzer_todaypass;
    private AnalyzerTvLL analyzer_todayin;
    private AnalyzerTvLL analyzer_todaysaleroom;
    private AnalyzerTvLL analyzer_closerate;
    private AnalyzerTvLL analyzer_guestprice;
    private AnalyzerTvLL analyzer_associatedrate;
    private ComboLineColumnChartView lineComumn;
    private ColumnChartView column;

    /**
     * Set to the latest device-list response, even a failed one. Because it is static, one value
     * is shared by every instance of this activity and outlives each of them.
     */
    public static AnalyzerDeviceEntity device;

    private Context mContext;

    /**
     * Comma-joined device ids, for example "7,9". When it is null or empty, no device list has
     * been loaded yet, and initDatas fetches the list instead of querying data.
     */
    private String propertyIds;//商铺设备id,传给"通过会话数据"接口--
    /**
     * When true, the next AnalyzerEntity response fills the summary tiles instead of the trend
     * chart. Only the initial load and the Day radio button set it to true.
     */
    private boolean today;

    /**
     * The largest entry count is mapped to this value when scale is computed in tendency.
     */
    private final int percentage = 100;
    private final int correctionday = 1;

    /**
     * Equals 100 divided by the largest entry count, and is used to fit percentages onto the count
     * axis. Example: a top count of 400 gives scale 0.25, so a 50% rate is plotted at height 200.
     * The right axis label at 200 then reads 200 × 0.25 = 50%.
     */
    float scale = 1;
    /**
     * Each map holds "startTime" and "endTime" as yyyy-MM-dd strings for its period. onCreate
     * fills all four, and the listener refreshes the week, month and year maps on selection.
     */
    HashMap<String, String> mapDay = new HashMap<>();
    HashMap<String, String> mapWeek = new HashMap<>();
    HashMap<String, String> mapMonth = new HashMap<>();
    HashMap<String, String> mapYear = new HashMap<>();


    /**
     * Kept across tendency calls; its line data, column data and axes are replaced on each call.
     */
    private ComboLineColumnChartData lineComumnData = new ComboLineColumnChartData();

    //选择时间。1：天
    private int chooseTime = 1;
    /**
     * The one request shared by every query. The device callback, the radio listener and
     * onActivityResult change its dates and device ids in place before request(reqCur) runs.
     */
    private AnalyzerReq reqCur = new AnalyzerReq();

    private TextView mTxtAverageSum;
    private RadioButton analyzer_radiobnt_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.passengeranalyzer);
        // Registered before initDatas sends anything, so the first responses have a subscriber.
        EventBus.getDefault().register(this);


        // The maps must be filled before initViews, which reads mapDay for the date label.
        mapWeek = AnaDateUtils.getWeekTimestamp();
        mapMonth = AnaDateUtils.getMonthTimestamp();
        mapYear = AnaDateUtils.getYearTimestamp();
        mapDay = AnaDateUtils.getDayTimestamp();  //获得当天的时间段

        // today starts true, so the first summary response goes to the tiles.
        today = true;
        initViews();

        // The request dates are set before initDatas, because that method may query right away
        // when device ids already exist.
        reqCur.setStart_time(mapDay.get("startTime"));
        reqCur.setEnd_time(mapDay.get("endTime"));
        initDatas();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registration is restored because onStop removed it. The isRegistered check stops a
        // second registration when onStop did not run first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        // While stopped, this activity receives no analyzer events, so responses that arrive in
        // the background are not applied.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        // Uses the configured module title and falls back to the built-in string when the
        // configured title is empty.
        String moduleName = AnalyzerMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName))
            moduleName = getString(R.string.info_module_name_analyzer);
        tv_center.setText(moduleName);
        tv_right.setText(getString(R.string.analyzer_more));
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the first tap of the right title button and reused after that.
     */
    AnalyzerMainPopwindow menuPop;

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        if (menuPop == null) {
            menuPop = new AnalyzerMainPopwindow(PassengerAnalyzerActivity.this);
        }
        menuPop.showPopupWindow(v);
    }

    private void initViews() {

        analyzer_deviceNum = (TextView) findViewById(R.id.analyzer_deviceNum);

        analyzer_storechoose = (Button) findViewById(R.id.analyzer_storechoose);
        analyzer_storechoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comparison picker opens only once device ids exist. It gets the current ids,
                // and its answer comes back under request code 1000.
                if (null != propertyIds && propertyIds.length() > 0)
                    startActivityForResult(new Intent(PassengerAnalyzerActivity.this, PassengerAnalyzerComparisonOptionsActivity.class).putExtra("passengerAnalyzerComparisonOptionsType", 0).putExtra("position_ids", propertyIds), 1000);
                else
                    Toast.makeText(PassengerAnalyzerActivity.this, R.string.analyzer_unfinddevice, Toast.LENGTH_SHORT).show();
            }
        });

        analyzer_customTime = (Button) findViewById(R.id.analyzer_customTime);
        analyzer_customTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseTime 1–4 picks the calendar mode. Each helper uses the same number as both
                // FRAGMENT_TYPE and request code, and onActivityResult expects a result code equal
                // to that number.
                switch (chooseTime) {
                    case 1:
                        toSelectDay();
                        break;
                    case 2:
                        toSelectWeek();
                        break;
                    case 3:
                        toSelectMonth();
                        break;
                    case 4:
                        toSelectYear();
                        break;
                    default:
                        toSelectDay();
                        break;
                }
            }
        });

        analyzer_chooseTime = (TextView) findViewById(R.id.analyzer_chooseTime);
        analyzer_chooseTime.setText(AnaDateUtils.changeTime(mapDay.get("startTime"), "yyyy-MM-dd", "yyyy年MM月dd日"));

        analyzer_radioGroup = (RadioGroup) findViewById(R.id.analyzer_radioGroup);

        ((RadioButton) findViewById(R.id.analyzer_radiobnt_day)).setChecked(true);

        // The listener is attached after Day is checked, so that initial setChecked does not start
        // a second load.
        analyzer_radioGroup.setOnCheckedChangeListener(new OnAnalyzer_radioGroupCheckedChangeListener());

        analyzer_todaypassenger = (AnalyzerTvLL) findViewById(R.id.analyzer_todaypassenger);
        analyzer_todaypass = (AnalyzerTvLL) findViewById(R.id.analyzer_todaypass);
        analyzer_todayin = (AnalyzerTvLL) findViewById(R.id.analyzer_todayin);
        analyzer_todaysaleroom = (AnalyzerTvLL) findViewById(R.id.analyzer_todaysaleroom);
        analyzer_closerate = (AnalyzerTvLL) findViewById(R.id.analyzer_closerate);
        analyzer_guestprice = (AnalyzerTvLL) findViewById(R.id.analyzer_guestprice);
        analyzer_associatedrate = (AnalyzerTvLL) findViewById(R.id.analyzer_associatedrate);


        lineComumn = (ComboLineColumnChartView) findViewById(R.id.analyzer_chart_columnLine);
        mTxtAverageSum = (TextView) findViewById(R.id.analyzer_average_sum);
        mTxtAverageSum.setVisibility(View.VISIBLE);
        column = (ColumnChartView) findViewById(R.id.analyzer_chart_column);

    }


    public void toSelectDay() {
        // Opens the calendar in day mode. A pick returns request code 1 with result code 1 and a
        // SELECT_DATE extra.
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("FRAGMENT_TYPE", 1);
        startActivityForResult(intent, 1);
    }

    public void toSelectWeek() {
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("FRAGMENT_TYPE", 2);
        startActivityForResult(intent, 2);
    }

    public void toSelectMonth() {
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("FRAGMENT_TYPE", 3);
        startActivityForResult(intent, 3);
    }

    public void toSelectYear() {
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("FRAGMENT_TYPE", 4);
        startActivityForResult(intent, 4);
    }


    /**
     * 1.获取设备
     * 2.通过会话数据
     * 3.根据会话结果，第一组数据
     * 4.根据会话结果，第二组数据
     */
    private void initDatas() {
        // The device callback calls request itself once ids are known. This path therefore needs
        // no direct request.
        if (null == propertyIds || propertyIds.length() == 0) {
            showViewStubLoading();
            AnalyzeManager.getInstance().analyzer_device();
        } else {
            request(reqCur);
        }
    }

    /**
     * Sends the summary request and the hourly request together. Their responses can arrive in
     * either order, and each one hides the loading view.
     */
    private void request(AnalyzerReq req) {
        showViewStubLoading();
        AnalyzeManager.getInstance().analyzer(req);
        // A separate object is used so that the time-of-day suffixes never reach reqCur, which
        // must keep date-only yyyy-MM-dd values.
        AnalyzerReq hourreq = new AnalyzerReq();

        // The hourly request covers whole days: the start date plus " 00:00:00" through the end
        // date plus " 23:59:59".
        hourreq.setStart_time(req.getStart_time() + " 00:00:00");
        hourreq.setEnd_time(req.getEnd_time() + " 23:59:59");
        // Takes the ids from propertyIds, not from req. Both hold the same value whenever
        // propertyIds was copied into reqCur first.
        hourreq.setEntry_device_ids(propertyIds);
        AnalyzeManager.getInstance().analyzerHour(hourreq);
    }

    /**
     * 设备列表返回后拼接设备id并发起查询
     */
    public void onEventMainThread(AnalyzerDeviceEntity device) {
        PassengerAnalyzerActivity.device = device;
        hideViewStubLoading();
        // A failed device request arrives as an entity with code "-1" and no data.
        if (device.getData() == null) {
            return;
        }
        // A comma is added before every id, and replaceFirst then removes only the leading one.
        // Example: ids 7 and 9 give ",7,9", then "7,9". With no devices the result is "".
        StringBuffer storeid = new StringBuffer();
        for (AnalyzerDeviceEntity.Stores store : device.getData().getStores()) {
            for (AnalyzerDeviceEntity.StoresDataItems item : store.getDevices()) {
                storeid.append("," + item.getDevice_auto_id());
            }
        }

        propertyIds = storeid.toString().replaceFirst(",", "");
        // Both counts stay 0, and no data query is sent, when the stores list no devices. The
        // loading view was already hidden above.
        int num = 0;
        int deviceNum = 0;
        if (null != propertyIds && propertyIds.length() > 0) {
            num = device.getData().getStores().size();
            String[] arrDeviceIds = propertyIds.split(",");
            deviceNum = arrDeviceIds.length;

            reqCur.setEntry_device_ids(propertyIds);
            request(reqCur);

        }
        // The label is updated even when no devices were found, and then shows zero stores and
        // zero devices.
        analyzer_deviceNum.setText(getString(R.string.analyzer_deviceNum, num + "", String.valueOf(deviceNum)));
    }

    /**
     * 会话数据
     */
    public void onEventMainThread(AnalyzerEntity analyzer) {

        // The loading view is hidden on every response, whichever request finishes first.
        hideViewStubLoading();

        if (today) {
            //今日的数据
            analyzer_todaypassenger.setValue(analyzer.getData().getTotal_enter_count());
            analyzer_todaypass.setValue(analyzer.getData().getTotal_pass_count());
            // The three rate values pass through stringTwodecimals before display, while the
            // counts and amounts are shown as received.
            analyzer_todayin.setValue(AnaUtil.stringTwodecimals(analyzer.getData().getEntry_rate()));
            analyzer_todaysaleroom.setValue(analyzer.getData().getTotal_account());
            analyzer_closerate.setValue(AnaUtil.stringTwodecimals(analyzer.getData().getBuy_rate()));
            analyzer_guestprice.setValue(analyzer.getData().getPct());
            analyzer_associatedrate.setValue(AnaUtil.stringTwodecimals(analyzer.getData().getApr()));

        } else if (chooseTime != 1) {
            // In day view with today false, which happens after a calendar day pick, this response
            // is ignored. That day's chart is built from the hourly response instead.
            tendency(analyzer);
        }
    }

    private void tendency(AnalyzerEntity analyzer) {
        // For month and week views these are the items straight from the response. The year branch
        // replaces them with monthly totals.
        List<AnalyzerEntity.AnalyzerDataItems> items = analyzer.getData().getList();

        //要把指定期间的数据做处理,按照每月进行累加
        if (chooseTime == 4) {
            // Treats the list as consecutive days from the year's start. For month index i it
            // takes the next getMonthDays(year, i) entries; if that returns 31 for index 0,
            // entries 0–30 are summed into "1月".
            List<AnalyzerEntity.AnalyzerDataItems> itemsYear = new ArrayList<>();
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
            int year = 0;
            try {
                // A date that cannot be parsed leaves year at 0, and that value still goes to
                // getMonthDays.
                year = AnaDateUtils.getYear(simp.parse(reqCur.getStart_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int x = 0;
            for (int i = 0; i < 12; i++) {
                // Stops once the items run out, so a year with partial data yields fewer than 12
                // monthly entries.
                if (x >= items.size()) break;//防止脚标超出
                int h = AnaDateUtils.getMonthDays(year, i);
                AnalyzerEntity.AnalyzerDataItems temItems = new AnalyzerEntity.AnalyzerDataItems();
                temItems.setDate(i + 1 + "月");
                int pass_count = 0;
                int enter_count = 0;
                int leave_count = 0;
                int xh = x + h;


                for (; x < xh; x++) {
                    if (x >= items.size()) break;//防止脚标超出
                    AnalyzerEntity.AnalyzerDataItems data = items.get(x);
                    pass_count += Integer.parseInt(data.getPass_count());
                    enter_count += Integer.parseInt(data.getEnter_count());
                    leave_count += Integer.parseInt(data.getLeave_count());
                }
                temItems.setPass_count(pass_count + "");
                temItems.setEnter_count(enter_count + "");
                temItems.setLeave_count(leave_count + "");
                itemsYear.add(temItems);
            }
            // Empties the list held inside the response entity before items is pointed at the
            // monthly totals.
            items.clear();
            items = itemsYear;
        }

        // Starting at 1 keeps scale finite. If every entry count is 0, scale becomes 100 / 1 =
        // 100.
        float maxValue = 1;
        //查出最大值
        for (AnalyzerEntity.AnalyzerDataItems item : items
                ) {
            if (Integer.parseInt(item.getEnter_count()) > maxValue) {
                maxValue = Integer.parseInt(item.getEnter_count());
            }
        }

        //计算比例
        scale = percentage / maxValue;

        // The column data is built first because its bottom axis, with the date or hour labels, is
        // reused as the combined chart's bottom axis.
        ColumnChartData columnData = generateColumnData(items);
        lineComumnData.setLineChartData(generateLineData(items));
        lineComumnData.setColumnChartData(columnData);

        Axis axisY = new Axis().setHasLines(true).setInside(false);

        lineComumnData.setAxisXBottom(columnData.getAxisXBottom());
        lineComumnData.setAxisYLeft(axisY);

        // Right-axis labels go through RightValueFormater with this call's scale, so they read as
        // percentages of the entry rate. The left axis shows raw counts.
        lineComumnData.setAxisYRight(new Axis().setTextColor(Utils.COLOR_BLUE).setFormatter(new RightValueFormater(scale, 0, null, "%".toCharArray())).setInside(false));


        lineComumn.setValueSelectionEnabled(true);
        lineComumn.setComboLineColumnChartData(lineComumnData);
        lineComumn.setZoomType(ZoomType.HORIZONTAL);

        // Viewport arguments are left, top, right and bottom. The view opens on x from −1 to 4 at
        // full height, and horizontal zoom lets the user scroll to later columns.
        Viewport tempViewport = new Viewport(-1, lineComumn.getMaximumViewport().height(), 4, 0);
        lineComumn.setCurrentViewport(tempViewport, false);
    }

    public void onEventMainThread(AnalyzerHourEntity analyzerHour) {
        hideViewStubLoading();

        int averageSum = 0;
        // The day view has no separate trend data, so hourly items are wrapped as
        // AnalyzerDataItems, with the hour stored as the date, and passed to tendency. Leave
        // counts are not copied because the charts never read them.
        if (chooseTime == 1) {//选择天，折线图使用 hour 时的数据
            AnalyzerEntity analyzer = new AnalyzerEntity();
            List<AnalyzerEntity.AnalyzerDataItems> items = new ArrayList<>();
            for (AnalyzerHourEntity.AnalyzerHourItem data : analyzerHour.getData().items) {
                AnalyzerEntity.AnalyzerDataItems item = new AnalyzerEntity.AnalyzerDataItems();
                item.setDate(data.getHour());
                item.setEnter_count(data.getEnter_count());
                item.setPass_count(data.getPass_count());
                items.add(item);
            }
            AnalyzerEntity.AnalyzerData dd = new AnalyzerEntity.AnalyzerData();
            dd.setList(items);
            analyzer.setData(dd);
            tendency(analyzer);
        }

        //累计进店人数
        for (AnalyzerHourEntity.AnalyzerHourItem data : analyzerHour.getData().items) {
            // Adds up the entries across every hourly bucket of the whole period.
            averageSum += Integer.parseInt(data.getEnter_count());
        }
        //求出总天数
        float day = AnaDateUtils.daysBetween(reqCur.getStart_time(), reqCur.getEnd_time()) + 1;
        // day counts both end dates, because 1 is added to daysBetween.
        L.d("__dev", "day=" + day + ", averageSum=" + averageSum);
        // Rounds the average per day half-up to a whole number. Example: 250 entries over 7 days
        // is 35.71, shown as 36.
        mTxtAverageSum.setText(mContext.getString(R.string.analyzer_average_sum, String.valueOf(new BigDecimal(averageSum / day).setScale(0, BigDecimal.ROUND_HALF_UP).intValue())));
        // Each bar is that hour's total divided by the number of days, so it shows an average day
        // rather than a sum.
        ColumnChartData columnData = generateHourColumnData(analyzerHour.getData().items);


        Axis axisY = new Axis().setHasLines(true).setInside(false);
        columnData.setAxisYLeft(axisY);
        columnData.setAxisXBottom(columnData.getAxisXBottom());
        column.setValueSelectionEnabled(true);
        column.setColumnChartData(columnData);
        column.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Any VolleyEntity event only clears the loading view. Nothing else on screen changes.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        hideViewStubLoading();
    }


    /**
     * Builds one line. For each item, the entry rate is enter divided by pass times 100, and the
     * label shows the unscaled percentage.
     */
    private LineChartData generateLineData(List<AnalyzerEntity.AnalyzerDataItems> items) {
        List<Line> lines = new ArrayList<Line>();

        List<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i < 1; i++) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < items.size(); j++) {

                float enter = Float.parseFloat(items.get(j).getEnter_count());
                float pass = Float.parseFloat(items.get(j).getPass_count());
                float y = 0;
                String tem = "0%";
                // If either count is 0, the point sits at 0 with the label "0%".
                if (!(enter == 0 || pass == 0)) {

                    // Raising pass to enter caps the rate at 100%. Example: enter 50 and pass 40
                    // become 50 and 50, giving 100%. Enter 30 and pass 120 give 25%, labelled
                    // "25.00%".
                    if (pass < enter) pass = enter;
                    y = enter / pass * 100;
                    DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    tem = decimalFormat.format(y) + "%";

                }

                // Dividing by scale moves the percentage onto the count axis. Example: 25% with
                // scale 0.25 is plotted at 100.
                values.add(new PointValue(j, y / scale).setLabel(tem.toCharArray()));
                axisValues.add(new AxisValue(i, items.get(i).getDate().toCharArray()));

            }
            Line line = new Line(values);
            line.setColor(getResources().getColor(R.color.analyzer_fc6625));
            line.setCubic(false);

            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(true);
            lines.add(line);
        }

        LineChartData lineChartData = new LineChartData(lines);
        lineChartData.setAxisYRight(new Axis(axisValues));
        return lineChartData;

    }


    /**
     * 返回月子图数据
     */
    private ColumnChartData generateColumnData(List<AnalyzerEntity.AnalyzerDataItems> items) {

        // One column per item, whose height is the entry count. A column's label shows only while
        // that column is selected.
        int numColumns = items.size();
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i < numColumns; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            values.add(new ColumnValue(Integer.parseInt(items.get(i).getEnter_count()), getResources().getColor(R.color.analyzer_40b2a9)));

            // In day view the date field holds an hour index, so labels show the index plus one.
            // Example: "0" becomes "1:00" and "23" becomes "24:00".
            if (chooseTime == 1) {
                String hour = String.valueOf(Integer.parseInt(items.get(i).getDate()) + 1) + ":00";
                axisValues.add(new AxisValue(i, hour.toCharArray()));//计算天，显示格式为小时
            } else {
                axisValues.add(new AxisValue(i, items.get(i).getDate().toCharArray()));
            }


            Column column = new Column(values).setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        return columnChartData;

    }

    /**
     * Like generateColumnData, but each hour's entries are divided by the day count. Example: 70
     * entries across 7 days give a bar of 10.
     */
    private ColumnChartData generateHourColumnData(List<AnalyzerHourEntity.AnalyzerHourItem> items) {
        int numColumns = items.size();
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i < numColumns; ++i) {
            List<ColumnValue> values = new ArrayList<>();
            //求出总天数
            float day = AnaDateUtils.daysBetween(reqCur.getStart_time(), reqCur.getEnd_time()) + 1;
            values.add(new ColumnValue(Integer.parseInt(items.get(i).getEnter_count()) / day, getResources().getColor(R.color.analyzer_fc6647)));
            // Uses the same hour-index-plus-one labels as the day view of the trend chart.
            String hour = String.valueOf(Integer.parseInt(items.get(i).getHour()) + 1) + ":00";
            axisValues.add(new AxisValue(i, hour.toCharArray()));
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        return columnChartData;
    }


    /**
     * Passes its digits and texts to SimpleValueFormatter with the boolean argument fixed to true,
     * and formats values unchanged.
     */
    private static class LeftValueFormater extends SimpleValueFormatter {

        public LeftValueFormater(int digits, char[] prependedText, char[] apendedText) {
            super(digits, true, prependedText, apendedText);

        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] values, int digits) {

            int index = values.length - 1;

            return super.formatAutoValue(formattedValue, values, digits);
        }
    }

    /**
     * Turns positions on the count axis back into percentages for the right axis. Scale is fixed
     * at construction, so tendency creates a new formatter each time scale changes.
     */
    private static class RightValueFormater extends SimpleValueFormatter {
        private float scale;

        public RightValueFormater(float scale, int digits, char[] prependedText, char[] apendedText) {
            super(digits, true, prependedText, apendedText);
            this.scale = scale;
        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] values, int digits) {
            // Changes the caller's value array in place before delegating. Example: 200 with scale
            // 0.25 is formatted as 50, followed by "%".
            values[values.length - 1] = values[values.length - 1] * scale;

            return super.formatAutoValue(formattedValue, values, digits);
        }
    }

    class OnAnalyzer_radioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // today is cleared for every choice, and the Day branch then sets it back to true.
            today = false;

            // Copies the current device ids into reqCur so every period query uses them.
            reqCur.setEntry_device_ids(propertyIds);

            if (checkedId == R.id.analyzer_radiobnt_day) {
                analyzer_chooseTime.setText(AnaDateUtils.changeTime(mapDay.get("startTime"), "yyyy-MM-dd", "yyyy年MM月dd日"));
                today = true;
                chooseTime = 1;
                reqCur.setStart_time(mapDay.get("startTime"));
                reqCur.setEnd_time(mapDay.get("endTime"));
                // Day goes through initDatas, which loads the device list first when no ids are
                // known. The other periods call request directly.
                initDatas();

            } else {//周统计数据
                if (checkedId == R.id.analyzer_radiobnt_week) {
                    analyzer_chooseTime.setText(AnaDateUtils.changeTime(mapWeek.get("startTime"), "yyyy-MM-dd", "yyyy年MM月dd日") + " --- " + AnaDateUtils.changeTime(mapWeek.get("endTime"), "yyyy-MM-dd", "yyyy年MM月dd日"));
                    chooseTime = 2;
                    // The map is recomputed before the request, so the query uses the range worked
                    // out at the time of the tap.
                    mapWeek = AnaDateUtils.getWeekTimestamp();
                    reqCur.setStart_time(mapWeek.get("startTime"));
                    reqCur.setEnd_time(mapWeek.get("endTime"));
                } else if (checkedId == R.id.analyzer_radiobnt_mouth) {//月统计
                    analyzer_chooseTime.setText(AnaDateUtils.changeTime(mapMonth.get("startTime"), "yyyy-MM-dd", "yyyy年MM月"));
                    chooseTime = 3;
                    mapMonth = AnaDateUtils.getMonthTimestamp();
                    reqCur.setStart_time(mapMonth.get("startTime"));
                    reqCur.setEnd_time(mapMonth.get("endTime"));
                } else if (checkedId == R.id.analyzer_radiobnt_year) {//年统计
                    analyzer_chooseTime.setText(AnaDateUtils.changeTime(mapYear.get("startTime"), "yyyy-MM-dd", "yyyy年"));
                    chooseTime = 4;
                    mapYear = AnaDateUtils.getYearTimestamp();
                    reqCur.setStart_time(mapYear.get("startTime"));
                    reqCur.setEnd_time(mapYear.get("endTime"));
                }
                request(reqCur);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store picker (1000) is checked under RESULT_OK. The calendar reports its choice
        // with a result code equal to the request code, so those cases are handled in the else
        // branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                propertyIds = data.getStringExtra("position_ids");
                String storeNum = data.getStringExtra("storeNum");
                // The device count is the number of comma-separated ids. The store count comes as
                // text from the picker.
                String txt = getString(R.string.analyzer_deviceNum, storeNum, String.valueOf(propertyIds.split(",").length));
                reqCur.setEntry_device_ids(propertyIds);
                // The label is updated and a query sent only when the picker returned a non-empty
                // id list.
                if (null != propertyIds && propertyIds.length() > 0) {
                    analyzer_deviceNum.setText(txt);
                    request(reqCur);
                }
            }
        } else {
            // A single picked day is both the start and the end. today becomes false, so the
            // summary tiles keep their values and only the charts change.
            if (requestCode == 1 && resultCode == 1) {
                if (data != null) {
                    today = false;

                    String selectDate = data.getStringExtra("SELECT_DATE");
                    analyzer_chooseTime.setText(selectDate);

                    reqCur.setStart_time(AnaDateUtils.changeTime(selectDate, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    reqCur.setEnd_time(AnaDateUtils.changeTime(selectDate, "yyyy年MM月dd日", "yyyy-MM-dd"));

                }
            } else if (requestCode == 2 && resultCode == 2) {
                if (data != null) {
                    String selectYear = data.getStringExtra("SELECT_YEAR");
                    String selectWeek = data.getStringExtra("SELECT_WEEK");

                    String selectWeekFrom = data.getStringExtra("SELECT_WEEK_FROM");
                    String selectWeekTo = data.getStringExtra("SELECT_WEEK_TO");
                    // substring(5) drops the first five characters, four year digits and "年", so
                    // the end date shows only the month and day.
                    analyzer_chooseTime.setText(selectYear + "第" + selectWeek + "周，" + selectWeekFrom + "-" + selectWeekTo.substring(5));

                    reqCur.setStart_time(AnaDateUtils.changeTime(selectWeekFrom, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    reqCur.setEnd_time(AnaDateUtils.changeTime(selectWeekTo, "yyyy年MM月dd日", "yyyy-MM-dd"));
                }
            } else if (requestCode == 3 && resultCode == 3) {
                if (data != null) {
                    String selectDate = data.getStringExtra("SELECT_DATE");
                    analyzer_chooseTime.setText(selectDate);
                    // The start comes from the picked "yyyy年MM月" text. The end is the last day of
                    // that month, and it stays null if parsing fails.
                    reqCur.setStart_time(AnaDateUtils.changeTime(selectDate, "yyyy年MM月", "yyyy-MM-dd"));

                    String end = null;
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月");
                    try {
                        end = AnaDateUtils.createDateToYMD(AnaDateUtils.getLastDayOfMonth(simpleDateFormat1.parse(selectDate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    reqCur.setEnd_time(end);
                }
            } else if (requestCode == 4 && resultCode == 4) {
                if (data != null) {
                    String selectDate = data.getStringExtra("SELECT_DATE");
                    analyzer_chooseTime.setText(selectDate);
                    reqCur.setStart_time(AnaDateUtils.changeTime(selectDate, "yyyy年", "yyyy-MM-dd"));

                    // The trailing "年" is removed and the rest is parsed as the year, whose last
                    // day becomes the end date.
                    String end = AnaDateUtils.createDateToYMD(AnaDateUtils.getYearLast(Integer.parseInt(selectDate.substring(0, selectDate.length() - 1))));
                    reqCur.setEnd_time(end);
                }
            }
            // Runs for every result that is not RESULT_OK, including a cancel or a code that
            // matched no branch. Then the query repeats with reqCur unchanged.
            request(reqCur);// 执行查询
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
