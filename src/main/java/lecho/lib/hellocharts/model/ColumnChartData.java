/*
 * Holds column chart data: a column list that is never null and a fill ratio kept between 0 and 1.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
    private List<Column> columns = new ArrayList<Column>();
    private float fillRatio = 0.75f;

    public ColumnChartData() {
    }

    public ColumnChartData(List<Column> columns) {
        if (columns != null) {
            this.columns = columns;
        }
    }

    public List<Column> getColumns() {
        return columns;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public void setFillRatio(float fillRatio) {
        // Out-of-range input is clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        this.fillRatio = Math.max(0f, Math.min(1f, fillRatio));
    }
}
