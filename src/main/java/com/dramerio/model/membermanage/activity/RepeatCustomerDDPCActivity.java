/*
 * Fetches and shows a bar chart of three counts (first, second, secondplus) and a per-group detail
 * list for the stores and date range in the launching Intent. The first window focus starts the
 * refresh layout's auto refresh. onRefresh posts message 1 to a weakly held Handler, which sends
 * the TYPE1 summary request. In the CustomerDDPCEntity handler, a nonzero total hides the empty
 * state, requests the TYPE1 detail and draws the chart. The CustomerDdpcDetailEntity handler then
 * refills the list the adapter shows. initViews binds every view before the adapter is attached or
 * any response can touch them.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CusDDPCAdapter;
import com.dramerio.model.membermanage.bean.CusDDPC;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerDDPCEntity;
import com.dramerio.model.membermanage.http.entity.CustomerDdpcDetailEntity;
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

public class RepeatCustomerDDPCActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Empty-state view. It starts visible, is hidden only when a summary has a nonzero total, and
     * is shown again when a summary totals zero.
     */
    NoAvailableView mNoAvailableView;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;

    private ColumnChartView colChart;
    private ColumnChartData colData;

    ComListView listview;
    /**
     * True until the first summary response; until then each window focus gain starts another auto
     * refresh.
     */
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;

    CusDDPCAdapter mListAdapter;
    /**
     * Given to the adapter once; the detail handler clears and refills this same instance and then
     * notifies the adapter.
     */
    List<CusDDPC> list = new ArrayList<CusDDPC>();
    String storeids;//store_ids
    String stateDate;//开始日期
    String endDate;//结束日期
    private boolean hasAxes = true;//是否显示轴
    private boolean hasAxesNames = false;//是否显示坐标轴名字
    private boolean hasLabels = false;//是否显示标签
    private boolean hasLabelForSelected = true;//是否只显示选中的标签

    List<AxisValue> axisValues = new ArrayList<AxisValue>();
    List<Column> columns = new ArrayList<Column>();
    /**
     * Six slots, of which positions 1, 3 and 5 get a single-space label, so only three bars carry
     * visible names and blank slots separate them.
     */
    public String[] months = new String[0];

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity
     * reachable; onDestroy removes anything still queued.
     */
    private final MyHandler hander = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_repeatcustomer_ddpc);
        initViews();
        initdata();
        fillAdapter();
        // Keeps the nested list from taking focus, then scrolls the page back to the top.
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once a summary response has cleared mIsFirst, regaining focus no longer refreshes.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer34);
    }


    private void initdata() {
        // Missing extras leave these null, and they are passed as they are to both the summary and
        // detail requests.
        months = new String[]{getString(R.string.repeatcustomer60), " ", getString(R.string.repeatcustomer61), " ", getString(R.string.repeatcustomer62), " "};
        storeids = getIntent().getStringExtra("store_ids");
        stateDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
    }


    private void initViews() {
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // The text offset uses the full screen width and two eighths of the height, e.g. 480 on a
        // 1920-pixel-tall screen.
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


        listview = (ComListView) findViewById(R.id.listview);
        colChart = (ColumnChartView) findViewById(R.id.colChart);
        colChart.setZoomEnabled(false);
        colChart.setZoomType(ZoomType.HORIZONTAL);//设置缩放类型
        colChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // Keeps a tapped column selected, which is what shows its value label, since columns only
        // label the selected value.
        colChart.setValueSelectionEnabled(hasLabelForSelected);

    }

    private void fillAdapter() {
        mListAdapter = new CusDDPCAdapter(this, list);
        listview.setAdapter(mListAdapter);
    }


    /**
     * Rebuilds the chart from scratch. Slot i gets values[i] when isHttpRequest is true and values
     * is not null, otherwise 0. Slot i's x label is months[i], and values must be at least
     * months.length long. The spacer slots read values[1], values[3] and values[5], which the
     * summary handler leaves at 0, so they draw as zero-height bars.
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
                    // A null values array, or a call with isHttpRequest false, yields six zero
                    // bars.
                    f = values[i];
                }
                ColumnValue columnValue = new ColumnValue(f, ChartUtils.COLOR_BLUE);
                columnValue.setLabel(("" + f).toCharArray());
                values1.add(columnValue);
            }
            axisValues.add(new AxisValue(i).setLabel(months[i].toCharArray()));
            Column column = new Column(values1);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }
        // A new data object on each call, so nothing from a previous response survives.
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


        // Applied after the data so the maximum height already reflects the new counts. The window
        // runs from x=-2 to x=8 and spans from 0 to the chart's full height, showing slots 0 to 5
        // with margin on both sides.
        Viewport tempViewport2 = new Viewport(-2, colChart.getMaximumViewport().height(), 8, 0);
        colChart.setCurrentViewport(tempViewport2, false);
    }

    @Override
    protected void onDestroy() {
        // Removes queued refresh messages before unregistering, so no request or response reaches
        // the activity after it is destroyed.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<RepeatCustomerDDPCActivity> mActivity; // WeakReference到Activity

        public MyHandler(RepeatCustomerDDPCActivity activity) {
            mActivity = new WeakReference<RepeatCustomerDDPCActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Acts only on message code 1; any other code is ignored.
            RepeatCustomerDDPCActivity activity = mActivity.get();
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
        // Posts the request to run on a later pass of the main looper instead of calling
        // requestHttpData directly.
        hander.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * The summary handler passes 0 when the response reports success and 1 otherwise.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    private void requestHttpData() {
        // The same TYPE1 code goes with the detail request in the summary handler.
        CMemberManageManager.getInstance().requestReturnanalys(storeids, stateDate, endDate, ComParams.CODE.TYPE1);
    }

    /**
     * Fields are copied into each CusDDPC as received, without parsing. A successful response
     * replaces every row, while a failed one leaves the old rows.
     */
    public void onEventMainThread(CustomerDdpcDetailEntity entity) {
        if (entity != null && entity.isSuccess) {
            list.clear();
            List<CustomerDdpcDetailEntity.DdpcDetailBean> data = entity.data;
            if (data != null) {
                for (CustomerDdpcDetailEntity.DdpcDetailBean cca : data) {
                    CusDDPC b = new CusDDPC(cca.group_name, cca.first, cca.second, cca.secondplus);
                    list.add(b);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CustomerDDPCEntity entity) {
        // Cleared on any summary response, so later focus changes stop auto refreshing.
        mIsFirst = false;
        mIsRefresh = true;
        PringLog.print("lbin", "到点频次明细==========" + entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            if (entity != null && entity.data != null) {
                CustomerDDPCEntity.DdpcBean data = entity.data;
                Float first = Float.parseFloat(StringUtils.getIntStr(data.first));
                Float second = Float.parseFloat(StringUtils.getIntStr(data.second));
                Float second_plus = Float.parseFloat(StringUtils.getIntStr(data.secondplus));
                Float all = Float.parseFloat(StringUtils.getIntStr(data.all));
                // The three counts decide the empty state. For example, first "5", second "3" and
                // secondplus "0" sum to 8, so the chart is drawn and the detail is requested.
                Float secondPlus = first + second + second_plus;
                if (secondPlus > 0) {
                    mNoAvailableView.setVisibility(View.GONE);
                    //设置数据
                    CMemberManageManager.getInstance().requestReturnanalysDetail(storeids, stateDate, endDate, ComParams.CODE.TYPE1, "1");
                    // Java fills the array with zeros, so only indices 0, 2 and 4 receive counts;
                    // 5, 3, 0 gives {5, 0, 3, 0, 0, 0}.
                    long[] values = new long[months.length];
                    for (int i = 0; i < values.length; i++) {
                        if (i == 0)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.first));
                        else if (i == 2)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.second));
                        else if (i == 4)
                            values[i] = Long.parseLong(StringUtils.getIntStr(data.secondplus));
                    }
                    initColmChartData(true, values);
                } else {
                    // A zero total shows the empty state without requesting the detail or
                    // redrawing, so the earlier chart and list stay behind it.
                    mNoAvailableView.setVisibility(View.VISIBLE);
                }
            }
            finishRefreshOrLoadmore(0);
        } else {
            finishRefreshOrLoadmore(1);
        }
    }


}
