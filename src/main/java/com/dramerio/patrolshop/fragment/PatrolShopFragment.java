/*
 * Drives a patrol-shop statistics screen that shows summary counts, AI statistics, a
 * violation-count trend line chart and two short ranked lists (violation items and stores), all
 * filtered by one date range, plan, store and inspector selection. Filters change through chooser
 * activities started for a result. onActivityResult stores the returned ids, updates the row
 * labels and calls autoRefresh, whose onRefresh callback runs requestHttpData to send five
 * separate requests. Every request reads the shared filter fields (mStoreIDS, mPlanIDS, mUserIDS,
 * startDate, endDate). mIsRefresh decides whether list results replace or extend the adapters'
 * lists and which finish call the refresh layout gets. The chart is rebuilt by setLineChartView
 * from the x-axis dates chosen by mIndex and mDefaultType. initData uses views and adapters that
 * initUI looks up first.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopAIStatisticEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopStatisticEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopStatisticStoretrendEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationStoreEntity;
import com.dramerio.model.thridpart.listener.ScrollViewTouchListener;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.ChoosePlanActivity;
import com.dramerio.patrolshop.activity.ChooseUserActivity;
import com.dramerio.patrolshop.activity.PatrolStoreSortActivity;
import com.dramerio.patrolshop.activity.ViolationItemSortActivity;
import com.dramerio.patrolshop.adapter.PatrolStoreSortAdapter;
import com.dramerio.patrolshop.adapter.ViolationAdapter;
import com.dramerio.patrolshop.pop.PatrolWarningPopWindow;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartViewUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Handles clicks on the title bar, the four filter rows and the two "more" links, and receives
 * pull-to-refresh and load-more callbacks from the refresh layout.
 */
