/*
 * Shows the same template, category and item tree as the multi-select screen, limited to items
 * listed in the caller's template list, and returns as soon as one item leaf is tapped. The
 * response handler sets each item's isShow from that list and its isSelect from the caller's
 * earlier selection. buildTree then shows only items with isShow set whose title contains the
 * search text. Tree nodes hold the entity objects themselves, and tapping a leaf finishes the
 * activity with a one-element list holding that item.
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
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectContentEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjPicListEntity;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectInspectContentPtdjSingleActivity extends BaseTitleBarActivity {

    public static final String EXTRA_LIST = "EXTRA_LIST";
    /**
     * Key for the list of template, category and item id triples that decides which items may
     * appear.
     */
    public static final String EXTRA_ALL_LIST = "EXTRA_ALL_LIST";
    InspectContentEntity mInspectContentEntity;
    private ViewGroup viewGroup;
    private TreeNode root;
    private TreeView treeView;
    private ClearEditText et_device_search;//搜索
    /**
     * The caller's earlier selection, read from EXTRA_LIST and matched by items_id only.
     */
    ArrayList<InspectContentEntity.InspectContentSecend> prePageSelectContentList = new ArrayList<>();
    /**
     * Allowed items read from EXTRA_ALL_LIST; isExit walks this list once for every fetched item.
     */
    ArrayList<InspectPtdjPicListEntity.ModueItemBean> template;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_select_inspect_content);
        template = (ArrayList<InspectPtdjPicListEntity.ModueItemBean>) getIntent().getSerializableExtra(EXTRA_ALL_LIST);
        prePageSelectContentList = (ArrayList<InspectContentEntity.InspectContentSecend>) getIntent().getSerializableExtra(EXTRA_LIST);
        initView();
        root = TreeNode.root();
        requestData();
    }


    private void requestData() {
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
                                        inspectContentSecend.isSelect = isExitInPrepageList(inspectContentSecend);
                                        // An item is shown only when its template, category and
                                        // item ids appear together in one template entry. isShow
                                        // is set once per response, and search never changes it.
                                        inspectContentSecend.isShow=isExit(inspectData.templates_id,inspectContentFirst.categories_id,inspectContentSecend.items_id);
                                    }
                                }
                            }
                        }
                    }
                }
                setTreeData();
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }
    //子项出现的条件
    private boolean isExit(String templates_id, String categories_id, String items_id) {
        boolean b=false;
        for (InspectPtdjPicListEntity.ModueItemBean itemBean:template) {
            if (itemBean.template_id.equals(templates_id)&&itemBean.category_id.equals(categories_id)&&itemBean.item_id.equals(items_id)){
                b=true;
                break;
            }
        }
        return b;
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KeyBoardUtils.hideSoftInput(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleTextView, TextView leftTextView, TextView rightTextView) {
        super.onChangedTitleBarStyle(titleTextView, leftTextView, rightTextView);
        titleTextView.setText(R.string.inspect_task24);
        rightTextView.setText(R.string.inspect_task27);
        // The button is hidden; the result is returned from the leaf-click callback instead.
        rightTextView.setVisibility(View.GONE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        ArrayList<InspectPicDetailEntity.ItemBean> returnList = new ArrayList<>();
        // Only level-2 nodes are collected, so any selected template or category nodes are
        // skipped.
        List<TreeNode> selectedNodes = treeView.getSelectedNodes();
        for (int i = 0; i < selectedNodes.size(); i++) {
            if (selectedNodes.get(i).getLevel() == 2) {
                InspectPicDetailEntity.ItemBean itemBean = (InspectPicDetailEntity.ItemBean) selectedNodes.get(i).getValue();
                returnList.add(itemBean);
            }
        }
        if (returnList.isEmpty()) {//如果已选择列表为空，弹出提示信息 ，
            Toast.makeText(getApplication(), R.string.inspect_task44, Toast.LENGTH_SHORT).show();
        } else {//如果已选择列表不为空，返回已选列表
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Uses any text already typed, so a query entered during loading applies to the first build.
     */
    private void setTreeData() {
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }

    ArrayList<TreeNode> listSelectNode = new ArrayList<>();

    private void buildTree(String content) {
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if (mInspectContentEntity != null && mInspectContentEntity.data != null && mInspectContentEntity.data.size() > 0) {
            ArrayList<InspectContentEntity.InspectData> data = mInspectContentEntity.data;
            for (InspectContentEntity.InspectData inspectData : data) {
                // Nodes carry the entity objects directly, so the callback can return the tapped
                // node's value as is.
                TreeNode treeNode1 = new TreeNode(inspectData);
                treeNode1.setLevel(0);
                ArrayList<InspectContentEntity.InspectContentFirst> content1 = inspectData.content;
                if (content1 != null && content1.size() > 0) {
                    for (InspectContentEntity.InspectContentFirst inspectContentFirst : content1) {
                        TreeNode treeNode2 = new TreeNode(inspectContentFirst);
                        treeNode2.setLevel(1);
                        ArrayList<InspectContentEntity.InspectContentSecend> items = inspectContentFirst.items;
                        if (items != null && items.size() > 0) {
                            for (InspectContentEntity.InspectContentSecend inspectContentSecend : items) {
                                // Both filters apply: an item must be allowed by the template
                                // list, and its title must contain the search text, with case
                                // counting.
                                if (inspectContentSecend.isShow&&inspectContentSecend.title.contains(content)) {
                                    TreeNode treeNode3 = new TreeNode(inspectContentSecend);
                                    treeNode3.setLevel(2);
                                    if (inspectContentSecend.isSelect) {
                                        listSelectNode.add(treeNode3);
                                    }
                                    treeNode2.addChild(treeNode3);
                                }
                            }
                            // Categories with no shown items are dropped, and templates with no
                            // kept categories are dropped, so templates absent from the template
                            // list never appear.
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

        treeView = new TreeView(root, this, new MyNodeViewFactory(false));
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();
        // Preselected leaves are marked while no callback is registered; the callback is attached
        // only after this loop.
        for (TreeNode treeNode : listSelectNode) {
            treeView.selectNode(treeNode);
        }

        //设置回调，
        treeView.setCallBack(callback);
    }

    /**
     * 添加设置回调
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean select, TreeNode tn) {
            // Acts only on leaves holding an item. Tapping one returns at once with a list
            // containing just that item, and the select flag is not consulted.
            if (tn != null && (tn.getChildren() == null || tn.getChildren().isEmpty())) {
                if (tn.getValue() instanceof InspectContentEntity.InspectContentSecend) {
                    ArrayList<InspectContentEntity.InspectContentSecend> returnSecondList = new ArrayList<>();
                    returnSecondList.add((InspectContentEntity.InspectContentSecend) tn.getValue());
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_LIST, returnSecondList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    /**
     * Compares items_id alone against the caller's earlier selection; a null or empty list means
     * nothing is preselected.
     */
    private boolean isExitInPrepageList(InspectContentEntity.InspectContentSecend inspectContentSecend) {
        boolean isSelect = false;
        if (prePageSelectContentList == null || prePageSelectContentList.isEmpty()) {
            return isSelect;
        }
        for (InspectContentEntity.InspectContentSecend tn : prePageSelectContentList) {
            if (tn.items_id.equals(inspectContentSecend.items_id)) {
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
                // Rebuilds from the entity with the edited text. The isShow and isSelect flags
                // persist, so filtering never brings in items outside the template list.
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                listSelectNode.clear();
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }
    }
}
