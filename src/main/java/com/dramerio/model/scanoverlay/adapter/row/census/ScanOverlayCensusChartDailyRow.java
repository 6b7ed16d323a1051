/*
 * Draws per-day counts as a single-series column chart inside a list row. The constructor stores
 * the list. onBindViewHolder sets touch behaviour on the inflated chart, then calls initData if
 * the list is non-null. initData builds one column and one x-axis label per entry, installs the
 * data, and then sets the initial visible window from the data's height.
 */
package com.dramerio.model.scanoverlay.adapter.row.census;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByDayResponse;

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

public class ScanOverlayCensusChartDailyRow extends BaseScanOverlayCensusRow {

    /**
     * May be null, in which case binding skips initData and the chart gets no data from this row.
     */
    private List<ScanOverlayNumByDayResponse.Data.ListBean> mList;

    public ScanOverlayCensusChartDailyRow(Context context, List<ScanOverlayNumByDayResponse.Data.ListBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_CHART_DAILY;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.census_item_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Zoom is disabled, so the horizontal zoom type has no effect unless zoom is enabled
        // again. Value selection pairs with setHasLabelsOnlyForSelected in initData, so a value
        // label appears only on the selected column.
        viewHolder.chartView.setZoomEnabled(false);
        viewHolder.chartView.setZoomType(ZoomType.HORIZONTAL);
        viewHolder.chartView.setValueSelectionEnabled(true);

        if (mList != null) {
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
     * Entry i becomes the column at x = i and the axis label at the same x, so columns and labels
     * stay aligned in list order.
     */
    private void initData(ColumnChartView chart) {
        int numSubcolumns = 1;// 每个柱子1列
        int numColumns = mList.size();// 柱子条数
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numColumns; ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // getCount must be an integer string, or Integer.parseInt throws; null and "12.5"
                // both fail. The label drops the first five characters of getDate, so a yyyy-MM-dd
                // value is labelled MM-dd, and a date shorter than five characters throws.
                values.add(new ColumnValue(Integer.parseInt(mList.get(i).getCount()), Color.parseColor("#ff589dda")));
                axisXValues.add(new AxisValue(i).setLabel(mList.get(i).getDate().substring(5, mList.get(i).getDate().length()).toCharArray()));
            }
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        Axis axisX = new Axis(axisXValues).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#cccccc"));
        // Six characters of label width is enough for the five-character MM-dd label left by the
        // substring above.
        axisX.setMaxLabelChars(6);
        Axis axisY = new Axis().setHasLines(true).setLineColor(Color.parseColor("#cccccc")).setTextColor(Color.parseColor("#cccccc"));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // Each column fills half of its slot, which leaves gaps between neighbours.
        data.setFillRatio(0.5f);
        chart.setColumnChartData(data);

        // 设置窗口
        Viewport tempViewport1 = new Viewport(-1, chart.getMaximumViewport().height(), 5.0f, 0);
        chart.setCurrentViewport(tempViewport1, false);
    }
}
