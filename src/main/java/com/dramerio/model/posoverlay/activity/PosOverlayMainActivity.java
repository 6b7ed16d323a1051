/*
 * Shows a day's POS overlay statistics for a set of stores: three count bars with day-over-day
 * change, an hourly line chart, a store fragment and a short order list. initData loads the store
 * list, selects every store and calls refreshData. refreshData fires three PosManager requests,
 * and their results come back as EventBus events to the onEventMainThread overloads. The graph
 * result picks the fragment and asks for the bind list, whose result fills the fragment and hides
 * the loading view. The count result triggers a second count request for the previous day.
 * mCalendar and mChooseStores hold the query state, which the date and store picker activities
 * change.
 */
package com.dramerio.model.posoverlay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.adapter.PosOverlayOrderAdapter;
import com.dramerio.model.posoverlay.utils.PosOverlayUtils;
import com.dramerio.model.posoverlay.utils.SelectorTradeEntity;
import com.dramerio.model.posoverlay.view.FormsBar;
import com.dramerio.model.posoverlay.view.PosOverlayStoreFragment;
import com.dramerio.model.posoverlay.view.PosOverlayStoresFragment;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.ChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayCountEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayGraphEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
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

/**
 * 图片叠加主界面
 */
public class PosOverlayMainActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Context mContext;

    //门店选择和日期选择
    private TextView mTxtDate;
    private TextView mTxtStore;

    //表格数字统计
    private FormsBar mFormsBarNum;
    private FormsBar mFormsBarStore;
    private FormsBar mFormsBarStoreZero;
    private TextView mTxtNum;
    private TextView mTxtChange;

    //lineChartView
    private LineChartView mChart;
    /**
     * X-axis labels, one per hour entry, rebuilt by generateLineData each time non-empty graph
     * data arrives.
     */
    private List<AxisValue> axisXValues = new ArrayList<>();
    private List<AxisValue> axisYValues = new ArrayList<>();

    //更多订单列表
    private TextView mTxtMoreOrders;
    private ListViewForScrollView mListView;
    private PosOverlayOrderAdapter mAdapter;

    //PosOverlayStoreFragment
    private PosOverlayStoreFragment mStoreFragment;
    //PosOverlayStoresFragment
    private PosOverlayStoresFragment mStoresFragment;
    /**
     * The fragment currently shown, hidden by the next changeFragment; it stays set when case 0
     * hides it, so a later switch re-shows the right one.
     */
    private BaseFragment mBaseFragment;

    /**
     * The selected day; the count, graph and order queries all use its date, and count responses
     * are matched against it.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Store ids of the current selection, filled with every store on first load and replaced by
     * the store picker result.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * All stores the user can see, used to turn ids into names and to check bind entries.
     */
    private List<IStoreList> mStoreList = new ArrayList<>();

    private PosOverlayGraphEntity mGraphEntity;//线图
    /**
     * The latest count result for mCalendar, kept so the previous-day response can compute the
     * change against it.
     */
    private PosOverlayCountEntity mCurPosOverlayCountEntity;//表格
    private PosOverlayBindEntity mBindEntity;//门店绑定信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_posoverlay_main);
        // initViews must come first, because initData writes straight into the date and store text
        // views.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a double registration when the activity resumes without having stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here means responses that arrive while the activity is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any failed request ends up here and only hides the loading view; the fields and views keep
     * whatever they showed before.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
        hideViewStubLoading();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_posoverlay_1));
    }

    private void initViews() {

        mTxtDate = (TextView) findViewById(R.id.posoverlay_main_txt_date);
        mTxtDate.setOnClickListener(this);
        mTxtStore = (TextView) findViewById(R.id.posoverlay_main_txt_store);
        mTxtStore.setOnClickListener(this);

        mFormsBarNum = (FormsBar) findViewById(R.id.posoverlay_main_fbar_num);
        mFormsBarStore = (FormsBar) findViewById(R.id.posoverlay_main_fbar_store);
        mFormsBarStoreZero = (FormsBar) findViewById(R.id.posoverlay_main_fbar_store_zero);
        mTxtNum = (TextView) findViewById(R.id.posoverlay_main_txt_num);
        mTxtChange = (TextView) findViewById(R.id.posoverlay_main_txt_change);

        mChart = (LineChartView) findViewById(R.id.posoverlay_main_chart);
        initLineChart();

        mTxtMoreOrders = (TextView) findViewById(R.id.posoverlay_stores_txt_moreorders);
        mTxtMoreOrders.setOnClickListener(this);
        mListView = (ListViewForScrollView) findViewById(R.id.posoverlay_stores_list_moreorders);
        mAdapter = new PosOverlayOrderAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化LineChart
     */
    private void initLineChart() {
        mChart.setZoomEnabled(false);
        mChart.setOnValueTouchListener(new LineChartView.LineChartOnValueTouchListener() {
            @Override
            public void onValueTouched(int selectedLine, int selectedValue, PointValue value, float x, float y) {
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
        // The screen opens on yesterday, so updateDate shows the "yesterday" label at first.
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        updateDate();
        // The single-store fragment is shown as a placeholder until the store list arrives.
        changeFragment(1);

        //查询门店
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                // Every store returned becomes selected, so the first query covers all stores and
                // the multi-store fragment is shown.
                mChooseStores.clear();
                mStoreList.clear();
                mStoreList.addAll(iStoreLists);
                for (IStoreList store : iStoreLists) {
                    mChooseStores.add(store.getStoreId());
                }
                updateStore();
                changeFragment(2);
                refreshData();
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // On failure no data is requested, so the screen keeps its initial placeholder
                // state.
                L.w("fanlin", "门店列表查询失败");
            }
        });
    }

    /**
     * 切换Fragment
     *
     * @param storeNume 0 无门店, 1 一个门店, 其他 多门店
     */
    private void changeFragment(int storeNume) {
        // Each fragment is created once on first use and afterwards only shown or hidden, so its
        // state survives switches between one and many stores.
        int resLayID = R.id.posoverlay_main_frame;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mBaseFragment != null) {
            transaction.hide(mBaseFragment);
        }
        switch (storeNume) {
            // Zero stores hides the current fragment and shows nothing in the frame.
            case 0:
                break;
            case 1:
                if (mStoreFragment == null) {
                    mStoreFragment = new PosOverlayStoreFragment();
                    transaction.add(resLayID, mStoreFragment);
                } else {
                    transaction.show(mStoreFragment);
                }
                mBaseFragment = mStoreFragment;
                break;
            default:
                if (mStoresFragment == null) {
                    mStoresFragment = new PosOverlayStoresFragment();
                    transaction.add(resLayID, mStoresFragment);
                } else {
                    transaction.show(mStoresFragment);
                }
                mBaseFragment = mStoresFragment;
                break;
        }
        // commitAllowingStateLoss lets the switch happen from an event callback even after the
        // activity state was saved.
        transaction.commitAllowingStateLoss();
    }

    private void updateDate() {
        Calendar now = Calendar.getInstance();
        // Sets the hour, minute and second of now to zero, so timediff measures from the start of
        // today.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);
        long timediff = (now.getTimeInMillis() - mCalendar.getTimeInMillis());
        // Example: with mCalendar at yesterday 15:00, the diff is 9 hours, which falls in (0, 24h]
        // and shows the "yesterday" text. Yesterday 00:00:00 gives exactly 24h and still counts as
        // yesterday. Any time from today's midnight on gives a diff of zero or less and shows the
        // "today" text.
        if (timediff <= 0) {//当天
            mTxtDate.setText(getResources().getString(R.string.str_posoverlay_23));
        } else if (timediff > 0 && timediff <= (24 * 60 * 60 * 1000)) {//昨天
            mTxtDate.setText(getResources().getString(R.string.str_posoverlay_2));
        } else {
            mTxtDate.setText(getYMD(mCalendar));
        }
    }

    private String getYMD(Calendar calendar) {
        return DateUtils.getInstance().createDateToYMD(calendar.getTimeInMillis());
    }

    private void updateStore() {
        // For one store the name is looked up by id; if the id isn't in mStoreList, the text is
        // left unchanged. Any other count, zero included, uses the count string.
        if (mChooseStores.size() == 1) {
            for (IStoreList store : mStoreList) {
                if (store.getStoreId().equals(mChooseStores.get(0))) {
                    mTxtStore.setText(store.getStoreName());
                }
            }
        } else {
            mTxtStore.setText(getResources().getString(R.string.str_posoverlay_26, mChooseStores.size()));
        }
    }

    /**
     * 刷新，查询数据
     */
    private void refreshData() {
        // The loading view is hidden later by the graph handler (no stores), the bind handler, or
        // the failure handler, since no single response ends the refresh.
        showViewStubLoading();
        requestPosQueryOverlayCount(mCalendar);
        requestPosQueryOverlayGraph();
        requestPosQueryTradeByNum();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.posoverlay_main_txt_date) {//日期选择
            Intent intent = new Intent(this, PosOverlaySelectorDateActivity.class);
            // The request codes 1001 and 1002 must match the cases in onActivityResult.
            intent.putExtra("choose_date", mCalendar);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.posoverlay_main_txt_store) {//选择门店
            // 该界面没有权限控制
            Intent intent1 = new Intent(this, ChooseStoreActivity.class);
            intent1.putExtra("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
            intent1.putExtra("store_name", PosOverlayUtils.getStoreNames(mChooseStores, mStoreList));
            intent1.putExtra("isSupportMutilStore", true);
            intent1.putExtra("isSupportPermission", false);
            startActivityForResult(intent1, 1002);
        } else if (id == R.id.posoverlay_stores_txt_moreorders) {//更多订单
            Intent intent2 = new Intent(this, PosOverlaySelectorTradeActivity.class);
            intent2.putExtra("choose_stores", PosOverlayUtils.getStoreIds(mChooseStores));
            // The trade list covers the whole selected day, from 00:00:00 to 23:59:59.
            intent2.putExtra("start_date", getYMD(mCalendar) + " 00:00:00");
            intent2.putExtra("end_date", getYMD(mCalendar) + " 23:59:59");

            // The store list and the latest bind result go along so the order list screen can show
            // store and bind details.
            intent2.putExtra("bind_entity", new SelectorTradeEntity(mStoreList, mBindEntity));

            startActivity(intent2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave the date and store selection as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://选择日期
                    // Replacing mCalendar with a new object makes older count responses fail the
                    // match in the count handler, so they are dropped.
                    mCalendar = (Calendar) data.getSerializableExtra("choose_date");
                    updateDate();
                    refreshData();
                    break;
                case 1002://选择门店
                    String store_id = data.getStringExtra("store_ids");
                    mChooseStores.clear();
                    // The picker returns ids as one string, which PosOverlayUtils splits back into
                    // a list.
                    mChooseStores.addAll(PosOverlayUtils.getStoreIds(store_id));
                    updateStore();
                    refreshData();
                    break;
            }
        }
        // Request code 6 refreshes whatever the result code, independent of the 1001/1002 cases
        // above.
        if (requestCode == 6){
            refreshData();
        }
    }

    /**
     * The calendar goes to PosManager along with the query; the response carries it back in
     * entity.calendar, and that is how the handler tells the selected day from the previous day.
     */
    private void requestPosQueryOverlayCount(Calendar calendar) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
        nameValueUtils.put("start_date", getYMD(calendar));
        nameValueUtils.put("end_date", getYMD(calendar));
        PosManager.getInstance().requestPosQueryOverlayCount(nameValueUtils, calendar);
    }

    public void onEventMainThread(PosOverlayCountEntity entity) {
        // A response for the selected day is stored and shown, then the previous day is queried.
        // Any other response is treated as a candidate previous-day result.
        if (entity.calendar.equals(mCalendar)) {
            mCurPosOverlayCountEntity = entity;
            mFormsBarNum.setNums(entity.data.tTotalNum);
            mFormsBarStore.setNums(entity.data.tUseTradeStore);
            mFormsBarStoreZero.setNums(entity.data.tNoUseTradeStore);
            mTxtNum.setText(String.valueOf(entity.data.tTotalNum));

            // 再查询前一天的数据，用于计算变化率
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(entity.calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, -1);
            // The percentage change can only be computed after this second response arrives,
            // because it needs both days.
            requestPosQueryOverlayCount(calendar);
        } else {
            Calendar prev = Calendar.getInstance();
            prev.setTimeInMillis(mCalendar.getTimeInMillis());
            prev.add(Calendar.DATE, -1);
            // Drops the response unless it is for exactly one day before mCalendar and the stored
            // current result also belongs to mCalendar. This discards leftovers from an earlier
            // date or store selection.
            if (entity.calendar.getTimeInMillis() != prev.getTimeInMillis() || mCurPosOverlayCountEntity == null
                    || mCurPosOverlayCountEntity.calendar.getTimeInMillis() != mCalendar.getTimeInMillis()) {
                return;
            }
            // The percent formatter multiplies by 100 and always shows two decimals, e.g. 0.2
            // becomes "20.00%".
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMaximumFractionDigits(2);// 设置百分数精确度2即保留两位小数
            nt.setMinimumFractionDigits(2);

            //各项百分占比
            if (entity.data.tTotalNum == 0) {
                mFormsBarNum.setChange(getResources().getString(R.string.str_posoverlay_31));
                setChange(getResources().getString(R.string.str_posoverlay_31));
            } else {
                // Change is (current - previous) / previous, with integer subtraction, float
                // division, then rounding to four places. Example: 120 today against 100 yesterday
                // gives 0.2, shown as "20.00%". 80 against 100 gives -0.2, shown as "-20.00%".
                Double d = new BigDecimal((mCurPosOverlayCountEntity.data.tTotalNum - entity.data.tTotalNum)
                        / (float) (entity.data.tTotalNum == 0 ? 1 : entity.data.tTotalNum)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                mFormsBarNum.setChange(nt.format(d));
                // Only the total-count change is also mirrored into mTxtChange with its colour and
                // arrow.
                setChange(nt.format(d));
            }
            if (entity.data.tUseTradeStore == 0) {
                mFormsBarStore.setChange(getResources().getString(R.string.str_posoverlay_31));
            } else {
                Double d = new BigDecimal((mCurPosOverlayCountEntity.data.tUseTradeStore - entity.data.tUseTradeStore)
                        / (float) (entity.data.tUseTradeStore == 0 ? 1 : entity.data.tUseTradeStore)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                mFormsBarStore.setChange(nt.format(d));
            }
            if (entity.data.tNoUseTradeStore == 0) {
                mFormsBarStoreZero.setChange(getResources().getString(R.string.str_posoverlay_31));
            } else {
                Double d = new BigDecimal((mCurPosOverlayCountEntity.data.tNoUseTradeStore - entity.data.tNoUseTradeStore)
                        / (float) (entity.data.tNoUseTradeStore == 0 ? 1 : entity.data.tNoUseTradeStore)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                mFormsBarStoreZero.setChange(nt.format(d));
            }
        }
    }

    private void setChange(String change) {
        mTxtChange.setText(change);
        // The direction is read back from the formatted text. A "-" means a decrease, shown green
        // with the down arrow. Any other text, apart from the zero forms listed below, is treated as an
        // increase and shown red with the up arrow.
        if (change.indexOf("-") >= 0) {
            mTxtChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTxtChange.setCompoundDrawables(null, null, mFormsBarNum.mDrawableDown, null);
            mTxtChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        } else if (change.equals("0%") || change.equals(FormsBar.formatZeroPercent()) || change.equals(getResources().getString(R.string.str_posoverlay_31))) {
            mTxtChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTxtChange.setCompoundDrawables(null, null, null, null);
            mTxtChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        } else {
            mTxtChange.setTextColor(getResources().getColor(R.color.ulured_f03a3a));
            mTxtChange.setCompoundDrawables(null, null, mFormsBarNum.mDrawableUp, null);
            mTxtChange.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.textsize_dp_2));
        }
    }

    /**
     * The graph request covers only the selected day; its result drives both the chart and the
     * fragment choice.
     */
    private void requestPosQueryOverlayGraph() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
        nameValueUtils.put("start_date", getYMD(mCalendar));
        nameValueUtils.put("end_date", getYMD(mCalendar));
        PosManager.getInstance().requestPosQueryOverlayGraph(nameValueUtils);
    }

    public void onEventMainThread(PosOverlayGraphEntity entity) {
        // The chart is redrawn before mGraphEntity is set, and mGraphEntity is set before any bind
        // request goes out, so the bind handler can read it.
        updateChartData(entity.data.item);
        mGraphEntity = entity;
        switch (entity.data.sort_by_store.size()) {
            // With no stores there is no bind request, so the loading view must be hidden here.
            case 0://无门店
                changeFragment(0);
                hideViewStubLoading();
                break;
            case 1://单门店
                changeFragment(1);
                PosOverlayGraphEntity.GraphStore store = entity.data.sort_by_store.get(0);
                mStoreFragment.setOverlayNum(store.store_id, store.num, getYMD(mCalendar));
                requestPosQueryOverlayBindList(store.store_id);
                break;
            default://多门店
                changeFragment(2);
                PosOverlayGraphEntity.GraphStore store_more = entity.data.sort_by_store.get(0);
                // The first entry of sort_by_store is shown as the "more" store and the last as
                // the "less" store; the bind handler uses the same two positions.
                PosOverlayGraphEntity.GraphStore store_less = entity.data.sort_by_store.get(entity.data.sort_by_store.size() - 1);
                mStoresFragment.setOverlayNum(store_more.store_id, store_more.num, store_less.store_id, store_less.num, getYMD(mCalendar));
                requestPosQueryOverlayBindList(PosOverlayUtils.getSortStoreIds(entity.data.sort_by_store));
                break;
        }
    }

    private void updateChartData(List<PosOverlayGraphEntity.GraphTime> data) {
        LineChartData lineData = generateLineData(data);
        // When generateLineData returns null (no data), an empty chart data object is used so the
        // chart still gets axes.
        LineChartData mLineChartData = lineData != null ? new LineChartData(lineData) : new LineChartData();
        Axis axisX = new Axis(axisXValues);
        Axis axisY = new Axis().setHasLines(true);
        mLineChartData.setAxisXBottom(axisX);
        mLineChartData.setAxisYLeft(axisY);
        mChart.setLineChartData(mLineChartData);
        // The viewport shows x from -1 to 10, about eleven hourly points, and the rest is reached
        // by horizontal scroll. The top sits 100 above the full data height to leave room for
        // point labels.
        Viewport tempViewport1 = new Viewport(mChart.getMaximumViewport());//设置显示范围
        tempViewport1.left = -1;
        tempViewport1.right = 10;
        tempViewport1.top = mChart.getMaximumViewport().height() + 100;
        tempViewport1.bottom = -1;
        mChart.setCurrentViewport(tempViewport1, false);
    }

    private LineChartData generateLineData(List<PosOverlayGraphEntity.GraphTime> data) {
        LineChartData lineChartData = null;
        if (data != null && data.size() > 0) {
            axisXValues.clear();
            axisYValues.clear();
            List<Line> lines = new ArrayList<Line>();
            List<PointValue> values = new ArrayList<PointValue>();
            PosOverlayGraphEntity.GraphTime obj;
            int maxPoint = 0;
            for (int j = 0; j < data.size(); j++) {
                obj = data.get(j);
                // The count arrives as a string; it is parsed as a double and truncated to int,
                // and obj.num is rewritten with the integer so the label shows no decimals. For
                // example "12.0" becomes 12.
                int curPoint = Double.valueOf(obj.num).intValue();
                if (curPoint > maxPoint) maxPoint = curPoint;
                obj.num = "" + curPoint;
                // The last entry gets an x-axis label but no point, so the line ends one position
                // before the last label.
                if (j < data.size() - 1) {
                    values.add(new PointValue(j, curPoint)
                            .setLabel(getString(R.string.str_posoverlay_27, String.valueOf(j) + ":00", obj.num).toCharArray()));
                }
                axisXValues.add(new AxisValue(j).setValue(j).setLabel(obj.stats_time.toCharArray()));
            }

            Line line = new Line(values).setColor(ChartUtils.COLOR_CHART3);
            line.setCubic(false);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setFilled(true);
            line.setPointRadius(3);
            line.setSolid(false);
            // Labels appear only for a touched point, as set by setValueSelectionEnabled in
            // initLineChart.
            line.setHasLabelsOnlyForSelected(true);
            lines.add(line);
            lineChartData = new LineChartData(lines);
            lineChartData.setValueLabelBackgroundEnabled(true);
            lineChartData.setValueLabelBackgroundAuto(false);
        }
        return lineChartData;
    }

    private void requestPosQueryTradeByNum() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Six items are requested although at most five are shown; total_count in the response
        // decides whether the "more orders" link is needed.
        nameValueUtils.put("count", 6);
        nameValueUtils.put("page", 1);
        nameValueUtils.put("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
        nameValueUtils.put("start_time", getYMD(mCalendar) + " 00:00:00");
        nameValueUtils.put("end_time", getYMD(mCalendar) + " 23:59:59");
        PosManager.getInstance().requestPosQueryTradeByNum(nameValueUtils);
    }

    public void onEventMainThread(PosTradeByNumEntity entity) {
        // Both views are made visible first and then hidden again below as the counts require, so
        // each refresh starts from the visible state.
        findViewById(R.id.posoverlay_stores_ly_moreorders).setVisibility(View.VISIBLE);
        mTxtMoreOrders.setVisibility(View.VISIBLE);
        // The adapter receives the store list before the items so it can resolve store details for
        // each row.
        mAdapter.updateStoreList(mStoreList);

        // With no orders on this page the whole order section is hidden.
        if (Integer.parseInt(entity.data.current_count) <= 0) {
            findViewById(R.id.posoverlay_stores_ly_moreorders).setVisibility(View.GONE);
        } else {
            // Example: total 3 shows all three and hides the link. Total 8 shows the first five of
            // the six returned and keeps the link, which opens the full list. subList(0, 5) needs
            // at least five items on the page.
            if (Integer.parseInt(entity.data.total_count) <= 5) {
                mTxtMoreOrders.setVisibility(View.GONE);
                mAdapter.updateAdapter(entity.data.items);
            } else {
                mAdapter.updateAdapter(entity.data.items.subList(0, 5));
            }
            ((ScrollView) findViewById(R.id.posoverlay_main_scrollview)).smoothScrollTo(0, 0);
        }
    }

    private void requestPosQueryOverlayBindList(String store_ids) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // For many stores the caller passes the ids built by getSortStoreIds from sort_by_store.
        nameValueUtils.put("store_id", store_ids);
        PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils);
    }

    public void onEventMainThread(PosOverlayBindEntity entity) {
        mBindEntity = entity;
        // The order adapter gets the bind data as well, so its rows can use it.
        mAdapter.updateBindList(mBindEntity);

        switch (entity.data.size()) {
            // With one bind entry, the single-store fragment is filled only if that store id is in
            // mStoreList.
            case 1:
                for (IStoreList store : mStoreList) {
                    if (store.getStoreId().equals(entity.data.get(0).store_id)) {
                        mStoreFragment.setStore(entity.data.get(0));
                    }
                }
                break;
            case 2:
                // The most and least store ids come from the last graph result, so this case
                // depends on the graph handler having set mGraphEntity.
                String storeIdMore = mGraphEntity.data.sort_by_store.get(0).store_id;
                String storeIdLess = mGraphEntity.data.sort_by_store.get(mGraphEntity.data.sort_by_store.size() - 1).store_id;
                // The bind entries may come in either order; if the first one matches the "more"
                // store it is used as "more", otherwise the two are swapped.
                boolean isMore = storeIdMore.equals(entity.data.get(0).store_id) ? true : false;
                PosOverlayBindEntity.Obj more = entity.data.get(isMore ? 0 : 1);
                PosOverlayBindEntity.Obj less = entity.data.get(isMore ? 1 : 0);
                for (IStoreList store : mStoreList) {
                    if (store.getStoreId().equals(storeIdMore)) {
                        mStoresFragment.setStoreMore(more);
                    }
                    if (store.getStoreId().equals(storeIdLess)) {
                        mStoresFragment.setStoreLess(less);
                    }
                }
                break;
            default:
                // For any other entry count, zero or more than two, the fragment is hidden.
                changeFragment(0);
                break;
        }
        // This ends a refresh for one or more stores: the loading view shown by refreshData is
        // hidden whatever the entry count.
        hideViewStubLoading();
    }
}
