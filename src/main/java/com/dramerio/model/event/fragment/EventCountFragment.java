/*
 * Shows event statistics for the stores, time range and optional property ids held in
 * eventCountParam. requestCountData sends a count request, and the counts come back through the
 * EventBus handlers onEventMainThread, which fill the number tiles and the progress circle.
 * requestVRP fetches per-property statistics. Its success callback first regroups them by store
 * for the detail screen (formatData) and then draws the pie chart, its legend grid, the
 * handled/unhandled column chart and the percentage view (handlerData). Clicks on tiles, the
 * detail row or a legend item open list screens filtered by the same parameters.
 * setEventCountParam and initUI must both run before any request or click.
 */
package com.dramerio.model.event.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity_V3;
import com.dramerio.model.event.activity.EventCountCenterActivity;
import com.dramerio.model.event.activity.StoreEventCountDetailActivity;
import com.dramerio.model.event.bean.CusSexBean;
import com.dramerio.model.event.bean.StoreEventCountBean;
import com.dramerio.model.event.bean.StoreEventInfo;
import com.dramerio.model.event.db.bean.EventCountParam;
import com.dramerio.model.event.view.CusSexViewV2;
import com.dramerio.model.event.view.vrpview.PieChartView;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.EventCountEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.CountEventV3_1;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.CircleProgressView2;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPProperty;
import com.dramerio.model.vrp.http.entity.VRPStore;
import com.dramerio.model.vrp.model.CVRPManager;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartGridView;
import lecho.lib.hellocharts.view.ColumnChartView;

