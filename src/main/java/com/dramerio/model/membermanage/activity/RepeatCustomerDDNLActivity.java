/*
 * Fetches and shows a six-column bar chart and a per-group detail list for the store IDs and date
 * range passed in the launching Intent. The first window focus starts the refresh layout's auto
 * refresh. onRefresh, the layout's listener callback, posts message 1 to a weakly held Handler,
 * which calls requestHttpData for the TYPE2 summary. The CustomerNLFXEntity handler sums the six
 * age fields; when the sum is above zero it draws the chart and requests the TYPE2 detail. The
 * CustomerNlfbDetailEntity handler then refills the list behind the adapter. Views must be bound
 * and the Intent extras read before the first request goes out.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CusDDNLAdapter;
import com.dramerio.model.membermanage.bean.CusDDNL;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerNLFXEntity;
import com.dramerio.model.membermanage.http.entity.CustomerNlfbDetailEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

public class RepeatCustomerDDNLActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Empty-state view. It starts visible and is hidden by any successful summary that carries
     * data, but it is shown again when that summary's six fields add up to zero. Tapping its
     * refresh text starts another auto refresh.
     */
    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    private ColumnChartView colChart;
    private ColumnChartData colData;


    ComListView listview;
    /**
     * Stays true until the first summary response arrives, so until then every window focus gain
     * starts another auto refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Picks which finish call finishRefreshOrLoadmore makes; the summary handler sets it to true
     * just before finishing.
     */
    private boolean mIsRefresh = true;
    LinearLayout layout_2;

    CusDDNLAdapter mListAdapter;
    /**
     * Handed to the adapter once in fillAdapter; the detail handler clears and refills this same
     * instance and then notifies the adapter, rather than assigning a new list.
     */
    List<CusDDNL> list = new ArrayList<CusDDNL>();
    String storeids;//store_ids
    String stateDate;//开始日期
    String endDate;//结束日期
    private boolean hasAxes = true;//是否显示轴
    private boolean hasAxesNames = false;//是否显示坐标轴名字
    private boolean hasLabels = false;//是否显示标签
    private boolean hasLabelForSelected = true;//是否只显示选中的标签

    /**
     * Reused by every chart build; initColmChartData clears both lists first, so a second refresh
     * does not append six more columns.
     */
    List<AxisValue> axisValues = new ArrayList<AxisValue>();
    List<Column> columns = new ArrayList<Column>();
    /**
     * Chart labels, one per column; its length sets the column count. initdata must therefore fill
     * it before any chart build, and any values array passed in must be at least this long.
     */
    public String[] months = new String[0];

    /**
     * The handler keeps only a weak reference to the activity, so a queued message does not keep a
     * closed activity reachable; onDestroy also drops any messages still pending.
     */
    private final MyHandler hander = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_repeatcustomer_ddnl);
        initViews();
        initdata();
        fillAdapter();
        // Keeps the nested list from taking focus, then puts the page back at the top of the
        // scroll view.
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer36);
    }

    private void initdata() {
        // Six labels give six columns. The summary handler fills values in the same order: age10,
        // age20, age30, age40, age60, age60plus.
        months = new String[]{getString(R.string.repeatcustomer78), getString(R.string.repeatcustomer79), getString(R.string.repeatcustomer80), getString(R.string.repeatcustomer81), getString(R.string.repeatcustomer82),
                getString(R.string.repeatcustomer83),};
        // Extras that are missing leave these null; they go unchanged into both the summary and
        // detail requests.
        storeids = getIntent().getStringExtra("store_ids");
        stateDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
    }


    private void initViews() {
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // Places the empty-state text using the full screen width and two eighths of the screen
        // height, e.g. 480 pixels on a screen 1920 pixels tall.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 2f / 8f);
        mNoAvailableView.setVisibility(View.VISIBLE);
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);
        listview = (ComListView) findViewById(R.id.listview);

        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                //刷新操作
                mRefreshLayout.autoRefresh();
            }
        });

        layout_2 = (LinearLayout) findViewById(R.id.lay_out);
        colChart = (ColumnChartView) findViewById(R.id.colChart);
        colChart.setZoomEnabled(false);
        colChart.setZoomType(ZoomType.HORIZONTAL);//设置缩放类型
        colChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // With selection on, a tapped column stays selected, and that is when its value label
        // appears, since columns only label the selected value.
        colChart.setValueSelectionEnabled(hasLabelForSelected);
    }

    private void fillAdapter() {
        mListAdapter = new CusDDNLAdapter(this, list);
        listview.setAdapter(mListAdapter);
    }


    /**
     * Rebuilds the whole chart. For column i it takes values[i] when isHttpRequest is true and
     * values is not null, and 0 otherwise. It labels that bar with the number's text and puts
     * months[i] on the x axis at position i. A values array shorter than months throws
     * ArrayIndexOutOfBoundsException. Example: values {4, 7, 0, 2, 1, 0} gives six bars whose
     * selected labels read 4, 7, 0, 2, 1 and 0.
     */
    private void initColmChartData(boolean isHttpRequest, long[] values) {
        int numSubcolumns = 1;
        int numColumns = months.length;
        axisValues.clear();
        columns.clear();
        for (int i = 0; i < numColumns; ++i) {
            List<ColumnValue> values1 = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                long f = 0;
                if (isHttpRequest && values != null) {
                    f = values[i];
                }
                ColumnValue columnValue = new ColumnValue(f, ChartUtils.COLOR_BLUE);
                // The label text is the integer itself, e.g. "7"; because hasLabels is false it
                // shows only for the selected column.
                columnValue.setLabel(("" + f).toCharArray());
                values1.add(columnValue);
            }
            axisValues.add(new AxisValue(i).setLabel(months[i].toCharArray()));
            Column column = new Column(values1);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }
        // A new ColumnChartData on each call, so nothing from an earlier response carries over.
        colData = new ColumnChartData(columns);
        // 坐标轴
        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true);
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
        colChart.setColumnChartData(colData);


        // Set after the data so the maximum viewport already fits the new values. The window spans
        // the chart's full height from 0 and runs from x=-2 to x=8, which shows columns 0 to 5
        // with empty space on both sides.
        Viewport tempViewport2 = new Viewport(-2, colChart.getMaximumViewport().height(), 8, 0);
        colChart.setCurrentViewport(tempViewport2, false);
    }

    @Override
    protected void onDestroy() {
        // Pending refresh messages are removed so none reaches requestHttpData after destruction;
        // unregistering then stops response events from arriving.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<RepeatCustomerDDNLActivity> mActivity; // WeakReference到Activity

        public MyHandler(RepeatCustomerDDNLActivity activity) {
            mActivity = new WeakReference<RepeatCustomerDDNLActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 triggers work; any other code is ignored.
            RepeatCustomerDDNLActivity activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    activity.requestHttpData();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Posting rather than calling directly makes the request run on a later pass of the main
        // looper, which owns this handler.
        hander.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Ends the gesture in progress. The summary handler passes 0 when the response reports success
     * and 1 otherwise.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    private void requestHttpData() {
        // Sends only the summary request; the detail request is made from the summary handler, and
        // only when the summary has a nonzero total.
        CMemberManageManager.getInstance().requestReturnanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE2);
    }

    /**
     * Each successful detail response replaces all rows. A failed response leaves the previous
     * rows, and a successful one with null data leaves the list empty.
     */
    public void onEventMainThread(CustomerNlfbDetailEntity entity) {
        if (entity != null && entity.isSuccess) {
            list.clear();
            List<CustomerNlfbDetailEntity.NlfbDetailBean> data = entity.data;
            if (data != null) {
                for (CustomerNlfbDetailEntity.NlfbDetailBean cca : data) {
                    // The list's middle column merges two brackets, e.g. age30 "12" plus age40 "8"
                    // gives "20". Long.parseLong throws on anything but a plain integer string, so
                    // both fields go through getIntStr first.
                    CusDDNL b = new CusDDNL(cca.group_name, cca.age10, cca.age20, String.valueOf(Long.parseLong(StringUtils.getIntStr(cca.age30)) + Long.parseLong(StringUtils.getIntStr(cca.age40))), cca.age60, cca.age60plus);
                    list.add(b);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CustomerNLFXEntity entity) {
        // Cleared on any summary response, successful or not, so later focus changes stop
        // triggering auto refresh.
        mIsFirst = false;
        mIsRefresh = true;
        PringLog.print("lbin", "年龄分析明细==========" + entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            // A successful response with null data changes no view but still finishes the refresh
            // with 0.
            if (entity != null && entity.data != null) {
                mNoAvailableView.setVisibility(View.GONE);
                CustomerNLFXEntity.NLFXBean data = entity.data;
                Float first = Float.parseFloat(StringUtils.getIntStr(data.age10));
                Float second = Float.parseFloat(StringUtils.getIntStr(data.age20));
                Float second_3 = Float.parseFloat(StringUtils.getIntStr(data.age30));
                Float second_4 = Float.parseFloat(StringUtils.getIntStr(data.age40));
                Float second_6 = Float.parseFloat(StringUtils.getIntStr(data.age60));
                Float second_6P = Float.parseFloat(StringUtils.getIntStr(data.age60plus));

                // The total decides between chart and empty state. For example, fields 0, 0, 3, 0,
                // 0, 0 sum to 3, so one bar of height 3 is drawn and the detail is requested.
                Float secondPlus = first + second + second_3 + second_4 + second_6 + second_6P;

                // An all-zero total skips the detail request, so the list keeps whatever the
                // previous detail response put there.
                if (secondPlus > 0) {
                    //设置数据
                    CMemberManageManager.getInstance().requestReturnanalysDetail(storeids, stateDate, endDate, ComParams.CODE.TYPE2, "1");
                    // values[i] lines up with months[i]: index 0 takes age10, and so on up to
                    // index 5, which takes age60plus.
                    long[] values = new long[months.length];
                    for (int i = 0; i < values.length; i++) {
                        if (i == 0)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age10));
                        else if (i == 1)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age20));
                        else if (i == 2)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age30));
                        else if (i == 3)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age40));
                        else if (i == 4)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age60));
                        else if (i == 5)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.age60plus));
                    }
                    initColmChartData(true, values);
                } else {
                    // The empty state covers the chart, but the chart keeps the data it was last
                    // drawn with.
                    mNoAvailableView.setVisibility(View.VISIBLE);
                }
            }
            finishRefreshOrLoadmore(0);
        } else {
            finishRefreshOrLoadmore(1);
        }
    }
}
