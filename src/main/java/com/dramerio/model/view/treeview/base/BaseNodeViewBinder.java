/*
 * Base ViewHolder for tree rows: subclasses supply a layout ID and bind a TreeNode into the held
 * item view. getToggleTriggerViewId returns 0 and onNodeToggled does nothing unless a subclass
 * overrides them.
 */
package com.dramerio.model.view.treeview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramerio.model.view.treeview.TreeNode;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();


    /**
     * 点击展开、收起切换器的ID
     *
     * @return 切换器的ID
     */
    public int getToggleTriggerViewId() {
        return 0;
    }


    /**
     * 绑定节点及ITEM
     *
     * @param node
     */
    public abstract void bindView(TreeNode node);


    /**
     * 节点的展开和收缩切换动画
     *
     * @param node
     * @param expand
     */
    public void onNodeToggled(TreeNode node, boolean expand) {

    }
}
