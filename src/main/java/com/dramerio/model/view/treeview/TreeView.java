/*
 * Renders a TreeNode hierarchy as a flat RecyclerView list in which a node's children appear only
 * while that node is expanded. Selecting a node applies to its whole subtree, and each ancestor is
 * then re-evaluated to be selected exactly when all its children are. Public methods change node
 * flags and then call refresh, which rebuilds the adapter's visible list; before getView creates
 * the adapter, refresh does nothing. Row clicks either toggle expansion or go through
 * onUserSelect, which reports every changed node to the callback.
 */
package com.dramerio.model.view.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.dramerio.model.view.treeview.base.BaseNodeViewBinder;
import com.dramerio.model.view.treeview.base.BaseNodeViewFactory;
import com.dramerio.model.view.treeview.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开、可勾选的树：点击有子节点的行展开或收起，勾选一个节点时其子孙随之勾选，
 * 父节点在其子节点全部勾选时才算勾选
 */
public class TreeView {

    private final TreeNode mRoot;
    private final Context mContext;
    private final BaseNodeViewFactory mFactory;
    /**
     * Created lazily by getView together with mAdapter, then reused on later calls.
     */
    private RecyclerView mRecyclerView;
    private TreeAdapter mAdapter;
    private OnItemClickCallBack mCallBack;
    /** 放在ScrollView里时不自己滚动，全部展开显示 */
    private boolean mIsInScrollView = false;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        mRoot = root;
        mContext = context;
        mFactory = factory;
    }

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory, boolean isInScrollView) {
        this(root, context, factory);
        mIsInScrollView = isInScrollView;
    }

    public void setCallBack(OnItemClickCallBack callBack) {
        mCallBack = callBack;
    }

    public View getView() {
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Inside a scroll view, the list leaves scrolling to the outer container.
            mRecyclerView.setNestedScrollingEnabled(!mIsInScrollView);
            mAdapter = new TreeAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        return mRecyclerView;
    }

    private void refresh() {
        // Flag changes made before the adapter exists are still picked up, because the adapter
        // builds its visible list when it is constructed.
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    public void expandAll() {
        // This also marks the root expanded, which has no visible effect because the root itself
        // is never listed.
        expandAll(mRoot);
        refresh();
    }

    private void expandAll(TreeNode node) {
        node.setExpanded(true);
        for (TreeNode child : node.getChildren()) {
            expandAll(child);
        }
    }

    public void toggleNode(TreeNode node) {
        // Unlike a row click, this does not call the binder's onNodeToggled.
        node.setExpanded(!node.isExpanded());
        refresh();
    }

    public void selectNode(TreeNode node) {
        setSelected(node, true, null);
        refresh();
    }

    public void deselectNode(TreeNode node) {
        setSelected(node, false, null);
        refresh();
    }

    public void selectAll() {
        // Each call descends into the child's whole subtree, so looping over the root's children
        // covers the entire tree.
        for (TreeNode child : mRoot.getChildren()) {
            setSelected(child, true, null);
        }
        refresh();
    }

    public void deselectAll() {
        for (TreeNode child : mRoot.getChildren()) {
            setSelected(child, false, null);
        }
        refresh();
    }

    /**
     * @return 所有勾选的节点（先序，不含根）
     */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> result = new ArrayList<>();
        collectSelected(mRoot, result);
        return result;
    }

    private void collectSelected(TreeNode node, List<TreeNode> result) {
        // Pre-order: a node is added before its descendants, and the root itself is never checked.
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) {
                result.add(child);
            }
            collectSelected(child, result);
        }
    }

    /**
     * 勾选或取消一个节点及其子孙，再按子节点重算各级父节点；changed不为空时收集状态变了的节点
     */
    void setSelected(TreeNode node, boolean selected, List<TreeNode> changed) {
        // The subtree is updated first, so the ancestor walk below sees the children's new states.
        setSelectedDown(node, selected, changed);
        TreeNode parent = node.getParent();
        // The walk stops at the root, so the root's selected flag is never changed here.
        while (parent != null && parent != mRoot) {
            // For example, a parent whose child A is selected and child B is not stays unselected.
            // Selecting B makes all true, so the parent becomes selected, and then its own parent
            // is checked the same way.
            boolean all = true;
            for (TreeNode child : parent.getChildren()) {
                if (!child.isSelected()) {
                    all = false;
                    break;
                }
            }
            // Only ancestors whose flag actually flips are recorded, but the walk continues to the
            // top either way.
            if (parent.isSelected() != all) {
                parent.setSelected(all);
                if (changed != null) {
                    changed.add(parent);
                }
            }
            parent = parent.getParent();
        }
    }

    private void setSelectedDown(TreeNode node, boolean selected, List<TreeNode> changed) {
        // A node is recorded only when its flag flips, so reselecting an already selected subtree
        // reports no changes.
        if (node.isSelected() != selected && changed != null) {
            changed.add(node);
        }
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            setSelectedDown(child, selected, changed);
        }
    }

    /**
     * 用户点选：改变勾选状态并对每个状态变了的节点回调
     */
    void onUserSelect(TreeNode node, boolean selected) {
        // Callbacks fire after refresh, one per changed node in the order recorded: the subtree in
        // pre-order first, then ancestors from nearest upward.
        List<TreeNode> changed = new ArrayList<>();
        setSelected(node, selected, changed);
        refresh();
        if (mCallBack != null) {
            for (TreeNode n : changed) {
                mCallBack.callback(n.isSelected(), n);
            }
        }
    }

    private class TreeAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        /**
         * Flattened pre-order list of the nodes currently shown, rebuilt from scratch on every
         * refresh.
         */
        private final List<TreeNode> mVisible = new ArrayList<>();

        TreeAdapter() {
            buildVisible();
        }

        private void buildVisible() {
            mVisible.clear();
            addVisible(mRoot);
        }

        private void addVisible(TreeNode node) {
            // Children are always listed, but a child's own children are added only if that child
            // is expanded, so a collapsed node hides its entire subtree.
            for (TreeNode child : node.getChildren()) {
                mVisible.add(child);
                if (child.isExpanded()) {
                    addVisible(child);
                }
            }
        }

        void refresh() {
            buildVisible();
            // Rebuilds fully and calls notifyDataSetChanged, so there are no per-item change
            // animations.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the node's level, which lets the factory give each depth its own
            // layout.
            return mVisible.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            // 先用一个空View取得该层的布局，再用真正的行View创建
            int layoutId = mFactory.getNodeViewBinder(new View(mContext), level).getLayoutId();
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            // A second binder is built around the inflated row view, and this is the one the
            // RecyclerView keeps.
            return mFactory.getNodeViewBinder(view, level);
        }

        @Override
        public void onBindViewHolder(final BaseNodeViewBinder holder, int position) {
            final TreeNode node = mVisible.get(position);
            // A toggle-trigger id of 0 makes the whole row the click target.
            View toggle = holder.getToggleTriggerViewId() != 0
                    ? holder.itemView.findViewById(holder.getToggleTriggerViewId()) : holder.itemView;
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a node with children, a click toggles expansion and tells the binder. On
                    // a leaf, it flips selection through onUserSelect instead.
                    if (node.hasChild()) {
                        node.setExpanded(!node.isExpanded());
                        holder.onNodeToggled(node, node.isExpanded());
                        refresh();
                    } else {
                        onUserSelect(node, !node.isSelected());
                    }
                }
            });
            if (holder instanceof CheckableNodeViewBinder) {
                View check = holder.itemView.findViewById(((CheckableNodeViewBinder) holder).getCheckableViewId());
                // The checked state is pushed into the view on every bind because holders are
                // reused for different nodes.
                if (check instanceof Checkable) {
                    ((Checkable) check).setChecked(node.isSelected());
                }
                if (check != null) {
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A CompoundButton such as a CheckBox has already toggled itself when
                            // its click listener runs, so its state becomes the new selection.
                            // Other views just invert the node's flag.
                            boolean checked = v instanceof Checkable ? ((Checkable) v).isChecked() : !node.isSelected();
                            onUserSelect(node, checked);
                        }
                    });
                }
            }
            // Runs after the listeners and checked state are set, so anything the binder sets on
            // the same views takes precedence.
            holder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return mVisible.size();
        }
    }

    public interface OnItemClickCallBack {
        /**
         * Receives the new selected state of each node changed by a user click.
         */
        void callback(boolean selected, TreeNode node);
    }
}
