/*
 * Lets the user pick stores from the user's group hierarchy for an inspection plan, then hands
 * them on to the device chooser. onCreate reads the preselected store IDs, plan dates and device
 * list from the intent. requestData then loads the groups, applies the optional store filter and
 * marks preselected stores. buildTree turns the flat group list into a TreeView filtered by the
 * search text and drops groups left with no stores. Selection lives on each bean's isSelect, so it
 * survives rebuilds. In multi-select mode the title-bar confirm goes to
 * InspectChooseZndjDeviceActivity and relays its result; in single-select mode tapping a store
 * returns it at once.
 */
package com.dramerio.model.inspect.activity;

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
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.utils.InspectComm;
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

public class InspectAddChooseStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private ClearEditText et_device_search;
    private TextView tv_select_all;
    private boolean all_choose_flag = false;
    /**
     * False when the caller passes issupportmorestore=false: a store tap then returns immediately,
     * and the confirm and select-all buttons stay hidden.
     */
    private boolean isMoreSelect = true;
    private TreeView treeView;
    public static final String EXTRA_LIST = "EXTRA_LIST";
    private ViewGroup viewGroup;
    /**
     * Comma-separated store IDs: the preselection on entry, and the confirmed selection once the
     * user confirms or the device screen returns.
     */
    public String storeIds = "";
    /**
     * storeIds split on commas; stores are marked preselected by exact string match of group_id
     * against this list.
     */
    ArrayList<String> storeidList = new ArrayList<>();
    private ArrayList<ViewMultilevelEntity.Data> allGroupList = new ArrayList<>();
    /**
     * Search-filtered working copy, rebuilt by each buildTree call; getChildList scans it for
     * children.
     */
    private ArrayList<ViewMultilevelEntity.Data> allGroupListCopy = new ArrayList<>();

    ArrayList<InspectStoreBean> allselectstoredevice = new ArrayList<>();
    ArrayList<InspectTimeBean> alltontyitime = new ArrayList<>();
    String startdate, enddate;
    String weeks;
    String planid;
    /**
     * Starts true and is never reassigned here, so the select-all button is hidden and confirming
     * more than 100 stores is refused.
     */
    boolean isXinjianDj = true;
    boolean isZndjType;
    /**
     * When null no filtering applies; otherwise only stores whose group_id is in this list are
     * kept. Non-store groups are never filtered by it.
     */
    private ArrayList<String> allFilterStoreIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMoreSelect = getIntent().getBooleanExtra("issupportmorestore", true);
        storeIds = getIntent().getStringExtra("choose_store_id");
        startdate = getIntent().getStringExtra("extra_store_dj_startdate");
        enddate = getIntent().getStringExtra("extra_store_dj_enddate");
        weeks = getIntent().getStringExtra("extra_store_dj_weeks");
        planid = getIntent().getStringExtra("extra_dj_planid");
        allFilterStoreIds = getIntent().getStringArrayListExtra("store_id_filter");

        isZndjType = getIntent().getBooleanExtra("extra_store_dj_type", false);
        allselectstoredevice = (ArrayList<InspectStoreBean>) getIntent().getSerializableExtra("extra_store_device_list");

        // Example: "12,34" yields storeidList [12, 34], and those two stores start selected.
        if (!TextUtil.isEmpty(storeIds)) {
            String[] s = storeIds.split(",");
            if (s != null) {
                for (String s1 : s) {
                    storeidList.add(s1);
                }
            }
        }
        // The layout is set before initView, which looks up its views.
        setContentView(R.layout.activity_comm_choose_store);
        initView();
        root = TreeNode.root();
        requestData();
    }

    private void requestData() {
        showViewStubLoading();
        ViewManager.getInstance().requestUserGroup(new BaseIF<ViewMultilevelEntity>() {
            @Override
            public void onSuccess(ViewMultilevelEntity viewMultilevelEntity) {
                hideViewStubLoading();
                if (viewMultilevelEntity != null && viewMultilevelEntity.data != null && !viewMultilevelEntity.data.isEmpty()) {
                    allGroupList.clear();
                    // all_choose_flag starts true and is cleared by the first kept store that was
                    // not preselected, so setSelect runs only when every kept store was
                    // preselected.
                    if (isMoreSelect) {
                        all_choose_flag = true;
                        for (ViewMultilevelEntity.Data bean : viewMultilevelEntity.data) {
                            if (isStore(bean)) {
                                // Filtered-out stores are skipped before being added, so they
                                // never reach allGroupList or the tree.
                                if (null != allFilterStoreIds && !allFilterStoreIds.contains(bean.group_id)) {
                                    continue;
                                }
                                final boolean exist = isExitInPrepageGroupList(bean);
                                bean.isSelect = exist;
                                if (!exist) {
                                    all_choose_flag = false;
                                }
                            }
                            // Non-store groups are always kept here; groups that end up with no
                            // stores are pruned later in buildTree.
                            allGroupList.add(bean);
                        }
                    } else {
                        // Single-select mode applies the same filter but leaves each bean's
                        // isSelect as received.
                        for (ViewMultilevelEntity.Data bean : viewMultilevelEntity.data) {
                            if (isStore(bean)) {
                                if (null != allFilterStoreIds && !allFilterStoreIds.contains(bean.group_id)) {
                                    continue;
                                }
                            }
                            allGroupList.add(bean);
                        }
                    }
                    // The tree is rebuilt only for non-empty data; otherwise the container is left
                    // as it was.
                    setTreeData();
                }
                // Also runs for empty data, and all_choose_flag is never set true in single-select
                // mode, so those cases show the select-all label.
                if (all_choose_flag) {
                    setSelect();
                } else {
                    setUnSelect();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure only the loading view is hidden; no message or retry follows.
                hideViewStubLoading();
            }
        });
    }

    private boolean isStore(ViewMultilevelEntity.Data bean) {
        if (bean == null)
            return false;
        // A store is an entry whose is_store equals the string "1"; anything else, including null,
        // counts as a group.
        return "1".equals(bean.is_store);
    }

    private boolean isExitInPrepageGroupList(ViewMultilevelEntity.Data bean) {
        if (bean == null) {
            return false;
        }
        if (storeidList.contains(bean.group_id)) {
            return true;
        } else {
            return false;
        }
    }

    private LinearLayout mNoAvailableView;

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        if(isXinjianDj){
            tv_select_all.setVisibility(View.GONE);
        }
        mNoAvailableView = (LinearLayout) findViewById(R.id.nav_noavailableview);
        // Same intent flag as isMoreSelect: select-all is hidden in single-select mode.
        boolean isMoreStore = getIntent().getBooleanExtra("issupportmorestore", true);
        if (!isMoreStore) {
            tv_select_all.setVisibility(View.GONE);
        }
        final ImageView img = (ImageView) findViewById(R.id.iv_none);
        img.setImageResource(AppMgrUtils.getInstance().getNoneLogoID());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.store_select_thridpart);
        // The confirm action appears only in multi-select mode; single-select returns through the
        // tree callback instead.
        boolean isMoreStore = getIntent().getBooleanExtra("issupportmorestore", true);
        if (isMoreStore) {
            right.setVisibility(View.VISIBLE);
            right.setText(R.string.sure_thridpart);
            right.setTextColor(ContextCompat.getColor(InspectAddChooseStoreActivity.this, R.color.ulu30_default_btn_orange_bgcolor));
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        StringBuilder builder = new StringBuilder();
        if (allGroupList != null) {
            // Only stores with isSelect set are collected, in allGroupList order; selected groups
            // are ignored.
            for (ViewMultilevelEntity.Data bean : allGroupList) {
                if (bean.isSelect && isStore(bean)) {
                    builder.append(bean.group_id).append(",");
                }
            }
        }

        // Drops the trailing comma: with stores 5 and 9 selected, "5,9," becomes "5,9".
        if (builder.toString().length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (builder.toString().length() == 0) {
            Toast.makeText(this, R.string.select_store, Toast.LENGTH_SHORT).show();
        } else {
            if (isXinjianDj) {
                String[] split = builder.toString().split(",");
                // With isXinjianDj true, 101 or more IDs are refused with a toast and nothing is
                // forwarded.
                if (split.length > 100) {
                    String store_txt = "选择门店不能超过100个";
                    Toast.makeText(this, store_txt, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            storeIds = builder.toString();
            // Forwards the chosen stores together with the plan settings and the current device
            // and time lists, so the device screen can restore them; its answer arrives in
            // onActivityResult.
            Intent intent = new Intent(InspectAddChooseStoreActivity.this, InspectChooseZndjDeviceActivity.class);
            intent.putExtra("choose_store_id", storeIds);
            intent.putExtra("extra_store_dj_type", isZndjType);
            intent.putExtra("extra_store_device_list", allselectstoredevice);
            intent.putExtra("extra_tongyi_time_list", alltontyitime);
            intent.putExtra("extra_store_dj_startdate", startdate);
            intent.putExtra("extra_store_dj_enddate", enddate);
            intent.putExtra("extra_store_dj_weeks", weeks);
            intent.putExtra("extra_dj_planid", planid);
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORES_DEVICE);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned intent is read without a null check, so the device screen has
        // to supply one.
        if (resultCode == RESULT_OK && requestCode == InspectComm.REQUEST_CODE_SELECT_STORES_DEVICE) {
            allselectstoredevice = (ArrayList<InspectStoreBean>) data.getSerializableExtra("extra_store_device_list");
            alltontyitime = (ArrayList<InspectTimeBean>) data.getSerializableExtra("extra_tongyi_time_list");
            storeIds = data.getStringExtra("choose_store_id");

            // A true isback flag means the user went back to adjust stores: the updated lists are
            // kept and this screen stays open. Otherwise the store IDs and device list go to the
            // caller and this screen closes.
            boolean isBack = data.getBooleanExtra("extra_store_device_list_isback", false);
            if (!isBack) {
                Intent intent = new Intent();
                intent.putExtra("choose_store_id", storeIds);
                intent.putExtra("extra_store_device_list", allselectstoredevice);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    private TreeNode root;

    private void setTreeData() {
        viewGroup.removeAllViews();
        // A fresh root is made on each rebuild so nodes from the previous tree are not reused, and
        // the current search text is reapplied.
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }

    private void buildTree(String search) {
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if (allGroupList != null && !allGroupList.isEmpty()) {
            mNoAvailableView.setVisibility(View.GONE);
            allGroupListCopy.clear();
            boolean isHasStore = false;
            for (ViewMultilevelEntity.Data bean : allGroupList) {
                // Groups always enter the copy; stores enter only when their name contains the
                // search text, and an empty search matches every store. Stores need a non-null
                // group_name here.
                if (!isStore(bean)) {
                    allGroupListCopy.add(bean);
                } else if (isStore(bean) && bean.group_name.contains(search)) {
                    isHasStore = true;
                    allGroupListCopy.add(bean);
                }
            }

            // The empty-state view shows whenever no store matches, even if groups remain.
            mNoAvailableView.setVisibility(isHasStore ? View.GONE : View.VISIBLE);


            ArrayList<ViewMultilevelEntity.Data> list = new ArrayList<>();
            for (ViewMultilevelEntity.Data bean : allGroupListCopy) {
                // Depth "1" marks top-level entries, which become the level-0 children of the
                // root.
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
                // Example: with search "North", group G holding stores "North 1" and "South 2"
                // keeps only "North 1". If neither matched, G would have no children and be
                // skipped.
                boolean isFilter = !isStore(bean) && treeNode.getChildren().isEmpty();
                if (isFilter) continue;
                // Selected nodes are gathered now and are selected only after the TreeView exists.
                if (bean.isSelect) {
                    listSelectNode.add(treeNode);
                }
                root.addChild(treeNode);
            }
        } else {
            mNoAvailableView.setVisibility(View.VISIBLE);
        }

        // A new TreeView is made for each build and replaces the previous one in the container.
        treeView = new TreeView(root, this, new MyNodeViewFactory(isMoreSelect));
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        // Selection is applied after expanding, which restores the isSelect state that the beans
        // keep across searches and reloads.
        treeView.expandAll();
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }

    //递归获取父亲的所有儿子
    public void getChildList(ViewMultilevelEntity.Data fatherEnity, TreeNode fatherTreeNode, ArrayList<TreeNode> listSelectNode) {
        ArrayList<ViewMultilevelEntity.Data> list = new ArrayList<>();
        // Every depth must parse as an integer, or a NumberFormatException is thrown. Every entry
        // in the copy needs a non-null parent_id for the comparison below.
        int level_father = Integer.parseInt(fatherEnity.depth);
        for (ViewMultilevelEntity.Data bean : allGroupListCopy) {
            int level_child = Integer.parseInt(bean.depth);
            // A child must be deeper than its father and name it as parent_id; the parent_id match
            // is what links the two.
            if (level_child > level_father && bean.parent_id.equals(fatherEnity.group_id)) {
                list.add(bean);
            }
        }
        for (ViewMultilevelEntity.Data bean : list) {
            TreeNode treeNode = new TreeNode(bean);
            // Tree level is depth minus one, so depth 3 becomes level 2, in line with level 0 for
            // depth-1 roots.
            treeNode.setLevel(Integer.parseInt(bean.depth) - 1);
            if (!isStore(bean)) {
                // Recursion descends only through groups; stores are always leaves.
                getChildList(bean, treeNode, listSelectNode);
            }
            boolean isFilter = !isStore(bean) && treeNode.getChildren().isEmpty();
            if (isFilter) continue;
            if (bean.isSelect) {
                listSelectNode.add(treeNode);
            }
            fatherTreeNode.addChild(treeNode);
        }
    }

    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            if (treeNode.getValue() != null && treeNode.getValue() instanceof ViewMultilevelEntity.Data) {
                ViewMultilevelEntity.Data data = (ViewMultilevelEntity.Data) treeNode.getValue();
                // The bean's flag is updated first, so confirm and later rebuilds reflect the tap.
                data.isSelect = isSelect;
                // Any deselection clears the all-selected state and resets the button label.
                if (!isSelect)
                    setUnSelect();
                // In single-select mode, choosing a store ends the screen at once with its ID and
                // name; taps on groups only change their flag.
                if (!isMoreSelect && isStore(data)) {
                    if (isSelect) {
                        Intent intent = new Intent();
                        intent.putExtra("choose_store_id", data.group_id);
                        intent.putExtra("choose_store_name", data.group_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all && treeView != null) {
            // Toggles on the current state. Only stores whose names contain the current search
            // text have their flags changed, so stores hidden by the search keep their selection.
            if (all_choose_flag) {
                setUnSelect();
                treeView.deselectAll();
                String search = et_device_search.getText().toString().trim();
                if (allGroupList != null) {
                    for (ViewMultilevelEntity.Data bean : allGroupList) {
                        if (isStore(bean) && bean.group_name.contains(search)) {
                            bean.isSelect = false;
                        }
                    }
                }
            } else {
                setSelect();
                treeView.selectAll();
                String search = et_device_search.getText().toString().trim();
                if (allGroupList != null) {
                    for (ViewMultilevelEntity.Data bean : allGroupList) {
                        if (isStore(bean) && bean.group_name.contains(search)) {
                            bean.isSelect = true;
                        }
                    }
                }
            }
        }
    }

    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.choosestore_all));
    }

    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.choosestore_noall));
    }


    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field has text.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0 ? true : false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit rebuilds the tree from allGroupList with the trimmed text; selections
            // survive because they are kept on the beans.
            if (s != null) {
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }

    }
}
