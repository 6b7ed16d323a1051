/*
 * Adapts a flat list of FileBean items into ListView rows of a collapsible tree. The constructor
 * links the items into Nodes, keeps every node in depth-first order in mAllNodes, and derives
 * mNodes, the rows now shown. expandOrCollapse flips one node and rebuilds mNodes from mAllNodes.
 * getView indents each row by depth and gets the row content from the subclass's getConvertView.
 * Positions in getCount, getItem and getView index mNodes, not mAllNodes.
 */
package com.dramerio.model.thridpart.view.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramerio.model.thridpart.view.treeview.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的适配器：把FileBean列表按id、父id连成树，只显示展开了的节点，每层缩进
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** 可见的节点 */
    protected List<Node> mNodes;
    /** 所有节点（先序） */
    protected List<Node> mAllNodes;
    protected LayoutInflater mInflater;
    protected OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        // mAllNodes must be built first, because filterVisibleNode reads the expand flags set
        // while sorting.
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * 由数据建树：pId等于另一节点id的挂到它下面，其余为根；按先序排好，前defaultExpandLevel层展开
     */
    private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            // Elements must be FileBean; any other type throws ClassCastException.
            FileBean bean = (FileBean) t;
            nodes.add(new Node(bean.getId(), bean.getParentId(), bean.getName()));
        }
        // Each pair is compared once, and the first match gives a node its parent; the getParent()
        // == null checks skip later matches. A node pointing at itself or at an absent id stays a
        // root.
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
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        // Roots count as level 1. So defaultExpandLevel 1 opens only the roots and shows their
        // children closed, and 0 shows only the roots.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // Output follows mAllNodes order, so children stay right under their parent.
            if (node.isRoot() || isVisible(node)) {
                result.add(node);
            }
        }
        return result;
    }

    private boolean isVisible(Node node) {
        Node parent = node.getParent();
        while (parent != null) {
            if (!parent.isExpand()) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }

    /**
     * 展开或收起某一位置的节点
     */
    public void expandOrCollapse(int position) {
        // position indexes the visible rows and must be in range, or get throws
        // IndexOutOfBoundsException.
        Node n = mNodes.get(position);
        // Clicks on leaves change nothing. Otherwise the visible list is rebuilt from mAllNodes
        // rather than patched row by row.
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            mNodes = filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // Padding is set after the subclass builds the row, so it replaces any padding the row
        // layout declares. For example, a level-2 node starts 60 px in.
        convertView = getConvertView(node, position, convertView, parent);
        // 每层缩进30px
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    /**
     * Must return a non-null View, because getView sets its padding.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Row and check-box click callbacks; setOnTreeNodeClickListener stores one in a protected
     * field for subclasses.
     */
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        void onCheckClick(Node node, int position);
    }
}
