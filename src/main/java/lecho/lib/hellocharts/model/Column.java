/*
 * Holds the values for one column and its label flags. The value list is never null and has no
 * setter, so callers fill the list that getValues returns.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 X 位置上的柱子，可含多个并列的子柱
 */
public class Column {
    private List<ColumnValue> values = new ArrayList<ColumnValue>();
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;

    public Column() {
    }

    public Column(List<ColumnValue> values) {
        if (values != null) {
            // A supplied list is kept as it is, without copying.
            this.values = values;
        }
    }

    public List<ColumnValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }
}
