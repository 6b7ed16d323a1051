/*
 * Turns hourly enter counts from report entities into column charts, either as one series through
 * colum or as two side-by-side series through columpk. Each hour becomes one column whose height
 * is enter_count divided by day, labeled with the hour plus one and ":00". columpk keeps the view,
 * the entity and day in fields so that removerPK can later drop one of the two series and redraw
 * the other through colum. Until columpk has run, removerPK does nothing.
 */
package lecho.lib.hellocharts.adapter;

import android.app.Activity;

import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.HourItem;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.HourlyDetailEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.HourlySumEntity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.R;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ColumnChartAdapter {
    private Activity act;
    private ColumnChartView column;
    private float day;
    private final int correctionday = 1;
    private HourlyDetailEntity mHourlyDetail = null;

    public ColumnChartAdapter(Activity act) {
        this.act = act;
    }

    /**
     * Draws a single series into the given view; entity.data must not be null, and unlike columpk
     * this method does not store the view.
     */
    public void colum(ColumnChartView column, HourlySumEntity entity, float day) {
        ColumnChartData columnData = generateHourColumnData(entity.data, day);
        Axis axisY = new Axis().setHasLines(true).setInside(false);
        columnData.setAxisYLeft(axisY);
        columnData.setAxisXBottom(columnData.getAxisXBottom());
        column.setValueSelectionEnabled(true);
        column.setColumnChartData(columnData);
        column.setZoomType(ZoomType.HORIZONTAL);
    }

    private ColumnChartData generateHourColumnData(List<HourItem> gdEntity, float day) {
        int numColumns = gdEntity.size();
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < numColumns; i++) {
            List<ColumnValue> values = new ArrayList<>();
            // For example, an enter_count of 120 over a day of 4 gives a column of 30.0, and an
            // hour of 8 is labeled "9:00".
            ColumnValue mColumnValue = new ColumnValue(gdEntity.get(i).enter_count / day, this.act.getResources().getColor(R.color.textcolor_e5a20f));
            values.add(mColumnValue);
            axisValues.add(new AxisValue(i, (String.valueOf(gdEntity.get(i).hour + 1) + ":00").toCharArray()));
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        return columnChartData;
    }

    /**
     * Acts only when more than one series is held, matching sotre_id against the string form of
     * the first two store_id values. Removing either entry leaves the other at index 0, which is
     * then drawn alone, so with stores A and B a match on B draws A and a match on A draws B. The
     * removal edits the entity passed to columpk, so once one entry is left, later calls do
     * nothing; an id matching neither store changes nothing.
     */
    public void removerPK(String sotre_id) {
        if (this.mHourlyDetail != null && this.mHourlyDetail.data.size() > 1) {
            if (sotre_id.equals(String.valueOf(this.mHourlyDetail.data.get(0).store_id))) {
                this.mHourlyDetail.data.remove(0);
                HourlySumEntity mHourlySumEntity = new HourlySumEntity();
                mHourlySumEntity.data = this.mHourlyDetail.data.get(0).list;
                colum(this.column, mHourlySumEntity, this.day);
            } else if (sotre_id.equals(String.valueOf(this.mHourlyDetail.data.get(1).store_id))) {
                this.mHourlyDetail.data.remove(1);
                HourlySumEntity mHourlySumEntity2 = new HourlySumEntity();
                mHourlySumEntity2.data = this.mHourlyDetail.data.get(0).list;
                colum(this.column, mHourlySumEntity2, this.day);
            }
        }
    }

    public void columpk(ColumnChartView column, HourlyDetailEntity analyzerHour, float day) {
        this.column = column;
        this.mHourlyDetail = analyzerHour;
        this.day = day;
        // Reads entries 0 and 1, so data must hold at least two series.
        ColumnChartData columnData = generateHourColumnData(this.mHourlyDetail.data.get(0).list, this.mHourlyDetail.data.get(1).list, day);
        Axis axisY = new Axis().setHasLines(true).setInside(false);
        columnData.setAxisXBottom(columnData.getAxisXBottom());
        columnData.setAxisYLeft(axisY);
        column.setValueSelectionEnabled(true);
        column.setColumnChartData(columnData);
        column.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * The longer list sets the column count: with 24 and 20 hours there are 24 columns, and
     * columns 20 to 23 hold only the second series value. Each axis label comes from the first
     * list while it has an entry at i, and from the second list otherwise.
     */
    private ColumnChartData generateHourColumnData(List<HourItem> mHourItem_one, List<HourItem> mHourItem_two, float day) {
        int numColumns;
        if (mHourItem_one.size() > mHourItem_two.size()) {
            numColumns = mHourItem_one.size();
        } else {
            numColumns = mHourItem_two.size();
        }
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < numColumns; i++) {
            List<ColumnValue> values = new ArrayList<>();
            if (mHourItem_one.size() > i) {
                ColumnValue mColumnValue = new ColumnValue(mHourItem_one.get(i).enter_count / day, this.act.getResources().getColor(R.color.textcolor_e5a20f));
                values.add(mColumnValue);
            }
            if (mHourItem_two.size() > i) {
                ColumnValue mColumnValue2 = new ColumnValue(mHourItem_two.get(i).enter_count / day, this.act.getResources().getColor(R.color.textcolor_40b2a9));
                values.add(mColumnValue2);
            }
            axisValues.add(new AxisValue(i, (String.valueOf((mHourItem_one.size() > i ? mHourItem_one.get(i).hour : mHourItem_two.get(i).hour) + 1) + ":00").toCharArray()));
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        return columnChartData;
    }
}
