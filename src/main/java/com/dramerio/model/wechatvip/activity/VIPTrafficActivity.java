/*
 * Shows visitor traffic for the store groups passed in the "store_ids" extra, as a line chart of
 * daily counts over a chosen date range and a paged list of visits. Network calls go through
 * WechatVipManager, and the replies come back as EventBus events to the onEventMainThread
 * overloads, picked by entity type. The list keeps a cursor, a busy flag and a count of stale
 * replies so that only one page request counts at a time and replies from before a pull-to-refresh
 * are dropped. Finishing the list's refresh and load-more states is posted through mHandler after
 * each page arrives.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipBrowseListEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVisitorEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.DoubleDateSelector;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipTrafficListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class VIPTrafficActivity extends BaseTitleBarActivity {
    private Context mContext;

    private TextView mTxtDate;
    private LineChartView mChart;

    private PullToRefreshListView mRefreshListView;
    private VipTrafficListAdapter mAdapter;

    private ArrayList<String> mStores = new ArrayList<>();
    private WechatVipTagsEntity mVipTags; //标签列表
    /**
     * Rebuilt on each tap of the date label, seeded with the allowed bounds and the current
     * selection, so reopening it keeps the last chosen range.
     */
    private DoubleDateSelector mDateeSelector; //时间选择器
    private Calendar mLeftSelectCalender;
    private Calendar mRightSelectCalender;
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    /**
     * An empty cursor asks for the first page; after each page it holds that reply's next_cursor.
     */
    private String mCursor = ""; // 用户到店列表 游标
    /**
     * Set once a page comes back with an empty next_cursor, and reset by a refresh; while set,
     * load-more finishes at once without a request.
     */
    private boolean mIsLoadEnd = false;
    private boolean mQuerying = false; // 正在查询用户到店列表
    /**
     * True while the pending or next page is the first page of a refresh, so the adapter and the
     * finish calls treat it as a refresh and not an appended page.
     */
    private boolean mIsFirst = false;
    /**
     * Each matching reply, success or failure, first uses up one of these before it may touch the
     * list state.
     */
    private int mStaleResponses = 0; // 刷新时仍未返回的旧请求数


    private List<AxisValue> axisXValues = new ArrayList<>();
    private List<AxisValue> axisYValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initData, which writes mTxtDate and starts the list's auto
        // refresh.
        mContext = this;
        setContentView(R.layout.wechatvip_traffic);
        initViews();
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume runs again after each onStop, and a second register call would
        // be rejected or duplicated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Failure path for any request: a stale count is used up first, otherwise a page request in
     * flight is ended as failed, leaving mCursor unchanged so the next load retries the same page.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("trafficlog", "查询失败，" + entity.getMsg());
        if (mStaleResponses > 0) {
            mStaleResponses--;
        } else if (mQuerying) {
            mQuerying = false;
            onFinishRefreshOrLoad(mIsFirst, false);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerText, TextView leftButton, TextView rightButton) {
        super.onChangedTitleBarStyle(centerText, leftButton, rightButton);
        centerText.setText(getString(R.string.str_vip_10));
    }

    private void initViews() {
        mTxtDate = (TextView) findViewById(R.id.viptraffic_date);
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateeSelector = new DoubleDateSelector(mContext, new DoubleDateSelector.ResultHandler() {
                    @Override
                    public void handle(String left_time, String right_time) {
                    }

                    @Override
                    public void handle(Calendar left_time, Calendar right_time) {
                        // Only the chart is re-queried for the new range; the visit list keeps its
                        // cursor paging.
                        mLeftSelectCalender = left_time;
                        mRightSelectCalender = right_time;
                        // The label is updated through mHandler, so it is posted to the main
                        // looper and does not run inside the selector's callback.
                        mHandler.sendEmptyMessage(date_update);

                        requestWechatVipVisitorGraph();
                    }
                }, mStartCalendar, mEndCalendar, mLeftSelectCalender, mRightSelectCalender);
                mDateeSelector.show();
            }
        });

        mChart = (LineChartView) findViewById(R.id.viptraffic_chart);
        initLineChart();


        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viptraffic_listview);
        // Both pulls are enabled, so onRefresh and onLoadMore below are the two entry points to
        // requestWechatVipBrowseList.
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                // A refresh restarts paging from an empty cursor and clears the busy flag, so it
                // always sends a request even if an earlier one has not answered. That earlier
                // answer is skipped when it arrives.
                if (mQuerying) {
                    mStaleResponses++;
                }
                mCursor = "";
                mQuerying = false;
                mIsFirst = true;
                mIsLoadEnd = false;
                requestWechatVipBrowseList();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                if (!mIsLoadEnd) {
                    requestWechatVipBrowseList();
                } else {
                    // 2 is the finish code this class passes whenever paging has already ended, as
                    // against 0 for success and 1 for failure.
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mAdapter = new VipTrafficListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initLineChart() {
        // Zooming is off but scrolling stays on, so a range longer than the initial viewport is
        // reached by dragging sideways.
        mChart.setZoomEnabled(false);
        mChart.setOnValueTouchListener(new LineChartView.LineChartOnValueTouchListener() {
            @Override
            public void onValueTouched(int lineIndex, int pointIndex, PointValue value, float x, float y) {

            }

            @Override
            public void onNothingTouched() {

            }
        });
        mChart.setInteractive(true);
        mChart.setValueSelectionEnabled(true);
        mChart.setZoomType(ZoomType.HORIZONTAL);

        mChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }


    private void initData() {
        // The same list of ids is sent as store_group_id with every request below.
        mStores = getIntent().getStringArrayListExtra("store_ids");

        mEndCalendar = Calendar.getInstance();
        mStartCalendar  = Calendar.getInstance();
        // Lower bound for the date selector; Calendar months are zero-based, so month 1 is
        // February.
        mStartCalendar.set(2000,1,1);
        mRightSelectCalender = Calendar.getInstance();
        mLeftSelectCalender = Calendar.getInstance();
        // one week back
        mLeftSelectCalender.setTimeInMillis(mRightSelectCalender.getTimeInMillis() - 604800000L);
        updateTextDate();

        requestWechatVipVisitorGraph();
        // The auto refresh ends in onRefresh, which loads the first page of the list.
        mRefreshListView.autoRefresh();
    }

    /**
     * result true gives code 0 and false gives 1; a refresh also finishes the load-more state so
     * the footer does not stay busy after a reload.
     */
    private void onFinishRefreshOrLoad(boolean refresh, boolean result) {
        if (refresh) {
            mRefreshListView.refreshFinish(result ? 0 : 1);
            mRefreshListView.loadmoreFinish(result ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(result ? 0 : 1);
        }
    }

    private void updateTextDate() {
        mTxtDate.setText(getString(R.string.str_vip_35, getYMD(mLeftSelectCalender), getYMD(mRightSelectCalender)));
    }

    private String getYMD(Calendar calendar) {
        return DateUtils.getInstance().createDateToYMD(calendar.getTimeInMillis());
    }


    private void requestWechatVipStoreTags() {
        L.d("trafficlog", "查询标签列表");
        NameValueUtils params = new NameValueUtils();
        // The same store_group_id parameter as the page and graph requests.
        params.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipStoreTags(params);
    }

    public void onEventMainThread(WechatVipTagsEntity entity) {
        L.d("trafficlog", "查询标签列表成功");
        // Only code "0" stores the tags and moves on to the list; any other code is dropped
        // without a log or retry.
        if (entity.getCode().equals("0")) {
            mVipTags = entity;
            mAdapter.updateTags(mVipTags.data);

            requestWechatVipBrowseList();
        }
    }

    private void requestWechatVipBrowseList() {
        // A second page request while one is in flight is dropped; a refresh gets past this
        // because onRefresh clears mQuerying first.
        if(mQuerying) {
            L.d("trafficlog", "前一请求未结束，抛弃");
            return;
        }
        L.d("trafficlog", "用户到店列表,游标：" + mCursor);
        NameValueUtils params = new NameValueUtils();
        params.put("store_group_id", mStores);
        params.put("cursor", mCursor);
        // Set before the call so that a reply delivered during the call still finds the request
        // marked as in flight.
        mQuerying = true;
        WechatVipManager.getInstance().requestWechatVipBrowseList(params);
    }

    public void onEventMainThread(WechatVipBrowseListEntity entity) {
        L.d("trafficlog", "用户到店列表查询成功");
        // A reply to a request sent before the latest refresh is discarded here without touching
        // the adapter or cursor.
        if (mStaleResponses > 0) {
            mStaleResponses--;
            return;
        }
        mAdapter.updateAdapter(entity.data.user_list, mIsFirst);
        Message msg = new Message();
        msg.what = date_updateAdapter;
        // arg1 is 1 when the server gave a next cursor (more pages), and arg2 is 1 when this was
        // the first page of a refresh; mHandler picks the finish calls from these two flags.
        msg.arg1 = !entity.data.next_cursor.isEmpty() ? 1 : 0;
        msg.arg2 = !mIsFirst ? 0 : 1;
        mHandler.sendMessage(msg);
        mQuerying = false;
        mIsFirst = false;
        // Stored after the message is posted; that is fine because the handler reads only the
        // message flags, and the next page request sends this cursor.
        mCursor = entity.data.next_cursor;
    }

    private void requestWechatVipVisitorGraph() {
        L.d("trafficlog", "用户到店统计");
        NameValueUtils params = new NameValueUtils();
        params.put("store_group_id", mStores);
        // Both ends are sent as dates formatted by createDateToYMD, taken from the current left
        // and right selection.
        params.put("start_date", DateUtils.getInstance().createDateToYMD(mLeftSelectCalender.getTimeInMillis()));
        params.put("end_date", DateUtils.getInstance().createDateToYMD(mRightSelectCalender.getTimeInMillis()));
        WechatVipManager.getInstance().requestWechatVipVisitorGraph(params);
    }


    public void onEventMainThread(WechatVisitorEntity entity) {
        L.d("trafficlog", "用户到店统计查询成功:记录数：" + entity.data.size());
        updateChartData(entity.data);
    }

    /**
     * An empty or null list gives null from generateLineData and a blank chart; otherwise the
     * chart gets one line with the X labels from axisXValues and a left axis drawn with grid
     * lines.
     */
    private void updateChartData(List<WechatVisitorEntity.Obj> data){
        LineChartData generated = generateLineData(data);
        // an empty result clears the chart
        if (generated == null) {
            mChart.setLineChartData(new LineChartData());
            return;
        }
        LineChartData mLineChartData = new LineChartData(generated);
        Axis axisX = new Axis(axisXValues);
        Axis axisY = new Axis().setHasLines(true);
        mLineChartData.setAxisXBottom(axisX);
        mLineChartData.setAxisYLeft(axisY);
        mChart.setLineChartData(mLineChartData);
        // Shows x from -1 to 7, so a seven-day range fits with a margin of one unit on each side,
        // and adds 100 above the data height so point labels are not cut off at the top.
        Viewport tempViewport1 = new Viewport(mChart.getMaximumViewport());
        tempViewport1.left = -1.0f;
        tempViewport1.right = 7.0f;
        tempViewport1.top = mChart.getMaximumViewport().height() + 100;
        tempViewport1.bottom = -1.0f;
        mChart.setCurrentViewport(tempViewport1, false);
    }


    /**
     * The number of steps written to axisYValues by generateLineData.
     */
    private int mMaxYLine = 6;

    /**
     * The X position is the index in data, not the date. Both axis lists are cleared first, so
     * each call replaces the previous labels instead of adding to them.
     */
    private LineChartData generateLineData(List<WechatVisitorEntity.Obj> data) {
        if (data != null && data.size() > 0){
            axisXValues.clear();
            axisYValues.clear();

            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();
            int maxPoint = 0;
            for (int j = 0; j < data.size(); ++j) {
                WechatVisitorEntity.Obj obj = data.get(j);
                // num is parsed as a double and truncated, so "12.7" becomes 12, and the
                // whole-number text is written back into obj.num for the label.
                int curPoint = Double.valueOf(obj.num).intValue();
                if (curPoint > maxPoint){
                    maxPoint = curPoint;
                }
                obj.num = "" + curPoint;

                values.add(new PointValue(j, curPoint).setLabel(getString(R.string.str_vip_33, obj.date.substring(5), obj.num).toCharArray()));
                axisXValues.add(new AxisValue(j).setValue(j).setLabel(obj.date.substring(5).toCharArray()));
            }

            int yLineNum = mMaxYLine;
            // A step is derived from the peak: for maxPoint 45, 45 / 6 = 7, and the loop takes the
            // first multiple of 10 above it, 10, giving steps 0, 10 … 50. For maxPoint 200 it
            // gives 40. For maxPoint 5 the start value is 0, no multiple of 10 below 5 exceeds 0,
            // and the check below sets 10.
            int aDivisor = maxPoint / yLineNum;
            for (int i = 0; i < maxPoint; i+=10){
                if (i > aDivisor){
                    aDivisor = i;
                    break;
                }
            }
            if (aDivisor <= 0){
                aDivisor = 10;
            }
            for (int i = 0; i < yLineNum; ++i){
                axisYValues.add(new AxisValue(i).setValue(i*aDivisor).setLabel(String.valueOf(i*aDivisor).toCharArray()));
            }


            Line line = new Line(values).setColor(ChartUtils.COLOR_CHART3);
            line.setCubic(false);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(true);
            line.setPointRadius(3);
            line.setSolid(false);
            // Labels appear only for a touched point, with the date and count text built above.
            line.setHasLabelsOnlyForSelected(true);
            lines.add(line);

            LineChartData lineChartData = new LineChartData(lines);
            lineChartData.setValueLabelBackgroundEnabled(true);
            lineChartData.setValueLabelBackgroundAuto(false);
            return lineChartData;
        }else{
            return null;
        }
    }


    private static final int date_update = 1;
    private static final int date_updateAdapter = 2;

    /**
     * Created as a field, so it is tied to the main looper and every message runs on the main
     * thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case date_update:
                    updateTextDate();
                    break;
                case date_updateAdapter:
                {
                    // More pages: finish the refresh or the load as successful. No more pages:
                    // mark the end, finish any refresh as successful and put load-more into the
                    // ended state (2).
                    if(msg.arg1 == 1) {
                        if(msg.arg2 == 1) {
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            onFinishRefreshOrLoad(false, true);
                        }
                    } else {
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1) {
                            mRefreshListView.refreshFinish(0);
                        }
                        mRefreshListView.loadmoreFinish(2);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
