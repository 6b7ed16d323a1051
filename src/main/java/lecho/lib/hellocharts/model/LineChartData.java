/*
 * Holds the lines of a line chart beside the axis settings inherited from AbstractChartData;
 * getLines returns the live list.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    private List<Line> lines = new ArrayList<Line>();

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        // A null list is ignored, keeping the empty default.
        if (lines != null) {
            this.lines = lines;
        }
    }

    /**
     * 复制坐标轴和线的列表（线对象共享）
     */
    public LineChartData(LineChartData data) {
        copyFrom(data);
        lines = new ArrayList<Line>(data.lines);
    }

    public List<Line> getLines() {
        return lines;
    }
}
