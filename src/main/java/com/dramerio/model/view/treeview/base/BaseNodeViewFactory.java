/*
 * Supplies a row binder for a given item view and tree depth.
 */
package com.dramerio.model.view.treeview.base;

import android.view.View;

/**
 * 按层级为树的每一行创建BaseNodeViewBinder
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View itemView, int level);
}
