/*
 * Displays inspection statistics for a chosen set of stores and a date range: a total count, the
 * most and least entries for items and stores, two line charts of daily counts for up to five
 * items and five stores, and two ranked lists whose rows open detail popups. A refresh first
 * fetches the statistics. Only after that succeeds are the two ranked lists fetched, so they
 * receive the total parsed from the statistics. The store ids, start and end dates and range index
 * are shared fields: they are set from picker results and read by every request and by the chart
 * x-axis. Charts are built by setLineChartView, which needs the views found in initUI.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.frame.lib.utils.DensityUtil;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectAllItemSortActivity;
import com.dramerio.model.inspect.activity.InspectAllStoreSortActivity;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedItemsSortAdapter;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedStoresSortAdapter;
import com.dramerio.model.inspect.listener.ColmChartTouchListener;
import com.dramerio.model.inspect.pop.UnqualifiedItemDetailPopwindow;
import com.dramerio.model.inspect.pop.UnqualifiedStoreDetailPopwindow;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity.UnqualifiedData.DailyTrend.DailyTrendByItem;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity.UnqualifiedData.DailyTrend.DailyTrendByStore;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity.UnqualifiedData.DailyTrendItem;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity.UnqualifiedData.UnqualifiedItem;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity.UnqualifiedData.UnqualifiedStore;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Calendar;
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
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartViewUtils;
import lecho.lib.hellocharts.view.LineChartView;
import com.dramerio.model.inspect.utils.InspectComm;

public class DjtjFirstFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Selects which series setLineChartView builds. ITEM reads by_item and item names and draws
     * into the item chart, legend and tooltip container. STORE does the same with by_store, store
     * names and the store views.
     */
    public enum TypeItemOrStore {
        ITEM, STORE
    }

    public static DjtjFirstFragment newInstance() {
        return new DjtjFirstFragment();
    }

    LinearLayout lay_selectstore;
    TextView tv_selectstore;

    LinearLayout lay_selectdate;
    TextView tv_selectdate;

    TextView shop_sort_show_all;
    TextView irregularities_sort_show_all;

    TextView illegal_total;

    TextView most_illegal_shop_num;
    TextView most_illegal_shop_name;
    TextView least_illegal_shop_num;
    TextView least_illegal_shop_name;
    TextView most_illegal_item_num;
    TextView most_illegal_item_name;
    TextView least_illegal_item_num;
    TextView least_illegal_item_name;
    ComListView store_sort_listview;
    ComListView irregularities_lv;
    /**
     * Holds the store ids parsed from the last store picker result. Its size sets the "selected
     * stores" label, and a size of exactly one hides the store comparison sections.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * The date range is sent with every request and shown as "start~end". The initial values come
     * from DateUtils with offsets 6 and 0 and are replaced by the date picker result.
     * getAxisValues uses them only for range index 0 or 4, and setLineChartView compares them to
     * decide whether points are joined.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    /**
     * The total parsed from the statistics response. The sort adapters receive it when created and
     * again on each update, so it must hold the new value before the sort requests run.
     */
    private int illegal_total_int = 0;
    /**
     * Stays true until the first onRefresh. initData starts the automatic refresh only while it is
     * true.
     */
    private boolean mIsFirst = true;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * Chooses which finish method of the refresh layout is called when a request ends. onRefresh
     * sets it to true and onLoadMore sets it to false.
     */
    private boolean mIsRefresh = true;
    List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> store_datas;

    List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle> irregularities_datas;

    DjtjUnqualifiedStoresSortAdapter unqualifiedStoreSortAdapter;
    DjtjUnqualifiedItemsSortAdapter unqualifiedItemsSortAdapter;
    UnqualifiedStoreDetailPopwindow storeDetailPopwindow;

    UnqualifiedItemDetailPopwindow itemDetailPopwindow;

    NoAvailableView mNoAvailableView;

    LinearLayout lay_colmchartItem;
    LinearLayout lay_colmchartStore;
    LineChartView linechartItem;
    LineChartView linechartStore;

    LinearLayout illegal_store_parent;
    LinearLayout store_sort_parent;
    LinearLayout daily_trend_by_store_parent;

    /**
     * Caps the chart lines, legend entries and tooltip rows per chart. The color, drawable and
     * name arrays in setLineChartView have exactly five slots, so a larger cap would index past
     * them.
     */
    private static final int MAX_SHOW_ITEMS = 5;
    /**
     * Passed to both sort requests together with DEFAULT_PAGE_INDEX.
     */
    private static final int MAX_ILLEGAL_NUM = 5;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djtj_first;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        lay_selectstore = v.findViewById(R.id.lay_selectstore);
        tv_selectstore = v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);

        lay_selectdate = v.findViewById(R.id.lay_selectdate);
        tv_selectdate = v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);
        shop_sort_show_all = v.findViewById(R.id.shop_sort_show_all);
        irregularities_sort_show_all= v.findViewById(R.id.irregularities_sort_show_all);
        shop_sort_show_all.setOnClickListener(this);
        irregularities_sort_show_all.setOnClickListener(this);

        illegal_total = v.findViewById(R.id.illegal_total);

        most_illegal_shop_num = v.findViewById(R.id.most_illegal_shop_num);
        most_illegal_shop_name = v.findViewById(R.id.most_illegal_shop_name);
        least_illegal_shop_num = v.findViewById(R.id.least_illegal_shop_num);
        least_illegal_shop_name = v.findViewById(R.id.least_illegal_shop_name);
        most_illegal_item_num = v.findViewById(R.id.most_illegal_item_num);
        most_illegal_item_name = v.findViewById(R.id.most_illegal_item_name);
        least_illegal_item_num = v.findViewById(R.id.least_illegal_item_num);
        least_illegal_item_name = v.findViewById(R.id.least_illegal_item_name);

        store_sort_listview = v.findViewById(R.id.illegal_store_lv);

        irregularities_lv = v.findViewById(R.id.irregularities_lv);

        store_sort_listview.setFocusable(false);
        irregularities_lv.setFocusable(false);

        mRefreshLayout = v.findViewById(R.id.refresh_layout);
        // The scroll view must be found before initLineChartView runs below, because each chart's
        // touch listener is built around it.
        scrollview = v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the empty-state text using the screen width and a quarter of the screen height.
        // The view starts visible and is hidden only by a successful statistics response. Tapping
        // its refresh text starts the same automatic refresh that pulling does.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 2f / 8f);
        mNoAvailableView.setVisibility(View.VISIBLE);
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });

        linechartItem = (LineChartView) v.findViewById(R.id.linechartitem);
        lay_colmchartItem = v.findViewById(R.id.lay_colmchartitem);
        initLineChartView(linechartItem);
        // Draws each chart once with a null trend before any data arrives. The x-axis gets the
        // dates of the current range, but there are no lines, legend entries or tooltip rows.
        setLineChartView(TypeItemOrStore.ITEM, null);

        linechartStore = (LineChartView) v.findViewById(R.id.linechartstore);
        lay_colmchartStore = v.findViewById(R.id.lay_colmchartstore);
        initLineChartView(linechartStore);
        setLineChartView(TypeItemOrStore.STORE, null);

        illegal_store_parent= v.findViewById(R.id.illegal_store_parent);
        store_sort_parent= v.findViewById(R.id.store_sort_parent);
        daily_trend_by_store_parent= v.findViewById(R.id.daily_trend_by_store_parent);
    }


    /**
     * These are fixed switches read while building charts: axes and axis names in
     * setLineChartView, and value selection in initLineChartView.
     */
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = true;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    private void initLineChartView(LineChartView chartView) {
        // Zoom and container scrolling are both horizontal only, so a long date range is browsed
        // sideways while vertical drags are left to the touch listener and the enclosing scroll
        // view.
        chartView.setZoomEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartView.setOnTouchListener(new ColmChartTouchListener(scrollview));

        chartView.setValueSelectionEnabled(hasColumnLabelForSelected);//数据被选中后的事件
        chartView.SetYShowInteger(true);
    }

    /**
     * Holds the comma-separated store ids from the store picker. It starts empty, is sent with
     * every request and is passed back to the picker so the current choice is preselected.
     */
    private String mStoreIDS = "";

    /**
     * Builds one chart from a daily trend. Each date from getAxisValues becomes x position i with
     * an MM-dd label. Each of five point lists gets exactly one point per date: the matching
     * series value, or 0. Then a single-date range is padded, up to five lines are attached with
     * axes and a fixed viewport, and legend entries and per-date tooltip beans are built.
     */
    private void setLineChartView(TypeItemOrStore mTypeItemOrStore, InspectStoresStatisticEntity.UnqualifiedData.DailyTrend mDailyTrend) {
        // Five point lists are always built, even when fewer series exist, so every series index
        // up to the cap has a list of full length.
        int numberOfLines = 5;//一条折线就是一个line
        ArrayList<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        List<Line> lines = new ArrayList<Line>();

        List<List<PointValue>> line_values_lists = new ArrayList<>();
        for (int index = 0; index < numberOfLines; index++) {
            List<PointValue> line_values = new ArrayList<>();
            line_values_lists.add(line_values);
        }
        // Stores series names by index. They are filled while the points are built and read back
        // for the legend.
        String[] lineNumArray = new String[5];
        for (int index = 0; index < lineNumArray.length; index++) {
            lineNumArray[index] = null;
        }

        // The same index links a line's color, its legend marker drawable and its tooltip text
        // color.
        int[] colors = new int[5];
        colors[0] = ChartUtils.COLOR_CHART1;
        colors[1] = ChartUtils.COLOR_CHART2;
        colors[2] = ChartUtils.COLOR_CHART3;
        colors[3] = ChartUtils.COLOR_CHART4;
        colors[4] = ChartUtils.COLOR_CHART5;

        int[] color_ResIds = new int[5];
        color_ResIds[0] = R.drawable.img_com_one;
        color_ResIds[1] = R.drawable.img_com_two;
        color_ResIds[2] = R.drawable.img_com_three;
        color_ResIds[3] = R.drawable.img_com_four;
        color_ResIds[4] = R.drawable.img_com_five;

        //设置x的点的值集合
        String[] months = getAxisValues(mIndex, startDate, endDate);
        // The flags are reset for every date and mark which series already received a point for
        // that date.
        boolean[] isHasArrray = new boolean[numberOfLines];
        // The ITEM and STORE branches differ only in reading by_item and item_name, or by_store
        // and store_name.
        if(mTypeItemOrStore ==TypeItemOrStore.ITEM){
            for (int i = 0; i < months.length; i++) {
                String xValue = months[i];
                // months holds yyyy-MM-dd strings. Only the MM-dd part becomes the axis label,
                // while the full string is used to match trend entries.
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                //设置y的值集合
                for (int j = 0; j < isHasArrray.length; j++) {
                    isHasArrray[j] = false;
                }

                // Only the first getMaxShowItems series are read, at most five. Within a series,
                // the first entry whose date equals the current date string supplies the y value.
                // The break ignores later entries with the same date.
                if (mDailyTrend != null && mDailyTrend.getBy_item() != null && mDailyTrend.getBy_item().size() > 0) {
                    for (int j = 0; j < getMaxShowItems(mDailyTrend.getBy_item()); j++) {
                        DailyTrendByItem bean = mDailyTrend.getBy_item().get(j);
                        lineNumArray[j] = bean.getItem_name();
                        //最多只要5个数据
                        for (DailyTrendItem abean : bean.getList()) {
                            if (!abean.getDate().equals(months[i])) {
                                continue;
                            }
                            // strToFloat already turns empty or unparsable text into 0. This catch
                            // still adds a 0 point at the same x if building the point fails, so
                            // the list length stays right.
                            try {
                                line_values_lists.get(j).add(new PointValue(i, strToFloat(abean.getUnqualified_pic())));
                            } catch (Exception e) {
                                line_values_lists.get(j).add(new PointValue(i, 0));
                            }
                            isHasArrray[j] = true;
                            break;
                        }
                    }
                }
                // Any series without an entry for this date gets a 0 point, including the unused
                // slots beyond the series count. This keeps every list exactly as long as the
                // x-axis.
                for (int j = 0; j < isHasArrray.length; j++) {
                    if (!isHasArrray[j]) {
                        line_values_lists.get(j).add(new PointValue(i, 0f));
                    }
                }
            }
        }else if(mTypeItemOrStore ==TypeItemOrStore.STORE){
            for (int i = 0; i < months.length; i++) {
                String xValue = months[i];
                xValue = DateUtils.changeTimeFormat1ToFormat2(xValue, "yyyy-MM-dd", "MM-dd");
                axisValuesX.add(new AxisValue(i).setLabel(xValue.toCharArray()));
                //设置y的值集合
                for (int j = 0; j < isHasArrray.length; j++) {
                    isHasArrray[j] = false;
                }

                if (mDailyTrend != null && mDailyTrend.getBy_store() != null && mDailyTrend.getBy_store().size() > 0) {
                    for (int j = 0; j < getMaxShowItems(mDailyTrend.getBy_store()); j++) {
                        DailyTrendByStore bean = mDailyTrend.getBy_store().get(j);
                        lineNumArray[j] = bean.getStore_name();
                        //最多只要5个数据
                        for (DailyTrendItem abean : bean.getList()) {
                            if (!abean.getDate().equals(months[i])) {
                                continue;
                            }
                            try {
                                line_values_lists.get(j).add(new PointValue(i, strToFloat(abean.getUnqualified_pic())));
                            } catch (Exception e) {
                                line_values_lists.get(j).add(new PointValue(i, 0));
                            }
                            isHasArrray[j] = true;
                            break;
                        }
                    }
                }
                for (int j = 0; j < isHasArrray.length; j++) {
                    if (!isHasArrray[j]) {
                        line_values_lists.get(j).add(new PointValue(i, 0f));
                    }
                }
            }
        }

        // A one-date range is padded to three positions so the single value sits in the middle.
        // For example, a value of 4 gives labels "", MM-dd, "" and points (0,0), (1,4), (2,0). The
        // axis and all five lists grow together, which keeps the tooltip indexes aligned.
        if (1 == line_values_lists.get(0).size()) {
            axisValuesX.add(new AxisValue(1).setLabel(axisValuesX.get(0).getLabel()));
            axisValuesX.add(new AxisValue(2).setLabel("".toCharArray()));
            axisValuesX.set(0, new AxisValue(0).setLabel("".toCharArray()));
            //注意占位
            for (int index = 0; index < line_values_lists.size(); index++) {
                line_values_lists.get(index).add(new PointValue(1, line_values_lists.get(index).get(0).getY()));
                line_values_lists.get(index).add(new PointValue(2, 0));
                line_values_lists.get(index).set(0, new PointValue(0, 0));
            }
        }

        // The count is 0 for a null trend; otherwise it is the list size capped at five. For
        // example, 8 stores give 5 lines. Only these lists become Lines, and the zero-filled extra
        // lists are dropped.
        int showLines = getMaxShowItems(mDailyTrend == null ? null : (TypeItemOrStore.ITEM == mTypeItemOrStore ? mDailyTrend.getBy_item() : mDailyTrend.getBy_store()));
        for (int iLine = 0; iLine < showLines; iLine++) {
            // Points are joined only when the start and end dates differ. For a one-day range,
            // only the markers are drawn.
            lines.add(getLine(line_values_lists.get(iLine), colors[iLine], !startDate.equals(endDate)));
        }

        LineChartData data = new LineChartData(lines);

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
        LineChartView lineChartView;
        if(TypeItemOrStore.ITEM == mTypeItemOrStore){
            lineChartView =  linechartItem;
        }else {
            lineChartView =  linechartStore;
        }
        // The viewport code below reads the maximum viewport, so the new data must be set first.
        lineChartView.setLineChartData(data);
        //这里控制点点之间的范围，x轴范围
        Viewport tempViewport1 = new Viewport(lineChartView.getMaximumViewport());
        // The visible window spans x from -1 to 8, so positions 0 to 8 show at first and later
        // dates are reached by horizontal scrolling or zooming. The top sits 100 above the data
        // height and the bottom at -1, so zero values are not drawn on the lower edge.
        tempViewport1.left=-1;
        tempViewport1.right=8;
        tempViewport1.top = lineChartView.getMaximumViewport().height() + 100;
        tempViewport1.bottom = -1;
        lineChartView.setCurrentViewport(tempViewport1, false);

        // One legend entry is made per shown series. A missing or empty name shows "--".
        List<ChartBean> list = new ArrayList<>();
        for (int ib = 0; ib < showLines; ib++) {
            ChartBean bean = new ChartBean();
            try {
                bean.content = TextUtils.isEmpty(lineNumArray[ib]) ? "--" : lineNumArray[ib];
            } catch (Exception e) {
                bean.content = "--";
            }
            bean.color = colors[ib];
            bean.drawable_res = color_ResIds[ib];
            list.add(bean);
        }
        int gridViewCulmum = getMaxShowItems(mDailyTrend == null ? null : (TypeItemOrStore.ITEM == mTypeItemOrStore ? mDailyTrend.getBy_item() : mDailyTrend.getBy_store()));
        // Legend columns are capped at three: five series give three columns, and two series give
        // two.
        new ChartAddGridUtils().addChartGridView(getActivity(), TypeItemOrStore.ITEM == mTypeItemOrStore ? lay_colmchartItem : lay_colmchartStore, list, gridViewCulmum>3?3:gridViewCulmum, ChartAddGridUtils.TypeGravity.Left, ChartAddGridUtils.GridViewTxtEllipsize.End);

        //触摸图表时显示的View

        ArrayList<ChartViewUtils.ChartAboveViewBean> mChartAboveViewList = new ArrayList<>();
        // One tooltip bean is made per x-axis entry, including padding positions. Its title is the
        // axis label.
        for (int i = 0; i < axisValuesX.size(); i++) {
            AxisValue axis = axisValuesX.get(i);
            ChartViewUtils.ChartAboveViewBean mChartAboveViewBean = new ChartViewUtils.ChartAboveViewBean();

            mChartAboveViewBean.title = String.valueOf(axis.getLabel());
            // The cases have no break, so starting from showLines every text slot from that number
            // down to 1 is filled. For example, 3 fills text3, text2 and text1. Values are cast to
            // int, so any fraction is dropped.
            switch (showLines) {
                case 5: {
                    mChartAboveViewBean.text5 = list.get(4).content + "：" + (int) line_values_lists.get(4).get(i).getY();
                    mChartAboveViewBean.color5 = list.get(4).color;
                }
                case 4: {
                    mChartAboveViewBean.text4 = list.get(3).content + "：" + (int) line_values_lists.get(3).get(i).getY();
                    mChartAboveViewBean.color4 = list.get(3).color;
                }
                case 3: {
                    mChartAboveViewBean.text3 = list.get(2).content + "：" + (int) line_values_lists.get(2).get(i).getY();
                    mChartAboveViewBean.color3 = list.get(2).color;
                }
                case 2: {
                    mChartAboveViewBean.text2 = list.get(1).content + "：" + (int) line_values_lists.get(1).get(i).getY();
                    mChartAboveViewBean.color2 = list.get(1).color;
                }
                case 1: {
                    mChartAboveViewBean.text1 = list.get(0).content + "：" + (int) line_values_lists.get(0).get(i).getY();
                    mChartAboveViewBean.color1 = list.get(0).color;
                }
            }
            mChartAboveViewList.add(mChartAboveViewBean);
        }

        // The tooltip container matching the chart type. removeAllAboveView also empties it before
        // each refresh.
        ViewGroup aboveColchartView = (ViewGroup) v.findViewById(TypeItemOrStore.ITEM == mTypeItemOrStore ? R.id.linechartitem_above_view : R.id.linechartstore_above_view);
        ChartViewUtils.addOnValueTouchLineChartListener(lineChartView, aboveColchartView, mChartAboveViewList);
    }

    /**
     * Returns 0 for a null list and otherwise the size capped at MAX_SHOW_ITEMS. For example, 3
     * gives 3 and 8 gives 5.
     */
    private int getMaxShowItems(List list) {
        int result = 0;
        if (list != null) {
            result = Math.min(list.size(), MAX_SHOW_ITEMS);
        }
        return result;
    }

    /**
     * Returns false for a null trend. Otherwise the chosen list must be non-null and non-empty,
     * because its first element's list is read before isHasLines checks anything.
     */
    private boolean getHasLines(TypeItemOrStore typeItemOrStore, InspectStoresStatisticEntity.UnqualifiedData.DailyTrend mDailyTrend) {
        boolean hasLines = false;
        if (mDailyTrend != null) {
            if (TypeItemOrStore.ITEM == typeItemOrStore) {
                hasLines = isHasLines(mDailyTrend.getBy_item(), mDailyTrend.getBy_item().get(0).getList());
            } else if (TypeItemOrStore.STORE == typeItemOrStore) {
                hasLines = isHasLines(mDailyTrend.getBy_store(), mDailyTrend.getBy_store().get(0).getList());
            }
        }
        return hasLines;
    }

    /**
     * Returns false when datalist is null or infoList has exactly one element, which is the
     * one-day case. Any other non-null datalist, including an empty datalist or a null or empty
     * infoList, gives true.
     */
    private boolean isHasLines(List datalist, List infoList) {
        boolean results = false;
        if (datalist != null) {
            if (datalist.size() <= 0 || infoList == null || infoList.size() <= 0
                    || infoList.size() != 1) {  //days is 1
                results = true;
            }
        }
        return results;
    }

    /**
     * Convenience overload that always joins the points.
     */
    private Line getLine(List<PointValue> values, int color) {
        return getLine(values, color, true);
    }

    /**
     * Builds a series with straight segments, hollow points of radius 3, no fill and no value
     * labels. setHasLines only decides whether segments join the points.
     */
    private Line getLine(List<PointValue> values, int color, boolean setHasLines) {
        //连接所有的点，形成一条折现线，传入你实现准备好的点集即可
        Line line = new Line(values);

        line.setColor(color);
        //折线是否平滑，即是否是曲线（贝塞尔曲线）
        line.setCubic(false);
        //是否绘制点之间的连线
        line.setHasLines(setHasLines);
        //判断是否要显示这些点
        line.setHasPoints(true);

        line.setFilled(false);
        //点的半径
        line.setPointRadius(3);
        //判断是否是空心点，即点的中间是否是空心的
        line.setSolid(false);
        //判断是否显示点的值标签(比如在点的下方有个数字标签来显示点的值大小)
        line.setHasLabels(false);
        //判断是否触摸到点时才显示标签
        line.setHasLabelsOnlyForSelected(false);
        return line;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Shows the initial range in the same "start~end" form that onActivityResult writes.
        tv_selectdate.setText(startDate + "~" + endDate);

        store_datas = new ArrayList<>();
        // The adapter starts with an empty list and the current total, which is 0 before any
        // response. The sort request callbacks replace both later.
        unqualifiedStoreSortAdapter = new DjtjUnqualifiedStoresSortAdapter(getActivity(), store_datas, illegal_total_int);
        store_sort_listview.setAdapter(unqualifiedStoreSortAdapter);
        unqualifiedStoreSortAdapter.setOnItemClickListerner(new DjtjUnqualifiedStoresSortAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(int position, int illegal_total) {
                // The popup is created on the first click and reused afterwards through
                // updateDate. Each popup is anchored to the refresh layout.
                if (storeDetailPopwindow == null) {
                    storeDetailPopwindow = new UnqualifiedStoreDetailPopwindow(getActivity(), unqualifiedStoreSortAdapter.getItem(position).unqualified_items, illegal_total);
                } else {
                    storeDetailPopwindow.updateDate(unqualifiedStoreSortAdapter.getItem(position).unqualified_items, illegal_total);
                }
                storeDetailPopwindow.showPopupWindow(mRefreshLayout);
            }
        });

        irregularities_datas = new ArrayList<>();
        unqualifiedItemsSortAdapter = new DjtjUnqualifiedItemsSortAdapter(getActivity(), irregularities_datas, illegal_total_int);
        irregularities_lv.setAdapter(unqualifiedItemsSortAdapter);
        unqualifiedItemsSortAdapter.setOnItemClickListerner(new DjtjUnqualifiedItemsSortAdapter.OnItemClickListerner() {
            @Override
            public void onItemClick(int position, int illegal_total) {
                if (itemDetailPopwindow == null) {
                    itemDetailPopwindow = new UnqualifiedItemDetailPopwindow(getActivity(), unqualifiedItemsSortAdapter.getItem(position).unqualified_stores, illegal_total);
                } else {
                    itemDetailPopwindow.updateDate(unqualifiedItemsSortAdapter.getItem(position).unqualified_stores, illegal_total);
                }
                itemDetailPopwindow.showPopupWindow(mRefreshLayout);
            }
        });

        // Scrolls back to the top before the first automatic refresh starts.
        scrollview.smoothScrollTo(0, 0);
        // Only the first initData starts a refresh. onRefresh clears mIsFirst, so later initData
        // runs do not refetch by themselves.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }


    private void requestStoresStatisticData() {
        InspectManager.getInstance().requestInspectStoresStatistic(mStoreIDS, startDate, endDate, new BaseIF<InspectStoresStatisticEntity>() {
            @Override
            public void onSuccess(InspectStoresStatisticEntity statisticEntity) {
                // The callback can arrive after the fragment has left its activity, so it returns
                // without touching any views.
                if (getActivity() == null) {
                    return;
                }
                // The refresh is finished with 0 before the data is read. The empty-state view is
                // hidden even when the response carries no data.
                finishRefreshOrLoadmore(0);
                mNoAvailableView.setVisibility(View.GONE);//请求成功后隐藏空视图
                if (statisticEntity != null && statisticEntity.getData() != null) {
                    // The summary runs first so that illegal_total_int holds the new total before
                    // the sort callbacks pass it to the adapters.
                    updateIllegalSummary(statisticEntity.getData());
                    setLineChartView(TypeItemOrStore.ITEM, statisticEntity.getData().getDaily_trend());
                    setLineChartView(TypeItemOrStore.STORE, statisticEntity.getData().getDaily_trend());
                }
                // Both sort requests start only after the statistics succeed. They run
                // independently, and their results may arrive in either order.
                requestUnqualifiedItemsSort();
                requestUnqualifiedStoresSort();

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void requestUnqualifiedItemsSort() {
        InspectManager.getInstance().requestInspectUnqualifiedItemsSort(mStoreIDS, startDate, endDate, MAX_ILLEGAL_NUM, DEFAULT_PAGE_INDEX, new BaseIF<InspectUnqualifiedItemsSort>() {
            @Override
            public void onSuccess(InspectUnqualifiedItemsSort itemsSort) {
                // Success replaces the rows and total in the list but does not finish the refresh,
                // because the statistics success already did. Failure reports result 1 through the
                // same finish method.
                if (itemsSort != null && itemsSort.data != null) {
                    unqualifiedItemsSortAdapter.updateAdapter(itemsSort.data.items, illegal_total_int);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void requestUnqualifiedStoresSort() {
        InspectManager.getInstance().requestInspectUnqualifiedStoresSort(mStoreIDS, startDate, endDate, MAX_ILLEGAL_NUM, DEFAULT_PAGE_INDEX, new BaseIF<InspectUnqualifiedStoresSort>() {
            @Override
            public void onSuccess(InspectUnqualifiedStoresSort storesSort) {
                if (storesSort != null && storesSort.data != null) {
                    unqualifiedStoreSortAdapter.updateAdapter(storesSort.data.items, illegal_total_int);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    /**
     * A null most or least entry leaves its previous text on screen. Empty counts show "0" and
     * empty names show "".
     */
    private void updateIllegalSummary(InspectStoresStatisticEntity.UnqualifiedData unqualifiedData) {
        if (!TextUtils.isEmpty(unqualifiedData.getTotal_unqualified_pic())) {
            // The total text is parsed as an int, for example "12" becomes 12, and the original
            // text is shown unchanged.
            illegal_total_int = Integer.parseInt(unqualifiedData.getTotal_unqualified_pic());
            illegal_total.setText(unqualifiedData.getTotal_unqualified_pic());
        } else {
            illegal_total_int = 0;
            illegal_total.setText("0");
        }
        UnqualifiedItem unqualifiedItem = unqualifiedData.getMost_unqualified_item();
        if (unqualifiedItem != null) {
            most_illegal_item_num.setText(TextUtils.isEmpty(unqualifiedItem.getUnqualified_pic()) ? "0" : unqualifiedItem.getUnqualified_pic());
            most_illegal_item_name.setText(TextUtils.isEmpty(unqualifiedItem.getItem_name()) ? "" : unqualifiedItem.getItem_name());
            // Only item names can get the extra icon. Store names are set as plain text.
            updateIllegalItemShowAI(unqualifiedItem, most_illegal_item_name);
        }
        unqualifiedItem = unqualifiedData.getLeast_unqualified_item();
        if (unqualifiedItem != null) {
            least_illegal_item_num.setText(TextUtils.isEmpty(unqualifiedItem.getUnqualified_pic()) ? "0" : unqualifiedItem.getUnqualified_pic());
            least_illegal_item_name.setText(TextUtils.isEmpty(unqualifiedItem.getItem_name()) ? "" : unqualifiedItem.getItem_name());
            updateIllegalItemShowAI(unqualifiedItem, least_illegal_item_name);
        }
        UnqualifiedStore unqualifiedStore = unqualifiedData.getMost_unqualified_store();
        if (unqualifiedStore != null) {
            most_illegal_shop_num.setText(TextUtils.isEmpty(unqualifiedStore.getUnqualified_pic()) ? "0" : unqualifiedStore.getUnqualified_pic());
            most_illegal_shop_name.setText(TextUtils.isEmpty(unqualifiedStore.getStore_name()) ? "" : unqualifiedStore.getStore_name());
        }
        unqualifiedStore = unqualifiedData.getLeast_unqualified_store();
        if (unqualifiedStore != null) {
            least_illegal_shop_num.setText(TextUtils.isEmpty(unqualifiedStore.getUnqualified_pic()) ? "0" : unqualifiedStore.getUnqualified_pic());
            least_illegal_shop_name.setText(TextUtils.isEmpty(unqualifiedStore.getStore_name()) ? "" : unqualifiedStore.getStore_name());
        }
    }

    /**
     * The AI icon is added only when the flag equals the string "1". Other values clear the name's
     * drawables.
     */
    private void updateIllegalItemShowAI(UnqualifiedItem unqualifiedItem, TextView illegal_tv) {
        if ("1".equals(unqualifiedItem.getAI())) {
            // The 5 dp padding is set before the drawable is loaded. If the resource is missing,
            // the exception is printed and the padding stays without an icon.
            illegal_tv.setCompoundDrawablePadding(DensityUtil.dpTopx(getActivity(), 5));
            try {
                illegal_tv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ai_illegal_item), null, null, null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            illegal_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Empties both tooltip containers that setLineChartView hands to the chart touch listeners, so
     * views built for the previous data do not stay after a refresh.
     */
    private void removeAllAboveView() {
        ViewGroup linechartitem_above_view = (ViewGroup) v.findViewById(R.id.linechartitem_above_view);
        ViewGroup linechartstore_above_view = (ViewGroup) v.findViewById(R.id.linechartstore_above_view);
        linechartitem_above_view.removeAllViews();
        linechartstore_above_view.removeAllViews();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        removeAllAboveView();
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
    }

    /**
     * Callers pass 0 on success and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * The single entry point for a refresh. The sort requests follow from the statistics success,
     * not from here.
     */
    private void requestHttpData() {
        requestStoresStatisticData();
    }

    @Override
    public void onClick(View view) {
        // The show-all screens are started without extras, so they do not receive the current
        // store or date selection.
        int id = view.getId();
        if (id == R.id.lay_selectstore) {
            openSelectStore();
        } else if (id == R.id.lay_selectdate) {
            openSelectDate();
        } else if (id == R.id.shop_sort_show_all) {
            Intent intent = new Intent(getActivity(), InspectAllStoreSortActivity.class);
            startActivity(intent);
        } else if (id == R.id.irregularities_sort_show_all) {
            Intent intent = new Intent(getActivity(), InspectAllItemSortActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Passing true hides the three store comparison sections, and false shows them again.
     */
    private void updateStoreShowFuc(boolean hide) {
        illegal_store_parent.setVisibility(hide?View.GONE:View.VISIBLE);
        store_sort_parent.setVisibility(hide?View.GONE:View.VISIBLE);
        daily_trend_by_store_parent.setVisibility(hide?View.GONE:View.VISIBLE);
    }



    /**
     * The request code for the store picker. The date picker uses
     * InspectComm.REQUEST_CODE_SELECT_DATE, and onActivityResult tells them apart, so the two
     * values must differ.
     */
    private final static int SELECTSTOREREQUESTCODE = 1;

    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        // Asks the picker to allow more than one store.
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, SELECTSTOREREQUESTCODE);
    }

    /**
     * Sent as the page index with both sort requests.
     */
    private static final String DEFAULT_PAGE_INDEX = "1";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Any OK result, whatever the request code, ends in an
        // automatic refresh with the current selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECTSTOREREQUESTCODE) {

                String store_id = data.getStringExtra("choose_store_id");
                L.i("djtj_debug", "onActivityResult:" + store_id);
                mStoreIDS = store_id;

                mChooseStores.clear();
                // getStoreIds splits the returned string, so "12,15" counts as two stores. Exactly
                // one store hides the store comparison sections.
                mChooseStores.addAll(getStoreIds(store_id));
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                updateStoreShowFuc(1 == mChooseStores.size());
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_DATE) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                // The range index selects the x-axis dates in getAxisValues, while the two dates
                // are sent with the requests.
                mIndex = bean.mIndex;

                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_selectdate.setText(startDate + "~" + endDate);

            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * The default index 1 gives a seven-date axis. getAxisValues handles values 0 to 6, and any
     * other value makes it return null.
     */
    private int mIndex = 1;

    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        // The current index and range are sent so the picker opens on the present selection.
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);
    }


    /**
     * Parses text to a float. For example, "3.5" gives 3.5, while null, empty or unparsable text
     * gives 0.
     */
    private static float strToFloat(String str) {
        Float num = 0f;
        if (!TextUtil.isEmpty(str)) {
            try {
                num = Float.parseFloat(str);
            } catch (Exception e) {
                num = 0f;
            }
        }
        return num;
    }

    /**
     * Returns the x-axis date strings for a range index. The strings are expected in yyyy-MM-dd,
     * the format setLineChartView converts from. Cases 1, 2, 5 and 6 build fixed counts of 7, 30,
     * 90 and 180 from DateUtils offsets. Case 3 uses the previous calendar month, and cases 0 and
     * 4 use the custom bounds.
     */
    public static String[] getAxisValues(int mIndex, String CUSTOM_Start, String CUSTOM_end) {
        String[] axisValues = null;
        Calendar calendar;
        int maxDay;
        switch (mIndex) {
            case 0: {
                axisValues = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start, CUSTOM_end);
                break;
            }
            case 1: {
                axisValues = new String[7];
                for (int i = 0; i < axisValues.length; i++) {
                    // The offsets fall across the array. With 7 entries, i=0 passes 6 and i=6
                    // passes 0. The 30, 90 and 180 cases follow the same pattern.
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            }
            case 2: {
                axisValues = new String[30];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            }
            case 3: {
                calendar = Calendar.getInstance();
                // The month is moved before getActualMaximum so the length matches that month. A
                // 28-day month yields 28 strings, one for each day from 1 to 28.
                calendar.add(Calendar.MONTH, -1);  //上一个月
                maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                axisValues = new String[maxDay];
                for (int i = 0; i < maxDay; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(calendar.getTime());
                }
                break;
            }
            case 4:
                // Unlike case 0, this case returns null when either bound is empty.
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    axisValues = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start, CUSTOM_end);
                }
                break;
            case 5: {
                axisValues = new String[90];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            }
            case 6: {
                axisValues = new String[180];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            }
            // Unknown indexes return null.
            default:
                break;
        }
        return axisValues;

    }

    /**
     * Splits the ids on commas, so "12,15" gives ["12", "15"]. The pieces are kept untrimmed, and
     * String.split drops trailing empty pieces, so "12,15," also gives two entries.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        String[] arr = store_ids.split(",");
        for (String store_id : arr) {
            stores.add(store_id);
        }
        return stores;
    }
}
