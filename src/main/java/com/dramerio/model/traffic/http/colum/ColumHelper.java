/*
 * Draws hourly entry counts as hellocharts column charts, either as one series or as two
 * side-by-side series that compare two stores (PK). request and requestPK only start the fetch
 * through AnalyzeManager. The caller then takes the entity from the EventBus and passes it to
 * colum or columpk. setACT must run first, because building columns reads colors from the
 * activity's resources. columpk remembers its chart, entity and divisor so that removerPK can
 * clear one store and redraw.
 */
package com.dramerio.model.traffic.http.colum;

import android.app.Activity;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity.AnalyzerHourItem;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;

import com.dramerio.library.model.traffic.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 *
 * 柱状图绘制
 */
public class ColumHelper {
    private Activity act;
    private final int correctionday = 1;

    public void setACT(Activity act){
        this.act =act;
    }

    /**
     * 请求数据
     * @param req
     */
    public void request(AnalyzerReq req){
        AnalyzeManager.getInstance().analyzerHour(req);
    }


    public void requestPK(AnalyzerReq req){
        AnalyzeManager.getInstance().analyzerHourPK(req);
    }

    public void colum(ColumnChartView column, AnalyzerHourEntity analyzerHour, float day) {
        List<AnalyzerHourItem> analyzerDataBeanDaylis = analyzerHour.getData();
        ColumnChartData data;
        data = generateHourColumnData(analyzerDataBeanDaylis,day);
        Axis axisY = new Axis().setHasLines(true).setInside(false);
        data.setAxisYLeft(axisY);
        Axis axisx = data.getAxisXBottom();
        data.setAxisXBottom(axisx);
        // Selection must be on because each column shows its label only while it is selected.
        column.setValueSelectionEnabled(true);
        column.setColumnChartData(data);
        // Zoom is limited to the x axis, so the hours can be spread out without stretching the
        // counts.
        column.setZoomType(ZoomType.HORIZONTAL);
    }


    /**
     * Builds one single-value column per item, in list order. Counts and hours must parse as
     * integers, or a NumberFormatException is thrown. Each count is divided by day in float
     * arithmetic: 120 with day 4 is drawn as 30.0, and day 0 gives Infinity, or NaN for a zero
     * count.
     */
    private ColumnChartData generateHourColumnData(List<AnalyzerHourItem> analyzerDataBeanDaylis,float day) {
        int numColumns = analyzerDataBeanDaylis.size();

        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < numColumns; ++i) {

            List<ColumnValue> values = new ArrayList<ColumnValue>();
                values.add(new ColumnValue( Integer.parseInt(analyzerDataBeanDaylis.get(i).getEnter_count())/day, act.getResources().getColor(R.color.textcolor_e5a20f)));
            // The label shows the hour plus one, so hour "9" reads "10:00", and axis value i keeps
            // the label under column i.
            axisXValues.add(new AxisValue(i, (String.valueOf( Integer.parseInt(analyzerDataBeanDaylis.get(i).getHour())+1  )+":00").toCharArray()));

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData data;
            data = new ColumnChartData(columns);
            data.setAxisXBottom(new Axis(axisXValues).setHasLines(true));
        return data;

    }

    /**
     * State saved by columpk so that removerPK can redraw the same chart with the same divisor. It
     * stays null or zero until columpk runs.
     */
    private AnalyzerHourPKEntity analyzerHour;
    private ColumnChartView column;
    private float day;
    /**
     * Empties the list of whichever of the first two entries has this store_id and redraws. The
     * first entry is checked first, so if both ids are equal only the first is cleared. Nothing
     * happens before columpk has run or when the entity holds fewer than two entries. store_id
     * must be non-null.
     */
    public void removerPK(String store_id){

        if(analyzerHour!=null&& analyzerHour.getData().size()>1){

            if (store_id.equals(analyzerHour.getData().get(0).getStore_id())  ){

                analyzerHour.getData().get(0).setList(new ArrayList<AnalyzerHourItem>());
                columpk(column,analyzerHour,day);

            }else if(store_id.equals(analyzerHour.getData().get(1).getStore_id())){
                analyzerHour.getData().get(1).setList(new ArrayList<AnalyzerHourItem>());
                columpk(column,analyzerHour,day);
            }
        }
    }
    /**
     * Needs at least two entries in the entity's data: entry 0 feeds the first series and entry 1
     * feeds the comparison.
     */
    public void columpk(ColumnChartView column, AnalyzerHourPKEntity analyzerHour, float day) {
        this.column =column;

        this.analyzerHour = analyzerHour;

        this.day =day;

        ColumnChartData data;
        data = generateHourColumnData(   analyzerHour.getData().get(0).getList(),  analyzerHour.getData().get(1).getList(), day);
        Axis axisY = new Axis().setHasLines(true).setInside(false);

        Axis axisx = data.getAxisXBottom();
        data.setAxisXBottom(axisx);
        data.setAxisYLeft(axisY);
        column.setValueSelectionEnabled(true);
        column.setColumnChartData(data);
        column.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * The first list sets the column count, and the comparison list sets it only when the first
     * list is empty, so comparison items beyond a non-empty first list are not drawn. For example,
     * sizes 0 and 24 give 24 single-bar columns labelled from the comparison hours, and two empty
     * lists give no columns.
     */
    private ColumnChartData generateHourColumnData(List<AnalyzerHourItem> analyzerDataBeanDaylis,List<AnalyzerHourItem> compare,float day) {

        int numColumns =0 ;
        numColumns = analyzerDataBeanDaylis.size();
        if(numColumns==0){
            numColumns = compare.size();
        }

        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < numColumns; ++i) {

            List<ColumnValue> values = new ArrayList<ColumnValue>();
            if(analyzerDataBeanDaylis.size() > i){

                // A column holds one or two values, depending on which lists reach index i. The
                // first store uses textcolor_40b2a9 and the comparison uses textcolor_e5a20f.
                values.add(new ColumnValue((float) Integer.parseInt(analyzerDataBeanDaylis.get(i).getEnter_count())/day, act.getResources().getColor(R.color.textcolor_40b2a9)));
            }
            if(compare.size() > i){
                values.add(new ColumnValue((float) Integer.parseInt(compare.get(i).getEnter_count())/day,act.getResources().getColor(R.color.textcolor_e5a20f)));
            }
            String hour ;
            if (analyzerDataBeanDaylis.size() == 0) {
                hour = compare.get(i).getHour()  ;
            } else {
                hour = analyzerDataBeanDaylis.get(i).getHour() ;
            }

            axisXValues.add(new AxisValue(i, (String.valueOf( Integer.parseInt(hour)+1  )+":00").toCharArray()));

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData data;

            data = new ColumnChartData(columns);
            data.setAxisXBottom(new Axis(axisXValues).setHasLines(true));
        return data;

    }


}
