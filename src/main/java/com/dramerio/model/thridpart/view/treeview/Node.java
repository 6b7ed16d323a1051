/*
 * A node of the tree that TreeListViewAdapter builds from FileBean data. It holds an id, a parent
 * id and a name, plus the parent link, ordered children and expand state set during and after
 * building. Depth and visibility are worked out from the parent chain.
 */
package com.dramerio.model.thridpart.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点
 */
public class Node {

    private long id;
    /** 根节点的pId为它自己的id或任何不存在的id */
    private long pId;
    private String name;
    /**
     * Starts collapsed; the adapter's addNode opens the top levels.
     */
    private boolean isExpand = false;
    private List<Node> children = new ArrayList<Node>();
    private Node parent;

    public Node(long id, long pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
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
        // Expanding does not recurse, so a reopened branch shows its children closed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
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

    /**
     * 父节点收起时不可见
     */
    public boolean isParentExpand() {
        // Looks at the direct parent only. A node under an open parent and a closed grandparent
        // still returns true.
        return parent == null || parent.isExpand();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 层级：根为0
     */
    public int getLevel() {
        // Climbs to the root on each call; a root's child gets 1.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
