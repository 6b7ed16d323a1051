/*
 * Plots each Trend entry's stay time as a filled line chart. generateLineData parses the values,
 * builds the point list and refills the shared fields axisXValues, maxPoint and minPoint. initData
 * reads those fields right after, so that call must come first. Short series are padded to seven
 * axis entries, and the initial viewport shows x from 0 to 7 with a vertical range derived from
 * the extreme values.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTrendResponse;
import com.dramerio.model.traffic.listener.ChartInRecycleViewTouchListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class TrafficStatisticsTrendLineRow extends TrafficStatisticsBaseRow {

    /**
     * trendData may be null or empty. isOneDay switches the x labels from dates to hours.
     * recyclerView is optional and only feeds the chart's touch listener.
     */
    public TrafficStatisticsTrendLineRow(Context context, ArrayList<TrafficTrendResponse.Trend> trendData, boolean isOneDay, RecyclerView recyclerView) {
        super(context);
        mTrendData = trendData;
        mIsOneDay = isOneDay;
        mRecyclerView = recyclerView;
    }

    private ArrayList<TrafficTrendResponse.Trend> mTrendData;
    private boolean mIsOneDay;
    private RecyclerView mRecyclerView;

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_trend_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.chartView.setZoomEnabled(false);
        viewHolder.chartView.setZoomType(ZoomType.HORIZONTAL);
        viewHolder.chartView.setValueSelectionEnabled(true);
        if (mRecyclerView != null) {
            viewHolder.chartView.setOnTouchListener(new ChartInRecycleViewTouchListener(mRecyclerView));
        }
        // Null and empty data get a fresh empty LineChartData, so a reused holder does not keep
        // its previous line.
        if (null != mTrendData) {
            if (!mTrendData.isEmpty())
                initData(viewHolder.chartView);
            else
                viewHolder.chartView.setLineChartData(new LineChartData());
        } else {
            viewHolder.chartView.setLineChartData(new LineChartData());
        }

    }

    private void initData(LineChartView mChart) {

        // generateLineData runs here before axisXValues, maxPoint or minPoint are read below,
        // because it is what fills them.
        LineChartData mLineChartData = new LineChartData(generateLineData());
        Axis axisX = new Axis(axisXValues).setTextColor(Color.parseColor("#333333"));
        Axis axisY = new Axis().setHasLines(true).setTextColor(Color.parseColor("#333333"));

        mLineChartData.setAxisXBottom(axisX);
        mLineChartData.setAxisYLeft(axisY);

        mChart.setLineChartData(mLineChartData);

        // Copies the maximum viewport and then pins x to the range 0 to 7, a window that matches
        // the seven-entry padding.
        Viewport tempViewport1 = new Viewport(mChart.getMaximumViewport());
        tempViewport1.left = 0;
        tempViewport1.right = 7;
        // maxPoint is 0 only when no stay time is positive, and in that case the top becomes the
        // full height plus 150. minPoint never rises above 0, so minPoint - 50 is always negative
        // and bottom is clamped to 0. Example: a maximum of 320 gives a top of 370 and a bottom of
        // 0.
        if (maxPoint == 0) {
            tempViewport1.top = mChart.getMaximumViewport().height() + 150;
            tempViewport1.bottom = 0;
        } else {
            tempViewport1.top = maxPoint + 50;
            tempViewport1.bottom = minPoint - 50 < 0 ? 0 : minPoint - 50;
        }
        mChart.setCurrentViewport(tempViewport1, false);
    }

    /**
     * These fields are shared state written by generateLineData and read by initData.
     */
    private List<AxisValue> axisXValues = new ArrayList<>();
    private float maxPoint = 0;
    private float minPoint = 0;

    private LineChartData generateLineData() {
        axisXValues.clear();
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        PointValue pointValue;

        ArrayList<Float> stayTimes = new ArrayList<Float>();
        float stayTime = 0;
        // Both extremes are reset to 0 on each call, since a holder can be bound many times.
        // Because they start at 0, maxPoint is never negative and minPoint is never positive.
        maxPoint = 0;
        minPoint = 0;
        for (int j = 0; j < mTrendData.size(); j++) {
            // Double.valueOf throws on a non-numeric stay_time string.
            stayTime = Double.valueOf(mTrendData.get(j).getStay_time()).floatValue();
            stayTimes.add(stayTime);
            if (stayTime > maxPoint) {
                maxPoint = stayTime;
            }
            if (stayTime < minPoint) {
                minPoint = stayTime;
            }
            // The label joins the title string, a full-width colon, the raw stay_time text and the
            // unit string. It is shown only when the point is selected.
            pointValue = new PointValue(j, stayTime).setLabel((mContext.getResources().getString(R.string.traffic_title_times) + "：" + mTrendData.get(j).getStay_time() + mContext.getResources().getString(R.string.traffic_unit_shi)).toCharArray());
            values.add(pointValue);

            if (mIsOneDay)
                axisXValues.add(new AxisValue(j).setValue(j).setLabel(formatHour(mTrendData.get(j).getHour()).toCharArray()));
            else {
                // An empty date gets a single space as its label instead of reaching substring.
                if (TextUtils.isEmpty(mTrendData.get(j).getDate()))
                    axisXValues.add(new AxisValue(j).setValue(j).setLabel(" ".toCharArray()));
                else
                    axisXValues.add(new AxisValue(j).setValue(j).setLabel(mTrendData.get(j).getDate().substring(5, mTrendData.get(j).getDate().length()).toCharArray()));
            }
        }

        // Pad to at least seven axis entries
        if (axisXValues.size() < 7) {
            // With 3 real entries, this adds 4 axis values at value 0 with empty labels and 4
            // points at (2, 0), for a total of 7.
            int realCount = axisXValues.size();
            for (int i = axisXValues.size(); i < 7; i++) {
                axisXValues.add(new AxisValue(realCount - 1).setValue(0).setLabel("".toCharArray()));
                values.add(new PointValue(realCount - 1, 0).setLabel("".toCharArray()));
            }
        }

        // When every stay time is the same, this adds one more point at y = 0. After padding to 7,
        // the axis entry uses value 0, while the point's x is 8 - 2 = 6, because the size is read
        // after the axis add.
        if (cheakIsRepeat(stayTimes)) {
            axisXValues.add(new AxisValue(axisXValues.size() - 2).setValue(0).setLabel("".toCharArray()));
            values.add(new PointValue(axisXValues.size() - 2, 0).setLabel("".toCharArray()));
        }

        // Draws straight segments with a filled area beneath them and points of radius 3. Labels
        // appear only for the selected point.
        Line line = new Line(values).setColor(Color.parseColor("#fff1b447"));
        line.setCubic(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);
        line.setPointRadius(3);
        line.setSolid(false);
        line.setHasLabelsOnlyForSelected(true);

        lines.add(line);
        LineChartData lineChartData = new LineChartData(lines);
        // Gives value labels a fixed background color instead of one derived automatically from
        // the line.
        lineChartData.setValueLabelBackgroundEnabled(true);
        lineChartData.setValueLabelBackgroundAuto(false);
        lineChartData.setValueLabelBackgroundColor(Color.parseColor("#e0000000"));
        return lineChartData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LineChartView chartView;

        public ViewHolder(View itemView) {
            super(itemView);
            chartView = (LineChartView) itemView.findViewById(R.id.line_chart);
        }
    }

    /**
     * Returns true only when the list holds exactly one distinct value, so an empty list gives
     * false. Values are compared with Float.equals, which treats NaN as equal to itself and 0.0 as
     * different from -0.0.
     */
    public static boolean cheakIsRepeat(ArrayList<Float> array) {
        HashSet<Float> set = new HashSet<>();
        for (int i = 0; i < array.size(); i++) {
            set.add(array.get(i));
        }
        return set.size() == 1 ? true : false;
    }
}
