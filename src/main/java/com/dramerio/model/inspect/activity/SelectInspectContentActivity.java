/*
 * Lets the user pick inspection items from a three-level tree of templates, categories and items
 * fetched from the server, with a search box that filters items by title. Items passed in by the
 * caller are marked selected when the data arrives. From then on, the isSelect flags on the
 * fetched entity are the only record of selection: the tree's click callback writes them, and both
 * a tree rebuild and the result builder read them. Each search edit throws away the whole tree and
 * rebuilds it from the entity, so selections survive filtering. The right title-bar button returns
 * the selected items as TreeBean objects.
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
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectContentEntity;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;

public class SelectInspectContentActivity extends BaseTitleBarActivity {

    /**
     * The same key carries the caller's earlier selection in through the starting Intent and the
     * new selection back out in the result Intent.
     */
    public static final String EXTRA_LIST = "EXTRA_LIST";
    /**
     * Fetched template data, null until the request succeeds; every traversal below checks for
     * that. Its items' isSelect flags are changed in place and hold the current selection.
     */
    InspectContentEntity mInspectContentEntity;
    private ViewGroup viewGroup;
    private TreeNode root;
    private TreeView treeView;
    private ClearEditText et_device_search;//搜索
    /**
     * Replaced in onCreate by the caller's extra, which may be null; isExitInPrepageList treats
     * null or empty as nothing preselected.
     */
    ArrayList<TreeBean> prePageSelectContentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prePageSelectContentList = (ArrayList<TreeBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        setContentView(R.layout.actvity_select_inspect_content);
        initView();
        // setTreeData makes a fresh root again once data arrives; this only gives root a value
        // before the request returns.
        root = TreeNode.root();
        requestData();
    }

    private void requestData() {
        // The tree is built only in onSuccess; on failure the loading view is hidden and the
        // container stays empty.
        showViewStubLoading();
        InspectManager.getInstance().requestInspectPlanTemplate(new BaseIF<InspectContentEntity>() {
            @Override
            public void onSuccess(InspectContentEntity inspectContentEntity) {
                mInspectContentEntity = inspectContentEntity;
                if (mInspectContentEntity != null && mInspectContentEntity.data != null && mInspectContentEntity.data.size() > 0) {
                    ArrayList<InspectContentEntity.InspectData> data = mInspectContentEntity.data;
                    for (InspectContentEntity.InspectData inspectData : data) {
                        ArrayList<InspectContentEntity.InspectContentFirst> content = inspectData.content;
                        if (content != null && content.size() > 0) {
                            for (InspectContentEntity.InspectContentFirst inspectContentFirst : content) {
                                ArrayList<InspectContentEntity.InspectContentSecend> items = inspectContentFirst.items;
                                if (items != null && items.size() > 0) {
                                    for (InspectContentEntity.InspectContentSecend inspectContentSecend : items) {
                                        // Marks each item whose id appears in the caller's list.
                                        // This runs once per successful response, before the first
                                        // tree build reads the flags.
                                        inspectContentSecend.isSelect = isExitInPrepageList(inspectContentSecend);
                                    }
                                }
                            }
                        }
                    }
                }
                // Called even when the response is null or empty, in which case buildTree shows an
                // empty tree.
                setTreeData();
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, so the soft keyboard is hidden each time,
        // including when the screen first appears.
        KeyBoardUtils.hideSoftInput(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleTextView, TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(titleTextView, leftTextView, rightTextView);
        titleTextView.setText(R.string.inspect_task24);
        rightTextView.setText(R.string.inspect_task27);
        // The right button is the confirm action handled by onTitleBarClickRight.
        rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Reads the entity's isSelect flags rather than the tree, so items hidden by the current
        // search still count if they were selected earlier.
        ArrayList<TreeBean> returnList = new ArrayList<>();
        if (mInspectContentEntity != null && mInspectContentEntity.data != null && mInspectContentEntity.data.size() > 0) {
            ArrayList<InspectContentEntity.InspectData> data = mInspectContentEntity.data;
            for (InspectContentEntity.InspectData inspectData : data) {
                ArrayList<InspectContentEntity.InspectContentFirst> content = inspectData.content;
                if (content != null && content.size() > 0) {
                    for (InspectContentEntity.InspectContentFirst inspectContentFirst : content) {
                        ArrayList<InspectContentEntity.InspectContentSecend> items = inspectContentFirst.items;
                        if (items != null && items.size() > 0) {
                            for (InspectContentEntity.InspectContentSecend inspectContentSecend : items) {
                                if (inspectContentSecend.isSelect) {
                                    // Each result carries the item id and title with its category
                                    // id, template id and template title, the same shape buildTree
                                    // gives leaf nodes and the shape the callback matches against.
                                    returnList.add(new TreeBean(inspectContentSecend.items_id, inspectContentSecend.title, inspectContentFirst.categories_id, inspectData.templates_id, inspectData.title));
                                }
                            }
                        }
                    }
                }
            }
        }
        // With nothing selected, a hint is shown and the screen stays open; RESULT_OK is set only
        // when at least one item is returned.
        if (returnList.isEmpty()) {
            Toast.makeText(getApplication(), R.string.inspect_task44, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Rebuilds using whatever text is already in the search box, so a query typed while the
     * request was loading is applied to the first tree.
     */
    private void setTreeData() {
        // With an empty query, contains("") is true for every title, so all items show.
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }

    private void buildTree(String search) {
        // Leaf nodes whose item is flagged selected; they are marked only after the tree view has
        // been created, attached and expanded.
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if (mInspectContentEntity != null && mInspectContentEntity.data != null && mInspectContentEntity.data.size() > 0) {
            ArrayList<InspectContentEntity.InspectData> data = mInspectContentEntity.data;
            for (InspectContentEntity.InspectData inspectData : data) {
                TreeNode treeNode1 = new TreeNode(new TreeBean(inspectData.templates_id, inspectData.title));
                treeNode1.setLevel(0);
                ArrayList<InspectContentEntity.InspectContentFirst> content = inspectData.content;
                if (content != null && content.size() > 0) {
                    for (InspectContentEntity.InspectContentFirst inspectContentFirst : content) {
                        TreeNode treeNode2 = new TreeNode(new TreeBean(inspectContentFirst.categories_id, inspectContentFirst.title));
                        treeNode2.setLevel(1);
                        ArrayList<InspectContentEntity.InspectContentSecend> items = inspectContentFirst.items;
                        if (items != null && items.size() > 0) {
                            for (InspectContentEntity.InspectContentSecend inspectContentSecend : items) {
                                // Case-sensitive substring match on the item title only; template
                                // and category titles are not searched, so "Pump" does not match
                                // "pump check".
                                if (inspectContentSecend.title.contains(search)) {
                                    TreeNode treeNode3 = new TreeNode(new TreeBean(inspectContentSecend.items_id, inspectContentSecend.title, inspectContentFirst.categories_id, inspectData.templates_id, inspectData.title));
                                    treeNode3.setLevel(2);
                                    if (inspectContentSecend.isSelect) {
                                        listSelectNode.add(treeNode3);
                                    }
                                    treeNode2.addChild(treeNode3);
                                }
                            }
                            // Prunes empty branches. A category with no matching items is dropped,
                            // and a template with no kept categories is dropped. For example,
                            // searching "valve" over category c1 (valve, door) and c2 (door) keeps
                            // only c1 with its valve leaf, under its template.
                            if (treeNode2.getChildren() != null && treeNode2.getChildren().size() > 0) {
                                treeNode1.addChild(treeNode2);
                            }
                        }
                    }
                    if (treeNode1.getChildren() != null && treeNode1.getChildren().size() > 0) {
                        root.addChild(treeNode1);
                    }
                }
            }
        }

        treeView = new TreeView(root, this, new MyNodeViewFactory());
        // The callback is attached before the preselected nodes are selected below.
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();
        for (TreeNode treeNode : listSelectNode) {
            treeView.selectNode(treeNode);
        }
    }


    /**
     * Copies a leaf click into the entity. It finds the item whose id, title, category id and
     * template id all equal the clicked TreeBean's, and sets its isSelect to the new state. Clicks
     * on nodes with children are ignored. The break leaves only the innermost item loop, so the
     * scan continues through the remaining categories and templates.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean select, TreeNode tn) {
            if (tn != null && (tn.getChildren() == null || tn.getChildren().isEmpty())) {
                if (tn.getValue() instanceof TreeBean) {
                    if (mInspectContentEntity != null && mInspectContentEntity.data != null && mInspectContentEntity.data.size() > 0) {
                        ArrayList<InspectContentEntity.InspectData> data = mInspectContentEntity.data;
                        for (InspectContentEntity.InspectData inspectData : data) {
                            ArrayList<InspectContentEntity.InspectContentFirst> content = inspectData.content;
                            if (content != null && content.size() > 0) {
                                for (InspectContentEntity.InspectContentFirst inspectContentFirst : content) {
                                    ArrayList<InspectContentEntity.InspectContentSecend> items = inspectContentFirst.items;
                                    if (items != null && items.size() > 0) {
                                        for (InspectContentEntity.InspectContentSecend inspectContentSecend : items) {
                                            TreeBean bean = (TreeBean) tn.getValue();
                                            if (bean.itemId.equals(inspectContentSecend.items_id) && bean.itemtitle.equals(inspectContentSecend.title) && inspectData.templates_id.equals(bean.grandParentId) && inspectContentFirst.categories_id.equals(bean.parentId)) {
                                                inspectContentSecend.isSelect = select;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * True when any TreeBean from the caller has the same itemId. Only the id is compared, so an
     * item id repeated under another category or template is marked too.
     */
    private boolean isExitInPrepageList(InspectContentEntity.InspectContentSecend inspectContentSecend) {
        boolean isSelect = false;
        if (prePageSelectContentList == null || prePageSelectContentList.isEmpty()) {
            return isSelect;
        }
        for (TreeBean tn : prePageSelectContentList) {
            if (tn.itemId.equals(inspectContentSecend.items_id)) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }


    // 搜索过滤
    public class MyTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the clear icon only while the box holds text.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible((s.length() > 0) ? true
                        : false);
            }
        }

        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Same rebuild as setTreeData, but with the edited text. Fresh TreeNodes are made
                // from the entity flags, so earlier selections come back selected after the filter
                // changes.
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }
    }
}
