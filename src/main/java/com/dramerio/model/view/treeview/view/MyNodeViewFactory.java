package com.dramerio.model.view.treeview.view;

import android.view.View;

import com.dramerio.model.view.treeview.base.BaseNodeViewBinder;
import com.dramerio.model.view.treeview.base.BaseNodeViewFactory;

/**
 * Creates a MyLevelNodeViewBinder for each requested level, passing along this factory's two
 * checkbox flags.
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {
    public boolean isSupportMoreSelect = true;//是否支持多选
    public boolean isOnlyShowFirstCheckBox = false;

    /**
     * Leaves isOnlyShowFirstCheckBox at its default of false.
     */
    public MyNodeViewFactory(boolean isSupportMoreSelect) {
        this.isSupportMoreSelect = isSupportMoreSelect;
    }

    public MyNodeViewFactory(boolean isSupportMoreSelect, boolean isOnlyShowFirstCheckBox) {
        this.isSupportMoreSelect = isSupportMoreSelect;
        this.isOnlyShowFirstCheckBox = isOnlyShowFirstCheckBox;
    }

    /**
     * The no-argument form turns on multi-select, with checkboxes shown at every level.
     */
    public MyNodeViewFactory() {
        this(true);
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View itemView, int level) {
        return new MyLevelNodeViewBinder(itemView,level, isSupportMoreSelect, isOnlyShowFirstCheckBox);
    }
}
