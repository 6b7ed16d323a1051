/*
 * Draws trend data as a grouped column chart, with one column per Trend entry and three
 * sub-columns built from its all, first and firstplus strings. Each bind configures the chart's
 * touch and selection behavior and then either builds the columns in initData or installs empty
 * chart data. The x-axis labels come from the hour in one-day mode and from the date otherwise.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTrendResponse;
import com.dramerio.model.traffic.listener.ChartInRecycleViewTouchListener;

import java.util.ArrayList;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class TrafficStatisticsTrendColumnRow extends TrafficStatisticsBaseRow {
    /**
     * trendData may be null or empty, and binding handles both cases. isOneDay chooses hour labels
     * over date labels. recyclerView is optional and only feeds the chart's touch listener.
     */
    public TrafficStatisticsTrendColumnRow(Context context, ArrayList<TrafficTrendResponse.Trend> trendData, boolean isOneDay, RecyclerView recyclerView) {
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
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_trend_column, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Zoom stays off while selection is on, so tapping a column selects it and shows its
        // labels, which are enabled only for selected columns.
        viewHolder.chartView.setZoomEnabled(false);
        viewHolder.chartView.setZoomType(ZoomType.HORIZONTAL);
        viewHolder.chartView.setValueSelectionEnabled(true);

        // A new listener is created on every bind, and only when a RecyclerView was supplied.
        if (mRecyclerView != null) {
            viewHolder.chartView.setOnTouchListener(new ChartInRecycleViewTouchListener(mRecyclerView));
        }
        // Null and empty data both install a fresh empty ColumnChartData, which replaces whatever
        // a reused holder showed before.
        if (null != mTrendData) {
            if (!mTrendData.isEmpty())
                initData(viewHolder.chartView);
            else
                viewHolder.chartView.setColumnChartData(new ColumnChartData());
        } else {
            viewHolder.chartView.setColumnChartData(new ColumnChartData());
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException if any all, first or firstplus string is not a
     * plain integer, so one bad entry aborts the whole chart.
     */
    private void initData(ColumnChartView chart) {

        int numSubColumns = 3;
        int numColumns = mTrendData.size();
        ArrayList<Column> columns = new ArrayList<Column>();

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#ff589dda"));
        colors.add(Color.parseColor("#ff5ac0bb"));
        colors.add(Color.parseColor("#fff1b447"));

        ArrayList<AxisValue> axisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < numColumns; ++i) {
            ArrayList<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSubColumns; ++j) {
                // The sub-column index picks both the field and the color: 0 uses getAll with the
                // first color, 1 uses getFirst with the second, and 2 uses getFirstplus with the
                // third.
                if (j == 0)
                    values.add(new ColumnValue(Integer.parseInt(mTrendData.get(i).getAll()), colors.get(j)));
                else if (j == 1)
                    values.add(new ColumnValue(Integer.parseInt(mTrendData.get(i).getFirst()), colors.get(j)));
                else
                    values.add(new ColumnValue(Integer.parseInt(mTrendData.get(i).getFirstplus()), colors.get(j)));
            }
            // Date labels drop the first five characters, so "yyyy-MM-dd" becomes "MM-dd". A null
            // date, or one shorter than five characters, throws an exception here.
            if (mIsOneDay)
                axisXValues.add(new AxisValue(i).setLabel(formatHour(mTrendData.get(i).getHour()).toCharArray()));
            else
                axisXValues.add(new AxisValue(i).setLabel(mTrendData.get(i).getDate().substring(5, mTrendData.get(i).getDate().length()).toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData(columns);
        Axis axisX = new Axis(axisXValues).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#333333"));
        // Reserves room for up to six characters per x label.
        axisX.setMaxLabelChars(6);
        Axis axisY = new Axis().setHasLines(true).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#333333"));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // Each column group fills half of its horizontal slot.
        data.setFillRatio((float) 0.5);
        chart.setColumnChartData(data);


        // The arguments are left, top, right and bottom, so the initial window spans x from -1 to
        // 5 and y from 0 to the full chart height. Entries beyond about six fall outside this
        // first view.
        Viewport tempViewport1 = new Viewport((float) -1, chart.getMaximumViewport().height(), 5, 0);
        chart.setCurrentViewport(tempViewport1, false);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ColumnChartView chartView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up the chart by its id in the inflated row layout.
            chartView = (ColumnChartView) itemView.findViewById(R.id.column_chart);
        }
    }
}
