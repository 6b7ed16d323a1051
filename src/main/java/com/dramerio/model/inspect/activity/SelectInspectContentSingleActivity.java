/*
 * Lets the user pick one inspection item from a three-level tree (template, content category,
 * item) built from template data passed in the launching intent. Items already chosen on the
 * previous page, matched by items_id, are shown as selected. Typing in the search box rebuilds the
 * whole tree, keeping only items whose title contains the text. Tapping an item leaf ends the
 * screen at once and returns a one-element list under EXTRA_LIST with RESULT_OK.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPicDetailEntity;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectInspectContentSingleActivity extends BaseTitleBarActivity {

    public final static String EXTRA_LIST = "EXTRA_LIST";
    public final static String EXTRA_ALL_LIST = "EXTRA_ALL_LIST";
    /**
     * Root of the displayed tree; buildTree only adds children to it, so a fresh root must be
     * created before every rebuild.
     */
    private TreeNode root;
    private ViewGroup viewGroup;
    private ClearEditText et_device_search;
    private TreeView treeView;
    //已经选择的item
    ArrayList<InspectPicDetailEntity.ItemBean> prePageSelectContentList = new ArrayList<>();
    /**
     * Item nodes that match the previous page's choices; filled while the tree is built and
     * selected once the TreeView exists, so it must be cleared before each rebuild.
     */
    ArrayList<TreeNode> listSelectNode = new ArrayList<>();
    /**
     * Source data: each template holds content categories, and each category holds the selectable
     * items.
     */
    ArrayList<InspectPicDetailEntity.TemplateBean> template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_select_inspect_content);
        // Both extras are read before the tree is built; either may be null, and both buildTree
        // and isExitInPrepageList check for that.
        template = (ArrayList<InspectPicDetailEntity.TemplateBean>) getIntent().getSerializableExtra(EXTRA_ALL_LIST);
        prePageSelectContentList = (ArrayList<InspectPicDetailEntity.ItemBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        initView();
        // The root has to exist before requestData, because buildTree attaches nodes to it and
        // passes it to the TreeView.
        root = TreeNode.root();
        requestData();

    }

    private void requestData() {
        setTreeData();

    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every window focus change, including the first one when the screen appears, so
        // the search box does not open the keyboard on its own.
        KeyBoardUtils.hideSoftInput(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarCenter, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarCenter, tvBarLeft, tvBarRight);
        tvBarCenter.setText(R.string.inspect_task24);
        tvBarRight.setText(R.string.inspect_task27);
        // The confirm button is hidden here, so picking an item is done through the tap callback
        // below.
        tvBarRight.setVisibility(View.GONE);
    }

    /**
     * Collects every selected item node and returns them as a list; with no item selected it shows
     * a toast and stays open.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        ArrayList<InspectPicDetailEntity.ItemBean> returnList = new ArrayList<>();
        List<TreeNode> selectNodes = treeView.getSelectedNodes();
        for (int i = 0; i < selectNodes.size(); i++) {
            // Only level-2 nodes hold an ItemBean; template and category nodes hold a TreeBean,
            // and the cast would fail on them.
            if (selectNodes.get(i).getLevel() == 2) {
                returnList.add((InspectPicDetailEntity.ItemBean) selectNodes.get(i).getValue());
            }
        }
        if (returnList.isEmpty()) {
            Toast.makeText(getApplication(), R.string.inspect_task44, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    private void setTreeData() {
        buildTree("");
    }


    /**
     * Builds template, category and item nodes at levels 0, 1 and 2, adding a node to its parent
     * only when it ends up with children. For example, with search "valve" a category whose items
     * are "Pump" and "Valve A" keeps only "Valve A", and a template with no matching item anywhere
     * is left out.
     */
    private void buildTree(String search) {
        if (template!=null&&template.size()>0){
            for (InspectPicDetailEntity.TemplateBean templateBean : template) {
                TreeNode itemNode1 = new TreeNode(new TreeBean(templateBean.templates_id, templateBean.title));
                itemNode1.setLevel(0);
                ArrayList<InspectPicDetailEntity.ContentBean> contentBeanList = templateBean.content;
                if (contentBeanList!=null&&contentBeanList.size()>0){
                    for (InspectPicDetailEntity.ContentBean contentBean : contentBeanList) {
                        TreeNode itemNode2 = new TreeNode(new TreeBean(contentBean.categories_id, contentBean.title));
                        itemNode2.setLevel(1);
                        ArrayList<InspectPicDetailEntity.ItemBean> listItem = contentBean.items;

                        if (listItem!=null&&listItem.size()>0){
                            for (InspectPicDetailEntity.ItemBean itemBean : listItem) {
                                // The match is case-sensitive; an empty search matches every
                                // title, so the initial build shows all items.
                                if (itemBean.title.contains(search)){
                                    TreeNode itemNode3 = new TreeNode(itemBean);
                                    itemNode3.setLevel(2);
                                    // Nodes are only recorded here because the TreeView that can
                                    // select them is created after the loops.
                                    if (isExitInPrepageList(itemBean)){
                                        listSelectNode.add(itemNode3);
                                    }
                                    itemNode2.addChild(itemNode3);
                                }
                            }
                            if (itemNode2.getChildren()!=null&&itemNode2.getChildren().size()>0){
                                itemNode1.addChild(itemNode2);
                            }
                        }
                    }
                    if (itemNode1.getChildren()!=null&&itemNode1.getChildren().size()>0){
                        root.addChild(itemNode1);
                    }
                }
            }
        }
        // A new TreeView is made on every build; the caller has already removed the previous view
        // from the container.
        treeView = new TreeView(root, this, new MyNodeViewFactory(false));
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();
        // Preselection runs after expandAll so the chosen items are shown as selected in the
        // expanded tree.
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
        // The callback is attached after the preselected nodes are selected, so those selections
        // happen before any callback is registered.
        treeView.setCallBack(callback);
    }



    /**
     * Linear search of the previous page's list by items_id; returns false when that list is null
     * or empty.
     */
    private boolean isExitInPrepageList(InspectPicDetailEntity.ItemBean bean){
        boolean isExit = false;
        if (prePageSelectContentList==null||prePageSelectContentList.isEmpty()){
            return isExit;
        }
        for (InspectPicDetailEntity.ItemBean itemBean : prePageSelectContentList) {
            if (itemBean.items_id.equals(bean.items_id)){
                isExit = true;
                break;
            }
        }
      return isExit;
    }



    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect, TreeNode data) {
            if (data == null) return;
            // Only childless nodes count; template and category nodes here always have children,
            // since empty ones are pruned while building.
            if (data.getChildren().isEmpty()) {

                if (data.getValue() instanceof InspectPicDetailEntity.ItemBean) {
                    //最终节点，直接返回所选项
                    InspectPicDetailEntity.ItemBean dataBean = (InspectPicDetailEntity.ItemBean) data.getValue();
                    ArrayList<InspectPicDetailEntity.ItemBean> returnList = new ArrayList<>();
                    returnList.add(dataBean);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_LIST,returnList);
                    setResult(RESULT_OK,intent);
                    finish();

                }
            }
        }
    };

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon only while there is text in the box.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Discards the old tree, view and preselected nodes and rebuilds from the template
            // data with the trimmed search text.
            if (editable != null) {
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                listSelectNode.clear();
                root = TreeNode.root();
                buildTree(editable.toString().trim());
            }
        }
    }


}
