/*
 * Shows a VIP dashboard. On creation it loads the store list through CStoreManager and keeps the
 * store ids in mStores. It uses those ids to request member growth counts and a visitor graph for
 * the last seven days. Both requests go out through WechatVipManager, and the answers come back as
 * EventBus events. The onEventMainThread overloads handle them by filling nine count labels and
 * rebuilding the combined line and column chart. Six action views open other screens, most of them
 * carrying the store ids. The activity is registered with EventBus only between onResume and
 * onStop, and it asks for fresh data whenever it registers again with stores already known.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipVarianceEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVisitorEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;
import com.dramerio.model.wechatvip.view.VIPMainActionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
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
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class VIPMainActivity extends BaseTitleBarActivity implements View.OnClickListener{

    /**
     * The activity itself, set in onCreate and used as the Context for toasts.
     */
    private Context mContext;

    /**
     * Labels for up_num, lose_num and real_up_num for today, this week and this month; only the
     * WechatVipVarianceEntity handler fills them.
     */
    private TextView mTxtAddDay, mTxtAddWeek, mTxtAddMonth;
    private TextView mTxtLoseDay, mTxtLoseWeek, mTxtLoseMonth;
    private TextView mTxtIncreaseDay, mTxtIncreaseWeek, mTxtIncreaseMonth;

    private VIPMainActionView mAction1, mAction2, mAction3, mAction4, mAction5, mAction6;


    /**
     * Store ids from the last successful store list query. The list is empty until that query
     * answers and is replaced in full on each success. It is sent as store_group_id with both
     * requests and passed as the store_ids extra to other screens.
     */
    private ArrayList<String> mStores = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_main);

        // initViews must come first, because the store callback started in initData leads to
        // handlers that write to the labels and mChart.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters, so this check is true after every return to the screen and the
        // refresh below runs. On the first resume mStores is normally still empty, and the store
        // callback sends the first requests instead.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // Responses that arrived while unregistered were dropped, so ask for them again.
            if (!mStores.isEmpty()) {
                requestWechatVipVariance();
                requestWechatVipVisitorGraph();
            }
        }
    }

    @Override
    public void onStop() {
        // Paired with the registration in onResume; answers arriving after this point do not reach
        // this screen's handlers.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives failure events and only logs them, so the labels and the chart keep their previous
     * values.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("vipdebug", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Uses the module title from WechatVipMgrUtils when it is set, and falls back to a string
        // resource when it is null or empty.
        String moduleName = WechatVipMgrUtils.getInstance().getModuleTitleName();
        if(TextUtils.isEmpty(moduleName)){
            moduleName = getString(R.string.str_vip_9);
        }
        center.setText(moduleName);
    }

    private void initViews() {
        mColorGray = ContextCompat.getColor(this, R.color.ulu20_666666);
        mColorWhite = ContextCompat.getColor(this, R.color.white);
        mTxtAddDay = (TextView) findViewById(R.id.vipmain_txt_add_day);
        mTxtAddWeek = (TextView) findViewById(R.id.vipmain_txt_add_week);
        mTxtAddMonth = (TextView) findViewById(R.id.vipmain_txt_add_month);

        mTxtLoseDay = (TextView) findViewById(R.id.vipmain_txt_lose_day);
        mTxtLoseWeek = (TextView) findViewById(R.id.vipmain_txt_lose_week);
        mTxtLoseMonth = (TextView) findViewById(R.id.vipmain_txt_lose_month);

        mTxtIncreaseDay = (TextView) findViewById(R.id.vipmain_txt_increase_day);
        mTxtIncreaseWeek = (TextView) findViewById(R.id.vipmain_txt_increase_week);
        mTxtIncreaseMonth = (TextView) findViewById(R.id.vipmain_txt_increase_month);

        mAction1 = (VIPMainActionView) findViewById(R.id.vipmain_action_1);
        mAction1.setOnClickListener(this);

        mAction2 = (VIPMainActionView) findViewById(R.id.vipmain_action_2);
        mAction2.setOnClickListener(this);

        mAction3 = (VIPMainActionView) findViewById(R.id.vipmain_action_3);
        mAction3.setOnClickListener(this);

        mAction4 = (VIPMainActionView) findViewById(R.id.vipmain_action_4);
        mAction4.setOnClickListener(this);

        mAction5 = (VIPMainActionView) findViewById(R.id.vipmain_action_5);
        mAction5.setOnClickListener(this);

        mAction6 = (VIPMainActionView) findViewById(R.id.vipmain_action_6);
        mAction6.setOnClickListener(this);


        mChart = (ComboLineColumnChartView) findViewById(R.id.vipmain_chart_line);

        initLineChart();
    }

    private void initData() {
        // On success the store ids replace mStores and both data requests are sent. On failure
        // mStores stays empty, so actions 4 and 6 show a toast and onResume sends no data
        // requests.
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                L.w("vipdebug","门店列表查询成功,店数:"+iStoreLists.size());
                // Cleared first so that a repeated query leaves no ids from an earlier result.
                mStores.clear();
                for (IStoreList store : iStoreLists) {
                    mStores.add(store.getStoreId());
                }
                // 查询会员增长情况
                requestWechatVipVariance();

                // 查询用户到店统计
                requestWechatVipVisitorGraph();
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.w("vipdebug", "门店列表查询失败");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Actions 4 and 6 refuse to open with an empty store list and show a toast. Actions 3 and
        // 5 pass the list even when it is empty, and actions 1 and 2 pass no extras.
        int id = v.getId();
        if (id == R.id.vipmain_action_1) {
            startActivity(new Intent(this, WechatVipScanActivity.class));
        } else if (id == R.id.vipmain_action_2) {
            startActivity(new Intent(this, VIPPromotionEditActivity.class));
        } else if (id == R.id.vipmain_action_3) {
            Intent intent = new Intent(this, VIPPromotionListActivity.class);
            intent.putStringArrayListExtra("store_ids", mStores);
            startActivity(intent);
        } else if (id == R.id.vipmain_action_4) {
            if (mStores.size() <= 0) {
                Toast.makeText(mContext, R.string.str_vip_13, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, VIPListActivity.class);
                intent.putStringArrayListExtra("store_ids", mStores);
                startActivity(intent);
            }
        } else if (id == R.id.vipmain_action_5) {
            Intent intent = new Intent(this, VIPTrafficActivity.class);
            intent.putStringArrayListExtra("store_ids", mStores);
            // Opened for a result with request code 1009; onActivityResult does not check this
            // code before refreshing the chart.
            startActivityForResult(intent, 1009);
        } else if (id == R.id.vipmain_action_6) {
            if (mStores.size() <= 0) {
                Toast.makeText(mContext, R.string.str_vip_13, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, VIPStoresActivity.class);
                intent.putStringArrayListExtra("store_ids", mStores);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the chart whatever the request code or result code. A stopped screen is
        // unregistered here, and onResume asks for the chart then.
        if (EventBus.getDefault().isRegistered(this)) {
            requestWechatVipVisitorGraph();
        }
    }


    //---------------------------------------------------------------------------------
    // 曲线柱状图
    private ComboLineColumnChartView mChart;

    private int mColorGray = 0;
    private int mColorWhite = 0;

    /**
     * Chart state shared across refreshes. generateLineData clears and refills the axis lists, and
     * updateChartData builds the X axis from axisXValues, so the line data must be generated
     * before that axis is made.
     */
    private List<AxisValue> axisXValues = new ArrayList<AxisValue>();
    private List<AxisValue> axisYValues = new ArrayList<AxisValue>();
    /**
     * Number of Y ticks built in generateLineData; the top tick is 5 times the interval chosen
     * there.
     */
    private int mMaxYLine = 6;
    /**
     * Reused for each refresh; generateColumnData clears it every time.
     */
    private List<Column> columns = new ArrayList<Column>();

    private void initLineChart() {
        mChart.setZoomEnabled(false);
        mChart.setOnValueTouchListener(new ComboLineColumnChartView.ComboLineColumnChartOnValueTouchListener() {
            @Override
            public void onColumnValueTouched(int selectedLine, int selectedValue, ColumnValue columnValue, float touchX, float touchY) {

            }

            @Override
            public void onPointValueTouched(int selectedLine, int selectedValue, PointValue pointValue, float touchX, float touchY) {

            }

            @Override
            public void onNothingTouched() {

            }
        });

        mChart.setInteractive(true);
        // Selection must stay on for point labels to appear, because the line built in
        // generateLineData shows labels only for the selected value.
        mChart.setValueSelectionEnabled(true);
        mChart.setZoomType(ZoomType.HORIZONTAL);
        mChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    private String getYMD(Calendar calendar) {
        // Formats the calendar's instant through DateUtils; the resulting string is sent as
        // start_date or end_date.
        return DateUtils.getInstance().createDateToYMD(calendar.getTimeInMillis());
    }

    /**
     * 会员增长情况（今日、本周、本月）
     */
    private void requestWechatVipVariance() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // The whole store id list goes under the single key store_group_id.
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipVariance(nameValueUtils);
    }

    public void onEventMainThread(WechatVipVarianceEntity entity) {
        L.d("vipdebug", "会员增长情况查询成功");
        // Each label takes its value straight from the response's today, week and month objects. A
        // response missing data or any of those objects throws here.
        mTxtAddDay.setText(entity.data.today.up_num);
        mTxtAddWeek.setText(entity.data.week.up_num);
        mTxtAddMonth.setText(entity.data.month.up_num);

        mTxtLoseDay.setText(entity.data.today.lose_num);
        mTxtLoseWeek.setText(entity.data.week.lose_num);
        mTxtLoseMonth.setText(entity.data.month.lose_num);

        mTxtIncreaseDay.setText(entity.data.today.real_up_num);
        mTxtIncreaseWeek.setText(entity.data.week.real_up_num);
        mTxtIncreaseMonth.setText(entity.data.month.real_up_num);
    }


    private void requestWechatVipVisitorGraph() {
        Calendar end = Calendar.getInstance(); //获取当前日期
        Calendar start = Calendar.getInstance();
        // The start is exactly seven days of milliseconds before now: 7 * 24 * 60 * 60 * 1000 =
        // 604,800,000, which still fits in an int. The two dates sent are therefore seven calendar
        // days apart.
        start.setTimeInMillis(end.getTimeInMillis() - 7 * 24 * 60 * 60 *1000);

        L.d("vipdebug", "用户到店统计");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        nameValueUtils.put("start_date", getYMD(start));
        nameValueUtils.put("end_date", getYMD(end));
        WechatVipManager.getInstance().requestWechatVipVisitorGraph(nameValueUtils);
    }

    public void onEventMainThread(WechatVisitorEntity entity) {
        L.d("vipdebug", "用户到店统计查询成功:记录数：" + entity.data.size());
        updateChartData(entity.data);
    }

    private void updateChartData(List<WechatVisitorEntity.Obj> data) {
        // Arguments are evaluated left to right, so the column list is cleared and the line data
        // is rebuilt before axisXValues is read on the next line. The cleared column list leaves
        // the chart with no columns.
        ComboLineColumnChartData mComboLineColumnChartData = new ComboLineColumnChartData(generateColumnData(data), generateLineData(data));

        Axis axisX = new Axis(axisXValues);
        Axis axisY = new Axis().setHasLines(true);


        mComboLineColumnChartData.setAxisXBottom(axisX);
        mComboLineColumnChartData.setAxisYLeft(axisY);

        mChart.setComboLineColumnChartData(mComboLineColumnChartData);

        // The visible window spans x from -1 to 7, so x positions 0 to 7 fit with a one-unit
        // margin on the left, and later points lie to the right. Its bottom is -1 and its top is
        // the full viewport's height.
        Viewport tempViewport1 = new Viewport(mChart.getMaximumViewport());

        tempViewport1.left = -1;
        tempViewport1.right = 7;
        tempViewport1.top = mChart.getMaximumViewport().height();
        tempViewport1.bottom = -1;
        // Passing false applies the window without animation.
        mChart.setCurrentViewport(tempViewport1, false);
    }

    /**
     * 生成柱状图内容
     */
    private ColumnChartData generateColumnData(List<WechatVisitorEntity.Obj> data) {
        columns.clear();
        return new ColumnChartData(columns);
    }

    /**
     * 生成折线图
     */
    private LineChartData generateLineData(List<WechatVisitorEntity.Obj> data) {
        // Returns null when there are no records.
        // The axis lists are cleared on every call, so an empty or null result leaves no old x
        // labels in axisXValues.
        axisXValues.clear();
        // Clearing both lists first means a refresh never mixes ticks from an earlier answer.
        axisYValues.clear();
        if (data != null && data.size() > 0) {
            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();

            int maxPoint = 0;
            for (int j = 0; j < data.size(); ++j) {
                WechatVisitorEntity.Obj obj = data.get(j);
                // Parses num as a decimal and truncates it, so "12.7" becomes 12. A null or
                // non-numeric num throws, and one bad record stops the whole refresh.
                int curPoint = Double.valueOf(obj.num).intValue();
                if (curPoint > maxPoint) {
                    maxPoint = curPoint;
                }
                // Rewrites the record's own num as integer text, so "12.7" becomes "12" and the
                // point label below shows the whole number.
                obj.num = ""+curPoint;
                // The point's x is the record index j, so records are plotted in the order
                // received. Its label is str_vip_33 filled with the shortened date and the count.
                values.add(new PointValue(j, curPoint)
                        .setLabel(getString(R.string.str_vip_33, obj.date.substring(5), obj.num).toCharArray()));

                // The tick at j uses the same shortened date. substring(5) drops the first five
                // characters, so a yyyy-MM-dd string shows as MM-dd, and a date shorter than five
                // characters throws.
                axisXValues.add(new AxisValue(j).setValue(j).setLabel(obj.date.substring(5).toCharArray()));
            }

            int yLineNum = mMaxYLine;
            // The interval starts as maxPoint / 6 in integer division. The loop then takes the
            // first multiple of 10 above that value that is still below maxPoint. For example,
            // with maxPoint = 45: 45 / 6 = 7; i = 0 is not above 7, i = 10 is, so the ticks are 0,
            // 10, 20, 30, 40, 50.
            int aDivisor = maxPoint / yLineNum;
            // 取大于平均刻度的第一个10的倍数作为刻度间隔
            for (int i = 0; i < maxPoint; i += 10) {
                if(i > aDivisor) {
                    aDivisor = i;
                    break;
                }
            }
            // When no multiple of 10 below maxPoint exceeds the average, the average stays. With
            // maxPoint = 9 the interval is 1 and the ticks run 0 to 5. With maxPoint = 5 the
            // average is 0, so this fallback sets the interval to 10.
            if (aDivisor <= 0) {
                aDivisor = 10;
            }
            for (int i = 0; i < yLineNum; ++i) {
                axisYValues.add(new AxisValue(i).setValue(i * aDivisor).setLabel(String.valueOf(i * aDivisor).toCharArray()));
            }

            Line line = new Line(values).setColor(ChartUtils.COLOR_CHART3);
            line.setCubic(false);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(true);
            line.setPointRadius(3);
            line.setSolid(false);
            // Labels appear only for the selected point; this relies on value selection being on
            // in initLineChart.
            line.setHasLabelsOnlyForSelected(true);
            lines.add(line);
            LineChartData lineChartData = new LineChartData(lines);
            lineChartData.setValueLabelBackgroundEnabled(true);
            lineChartData.setValueLabelBackgroundAuto(false);
            return lineChartData;
        }
        return null;
    }
}
