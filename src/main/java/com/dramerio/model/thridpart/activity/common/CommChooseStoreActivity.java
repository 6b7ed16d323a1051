/*
 * Lets the user pick one or more stores from a group hierarchy loaded from the server, and hands
 * the choice back to the caller through setResult. onCreate reads the mode, the preselected ids
 * and an optional id filter from the intent. requestData then fills allGroupList, and buildTree
 * narrows it by the search text into allGroupListCopy and nests nodes by depth and parent_id under
 * a fresh root, replacing the TreeView each time. Selection lives on each Data bean's isSelect
 * flag, which the tree callback, the select-all toggle and the confirm button all read or write.
 * In multi mode confirm returns comma-joined ids; in single mode tapping a store returns its id
 * and name at once.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;

public class CommChooseStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final String EXTRA_LIST = "EXTRA_LIST";
    private TreeNode root;
    private TreeView treeView;
    private ClearEditText et_device_search;
    private TextView tv_select_all;
    private ViewGroup viewGroup;
    private LinearLayout mNoAvailableView;
    /**
     * True while every kept store counts as selected. It drives both the select-all label and
     * whether a select-all tap selects or clears. In multi mode it starts true for each load, so a
     * load that keeps no store leaves it true.
     */
    private boolean all_choose_flag = false;
    private boolean isMoreSelect = true;
    /**
     * Null means no store filtering. Otherwise only stores whose group_id is listed are kept,
     * while non-store groups are kept either way.
     */
    private ArrayList<String> allFilterStoreIds;
    /**
     * Comma-separated ids chosen earlier, e.g. "12,34", which onCreate splits into storeidList
     * ["12","34"] to preset each store's isSelect.
     */
    public String storeIds = "";
    ArrayList<String> storeidList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMoreSelect = getIntent().getBooleanExtra("issupportmorestore", true);
        storeIds = getIntent().getStringExtra("choose_store_id");
        allFilterStoreIds = getIntent().getStringArrayListExtra("store_id_filter");
        // Skipped when TextUtil.isEmpty reports the extra as empty, which leaves storeidList empty
        // so no store starts selected.
        if (!TextUtil.isEmpty(storeIds)) {
            String[] s = storeIds.split(",");
            if (s != null) {
                for (String id : s) {
                    storeidList.add(id);
                }
            }
        }
        // The layout must be set before initView, because initView looks up views from it.
        setContentView(R.layout.activity_comm_choose_store);
        initView();
        root = TreeNode.root();
        requestData();
    }

    private void requestData() {
        showViewStubLoading();
        ViewManager.getInstance().requestUserGroup(new BaseIF<ViewMultilevelEntity>() {

            @Override
            public void onSuccess(ViewMultilevelEntity entity) {
                hideViewStubLoading();
                // With null or empty data the list and tree are left untouched, but the select-all
                // label below is still updated.
                if (entity != null && entity.data != null && !entity.data.isEmpty()) {
                    allGroupList.clear();
                    // In multi mode the flag drops to false at the first kept store that is not
                    // preselected. Example: preselected "12" with stores 12 and 34 kept gives
                    // false, while preselected "12,34" keeps it true.
                    if (isMoreSelect) {
                        all_choose_flag = true;
                        for (ViewMultilevelEntity.Data bean : entity.data) {
                            if (isStore(bean)) {
                                if (null == allFilterStoreIds
                                        || allFilterStoreIds.contains(bean.group_id)) {
                                    bean.isSelect = isExitInPrepageGroupList(bean);
                                    if (!bean.isSelect) {
                                        all_choose_flag = false;
                                    }
                                    allGroupList.add(bean);
                                }
                            } else {
                                allGroupList.add(bean);
                            }
                        }

                    } else {
                        // Single mode applies the same filter but leaves isSelect as received,
                        // since one tap ends the screen.
                        for (ViewMultilevelEntity.Data bean : entity.data) {
                            if (!isStore(bean)
                                    || null == allFilterStoreIds
                                    || allFilterStoreIds.contains(bean.group_id)) {
                                allGroupList.add(bean);
                            }
                        }
                    }

                    setTreeData();
                }
                if (all_choose_flag) {
                    setSelect();
                } else {
                    setUnSelect();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();

            }
        });
    }


    /**
     * A bean counts as a store only when is_store is exactly "1"; a null bean or any other value
     * is treated as a group.
     */
    private boolean isStore(ViewMultilevelEntity.Data bean) {
        if (bean != null && "1".equals(bean.is_store)) {
            return true;
        }
        return false;
    }

    /**
     * Matches by group_id against the ids passed in by the caller.
     */
    private boolean isExitInPrepageGroupList(ViewMultilevelEntity.Data bean) {
        if (bean != null && storeidList.contains(bean.group_id)) {
            return true;
        }
        return false;
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        mNoAvailableView = (LinearLayout) findViewById(R.id.nav_noavailableview);
        if (!getIntent().getBooleanExtra("issupportmorestore", true)) {
            tv_select_all.setVisibility(View.GONE);
        }

        ImageView img = (ImageView) findViewById(R.id.iv_none);
        img.setImageResource(AppMgrUtils.getInstance().getNoneLogoID());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.store_select_thridpart);
        if (getIntent().getBooleanExtra("issupportmorestore", true)) {
            right.setVisibility(View.VISIBLE);
            right.setText(R.string.sure_thridpart);
            right.setTextColor(ContextCompat.getColor(this, R.color.ulu30_default_btn_orange_bgcolor));
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Collects every selected store, not only those visible under the current search. Example:
        // 12 and 34 selected gives "12,34" after the trailing comma is removed. An empty result
        // shows a toast and keeps the screen open. The right button is made visible only in multi
        // mode.
        StringBuilder sb = new StringBuilder();
        if (allGroupList != null) {
            for (ViewMultilevelEntity.Data bean : allGroupList) {
                if (bean.isSelect && isStore(bean)) {
                    sb.append(bean.group_id).append(",");
                }
            }
        }
        if (sb.toString().length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        if (sb.toString().length() == 0) {
            Toast.makeText(getApplication(), R.string.select_store, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("choose_store_id", sb.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //区域信息
    private ArrayList<ViewMultilevelEntity.Data> allGroupList = new ArrayList<>();
    /**
     * The subset of allGroupList that matches the current search, rebuilt at the start of each
     * buildTree. getChildList reads it, so it must be filled before any child lookup.
     */
    private ArrayList<ViewMultilevelEntity.Data> allGroupListCopy = new ArrayList<>();

    private void setTreeData() {
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }

    /**
     * Keeps stores whose group_name contains the search and every non-store group. An empty search
     * matches all stores, because contains("") is true. Groups are then pruned if no kept store
     * lies beneath them. The empty view shows when no store matches.
     */
    private void buildTree(String search) {
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if (allGroupList != null && !allGroupList.isEmpty()) {
            mNoAvailableView.setVisibility(View.GONE);
            boolean isHasStore = false;
            allGroupListCopy.clear();
            for (ViewMultilevelEntity.Data bean : allGroupList) {
                if (isStore(bean)) {
                    if (isStore(bean) && bean.group_name.contains(search)) {
                        isHasStore = true;
                        allGroupListCopy.add(bean);
                    }
                } else {
                    allGroupListCopy.add(bean);
                }
            }
            mNoAvailableView.setVisibility(isHasStore ? View.GONE : View.VISIBLE);
            //等级1的数据
            ArrayList<ViewMultilevelEntity.Data> list = new ArrayList<>();
            // Only depth "1" beans become top-level nodes; deeper ones are attached by
            // getChildList.
            for (ViewMultilevelEntity.Data bean : allGroupListCopy) {
                if ("1".equals(bean.depth)) {
                    list.add(bean);
                }
            }

            for (ViewMultilevelEntity.Data bean : list) {
                TreeNode treeNode = new TreeNode(bean);
                treeNode.setLevel(0);
                if (!isStore(bean)) {
                    getChildList(bean, treeNode, listSelectNode);
                }
                // A group with no kept descendants is dropped, so a search hides branches that
                // hold no matching store.
                if (isStore(bean) || (!treeNode.getChildren().isEmpty())) {
                    if (bean.isSelect) {
                        listSelectNode.add(treeNode);
                    }
                    root.addChild(treeNode);
                }
            }
        } else {
            mNoAvailableView.setVisibility(View.VISIBLE);
        }
        // A new TreeView is built on each call, with the mode passed to the node factory, and it
        // replaces whatever was in the container.
        treeView = new TreeView(root, this, new MyNodeViewFactory(isMoreSelect));
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();

        // restore the previously selected nodes
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }

    }

    /**
     * Copies the tree's selection onto the bean. Any deselection resets the select-all label, so
     * the next tap selects all again. In single mode, selecting a store returns its id and name
     * and finishes the screen without confirmation.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            if (treeNode.getValue() != null && treeNode.getValue() instanceof ViewMultilevelEntity.Data) {
                ViewMultilevelEntity.Data data = (ViewMultilevelEntity.Data) treeNode.getValue();
                data.isSelect = isSelect;
                if (!isSelect)
                    setUnSelect();
                if (!isMoreSelect && isStore(data) && isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("choose_store_id", data.group_id);
                    intent.putExtra("choose_store_name", data.group_name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };


    /**
     * 根据当前的ViewMultilevelEntity.Data所在的树节点,获取他的下级list
     *
     * @param fatherEnity      上层数据
     * @param fatherTreeNode   上层节点
     * @param listSelectedNode list
     */
    public void getChildList(ViewMultilevelEntity.Data fatherEnity, TreeNode fatherTreeNode, ArrayList<TreeNode> listSelectedNode) {
        // Children are beans in allGroupListCopy that are deeper than the father and whose
        // parent_id equals its group_id. Each child that is not a store is expanded recursively,
        // depth-first.
        ArrayList<ViewMultilevelEntity.Data> list = new ArrayList<>();
        // depth must be a numeric string; anything else makes Integer.parseInt throw
        // NumberFormatException.
        int level_father = Integer.parseInt(fatherEnity.depth);
        //查找下级
        for (ViewMultilevelEntity.Data bean : allGroupListCopy) {
            int level_child = Integer.parseInt(bean.depth);
            if (level_child > level_father && bean.parent_id.equals(fatherEnity.group_id)) {
                list.add(bean);
            }
        }
        //如果下级存在
        for (ViewMultilevelEntity.Data bean : list) {
            TreeNode treeNode = new TreeNode(bean);
            // Tree level is depth minus one, e.g. depth 3 gives level 2, matching level 0 for
            // depth-1 roots.
            treeNode.setLevel(Integer.parseInt(bean.depth) - 1);
            if (!isStore(bean)) {
                getChildList(bean, treeNode, listSelectedNode);
            }
            // Same pruning rule as the top level. Selected nodes are gathered into the shared list
            // so buildTree can reselect them once the view exists.
            if (isStore(bean) || (!treeNode.getChildren().isEmpty())) {
                if (bean.isSelect) {
                    listSelectedNode.add(treeNode);
                }
                fatherTreeNode.addChild(treeNode);
            }
        }
    }

    /**
     * Shows the clear icon only while there is text, and rebuilds the whole tree after every edit.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The rebuild reads each bean's isSelect, so selections made before the search changed
            // are kept.
            if (null != s) {
                //重新加载treeview
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // treeView stays null until the first buildTree, so taps before data arrives do nothing.
        if (id == R.id.tv_select_all && treeView != null) {
            // The tree call acts on the visible nodes, and the loop mirrors it onto stores whose
            // names contain the current search. Hidden stores keep their state. Example: searching
            // "East" toggles only stores named with "East".
            if (all_choose_flag) {
                setUnSelect();
                treeView.deselectAll();
                String search = et_device_search.getText().toString().trim();
                if (allGroupList != null) {
                    for (ViewMultilevelEntity.Data bean : allGroupList) {
                        if (isStore(bean)) {
                            if (bean.group_name.contains(search)) {
                                bean.isSelect = false;
                            }
                        }
                    }
                }
            } else {
                setSelect();
                treeView.selectAll();
                String search = et_device_search.getText().toString().trim();
                if (allGroupList != null) {
                    for (ViewMultilevelEntity.Data bean : allGroupList) {
                        if (isStore(bean)) {
                            if (bean.group_name.contains(search)) {
                                bean.isSelect = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag and the label always change together, so the label shown always matches what the
     * next tap will do.
     */
    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.choosestore_all));
    }

    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.choosestore_noall));
    }
}