public class PatrolShopFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * 标识按天筛选
     */
    final static int 			type_day 				= 0;
    /**
     * 标识按月筛选
     */
    final static int 			type_month 				= 1;
    private EditText 			centerTitle;
    private TextView 			rightTitle;
    private TextView 			leftTitle;
    private TextView 			smallCenterTitle;
    LinearLayout mRootView;
    /**
     * Stays true until the first onRefresh. initData only starts an automatic refresh while it is
     * true, so running initData again after data has loaded does not reload everything.
     */
    private boolean mIsFirst=true;
    /**
     * True for a pull-down refresh and false after onLoadMore. The list callbacks clear their
     * lists before adding only when it is true, and finishRefreshOrLoadmore uses it to pick
     * refreshFinish or loadmoreFinish.
     */
    private boolean 	mIsRefresh 				= true;
    /**
     * Created on the first tap of the right title button and reused on later taps.
     */
    PatrolWarningPopWindow mWarningPopWindow;
    private static PatrolShopFragment mInstances;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * its filter fields and lists are shared by all callers.
     */
    public static PatrolShopFragment getInstances(){
        if (mInstances==null) {
            mInstances = new PatrolShopFragment();
        }
        return mInstances;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrolshop_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //初始化view，容器内部控件初始化
    LinearLayout lay_selectdate;
    TextView tv_selectdate;

    /**
     * Plan filter row. It opens the plan chooser with request code 4, and its text shows how many
     * plans were picked.
     */
    LinearLayout lay_selectplan;
    TextView tv_selectplan;

    /**
     * Store filter row. It opens the store chooser with request code 1, and its text shows the
     * store count.
     */
    LinearLayout lay_selectstore;
    TextView tv_selectstore;

    /**
     * Inspector filter row, backed by the lay_selectuser and tv_selectuser ids. It opens the user
     * chooser with request code 5.
     */
    LinearLayout lay_selectinspector;
    TextView tv_selectinspector;

    /**
     * Summary counts, written by updateStatisticValue when the statistic request succeeds.
     */
    TextView store_violation_total_count;
    TextView store_violation_type_total_count;
    TextView patrol_choose_store_total_count;
    TextView patrol_user_total_count;
    TextView reports_submitted_count;

    /**
     * AI statistic counts, written by updateAIStatisticValue.
     */
    TextView ai_auto_handle;
    TextView ai_auto_judge_violation;
    TextView ai_auto_monitor;
    TextView  ai_auto_testing_evaluation;

    /**
     * Day/month toggle for the trend chart. Its left segment selects type_day and its right
     * segment selects type_month.
     */
    private DramerioRadioGroup qualified_choose_date_uluRadio;

    /**
     * Lists for the violation-item ranking and the store ranking. Each shows the page the server
     * returns for page mDefaultPage with page size mDefaultPageSize.
     */
    ComListView violationItem_sort_listview,store_sort_listview;

    private PullToRefreshLayout 		mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Looks up every view, registers the click and refresh listeners, sizes the no-data view and
     * sets up the chart, then draws an empty chart so the area is not blank before data arrives.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        centerTitle = (EditText) v.findViewById(R.id.tv_viewstub_titlebar_title);
        rightTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_right1);
        leftTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_left);
        smallCenterTitle = (TextView) v.findViewById(R.id.tv_viewstub_titlebar_title_small);
        mRootView = (LinearLayout) v.findViewById(R.id.root_ll);
        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        lay_selectplan = (LinearLayout) v.findViewById(R.id.lay_selectplan);
        tv_selectplan = (TextView) v.findViewById(R.id.tv_selectplan);
        lay_selectplan.setOnClickListener(this);

        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);

        lay_selectinspector = (LinearLayout) v.findViewById(R.id.lay_selectuser);
        tv_selectinspector = (TextView) v.findViewById(R.id.tv_selectuser);
        lay_selectinspector.setOnClickListener(this);

        store_violation_total_count = (TextView) v.findViewById(R.id.store_violation_total_count);
        store_violation_type_total_count = (TextView) v.findViewById(R.id.store_violation_type_total_count);
        patrol_choose_store_total_count = (TextView) v.findViewById(R.id.patrol_choose_store_total_count);
        patrol_user_total_count = (TextView) v.findViewById(R.id.patrol_user_total_count);
        reports_submitted_count = (TextView) v.findViewById(R.id.reports_submitted_count);

        ai_auto_handle = (TextView) v.findViewById(R.id.ai_auto_handle);
        ai_auto_judge_violation = (TextView) v.findViewById(R.id.ai_auto_judge_violation);
        ai_auto_monitor = (TextView) v.findViewById(R.id.ai_auto_monitor);
        ai_auto_testing_evaluation = (TextView) v.findViewById(R.id.ai_auto_testing_evaluation);

        qualified_choose_date_uluRadio = (DramerioRadioGroup)v.findViewById(R.id.qualified_choose_date_uluRadio);
        // Gives the two segments the day and month labels, which match onLeft and onRight in
        // initListener.
        qualified_choose_date_uluRadio.setText(getString(R.string.com_select_day),getString(R.string.com_select_month));

        violationItem_sort_listview = (ComListView) v.findViewById(R.id.patrol_store_violation_item_lv);
        store_sort_listview = (ComListView) v.findViewById(R.id.patrol_store_sort_listview);

        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);

        // Routes pull-down gestures to onRefresh, which sends all five requests.
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Sizes the no-data view to the full screen width and half the screen height.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()),ScreenUtils.getScreenHeight(getActivity())*1.0f/2);
        mNoAvailableView.setVisibility(View.GONE);

        // Tapping refresh in the no-data view starts the same automatic refresh as pulling down,
        // which ends in requestHttpData.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {

            @Override
            public void onClickRefresh(View v) {
                mRefreshLayout.autoRefresh();
            }
        });

        linechartItem = (LineChartView) v.findViewById(R.id.linechartitem);
        lay_colmchartitem = (LinearLayout) v.findViewById(R.id.lay_colmchartitem);
        // Must come after scrollview is assigned above, because the chart's touch listener is
        // built around the scroll view.
        initLineChartView(linechartItem);

        // Passing null draws zero-valued points for every date of the current preset. With the
        // default mIndex 1 and day mode, that is seven zero points.
        setLineChartView(null);
        mViolationItemSortMore = (TextView) v.findViewById(R.id.store_violation_sort_more);
        mViolationItemSortMore.setOnClickListener(this);
        mStoreSortMore = (TextView) v.findViewById(R.id.store_sort_more);
        mStoreSortMore.setOnClickListener(this);

        // Puts the scroll view back at the top after the layout is set up.
        scrollview.smoothScrollTo(0,0);

    }

    /**
     * Sets the title bar, attaches the adapters to the shared lists and shows the current date
     * range, then starts the first load if none has happened yet.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        centerTitle.setText(R.string.patrolshop_string_statistics);
        smallCenterTitle.setVisibility(View.GONE);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
        // intrinsic size first. Without this the alarm icon would have zero size.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.patrolshop_alarm);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        rightTitle.setCompoundDrawables(drawable,null,null,null);
        // Clears the text so the right title shows only the icon.
        rightTitle.setText("");

        // The adapters hold the same list objects that the request callbacks clear and fill, so
        // notifyDataSetChanged is enough to refresh them.
        mViolationAdapter = new ViolationAdapter(getActivity(),mViolationListData);
        violationItem_sort_listview.setAdapter(mViolationAdapter);

        mStoreSortAdapter = new PatrolStoreSortAdapter(getActivity(),mStoreSortListData);
        store_sort_listview.setAdapter(mStoreSortAdapter);

        tv_selectdate.setText(startDate+"~"+endDate);

        // Only the first creation loads automatically. Later loads come from pulling down, the
        // no-data view or a chooser result.
        if(mIsFirst){
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Adds the title-bar clicks and the day/month toggle. The toggle reloads only the trend chart
     * and leaves the counts and lists as they are.
     */
    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);

        qualified_choose_date_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {
            @Override
            public void onLeft() {
                mDefaultType = type_day;
                // Shows the loading view only if it is not already showing. The trend request
                // hides it in both its success and failure callbacks.
                if(!act.isLoadingShow()) {
                    showViewStubLoading();
                }
                requestStatisticStoretrendData();
            }

            @Override
            public void onCenter() {
            }

            @Override
            public void onRight() {
                mDefaultType = type_month;
                if(!act.isLoadingShow()) {
                    showViewStubLoading();
                }
                requestStatisticStoretrendData();
            }
        });
    }

    /**
     * The single trend chart. Both initLineChartView and setLineChartView act on it.
     */
    private LineChartView linechartItem;

    /**
     * Allows horizontal zoom and horizontal scrolling inside the container, and sets a touch
     * listener built around the enclosing scroll view.
     */
    private void initLineChartView(LineChartView chartView) {
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartView.setOnTouchListener(new ScrollViewTouchListener(scrollview));
        //图表是否可选中
        chartView.setValueSelectionEnabled(hasColumnLabelForSelected);

        chartView.SetYShowInteger(true);
    }

    /**
     * MAX_SHOW_ITEMS (5) sizes the per-line arrays: point lists, names, colors, icons and match
     * flags. REAL_SHOW_ITEMS (1) is how many of those lines are filled from data and drawn.
     */
    private final static int 	MAX_SHOW_ITEMS 						 = 5;
    private final static int 	REAL_SHOW_ITEMS 					 = 1;

    /**
     * 根据趋势数据绘制违规数折线图
     */
    private void setLineChartView(List<PatrolShopStatisticStoretrendEntity.StoretrendItem> listData) {

        // Builds the x labels, one point per label for each of the five point lists, the visible
        // lines, the viewport and a per-x overlay text list, then gives the overlays to
        // ChartViewUtils.
        ArrayList<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        List<Line> lines = new ArrayList<Line>();
        List<List<PointValue>> line_values_lists = new ArrayList<>();

        // All five point lists are created, so later code can index any of them even though only
        // list 0 gets real data.
        int index = 0;
        for(index = 0 ; index < MAX_SHOW_ITEMS ; index ++){
            List<PointValue> line_values = new ArrayList<PointValue>();
            line_values_lists.add(line_values);
        }

        // Line names start as null. The legend loop later shows "--" for any empty name.
        String[] lineNumArray = new String[MAX_SHOW_ITEMS];
        for(index = 0 ; index < lineNumArray.length ; index++){
            lineNumArray[index] = null;
        }
        int[] colors = new int[]{ChartUtils.COLOR_CHART1,ChartUtils.COLOR_CHART2,ChartUtils.COLOR_CHART3,ChartUtils.COLOR_CHART4,ChartUtils.COLOR_CHART5};
        int[] color_ResIds = new int[]{R.drawable.img_com_one,R.drawable.img_com_two,R.drawable.img_com_three,R.drawable.img_com_four,R.drawable.img_com_five};

        // In day mode the x values are date strings of the "yyyy-MM-dd" form that the label
        // conversion expects. In month mode they are "yyyy-MM" months from getAxisValuesByMonth.
        String[] months = null;
        if(mDefaultType == type_day){
            months  = getAxisValues(mIndex, startDate, endDate);
        }else{
            months = getAxisValuesByMonth(mIndex, startDate, endDate);
        }
        boolean[] isHasArrray = new boolean[MAX_SHOW_ITEMS];
        int i = 0;
        // For each x index i, one axis label and exactly one point with x = i is added to every
        // point list. This keeps every list the same size as axisValuesX, which the overlay loop
        // below relies on when it calls get(i).
        for (i = 0; i < months.length; i++) {
            String xValue = DateUtils.changeTimeFormat1ToFormat2(months[i],"yyyy-MM-dd","MM-dd");
            axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            // Match flags are reset for every x index, so one date's match never carries over to
            // the next.
            for (index = 0; index < isHasArrray.length; index++) {
                isHasArrray[index] = false;
            }
            if (listData != null && listData.size() > 0) {
                // Only the first REAL_SHOW_ITEMS lines are filled and named with the
                // violation-count label.
                for (int j = 0 ; j < REAL_SHOW_ITEMS ; j++) {
                    lineNumArray[j] = "违规数";

                    // Scans the whole list for the first item whose stattime equals this x string
                    // exactly. The break stops at that first match, so a duplicate date adds only
                    // one point.
                    for(PatrolShopStatisticStoretrendEntity.StoretrendItem abean : listData){
                        if (abean.stattime.equals(months[i])) {
                            // If building the point from offline_total throws, the point is added
                            // with y = 0, so the list stays the same length as the axis.
                            try {
                                line_values_lists.get(j).add(new PointValue(i, abean.offline_total));
                            }catch (Exception e){
                                line_values_lists.get(j).add(new PointValue(i, 0));
                            }

                            isHasArrray[j] = true;
                            break;
                        }
                    }
                }
            }

            // Any list with no match at this x gets a zero point. Missing dates therefore plot as
            // 0, and lists 1–4 are all zeros.
            for( index = 0 ; index < isHasArrray.length ; index ++){
                if(!isHasArrray[index]){
                    line_values_lists.get(index).add(new PointValue(i, 0));
                }
            }
        }
        // 只有一个点时，两侧补空位使其居中显示
        if(REAL_SHOW_ITEMS == line_values_lists.get(0).size()){
            axisValuesX.add(new AxisValue(1f).setLabel(axisValuesX.get(0).getLabel()));
            axisValuesX.add(new AxisValue(2f).setLabel("".toCharArray()));
            axisValuesX.set(0,new AxisValue(0).setLabel("".toCharArray()));

            for(index = 0 ; index < line_values_lists.size() ; index ++){

                line_values_lists.get(index).add(new PointValue(1, line_values_lists.get(index).get(0).getY()));
                line_values_lists.get(index).add(new PointValue(2, 0));
                line_values_lists.get(index).set(0,new PointValue(0, 0));
            }
        }

        // Only the first showLines lists become drawn lines. The last argument draws connecting
        // segments only when the range spans more than one day, so a single-day range shows a
        // point without a line.
        int showLines = REAL_SHOW_ITEMS;
        for(int iLine = 0 ; iLine < showLines ; iLine ++ ) {
            lines.add(getLine(line_values_lists.get(iLine),colors[iLine],!startDate.equals(endDate)));
        }

        LineChartData data = new LineChartData(lines);
        // Axis display follows hasColumnAxes and hasColumnAxesNames, which are both true by
        // default. That gives a labelled date x axis and a y axis with grid lines.
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValuesX);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisX.setName("日期");
                axisY.setName("违规数");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }


        // The viewport is set after the data, because it copies the maximum viewport the data just
        // produced.
        final LineChartView lineChartView = linechartItem;
        lineChartView.setLineChartData(data);
        Viewport tempViewport = new Viewport(lineChartView.getMaximumViewport());
        // Fixes the visible x window at -1 to 8, so about ten x units show at once and the rest
        // are reached by horizontal scroll or zoom.
        tempViewport.left = -1;
        tempViewport.right = 8;
        // The top is the maximum viewport height plus 100, giving headroom above the highest
        // point. A bottom of -1 keeps zero-valued points off the bottom edge.
        tempViewport.top = lineChartView.getMaximumViewport().height() + 100;
        tempViewport.bottom = -1;
        lineChartView.setCurrentViewport(tempViewport, false);

        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<>();

        // One legend entry for each drawn line, pairing its name (or "--"), color and numbered
        // icon by line index.
        List<ChartBean> list = new ArrayList<>();
        for(int ib = 0 ; ib < showLines ; ib ++) {
            ChartBean bean = new ChartBean();
            try {
                bean.content = TextUtils.isEmpty(lineNumArray[ib]) ? "--" : lineNumArray[ib];
            }catch (Exception e){
                bean.content = "--";
            }
            bean.color = colors[ib];
            bean.drawable_res = color_ResIds[ib];
            list.add(bean);
        }

        // Builds one overlay entry per x-axis value, titled with that axis label. The switch falls
        // through from showLines down to case 1, so five lines would fill text5 to text1. With
        // showLines at 1, only text1 is set, as "name：count".
        for(i = 0 ; i < axisValuesX.size() ; i ++ ) {
            AxisValue axis = axisValuesX.get(i);
            ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();
            mChartAboveViewBean.title = String.valueOf(axis.getLabel());
            switch (showLines) {
                case 5:
                    // The cast to int cuts the float y down to a whole count for display.
                    mChartAboveViewBean.text5 = (list.get(4).content)+"：" + ((int)line_values_lists.get(4).get(i).getY());
                    mChartAboveViewBean.color5 = list.get(4).color;
                case 4:
                    mChartAboveViewBean.text4 = (list.get(3).content)+"：" + ((int)line_values_lists.get(3).get(i).getY());
                    mChartAboveViewBean.color4 = list.get(3).color;
                case 3:
                    mChartAboveViewBean.text3 = (list.get(2).content)+"：" +((int) line_values_lists.get(2).get(i).getY());
                    mChartAboveViewBean.color3 = list.get(2).color;
                case 2:
                    mChartAboveViewBean.text2 = (list.get(1).content)+"：" + ((int)line_values_lists.get(1).get(i).getY());
                    mChartAboveViewBean.color2 = list.get(1).color;
                case 1:
                    mChartAboveViewBean.text1 = (list.get(0).content)+"：" + ((int)line_values_lists.get(0).get(i).getY());
                    mChartAboveViewBean.color1 = list.get(0).color;
                    break;
            }

            mChartAboveViewList.add(mChartAboveViewBean);
        }

        // The overlay container is emptied by removeAllAboveView before each trend request, so the
        // entries added here replace the earlier ones.
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(R.id.linechartitem_above_view);
        ChartViewUtils.addOnValueTouchLineChartListener(lineChartView,aboveColchartView,mChartAboveViewList);
    }

    /**
     * Styles one series with straight segments, points of radius 3, no fill and no value labels.
     * Whether segments are drawn between points depends on setHasLines.
     */
    private Line getLine(List<PointValue> values, int color, boolean setHasLines) {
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

    /**
     * Chart option flags. hasColumnAxes and hasColumnAxesNames are read in setLineChartView, and
     * hasColumnLabelForSelected is read in initLineChartView.
     */
    private boolean 			hasColumnAxes 					= true;
    private boolean 			hasColumnAxesNames 				= true;
    private boolean 			hasColumnLabels 				= false;
    private boolean 			hasColumnLabelForSelected 		= true;

    /**
     * Also chooses which axis builder setLineChartView uses. It changes only through the day/month
     * toggle.
     */
    int 				mDefaultType 					= type_day;// 当前图显示的类型
// 默认以天为单位显示
    int 				mDefaultPage 					= 1;
    /**
     * Page size 3, page 1 and sort 1 are sent with both ranking requests. The shown code never
     * changes them.
     */
    int 				mDefaultPageSize 				= 3;
    int 				mDefaultSort 					= 1;

    private LinearLayout lay_colmchartitem;
    /**
     * Links that open the full violation-item ranking and the full store ranking with the current
     * filters.
     */
    private TextView mViolationItemSortMore,mStoreSortMore;

    /**
     * Each filter is held twice. The id string is sent to the server and to the choosers, and the
     * list parsed from it by PatrolShopUtls.getStoreIds is used only for the count in the row
     * label. Both start empty.
     */
    private String mUserIDS="";
    public ArrayList<String> mChooseUser = new ArrayList<>();
    private String mPlanIDS="";
    public ArrayList<String> mChoosePlan = new ArrayList<>();
    private String mStoreIDS="";
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Date preset code from the date chooser, which selects the axis builder case (0–6). The
     * default 1 gives seven daily labels in day mode.
     */
    private int mIndex=1;
    /**
     * Default range, replaced as a pair by the date chooser result. setLineChartView compares the
     * two to decide whether to draw connecting lines.
     */
    String	startDate   =   DateUtils.getInstance().createDateToYMD(6);
    String	endDate     =   DateUtils.getInstance().createDateToYMD();

    /**
     * Shown through the refresh callback set in initUI. Each successful statistic, violation-item
     * or trend response hides it.
     */
    NoAvailableView mNoAvailableView;
    ViolationAdapter mViolationAdapter;
    PatrolStoreSortAdapter mStoreSortAdapter;
    /**
     * These list objects are shared with the adapters created in initData. They must be changed in
     * place, never reassigned, or the adapters would stop seeing updates.
     */
    List<PatrolShopViolationStoreEntity.ViolationStore> mStoreSortListData=new ArrayList<>();
    List<PatrolShopViolationItemEntity.ViolationItem> mViolationListData=new ArrayList<>();
    /**
     * 生成x轴日期数据
     */
    public static String[] getAxisValues(int mIndex, String CUSTOM_Start, String CUSTOM_end) {

        String[] axisValues = null;
        // An mIndex outside 0–6 leaves the result null.
        switch (mIndex) {
            case 0:
                // Preset 0 lists every date from the custom start to the custom end, with no check
                // for empty input.
                axisValues = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start,CUSTOM_end);
                break;
            case 1:
                // The offsets passed run from 6 down to 0. Like startDate using offset 6 and
                // endDate none, this orders the array from the start of the range to its end.
                axisValues = new String[7];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i -1);
                }
                break;
            case 2:
                axisValues = new String[30];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i -1);
                }
                break;

            case 3: {
                // Previous calendar month. The calendar moves back one month, then each day from 1
                // to that month's length is set in turn. For a 30-day month this gives 30 entries.
                // Calendar clamps the day when the move lands past the end of a shorter month, so
                // getActualMaximum still reports the previous month's real length.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                axisValues = new String[maxDay];
                for (int i = 0; i < maxDay; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(calendar.getTime());
                }
            }
            break;

            case 4: {
                // Custom range. If either date string is empty, the result stays null.
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    axisValues   = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start,CUSTOM_end);
                }
            }
            break;
            case 5:
                axisValues = new String[90];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i -1);
                }
                break;
            case 6:
                axisValues = new String[180];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i -1);
                }
                break;

        }

        return axisValues;
    }

    /**
     * 生成按月显示时的x轴月份数据
     */
    public static String[] getAxisValuesByMonth(int mIndex, String CUSTOM_Start, String CUSTOM_end) {
        String[] axisValues = null;
        switch (mIndex) {
            case 0: {
                //昨天
                axisValues =getCurrectMonth(1);
            }
            break;
            case 1: {
                //近一周
                axisValues =getCurrectMonth(7);
            }
            break;

            case 2: {
                //近一月
                axisValues =getCurrectMonth(30);
            }
            break;

            case 3: {//上月

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Uses the previous month's length as the day count. From the middle of a month,
                // going back 31 days lands in the previous month, so the result is that month
                // followed by the current one.
                axisValues =getCurrectMonth(maxDay);
            }
            break;

            case 4: {//自定义
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    axisValues =getCurrectMonth(CUSTOM_Start,CUSTOM_end);
                }else {
                    // With an empty custom date, the result is a one-element array whose element
                    // is null.
                    axisValues =new String[1] ;
                }
            }
            break;
            case 5: {//近三个月
                axisValues =getCurrectMonth(90);
            }
            break;
            case 6: {//近6个月
                axisValues =getCurrectMonth(30*6);
            }
            break;
        }
        return axisValues;
    }
    /**
     * 返回从days天前到今天所跨越的月份
     */
    private static String[] getCurrectMonth(int days) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String stopDateStr = dateFormat.format(new Date());
        // The trailing L makes the last multiplication long. For 180 days the product is
        // 15,552,000,000 ms, which is beyond the int range.
        String startDateStr =dateFormat.format(new Date(System.currentTimeMillis()-days*24*60*60*1000L));
        return getCurrectMonth(startDateStr,stopDateStr);
    }

    /**
     * 返回起止月份之间的所有月份（yyyy-MM）
     */
    private static String[] getCurrectMonth(String startDateStr, String stopDateStr) {
        List<String> months = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

        try {
            // DateFormat.parse reads only the leading "yyyy-MM" part, so a custom "yyyy-MM-dd"
            // string parses to the first of its month.
            Date startDate = dateFormat.parse(startDateStr);
            Date stopDate  = dateFormat.parse(stopDateStr);
            String endDataStr = dateFormat.format(stopDate);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            // A start of 01 and a stop of 03 in the same year gives 01, 02, 03. When start and
            // stop are equal the loop does not run and only the stop month is returned. A start
            // after the stop also returns only the stop month.
            while (startCalendar.getTime().before(stopDate)) {

                String destMonth = dateFormat.format(startCalendar.getTime());
                months.add(destMonth);
                startCalendar.add(Calendar.MONTH, 1);
            }
            if(!months.contains(endDataStr)) {
                months.add(endDataStr);
            }
        } catch (Exception e) {
        }
        // If parsing throws, the months collected so far are returned. Because parsing happens
        // before the loop, that result is empty.
        return months.toArray(new String[months.size()]);
    }

    /**
     * Requests the summary counts for the current filters. Success hides the no-data view and
     * fills the five count views. Failure changes nothing on screen.
     */
    private void requestStatisticData(){
        final NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("store_id",mStoreIDS);
        nameValueUtils.put("plan_id",mPlanIDS);
        nameValueUtils.put("user_id",mUserIDS);
        nameValueUtils.put("start_time",startDate);
        nameValueUtils.put("end_time",endDate);

        PatrolshopManager.getInstance().youxunStatistic(nameValueUtils, new BaseIF<PatrolShopStatisticEntity>() {
            @Override
            public void onSuccess(PatrolShopStatisticEntity statisticEntity) {
                mNoAvailableView.setVisibility(View.GONE);
                if(statisticEntity.data != null){
                    updateStatisticValue(statisticEntity.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Requests the AI counts with the same filter parameters. This request does not touch the
     * no-data view or the loading view.
     */
    private void requestAIStatisticData(){
        final NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("store_id",mStoreIDS);
        nameValueUtils.put("plan_id",mPlanIDS);
        nameValueUtils.put("user_id",mUserIDS);
        nameValueUtils.put("start_time",startDate);
        nameValueUtils.put("end_time",endDate);

        PatrolshopManager.getInstance().youxunAIStatistic(nameValueUtils, new BaseIF<PatrolShopAIStatisticEntity>() {
            @Override
            public void onSuccess(PatrolShopAIStatisticEntity AIStatisticEntity) {
                if(AIStatisticEntity.data != null){
                    updateAIStatisticValue(AIStatisticEntity.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Each count is formatted by PatrolShopUtls.getCorrectNumInt before it is shown.
     */
    private void updateStatisticValue(PatrolShopStatisticEntity.PatrolShopStatistic data){

        store_violation_total_count.setText(PatrolShopUtls.getCorrectNumInt(act,data.offline_total));
        store_violation_type_total_count.setText(PatrolShopUtls.getCorrectNumInt(act,data.offline_item_total));
        patrol_choose_store_total_count.setText(PatrolShopUtls.getCorrectNumInt(act,data.store_total));
        patrol_user_total_count.setText(PatrolShopUtls.getCorrectNumInt(act,data.user_total));
        reports_submitted_count.setText(PatrolShopUtls.getCorrectNumInt(act,data.commit_total));

    }

    private void updateAIStatisticValue(PatrolShopAIStatisticEntity.PatrolShopAIStatistic data){
        ai_auto_handle.setText(PatrolShopUtls.getCorrectNumInt(act,data.screenshot_total));
        ai_auto_judge_violation.setText(PatrolShopUtls.getCorrectNumInt(act,data.judge_total));
        ai_auto_monitor.setText(PatrolShopUtls.getCorrectNumInt(act,data.store_total));
        ai_auto_testing_evaluation.setText(PatrolShopUtls.getCorrectNumInt(act,data.items_total));

    }

    /**
     * Requests the violation-item ranking. Success replaces or extends the list depending on
     * mIsRefresh and leaves ending the refresh to the store request. Failure hides the loading
     * view and finishes the refresh with result 1.
     */
    private void requestViolationItemData(){
        final NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("page",mDefaultPage);
        nameValueUtils.put("page_size",mDefaultPageSize);
        nameValueUtils.put("store_id",mStoreIDS);
        nameValueUtils.put("plan_id",mPlanIDS);
        nameValueUtils.put("user_id",mUserIDS);
        nameValueUtils.put("start_time",startDate);
        nameValueUtils.put("end_time",endDate);
        nameValueUtils.put("sort",mDefaultSort);

        PatrolshopManager.getInstance().youxunViolationItem(nameValueUtils, new BaseIF<PatrolShopViolationItemEntity>() {
            @Override
            public void onSuccess(PatrolShopViolationItemEntity violationItemEntity) {
                mNoAvailableView.setVisibility(View.GONE);
                if(violationItemEntity.data !=null && violationItemEntity.data.list !=null){
                    if(mIsRefresh){
                        mViolationListData.clear();
                    }
                    mViolationListData.addAll(violationItemEntity.data.list);
                    mViolationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if(act.isLoadingShow()){
                    hideViewStubLoading();
                }
                finishRefreshOrLoadmore(1);
            }
        });
    }

    /**
     * Requests the store ranking. This is the only success path that ends the pull-down with
     * result 0, so the spinner stops when this response arrives, whatever the state of the other
     * four requests.
     */
    private void requestViolationStoreData(){
        final NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("page",mDefaultPage);
        nameValueUtils.put("page_size",mDefaultPageSize);
        nameValueUtils.put("store_id",mStoreIDS);
        nameValueUtils.put("plan_id",mPlanIDS);
        nameValueUtils.put("user_id",mUserIDS);
        nameValueUtils.put("start_time",startDate);
        nameValueUtils.put("end_time",endDate);
        nameValueUtils.put("sort",mDefaultSort);

        PatrolshopManager.getInstance().youxunViolationStore(nameValueUtils, new BaseIF<PatrolShopViolationStoreEntity>() {
            @Override
            public void onSuccess(PatrolShopViolationStoreEntity violationStoreEntity) {
                finishRefreshOrLoadmore(0);
                if(violationStoreEntity.data !=null && violationStoreEntity.data.list !=null){
                    if(mIsRefresh){
                        mStoreSortListData.clear();
                    }
                    mStoreSortListData.addAll(violationStoreEntity.data.list);
                    mStoreSortAdapter.notifyDataSetChanged();
                }
                if(act.isLoadingShow()){
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if(act.isLoadingShow()){
                    hideViewStubLoading();
                }
                finishRefreshOrLoadmore(1);
            }
        });
    }

    /**
     * Clears the per-point overlays first, so old entries cannot show against the new chart. The
     * request sends mDefaultType with the shared filters.
     */
    private void requestStatisticStoretrendData(){
        removeAllAboveView();
        final NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("type",mDefaultType);
        nameValueUtils.put("store_id",mStoreIDS);
        nameValueUtils.put("plan_id",mPlanIDS);
        nameValueUtils.put("user_id",mUserIDS);
        nameValueUtils.put("start_time",startDate);
        nameValueUtils.put("end_time",endDate);

        PatrolshopManager.getInstance().youxunStatisticStoretrend(nameValueUtils, new BaseIF<PatrolShopStatisticStoretrendEntity>() {
            @Override
            public void onSuccess(PatrolShopStatisticStoretrendEntity storetrendEntity) {
                mNoAvailableView.setVisibility(View.GONE);
                // Hides the loading view shown by the day/month toggle. If data is null, the
                // previous chart stays as it is.
                hideViewStubLoading();
                if(storetrendEntity.data != null){
                    setLineChartView(storetrendEntity.data);
                }
                scrollview.smoothScrollTo(0,0);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    /**
     * Dispatches by view id to the title-bar actions, the four choosers and the two ranking
     * screens.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.tv_viewstub_titlebar_left == viewId) {
            // Goes back by injecting a simulated back key through PatrolShopUtls.
            PatrolShopUtls.simulateKey(KeyEvent.KEYCODE_BACK);
        } else if (R.id.tv_viewstub_titlebar_right1 == viewId) {
            clickRightBtn();
        } else if (R.id.lay_selectstore == viewId) {
            openSelectStore();
        } else if (R.id.lay_selectdate == viewId) {
            openSelectDate();
        } else if (R.id.lay_selectplan == viewId) {
            openSelectPlan();
        }else if (R.id.lay_selectuser == viewId) {
            openSelectUser();
        }else if (R.id.store_violation_sort_more == viewId) {
            GotoViolationItemSortScreen();
        }else if (R.id.store_sort_more == viewId) {
            GotoAveQualitySortScreen();
        }
    }

    /**
     * Passes the current filters and date preset under the same extra keys the chooser intents
     * use.
     */
    private void GotoViolationItemSortScreen(){
        Intent mIntent=new Intent(getActivity(),ViolationItemSortActivity.class);
        mIntent.putExtra("plan_id",mPlanIDS);
        mIntent.putExtra("USERIDS",mUserIDS);
        mIntent.putExtra("choose_store_id",mStoreIDS);
        mIntent.putExtra("mIndex",mIndex);
        mIntent.putExtra("mDateStrStart",startDate);
        mIntent.putExtra("mDateStrEnd",endDate);
        startActivity(mIntent);
    }

    private void GotoAveQualitySortScreen(){
        Intent mIntent=new Intent(getActivity(),PatrolStoreSortActivity.class);
        mIntent.putExtra("plan_id",mPlanIDS);
        mIntent.putExtra("USERIDS",mUserIDS);
        mIntent.putExtra("choose_store_id",mStoreIDS);
        mIntent.putExtra("mIndex",mIndex);
        mIntent.putExtra("mDateStrStart",startDate);
        mIntent.putExtra("mDateStrEnd",endDate);
        startActivity(mIntent);
    }
    /**
     * Shows the warning popup anchored to the root layout, creating it once on first use.
     */
    private void clickRightBtn() {
        if(mWarningPopWindow==null){
            mWarningPopWindow=new PatrolWarningPopWindow(getActivity());
        }
        mWarningPopWindow.showPopupWindow(mRootView);
    }

    /**
     * Empties the overlay container that setLineChartView hands to ChartViewUtils.
     */
    private void removeAllAboveView(){
        ViewGroup linechartitem_above_view = (ViewGroup) v.findViewById(R.id.linechartitem_above_view);
        linechartitem_above_view.removeAllViews();
    }

    /**
     * Marks the first load as done and switches to refresh mode before sending, so the list
     * responses clear old rows.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst=false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Switches to load-more mode, so later list results are added to the existing rows and
        // finishing goes through loadmoreFinish.
        mIsRefresh = false;
    }

    /**
     * Callers pass 0 on success and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult){
        if(mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Sends the five requests one after another without waiting. Responses can arrive in any
     * order, and each one updates only its own part of the screen.
     */
    private void requestHttpData(){
        requestStatisticData();
        requestStatisticStoretrendData();
        requestViolationItemData();
        requestViolationStoreData();
        requestAIStatisticData();
    }

    /**
     * Request code 5. The current users and stores are passed so the user chooser can use the
     * store selection.
     */
    public void openSelectUser() {
        Intent intent = new Intent(getActivity(), ChooseUserActivity.class);
        intent.putExtra("USERIDS",mUserIDS);
        intent.putExtra("choose_store_id",mStoreIDS);
        startActivityForResult(intent, 5);
    }

    /**
     * Request code 4, handled in the plan branch of onActivityResult.
     */
    public void openSelectPlan() {
        Intent intent = new Intent(getActivity(), ChoosePlanActivity.class);
        intent.putExtra("plan_id",mPlanIDS);
        startActivityForResult(intent, 4);
    }

    /**
     * Request code 1 allows choosing more than one store.
     */
    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id",mStoreIDS);
        intent.putExtra("issupportmorestore",true);
        startActivityForResult(intent,1);
    }

    /**
     * Always scrolls back to the top. Only a RESULT_OK result updates a filter, and any such
     * result, whatever its code, then starts a full automatic refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scrollview.smoothScrollTo(0,0);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Stores the raw id string and rebuilds the parsed list, so the label count and
                // the request parameter come from the same value.
                String store_id = data.getStringExtra("choose_store_id");
                L.i("patrolTag","onActivityResult:"+store_id);
                mStoreIDS=store_id;
                mChooseStores.clear();
                mChooseStores.addAll(PatrolShopUtls.getStoreIds(store_id));
                tv_selectstore.setText("已选择"+mChooseStores.size()+"个门店");
            }else if (requestCode == 2) {
                // Takes the preset and both dates from the chooser together, so the chart's axis
                // builder and the request range stay in step.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex                          = bean.mIndex;
                startDate                       = bean.mDataStr;
                endDate                         = bean.mDataStrEnd;
                tv_selectdate.setText(startDate+"~"+endDate);
            }else if (requestCode == 4) {
                String plan_id = data.getStringExtra("plan_id");
                L.i("patrolTag","onActivityResult:"+plan_id);
                mPlanIDS=plan_id;
                mChoosePlan.clear();
                // Plan and user ids are split with the same helper used for store ids.
                mChoosePlan.addAll(PatrolShopUtls.getStoreIds(plan_id));
                tv_selectplan.setText("已选择"+mChoosePlan.size()+"个任务");

            }else if (requestCode == 5) {
                String user_id = data.getStringExtra("USERIDS");
                L.i("patrolTag","onActivityResult:"+user_id);
                mUserIDS=user_id;
                mChooseUser.clear();
                mChooseUser.addAll(PatrolShopUtls.getStoreIds(user_id));
                tv_selectinspector.setText("已选择"+mChooseUser.size()+"个巡查人");
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Request code 2. Passes the current preset and range under the extra keys that the ranking
     * screens also receive.
     */
    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent,2);
    }
}
