/*
 * Pairs column data with line data for one combined chart. Neither part is ever null, because the
 * setters, which both constructors also go through, replace null with an empty instance.
 */
package lecho.lib.hellocharts.model;

public class ComboLineColumnChartData extends AbstractChartData {
    private ColumnChartData columnChartData;
    private LineChartData lineChartData;

    public ComboLineColumnChartData() {
        this(new ColumnChartData(), new LineChartData());
    }

    public ComboLineColumnChartData(ColumnChartData columnChartData, LineChartData lineChartData) {
        setColumnChartData(columnChartData);
        setLineChartData(lineChartData);
    }

    public ColumnChartData getColumnChartData() {
        return columnChartData;
    }

    public void setColumnChartData(ColumnChartData columnChartData) {
        this.columnChartData = columnChartData == null ? new ColumnChartData() : columnChartData;
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public void setLineChartData(LineChartData lineChartData) {
        this.lineChartData = lineChartData == null ? new LineChartData() : lineChartData;
    }
}
