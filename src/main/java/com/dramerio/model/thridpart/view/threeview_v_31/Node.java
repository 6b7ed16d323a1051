/*
 * A node in the store tree. It holds the values copied from a MyNodeBean_V2, plus the parent link
 * and ordered child list that TreeHelper fills in. Expand and check state are changed in place, so
 * every list holding the same Node sees the change. A root is a node with no parent, and depth is
 * found by walking up the parents.
 */
package com.dramerio.model.thridpart.view.threeview_v_31;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店树的节点
 */
public class Node {

    private long id;
    private long pId;
    private String name;
    /**
     * Nodes start collapsed; TreeHelper.addNode expands the top levels.
     */
    private boolean isExpand = false;
    private boolean isChecked;
    private boolean isStore;
    private boolean isMoreSelect;
    /** 不显示勾选框 */
    private boolean isHideChecked;
    /**
     * TreeHelper fills this in the order it finds links. getChildren returns this live list, so
     * adding to it changes the tree.
     */
    private List<Node> children = new ArrayList<Node>();
    private Node parent;

    public Node(long id, long pId, String name, boolean isChecked, boolean isStore, boolean isMoreSelect) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isChecked = isChecked;
        this.isStore = isStore;
        this.isMoreSelect = isMoreSelect;
    }

    public long getId() {
        return id;
    }

    public long getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时子孙一并收起
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding does not recurse, so a branch reopened after a collapse shows its children
        // closed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isStore() {
        return isStore;
    }

    public boolean isMoreSelect() {
        return isMoreSelect;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public void setHideChecked(boolean isHideChecked) {
        this.isHideChecked = isHideChecked;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 层级：根为0
     */
    public int getLevel() {
        // Computed again on every call by climbing to the root. For example, a grandchild of a
        // root gets 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