public class EventCountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filter values shared by both requests and every click handler; the requests do nothing while
     * it is null, and the click handlers read its fields directly, so it must be set before the
     * tiles can be tapped.
     */
    private EventCountParam eventCountParam;
    /**
     * Number tiles filled by the CountEventV3_1 handler.
     */
    private TextView tvdclNum, tvdysNum, tvyclNum, tvygqNum, tvdyscNum, tvsjzsNUM;
    private CusSexViewV2 cusSexView;
    private LinearLayout vrp_linear, layZzt, layTxt;
    private CircleProgressView2 progressBar;
    /**
     * Summary texts filled by setData from an EventCountEntity.
     */
    private TextView tvEventTypeNum, tvHandleEvent, tvTimeOutEvent, tvDelEvent, tvPendingTotal, tvEventTotal, tvEventTitle, tvDetail;
    private ScrollView scrollview;
    private RelativeLayout relDetail, relDcl, relDys, relYcl, relygq, relysc, relsjzs;
    public String eventType = "";

    /**
     * Keeps the reference only; nothing is requested until requestCountData or requestVRP is
     * called.
     */
    public void setEventCountParam(EventCountParam obj) {
        this.eventCountParam = obj;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.event_count_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onStop, and onStart registers again, so bus events reach this
        // fragment only while it is started. EventBus picks the handler by the parameter type of
        // each onEventMainThread method.
        EventBus.getDefault().register(this);
    }

    /**
     * The loading view is shown before the null check; it is hidden only by the onEventMainThread
     * handlers when a count entity is delivered. property_ids is sent only when non-empty, so an
     * empty value means no property filter.
     */
    public void requestCountData() {
        act.showViewStubLoading();
        if (eventCountParam != null) {
            NameValueUtils params = new NameValueUtils();
            params.params.put("store_ids", eventCountParam.store_ids);
            params.params.put("start_time", eventCountParam.start_time);
            params.params.put("end_time", eventCountParam.end_time);
            if (!TextUtils.isEmpty(eventCountParam.property_ids)) {
                params.params.put("property_ids", eventCountParam.property_ids);
            }
            // The call's return value is not used here; the counts come back through the EventBus
            // handlers below.
            CEventManager.getInstance().getEventCountV3_1(params);
        }
    }

    /**
     * Fills the summary texts only when the message is exactly "success", then derives the pending
     * share for the circle. Example: eventsCount "40" and waitHandleCount "10" give 10 * 100 / 40
     * = 25.0, with "10" as the centre text.
     */
    private void setData(EventCountEntity model) {
        if (model != null) {
            if (model.getMsg().equals("success")) {
                tvEventTypeNum.setText(model.data.propertyCount);
                tvHandleEvent.setText(model.data.handleCount);
                tvTimeOutEvent.setText(model.data.overdue);
                tvDelEvent.setText(model.data.delCount);
                tvPendingTotal.setText(model.data.waitHandleCount);
                tvEventTotal.setText(model.data.eventsCount);

                // Counts arrive as strings; a non-numeric value throws NumberFormatException here,
                // leaving the texts set and the circle at its previous value.
                try {
                    int total = Integer.parseInt(model.data.eventsCount);
                    int pending = Integer.parseInt(model.data.waitHandleCount);
                    // The total > 0 guard avoids dividing by zero; an empty range shows 0
                    // progress.
                    float progress = total > 0 ? pending * 100.0F / total : 0;
                    progressBar.setProgressData(progress, "" + pending, "待处理");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the loading view for every delivered entity, including failures, and passes it on only
     * when data is present and isSuccess is true; setData then also checks the message.
     */
    public void onEventMainThread(EventCountEntity model) {
        act.hideViewStubLoading();
        if (model != null) {
            if (model.data == null) return;
            if (model.isSuccess)
                setData(model);
        }
    }

    /**
     * Copies the six server counts straight into the tiles; nothing changes when the entity is
     * null, failed or has no data.
     */
    public void onEventMainThread(CountEventV3_1 entity) {
        act.hideViewStubLoading();
        if (entity != null && entity.isSuccess && entity.data != null) {
            tvdclNum.setText(entity.data.waitHandleCount);
            tvdysNum.setText(entity.data.auditCount);
            tvyclNum.setText(entity.data.handleCount);
            tvygqNum.setText(entity.data.overdue);
            tvdyscNum.setText(entity.data.delCount);
            tvsjzsNUM.setText(entity.data.eventsCount);
        }
    }

    /**
     * 初始化自定义View
     */
    private void initView() {

        // Requires the layout view v to be inflated already, which is why initView runs from
        // initUI.
        tvdclNum = (TextView) v.findViewById(R.id.tvdclNum);
        tvdysNum = (TextView) v.findViewById(R.id.tvdysNum);
        tvyclNum = (TextView) v.findViewById(R.id.tvyclNum);
        tvygqNum = (TextView) v.findViewById(R.id.tvygqNum);
        tvdyscNum = (TextView) v.findViewById(R.id.tvdyscNum);
        tvsjzsNUM = (TextView) v.findViewById(R.id.tvsjzsNUM);

        cusSexView = (CusSexViewV2) v.findViewById(R.id.cussexview);

        vrp_linear = (LinearLayout) v.findViewById(R.id.vrp_linear);
        layZzt = (LinearLayout) v.findViewById(R.id.layZzt);
        layTxt = (LinearLayout) v.findViewById(R.id.layTxt);
        progressBar = (CircleProgressView2) v.findViewById(R.id.CircleProgressView2);
        // Starts the circle at zero so it has content before the first response.
        progressBar.setProgressData(0, "0", "待处理");

        tvEventTypeNum = (TextView) v.findViewById(R.id.tvEventTypeNum);
        tvHandleEvent = (TextView) v.findViewById(R.id.tvHandleEvent);
        tvTimeOutEvent = (TextView) v.findViewById(R.id.tvTimeOutEvent);
        tvDelEvent = (TextView) v.findViewById(R.id.tvDelEvent);
        tvPendingTotal = (TextView) v.findViewById(R.id.tvPendingTotal);
        tvEventTotal = (TextView) v.findViewById(R.id.tvEventTotal);
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        tvEventTitle = (TextView) v.findViewById(R.id.tvEventTitle);
        tvDetail = (TextView) v.findViewById(R.id.tvDetail);
        relDetail = (RelativeLayout) v.findViewById(R.id.relDetail);
        // The detail row and its text share one click path in onClick.
        relDetail.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        relDcl = (RelativeLayout) v.findViewById(R.id.relDcl);
        relDcl.setOnClickListener(this);
        relDys = (RelativeLayout) v.findViewById(R.id.relDys);
        relDys.setOnClickListener(this);
        relYcl = (RelativeLayout) v.findViewById(R.id.relYcl);
        relYcl.setOnClickListener(this);
        relygq = (RelativeLayout) v.findViewById(R.id.relygq);
        relygq.setOnClickListener(this);
        relysc = (RelativeLayout) v.findViewById(R.id.relysc);
        relysc.setOnClickListener(this);
        relsjzs = (RelativeLayout) v.findViewById(R.id.relsjzs);
        relsjzs.setOnClickListener(this);
        // This is the hellocharts pie view, written with its full name because the imported
        // PieChartView is a different class whose nested Pie only holds slice data.
        chartView = (lecho.lib.hellocharts.view.PieChartView) v.findViewById(R.id.pie_chart);
        tvOpen = (TextView) v.findViewById(R.id.tv_open);
        chartView.setValueSelectionEnabled(false);
        chartView.setChartRotationEnabled(false);
        chartView.setCircleFillRatio(1f);
        // The expand toggle matters only when there are more than six properties. It switches the
        // legend between showing all maxSize rows and only six, and flips the arrow icon to match.
        // chartGridView exists by then because handlerData calls renderPieChartView before maxSize
        // can exceed six.
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxSize > 6) {
                    isOpen = !isOpen;
                    Drawable mDrawableRight;
                    if (isOpen) {
                        mDrawableRight = getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
                        chartGridView.setMaxSize(maxSize);
                    } else {
                        mDrawableRight = getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
                        chartGridView.setMaxSize(6);
                    }
                    /// 这一步必须要做,否则不会显示.
                    mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
                    tvOpen.setCompoundDrawables(null, null, mDrawableRight, null);
                }
            }
        });
    }

    /**
     * 初始化柱状图
     */
    private void initCharView() {
        // Zoom is off, but the chart scrolls horizontally inside its container. The touch listener
        // stops the outer ScrollView from taking horizontal drags. This uses scrollview, so it
        // must run after initView.
        colChart2 = (ColumnChartView) v.findViewById(R.id.colmchart2);
        colChart2.setZoomEnabled(false);
        colChart2.setZoomType(ZoomType.HORIZONTAL);
        colChart2.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        colChart2.setOnTouchListener(new ColmChartTouchListener(scrollview));
        // With selection enabled, a tapped column shows its labels, because the columns are set to
        // label only the selected column.
        colChart2.setValueSelectionEnabled(hasColumnLabelForSelected);
    }

    /**
     * One entry per property, rebuilt by handlerData; the legend click listener indexes it by
     * position.
     */
    private ArrayList<PieChartView.Pie> pies = new ArrayList<>();


    /**
     * Only the network success callback does anything; failure and the DB callback leave the
     * previous charts and the detail list unchanged. The detail list is stored before handlerData
     * so the detail row has data once it becomes visible.
     */
    public void requestVRP() {
        if (eventCountParam != null) {
            CVRPManager.getInstance().requestVRP(eventCountParam.property_ids, eventCountParam.store_ids, eventCountParam.start_time, eventCountParam.end_time, new IEventPropertyCallback<VRPDate>() {
                @Override
                public void onEventPropertyHTTPSuccess(VRPDate entity) {
                    if (entity != null) {
                        storeEventCountDetailList = formatData(entity);
                        handlerData(entity);
                    }
                }

                @Override
                public void onEventPropertyHTTPFailed(VolleyEntity entity) {

                }

                @Override
                public void onEventPropertyDBSuccess(VRPDate entity) {

                }
            });
        }
    }

    /**
     * Turns property-to-stores statistics into store-to-properties entries. Example: property A
     * with stores S1 and S2, and property B with S1, give S1:[A, B] and S2:[A], with stores in
     * order of first appearance. Returns null when there are no properties, so the detail screen
     * then receives a null list.
     */
    private List<StoreEventCountBean> formatData(VRPDate vrpDate) {
        List<StoreEventCountBean> storeEventCountDetailList = null;
        if (vrpDate != null && vrpDate.getProperty_statistics() != null && vrpDate.getProperty_statistics().size() > 0) {
            storeEventCountDetailList = new ArrayList<StoreEventCountBean>();
            List<VRPProperty> properties = vrpDate.getProperty_statistics();
            for (VRPProperty property : properties) {
                if (property.getStores() != null && property.getStores().size() > 0) {
                    for (VRPStore store : property.getStores()) {
                        // The lookup runs before the new info is built so that a store seen under
                        // an earlier property collects this property as well.
                        StoreEventCountBean storeEventCountBean = isExist(storeEventCountDetailList, store);
                        StoreEventInfo eventInfo = new StoreEventInfo();
                        eventInfo.propertyId = property.getProperty_id();
                        eventInfo.propertyName = property.getProperty_name();
                        eventInfo.handleCount = store.getHandle_count();
                        eventInfo.totalCount = store.getTotal_count();
                        if (storeEventCountBean == null) {
                            storeEventCountBean = new StoreEventCountBean();
                            storeEventCountBean.propertyList = new ArrayList<StoreEventInfo>();
                            storeEventCountBean.storeId = store.getStore_id();
                            storeEventCountBean.storeName = store.getStore_name();
                            storeEventCountBean.propertyList.add(eventInfo);
                            storeEventCountDetailList.add(storeEventCountBean);
                        } else {
                            storeEventCountBean.propertyList.add(eventInfo);
                        }
                    }
                }
            }
        }
        return storeEventCountDetailList;
    }

    /**
     * Linear search by store id with both sides trimmed, so " 12" matches "12". Returns the first
     * match, or null when the list or store is null or nothing matches.
     */
    private StoreEventCountBean isExist(List<StoreEventCountBean> storeEventCountDetailList, VRPStore store) {
        StoreEventCountBean storeEventCountBean = null;
        if (storeEventCountDetailList != null && store != null) {
            for (StoreEventCountBean s : storeEventCountDetailList) {
                if (s.storeId.trim().equals(store.getStore_id().trim())) {
                    storeEventCountBean = s;
                    break;
                }
            }
        }
        return storeEventCountBean;
    }

    /**
     * Store-grouped list from formatData, handed to the detail screen by onClick.
     */
    List<StoreEventCountBean> storeEventCountDetailList;


    /**
     * Skips all work once the activity is gone, since the views and resources belong to it. Empty
     * statistics hide every chart section; otherwise the sections are shown and rebuilt from the
     * property list.
     */
    private void handlerData(VRPDate vrpEntity) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (vrpEntity == null || vrpEntity.getProperty_statistics() == null || vrpEntity.getProperty_statistics().size() <= 0) {
            relDetail.setVisibility(View.GONE);
            layTxt.setVisibility(View.GONE);
            layZzt.setVisibility(View.GONE);
            // An empty PieChartData clears the previous slices.
            chartView.setPieChartData(new PieChartData());
            // The old legend grid is removed first by its layout id, and then the last
            // ChartGridView child, scanning backwards. Only one of each is removed, so no stale
            // legend stays in vrp_linear.
            View view = vrp_linear.findViewById(lecho.lib.hellocharts.R.id.comm_id_layout_chart_gridview);
            if (view != null) {
                vrp_linear.removeView(view);
            }
            for (int index = vrp_linear.getChildCount() - 1; index >= 0; index--) {
                if (vrp_linear.getChildAt(index) instanceof ChartGridView) {
                    vrp_linear.removeView(vrp_linear.getChildAt(index));
                    break;
                }
            }
            vrp_linear.setVisibility(View.GONE);
            return;
        } else {
            layZzt.setVisibility(View.VISIBLE);
            layTxt.setVisibility(View.VISIBLE);
            relDetail.setVisibility(View.VISIBLE);
            vrp_linear.setVisibility(View.VISIBLE);
        }
        List<VRPProperty> vrps = vrpEntity.getProperty_statistics();
        // One x-axis label per property. Each statValues row holds [handled, unhandled] for the
        // column chart.
        months = new String[vrps.size()];
        long[][] statValues = new long[months.length][2];
        pies.clear();
        // The server's overall totals feed only the percentage view. The pie title and per-slice
        // percent use the sums over the listed properties (totalVRP), which may differ.
        float total = vrpEntity.getTotal_statistics().getTotal_count();
        float total_handler = vrpEntity.getTotal_statistics().getHandle_count();
        float totalVRP = 0;
        float total_handlerVRP = 0;
        // maxSize is the property count; the expand toggle and the render loops depend on it.
        maxSize = vrps.size();
        for (VRPProperty vrp : vrps) {
            totalVRP = totalVRP + vrp.getTotal_count();
            total_handlerVRP = total_handlerVRP + vrp.getHandle_count();
        }
        for (int i = 0; i < vrps.size(); i++) {
            VRPProperty vrp = vrps.get(i);
            PieChartView.Pie pie = new PieChartView.Pie();
            String tempType = vrp.getProperty_name();
            String runame = "";
            // Example: a seven-character name keeps its first five characters plus "...", while a
            // name of exactly six characters is kept whole.
            if (tempType.length() > 6) {//如果字符串的最大长度大于指定长度，则进行裁剪
                tempType = tempType.substring(0, 5);//切割原字符串
                runame = tempType + "...";//添加省略符号
            } else {//如果字符串的最大长度小于指定长度，则直接返回原来的字符串
                runame = vrp.getProperty_name();
            }
            // The legend shows the full name with its count, while the axis uses the shortened
            // name.
            pie.setType(vrp.getProperty_name() + "(" + vrp.getTotal_count() + "例)");
            months[i] = runame;
            statValues[i][0] = vrp.getHandle_count();
            // Unhandled is derived as total minus handled for the second sub-column.
            statValues[i][1] = vrp.getTotal_count() - vrp.getHandle_count();
            pie.setNum(vrp.getTotal_count());
            pie.setPercent((vrp.getTotal_count() / totalVRP) * 100);
            pie.setStores(vrp.getStores());
            // Each slice carries the request's time range so a legend click can filter by the same
            // period.
            pie.setStartTime(eventCountParam.start_time);
            pie.setEndTime(eventCountParam.end_time);
            pie.setProperty_id(vrp.getProperty_id());
            pies.add(pie);
        }
        tvEventTitle.setText(String.format(act.getString(R.string.vrp_typepic), (int) totalVRP + ""));
        // Must run before the toggle block below, because it creates the chartGridView that block
        // resizes.
        renderPieChartView();
        Drawable mDrawableRight;
        // With six or fewer properties there is no arrow, and the toggle listener ignores taps.
        // With more, the current isOpen state is kept across reloads.
        if (maxSize <= 6) {
            mDrawableRight = null;
        } else {
            if (isOpen) {
                mDrawableRight = getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
                chartGridView.setMaxSize(maxSize);
            } else {
                mDrawableRight = getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
                chartGridView.setMaxSize(6);
            }
            /// 这一步必须要做,否则不会显示.
            mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
        }
        tvOpen.setCompoundDrawables(null, null, mDrawableRight, null);
        // true makes the column chart read statValues instead of zeros.
        initColmChartData2(true, statValues);


        // Both shares are rounded separately, so they need not sum to 100. Example: total 8 and
        // handled 1 give 12.5 and 87.5, which Math.round turns into 13 and 88. A zero total shows
        // 0 and 0 instead of dividing by zero.
        if (total > 0) {
            initPercent(Math.round(total_handler / total * 100) + "", Math.round((total - total_handler) / total * 100) + "");
        } else {
            initPercent("0", "0");
        }
    }

    /**
     * maxSize is the property count from the last handlerData; isOpen is the legend expand state,
     * which is not reset by new data.
     */
    private int maxSize = 0;
    private boolean isOpen = false;

    /**
     * Builds the slices from pies. The first ten slices take the fixed colors in order, and any
     * further slice takes a random color not already used. Percentages are recomputed from the
     * slice counts and rounded to one decimal. Example: counts 1 and 2 give 33.3% and 66.7%. The
     * legend grid is then added to vrp_linear, and its clicks go to mOnItemClickListener.
     */
    private void renderPieChartView() {
        ArrayList<ArcValue> values = new ArrayList<>();
        ArrayList<Integer> data = new ArrayList<>();
        ArrayList<Integer> colorData = new ArrayList<>();
        ArrayList<String> colors = new ArrayList<>();
        colors.add(color1);
        colors.add(color2);
        colors.add(color3);
        colors.add(color4);
        colors.add(color5);
        colors.add(color6);
        colors.add(color7);
        colors.add(color8);
        colors.add(color9);
        colors.add(color10);
        int total = 0;
        // maxSize equals pies.size() here because handlerData set both from the same list.
        for (int i = 0; i < maxSize; i++) {
            int num = pies.get(i).getNum();
            data.add(num);
            total = total + num;
            if (i < colors.size()) {
                colorData.add(Color.parseColor(colors.get(i)));
            } else {
                colorData.add(getRandomColor(colorData));
            }
        }
        // Clamping to 1 makes all-zero counts show 0.0% rather than NaN.
        if (total == 0) {
            total = 1;
        }
        for (int i = 0; i < maxSize; i++) {
            double percent = data.get(i) * 1.0 / total * 100;
            // BigDecimal of the double, rounded HALF_UP to one place, gives the label text; for
            // example 12.345 becomes 12.3.
            BigDecimal bg = new BigDecimal(percent);
            ArcValue sliceValue = new ArcValue(data.get(i), colorData.get(i));
            String strPercent = String.valueOf(bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "%";
            sliceValue.setLabel(strPercent.toCharArray());
            sliceValue.setContent(pies.get(i).getType());
            values.add(sliceValue);
        }
        PieChartData pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(true);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setHasLabelsOutside(false);
        chartView.setPieChartData(pieChartData);
        ChartAddGridUtils chartAddGridUtils = new ChartAddGridUtils();
        chartGridView = chartAddGridUtils.addPieChartGridView(getActivity(), vrp_linear, values, 2, true, mOnItemClickListener, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * Joins a slice's store ids with commas and drops the trailing comma; stores 3 and 7 give
     * "3,7". Returns an empty string when the slice has no stores.
     */
    private String getStoreIds(PieChartView.Pie pie) {
        String ids = "";
        if (pie != null && pie.getStores() != null && pie.getStores().size() > 0) {
            StringBuilder sbIds = new StringBuilder();
            for (VRPStore store : pie.getStores()) {
                sbIds.append(store.getStore_id() + ",");
            }
            if (sbIds != null && sbIds.length() > 0) {
                ids = sbIds.substring(0, sbIds.length() - 1);
            }
        }
        return ids;
    }

    /**
     * ARGB hex strings with full alpha, used for the first ten slices in order.
     */
    protected static final String color1 = "#ff589dda";
    protected static final String color2 = "#ff5ac0bb";
    protected static final String color3 = "#fff1b447";
    protected static final String color4 = "#fff76360";
    protected static final String color5 = "#fff5e575";
    protected static final String color6 = "#ff8886e2";
    protected static final String color7 = "#ffe8bf92";
    protected static final String color8 = "#ffd978a5";
    protected static final String color9 = "#ffb0ca63";
    protected static final String color10 = "#ffeec8c3";

    /**
     * Draws again recursively until the color is not yet in colorData, so no two slices share a
     * color.
     */
    private int getRandomColor(ArrayList<Integer> colorData) {
        int color = Color.parseColor(randomColor());
        if (colorData.contains(color)) {
            color = getRandomColor(colorData);
        }
        return color;
    }

    /**
     * Builds an opaque "#ffRRGGBB" string. Each channel is padded to two hex digits, so a value of
     * 10 becomes "0A" rather than "A".
     */
    protected String randomColor() {
        Random random = new Random();
        String r, g, b;
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return "#ff" + r + g + b;
    }

    /**
     * The two values go to the split view as its left and right parts; handlerData passes the
     * handled share first and the pending share second. The right value is also shown with a
     * percent sign.
     */
    public void initPercent(String manPercent, String womanPercent) {
        String leftPercent = String.valueOf(manPercent);
        String rightPercent = String.valueOf(womanPercent);
        CusSexBean sexBean = new CusSexBean(leftPercent, rightPercent);
        cusSexView.setCusSexBean(sexBean);

        // The view is looked up on each call, because it is not kept in a field.
        TextView textView = (TextView) v.findViewById(R.id.tv_dcl_percent);
        textView.setText(womanPercent + "%");
    }

    /**
     * initView must come first, because initCharView uses the scrollview it finds.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        initCharView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters, so returning to the foreground registers again; the check avoids
        // registering twice right after onCreate.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // 自定义属性
    private ColumnChartView colChart2;
    /**
     * Column chart options: axes on, axis names off, labels only for the selected column.
     */
    private ColumnChartData colData2;
    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = false;
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;
    // 设置数据
    String[] months = new String[0];

    /**
     * 柱状图：每个类型的已处理与未处理数量
     *
     * @param isHttpRequest
     * @param statValues
     */
    private void initColmChartData2(boolean isHttpRequest, long[][] statValues) {
        // 重置数据
        int numSecendSubcolumns = 2;
        // The shared lists are cleared so columns from the previous load do not pile up.
        axisValues2.clear();
        columns2.clear();

        // Index 0 colors the handled sub-column and index 1 the unhandled one, matching the
        // statValues row order.
        int[] colors = {ChartUtils.COLOR_CHART1, Color.parseColor("#F1B447")};
        for (int i = 0; i < months.length; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSecendSubcolumns; ++j) {
                long value = 0;
                // Without request data every bar is 0, but the axis labels still come from months.
                if (isHttpRequest && statValues != null)
                    value = statValues[i][j];
                ColumnValue columnValue = new ColumnValue(
                        value, colors[j]);
                columnValue.setLabel((value + "").toCharArray());
                values.add(columnValue);
            }
            // 设置x轴的显示
            String xValue = months[i];

            axisValues2.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns2.add(column);
        }

        colData2 = new ColumnChartData(columns2);

        // 设置x轴和y轴
        if (hasColumnAxes) {
            // X-axis labels are the property names by column index; the Y axis draws grid lines.
            Axis axisX = new Axis(axisValues2);
            Axis axisY = new Axis().setHasLines(true);
            if (hasColumnAxesNames) {
                axisY.setName("");
            }
            colData2.setAxisXBottom(axisX);
            colData2.setAxisYLeft(axisY);
        } else {
            colData2.setAxisXBottom(null);
            colData2.setAxisYLeft(null);
        }

        colChart2.setColumnChartData(colData2);
        // 设置固定视图和x坐标数量大小
        Viewport tempViewport2 = new Viewport(-1, colChart2.getMaximumViewport().height(), 4, 0);
        colChart2.setCurrentViewport(tempViewport2, false);
    }

    /**
     * 数据
     */
    List<AxisValue> axisValues2 = new ArrayList<AxisValue>();
    List<Column> columns2 = new ArrayList<Column>();

    /**
     * Decides who gets a drag: the accumulated horizontal movement since the down event is
     * compared with the vertical movement. Example: moves of (10, 3) keep the ScrollView from
     * intercepting, so the chart scrolls sideways. Mostly vertical moves let the page scroll.
     * Returning false leaves the chart's own touch handling in place.
     */
    public class ColmChartTouchListener implements View.OnTouchListener {

        private float xLast, yLast, xDistance, yDistance;
        private ScrollView scrollview;

        public ColmChartTouchListener(ScrollView scrollView) {
            this.scrollview = scrollView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xDistance = yDistance = 0f;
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

                    if (xDistance > yDistance) {
                        scrollview.requestDisallowInterceptTouchEvent(true);
                        return false;
                    } else {
                        scrollview.requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
            }
            return false;
        }
    }

    /**
     * Each tile opens the event list with the shared filters. Status codes "0", "2", "1" and "3"
     * are sent with their display names. The deleted tile sends no status and sets the type to
     * "destroyed", and the total tile sends neither status nor name. Before each launch the static
     * Constant.eventType is set. For most tiles it comes from the host activity, which must be an
     * EventCenterActivity_V3 or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDetail || v.getId() == R.id.relDetail) {
            Intent intent = new Intent(act, StoreEventCountDetailActivity.class);
            // The list is null until requestVRP has succeeded with non-empty statistics.
            intent.putExtra("storeeventcount", (Serializable) storeEventCountDetailList);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            startActivity(intent);
        } else if (v.getId() == R.id.relDcl) {
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            Constant.eventType = ((EventCenterActivity_V3) act).getEventType();
            intent.putExtra("event_handle_status", "0");
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            intent.putExtra("event_handle_NAME", "待处理事件");
            startActivity(intent);
        } else if (v.getId() == R.id.relDys) {
            Constant.eventType = ((EventCenterActivity_V3) act).getEventType();
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            intent.putExtra("event_handle_status", "2");
            intent.putExtra("event_handle_NAME", "待验收事件");
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            startActivity(intent);
        } else if (v.getId() == R.id.relYcl) {
            Constant.eventType = ((EventCenterActivity_V3) act).getEventType();
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            intent.putExtra("event_handle_status", "1");
            intent.putExtra("event_handle_NAME", "已处理事件");
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            startActivity(intent);
        } else if (v.getId() == R.id.relygq) {
            Constant.eventType = ((EventCenterActivity_V3) act).getEventType();
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            intent.putExtra("event_handle_status", "3");
            intent.putExtra("event_handle_NAME", "已过期事件");
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            startActivity(intent);
        } else if (v.getId() == R.id.relysc) {
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            Constant.eventType = "destroyed";
            intent.putExtra("event_handle_NAME", "已删除事件");
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            startActivity(intent);
        } else if (v.getId() == R.id.relsjzs) {
            Constant.eventType = ((EventCenterActivity_V3) act).getEventType();
            Intent intent = new Intent(act, EventCountCenterActivity.class);
            intent.putExtra("event_store_id", eventCountParam.store_ids);
            intent.putExtra("event_property_id", eventCountParam.property_ids);
            intent.putExtra("startTime", eventCountParam.start_time);
            intent.putExtra("endTime", eventCountParam.end_time);
            startActivity(intent);
        }
    }

    /**
     * The pie view, expand toggle and legend grid used by renderPieChartView and the toggle
     * listener.
     */
    private lecho.lib.hellocharts.view.PieChartView chartView;
    private TextView tvOpen;
    private ChartGridView chartGridView;

    /**
     * position indexes pies in legend order. An out-of-range or empty state is ignored. The
     * slice's joined store ids, property id and time range go to the list screen, and
     * Constant.eventType is set to the visible type first.
     */
    ChartAddGridUtils.OnItemClickListener mOnItemClickListener = new ChartAddGridUtils.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (pies == null || pies.isEmpty() || position >= pies.size())
                return;
            Intent intent = new Intent(getContext(), EventCountCenterActivity.class);
            Constant.eventType = com.dramerio.model.event.utils.Constant.EVENT_TYPE_VISIBLE;
            intent.putExtra("event_store_id", getStoreIds(pies.get(position)));
            intent.putExtra("event_property_id", pies.get(position).getProperty_id());
            intent.putExtra("startTime", pies.get(position).getStartTime());
            intent.putExtra("endTime", pies.get(position).getEndTime());
            getContext().startActivity(intent);
        }
    };
}
