/*
 * Tree-row binder for rows with a checkbox; subclasses must report which view ID acts as that
 * checkbox.
 */
package com.dramerio.model.view.treeview.base;

import android.view.View;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }


    /**
     * 作为checkBox的view的id
     * @return checkBox的view的id
     */
    public abstract int getCheckableViewId();

}
