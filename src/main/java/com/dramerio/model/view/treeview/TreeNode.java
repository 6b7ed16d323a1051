/*
 * Mutable tree node holding an arbitrary value, a display level, its child list and a back-pointer
 * to its parent, plus the expansion and selection flags that TreeView reads and writes. The level
 * is not derived from the node's depth: it stays 0 unless setLevel is called.
 */
package com.dramerio.model.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点：值、层级、子节点、展开和选中状态
 */
public class TreeNode {

    private int level;
    private Object value;
    private TreeNode parent;
    private List<TreeNode> children;
    private boolean expanded;
    private boolean selected;

    public TreeNode(Object value) {
        this.value = value;
        this.children = new ArrayList<>();
    }

    /**
     * 根节点：不显示，层级为-1
     */
    public static TreeNode root() {
        // The root holds no value and gets level -1.
        TreeNode treeNode = new TreeNode(null);
        treeNode.setLevel(-1);
        return treeNode;
    }

    public void addChild(TreeNode treeNode) {
        // Null children are ignored.
        if (treeNode == null) {
            return;
        }
        children.add(treeNode);
        // The added node's parent is overwritten to point here. The node is not removed from any
        // earlier parent's list.
        treeNode.parent = this;
    }

    public boolean isRoot() {
        // True for any node without a parent, not only for the node made by root().
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public List<TreeNode> getChildren() {
        // Returns the live list, so edits change the tree directly, but nodes added this way do
        // not get their parent set.
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
