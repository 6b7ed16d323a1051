/*
 * Draws per-hour counts as a single-series column chart inside a list row. The constructor stores
 * the list. onBindViewHolder sets touch behaviour, then calls initData if the list is non-null.
 * initData turns each entry into one column and one axis label formatted by formatHour, installs
 * the data, and sets a window seven units wide.
 */
package com.dramerio.model.scanoverlay.adapter.row.census;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByHourResponse;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ScanOverlayCensusChartHourlyRow extends BaseScanOverlayCensusRow {

    /**
     * May be null; binding then skips initData and leaves the chart without data from this row.
     */
    private List<ScanOverlayNumByHourResponse.Data.ListBean> list;

    public ScanOverlayCensusChartHourlyRow(Context context, List<ScanOverlayNumByHourResponse.Data.ListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_CHART_HOURLY;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.census_item_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Zoom is off, so the horizontal zoom type has no effect until zoom is enabled. Selection
        // works with setHasLabelsOnlyForSelected below, so only the selected column shows its
        // value.
        viewHolder.chartView.setZoomEnabled(false);
        viewHolder.chartView.setZoomType(ZoomType.HORIZONTAL);
        viewHolder.chartView.setValueSelectionEnabled(true);

        if (list != null) {
            initData(viewHolder.chartView);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ColumnChartView chartView;

        public ViewHolder(View itemView) {
            super(itemView);
            chartView = (ColumnChartView) itemView.findViewById(R.id.colmchart);
        }
    }

    /**
     * Column and axis label for entry i both sit at x = i, so labels follow the list order.
     */
    private void initData(ColumnChartView chart) {
        int numSubcolumns = 1;// 每个柱子1列
        int numColumns = list.size();// 柱子条数
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numColumns; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // Float.parseFloat accepts decimal counts such as "3.5", unlike the integer parse
                // in the daily chart; a non-numeric or null count still throws.
                values.add(new ColumnValue(Float.parseFloat(list.get(i).getCount()), Color.parseColor("#ff589dda")));
                axisXValues.add(new AxisValue(i).setLabel(formatHour(list.get(i).getHour()).toCharArray()));
            }
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        // No label width cap is set here; hour labels such as "09:00" are five characters.
        Axis axisX = new Axis(axisXValues).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#cccccc"));
        Axis axisY = new Axis().setHasLines(true).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#cccccc"));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio(0.5f);
        chart.setColumnChartData(data);

        // 设置窗口
        Viewport tempViewport1 = new Viewport(-1, chart.getMaximumViewport().height(), 7.0f, 0);
        chart.setCurrentViewport(tempViewport1, false);
    }

    /**
     * 小时数格式化
     */
    private String formatHour(String h) {
        // Pads one-digit hours to two digits: "9" becomes "09:00" and "14" becomes "14:00". h must
        // parse as an integer, or parseInt throws.
        if (Integer.parseInt(h) < 10) {
            return "0" + h + ":00";
        } else {
            return h + ":00";
        }
    }
}
