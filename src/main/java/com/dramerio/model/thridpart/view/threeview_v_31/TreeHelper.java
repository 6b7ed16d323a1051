/*
 * Turns a flat list of MyNodeBean_V2 into linked Nodes and orders them depth-first, with each root
 * followed by its descendants. It also marks the top levels expanded. An adapter keeps that full
 * list and calls filterVisibleNode to get the rows to show after each expand or collapse.
 * setNodeChecked pushes a check change down to all descendants and then up through the ancestors.
 * Every method changes the shared Node objects in place.
 */
package com.dramerio.model.thridpart.view.threeview_v_31;

import java.util.ArrayList;
import java.util.List;

/**
 * 把MyNodeBean_V2列表连成树、过滤可见节点、勾选节点
 */
public class TreeHelper {

    /**
     * 建树并按先序排好：pId等于另一节点id的挂到它下面，其余为根；前defaultExpandLevel层展开
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel, boolean isHide)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            // Each element must be a MyNodeBean_V2, whatever T is; any other type throws
            // ClassCastException here.
            MyNodeBean_V2 bean = (MyNodeBean_V2) t;
            Node node = new Node(bean.getId(), bean.getPid(), bean.getName(), bean.isChecked(), bean.isStore(), bean.isMoreSelect());
            node.setHideChecked(isHide);
            nodes.add(node);
        }
        // Each pair is compared once. A node keeps the first parent found for it, because the
        // getParent() == null checks skip later matches. A node whose pId equals its own id is
        // never compared with itself, so it stays a root.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (m.getpId() == n.getId() && m.getParent() == null) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (n.getpId() == m.getId() && n.getParent() == null) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // Roots are walked in input order, and each one pulls its whole subtree into result
            // right after it.
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        // Roots enter at currentLevel 1. So defaultExpandLevel 0 opens nothing, 1 opens only the
        // roots (their children show, collapsed), and 2 also opens those children.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 只留下各级父节点都展开了的节点
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            Node parent = node.getParent();
            boolean visible = true;
            // Any collapsed ancestor hides the node. Roots have no parent and are always kept, and
            // the input order is preserved.
            while (parent != null) {
                if (!parent.isExpand()) {
                    visible = false;
                    break;
                }
                parent = parent.getParent();
            }
            if (visible) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 勾选或取消节点及其子孙，父节点在其子节点全部勾选时才勾选
     */
    public static void setNodeChecked(Node node, boolean checked) {
        // Descendants are set first, so the ancestor checks below see their new states.
        setChildrenChecked(node, checked);
        Node parent = node.getParent();
        // Each ancestor is checked only when all its children are. For example, with children A
        // and B, checking A alone leaves the parent unchecked, and then checking B checks it.
        // Unchecking any node unchecks every ancestor.
        while (parent != null) {
            boolean all = true;
            for (Node child : parent.getChildren()) {
                if (!child.isChecked()) {
                    all = false;
                    break;
                }
            }
            parent.setChecked(all);
            parent = parent.getParent();
        }
    }

    private static void setChildrenChecked(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            setChildrenChecked(child, checked);
        }
    }
}
