/*
 * Lets the user pick devices, grouped by store, from the store list held in the ChooseDeviceUtil
 * singleton, and writes the chosen stores back to that singleton. On start each device's isSelect
 * flag is set from the earlier selection. buildTree then turns allList into a two-level TreeView
 * of stores and devices, filtered by store name. Tree clicks, the select-all toggle and search
 * rebuilds all read and write the isSelect flags on allList, which serve as the working selection.
 * all_choose_flag and the select-all label are recomputed from those flags. The right title-bar
 * button copies the selected devices into fresh Stores objects and finishes with RESULT_OK.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserRoleBean;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.KeyboardLayout;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PassengerSelectStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Container for the tree's view; emptied with removeAllViews before every rebuild so only one
     * tree is shown.
     */
    private ViewGroup viewGroup;
    private TextView tv_select_all;
    private TreeNode root;
    private TreeView treeView;
    /**
     * True only when every device of every store in allList is selected; setSelect and setUnSelect
     * keep it in step with the select-all label.
     */
    private boolean all_choose_flag = false;
    /**
     * Groups the devices of each matching store under a key built from store id and name. A
     * LinkedHashMap keeps stores in allList order. It must be cleared before each buildTree, or
     * devices from the previous build would be added again.
     */
    LinkedHashMap<UserRoleBean, ArrayList<AnalyzerDeviceEntity.StoresDataItems>> hashMap = new LinkedHashMap<>();
    /**
     * Stores chosen on an earlier visit, read once in onCreate; used only to preset each device's
     * isSelect flag.
     */
    List<AnalyzerDeviceEntity.Stores> prePageSelectUserList = new ArrayList<>();
    /**
     * All stores with their devices; the isSelect flag on each device is the live selection state
     * that the tree, select-all and the result are built from.
     */
    public List<AnalyzerDeviceEntity.Stores> allList;
    public static final String STORE_LIST = "store_list";
    /**
     * Boolean intent extra; when true the select-all text is hidden.
     */
    public static final String KEY_IS_SINGLE = "key_is_sigle";
    private boolean single_choose = false;
    /**
     * Used to post the first tree build to the main thread's queue so it runs after onCreate
     * returns.
     */
    private Handler mHandler;
    private InputMethodManager mInputMethodManager;
    private TextView commsearchbar_cancel;
    private ClearEditText commSearchbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(R.layout.activity_select_passengerselectstore);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        single_choose = getIntent().getBooleanExtra(KEY_IS_SINGLE, false);
        // Must be loaded before requestData, which checks each device against this list.
        prePageSelectUserList = ChooseDeviceUtil.getInstance().getChooseList();
        initView();

        // The root must exist before requestData, because the posted buildTree adds store nodes to
        // it.
        root = TreeNode.root();
        requestData();

        searchBar();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.setHint(R.string.comm_module_face5);
        commSearchbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text rebuilds the full tree: buildTree("") keeps every store, because
                // String.contains("") is always true.
                if (s.length() == 0) {
                    // Teardown before the rebuild: drop the old view, clear the grouping map and
                    // start a fresh root, so nodes don't pile up under the old one.
                    viewGroup.removeAllViews();
                    root = null;
                    treeView = null;
                    hashMap.clear();
                    root = TreeNode.root();
                    buildTree("");
                } else if (s != null) {
                    // Filtered rebuild; the text is trimmed, so "  Mall " searches for "Mall".
                    // Matching is case-sensitive, as it uses String.contains.
                    viewGroup.removeAllViews();
                    root = null;
                    treeView = null;
                    hashMap.clear();
                    root = TreeNode.root();
                    buildTree(s.toString().trim());
                }
            }
        });

        // Cancel only hides the soft keyboard; the search text and the filtered tree stay as they
        // are.
        commsearchbar_cancel = (TextView) findViewById(R.id.commsearchbar_cancel);
        commsearchbar_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
            }
        });

        KeyboardLayout rel_keybordlayout = (KeyboardLayout) findViewById(R.id.rel_keybordlayout);
        rel_keybordlayout.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                // -3: keyboard shown, -2: keyboard hidden
                switch (state) {
                    case -3:
                        commsearchbar_cancel.setVisibility(View.VISIBLE);
                        L.i("lbin6666", "onkeyshow-----1--------------");
                        commSearchbar.requestLayout();
                        break;
                    case -2:
                        commsearchbar_cancel.setVisibility(View.GONE);
                        L.i("lbin6666", "onkeyhide---1----------------");
                        commSearchbar.requestLayout();
                        break;
                }
            }
        });
    }


    /**
     * Loads allList and marks each device selected if it was in the earlier selection.
     * all_choose_flag starts true and drops to false at the first unselected device. With a null
     * or empty list no tree is built and the flag stays false, so the label shows the unselected
     * text.
     */
    private void requestData() {
        allList = ChooseDeviceUtil.getInstance().getAllList();
        if ((allList != null) && (!allList.isEmpty())) {
            all_choose_flag = true;
            for (AnalyzerDeviceEntity.Stores b : allList) {
                if (b.getDevices() == null) {
                    continue;
                }
                for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                    // Each device gets its store's id, which later store matching relies on:
                    // isExitInPrepageList, the tree's leaf nodes and the grouping of the result.
                    bean.store_id = b.getStore_id();
                    bean.isSelect = isExitInPrepageList(bean);
                    if (!bean.isSelect) {
                        all_choose_flag = false;
                    }
                }
            }
            // The build is posted, so it runs after onCreate, and after searchBar has wired up the
            // search field.
            setTreeData();
        }
        if (all_choose_flag) {
            setSelect();
        } else {
            setUnSelect();
        }
    }


    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        // In single-choice mode the select-all toggle is hidden.
        tv_select_all.setVisibility(single_choose ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_choose_store);
        right.setText(R.string.comm_select_assignor2);
        right.setVisibility(View.VISIBLE);
    }

    List<AnalyzerDeviceEntity.Stores> choosestorelist = new ArrayList<>();

    /**
     * Builds the result from the isSelect flags across all of allList, so devices from stores
     * hidden by the current search are included too. Stores with a null or empty id, or with no
     * device list, are skipped. The result goes through ChooseDeviceUtil, not the Intent, which
     * has no extras.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        choosestorelist.clear();
        if (allList != null) {
            for (AnalyzerDeviceEntity.Stores b : allList) {
                if (!(b == null || b.getDevices() == null || TextUtils.isEmpty(b.getStore_id()))) {
                    for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                        if (bean.isSelect) {
                            String alias = bean.alias;
                            // Selected devices are grouped by store id. For example, two selected
                            // devices of store "7" give one Stores entry, created on the first
                            // device, whose list holds both copies.
                            AnalyzerDeviceEntity.Stores mCusStoreList = getCusStoreList(bean.store_id);
                            if (mCusStoreList == null) {
                                mCusStoreList = new AnalyzerDeviceEntity.Stores();
                                mCusStoreList.ischoose = true;
                                mCusStoreList.setStore_id(b.getStore_id());
                                mCusStoreList.setStore_name(b.getStore_name());
                                choosestorelist.add(mCusStoreList);
                            }
                            // A new device object holding only store_id, device_auto_id and alias,
                            // so the result doesn't share objects with allList.
                            AnalyzerDeviceEntity.StoresDataItems device = new AnalyzerDeviceEntity.StoresDataItems();
                            device.store_id = bean.store_id;
                            device.device_auto_id = bean.device_auto_id;
                            device.alias = bean.alias;
                            if (mCusStoreList.getDevices() == null) {
                                mCusStoreList.setDevices(new ArrayList<AnalyzerDeviceEntity.StoresDataItems>());
                            }
                            mCusStoreList.getDevices().add(device);

                        }
                    }
                }
            }
        }
        // With nothing selected a toast is shown and the activity stays open.
        if (choosestorelist.isEmpty()) {
            Toast.makeText(this, R.string.comm_choose_store, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            ChooseDeviceUtil.getInstance().setChooseList(choosestorelist);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Linear search of choosestorelist by store id; returns null when the store has no entry yet,
     * which tells the caller to create one.
     */
    private AnalyzerDeviceEntity.Stores getCusStoreList(String store_id) {
        AnalyzerDeviceEntity.Stores cusStoreList = null;
        for (AnalyzerDeviceEntity.Stores b : choosestorelist) {
            if (b.getStore_id().equals(store_id)) {
                cusStoreList = b;
                break;
            }
        }
        return cusStoreList;
    }

    /**
     * Posts the first build to the main thread's queue, with the loading view shown while it runs.
     */
    private void setTreeData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showViewStubLoading();
                buildTree("");
                hideViewStubLoading();
            }
        });
    }

    /**
     * Adds to root one level-0 node per store whose name contains search, and under it one level-1
     * leaf per device. It then attaches a new TreeView filling the container. The caller must
     * supply an empty hashMap and a fresh root, as afterTextChanged does.
     */
    private void buildTree(String search) {
        if ((allList != null) && (!allList.isEmpty())) {
            for (AnalyzerDeviceEntity.Stores b : allList) {
                // Stores with a null or empty id are skipped, and so are stores whose name does
                // not contain the search text.
                if (!(b == null || b.getStore_id() == null || TextUtils.isEmpty(b.getStore_id())) && b.getStore_name().contains(search)) {
                    if (b.getDevices() != null) {
                        for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                            UserRoleBean roleBean = new UserRoleBean(b.getStore_id(), b.getStore_name());
                            ArrayList<AnalyzerDeviceEntity.StoresDataItems> list = null;
                            // Each device is appended to the list kept under its store's key,
                            // creating the list on first use.
                            if (hashMap.containsKey(roleBean)) {
                                list = hashMap.get(roleBean);
                            } else {
                                list = new ArrayList<>();
                                hashMap.put(roleBean, list);
                            }
                            list.add(bean);
                        }
                    }
                }
            }
        }
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        ArrayList list = new ArrayList(hashMap.entrySet());
        for (int i = 0; i < list.size(); i++) {
            Map.Entry b = (Map.Entry) list.get(i);
            ArrayList<AnalyzerDeviceEntity.StoresDataItems> l = (ArrayList<AnalyzerDeviceEntity.StoresDataItems>) b.getValue();
            UserRoleBean u = (UserRoleBean) b.getKey();
            // Stores with no devices produce no node, so empty stores never show up in the tree.
            if (l == null || l.isEmpty()) {
                continue;
            }
            TreeNode treeNode = new TreeNode(new TreeBean(u.roleId, u.roleName));
            treeNode.setLevel(0);
            for (AnalyzerDeviceEntity.StoresDataItems bean : l) {
                // The leaf carries device id, alias and store id; the click callback matches on
                // these to find the device in allList.
                TreeNode treeNode1 = new TreeNode(new TreeBean(bean.device_auto_id, bean.alias, bean.store_id));
                treeNode1.setLevel(1);
                if (bean.isSelect) {
                    // Selected leaves are remembered and marked only after the view is built and
                    // expanded below.
                    listSelectNode.add(treeNode1);
                }
                treeNode.addChild(treeNode1);
            }
            root.addChild(treeNode);
        }

        treeView = new TreeView(root, this, new MyNodeViewFactory(true));
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();
        // Restores the selection shown in the tree from the isSelect flags, so a search rebuild
        // keeps earlier choices visible.
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }

    /**
     * Runs when a tree item is clicked. For a leaf holding a TreeBean, it copies the new state
     * onto the matching device in allList. Any click then recomputes all_choose_flag over every
     * device and updates the label.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            // Only leaves, which are devices, change data here; a store node has children and
            // skips straight to the recount.
            if ((treeNode != null && treeNode.getChildren().isEmpty()) && treeNode.getValue() instanceof TreeBean) {
                if ((allList != null) && !allList.isEmpty()) {
                    for (AnalyzerDeviceEntity.Stores b : allList) {
                        if (b.getDevices() != null) {
                            for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                                // A device matches when both its device_auto_id and its store id
                                // equal the TreeBean's itemId and parentId, since device ids are
                                // compared only within a store.
                                if (bean.device_auto_id.equals(((TreeBean) treeNode.getValue()).itemId) && b.getStore_id().equals(((TreeBean) treeNode.getValue()).parentId)) {
                                    bean.isSelect = isSelect;
                                    // This break leaves only the device loop; the remaining stores
                                    // are still scanned.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The recount covers all of allList, including stores hidden by the search, so the
            // label means "everything selected", not "everything visible".
            if ((allList != null) && !allList.isEmpty()) {
                all_choose_flag = true;
                for (AnalyzerDeviceEntity.Stores b : allList) {
                    if (b.getDevices() == null) {
                        continue;
                    }
                    for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                        if (!bean.isSelect) {
                            all_choose_flag = false;
                        }
                    }
                }
            }

            if (all_choose_flag) {
                setSelect();
            } else {
                setUnSelect();
            }
        }
    };

    /**
     * Returns true when the earlier selection has an entry with the device's store id that lists a
     * device with the same device_auto_id. Null or empty earlier selection gives false.
     */
    private boolean isExitInPrepageList(AnalyzerDeviceEntity.StoresDataItems bean) {
        boolean isExit = false;
        if ((prePageSelectUserList == null) || (prePageSelectUserList.isEmpty())) {
            return false;
        }
        for (AnalyzerDeviceEntity.Stores b : prePageSelectUserList) {
            if (b.getStore_id().equals(bean.store_id)) {
                // A matching store entry with no device list ends the whole search, so the result
                // is false even if a later entry for that store would match.
                if (b.getDevices() == null) {
                    break;
                }
                for (AnalyzerDeviceEntity.StoresDataItems device : b.getDevices()) {
                    if (device.device_auto_id.equals(bean.device_auto_id)) {
                        isExit = true;
                        break;
                    }
                }
                // device not found in this store entry: keep looking in later entries
                if (isExit) {
                    break;
                }
            }
        }
        return isExit;
    }

    /**
     * The select-all toggle flips on all_choose_flag. It updates the label first, then the tree,
     * then the isSelect flags of the stores whose name contains the trimmed search text, which are
     * the ones the tree shows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            if (all_choose_flag) {
                setUnSelect();
                if (treeView != null) {
                    treeView.deselectAll();
                }
                String search = commSearchbar.getText().toString().trim();
                if (allList != null) {
                    for (AnalyzerDeviceEntity.Stores b : allList) {
                        if (b.getStore_name().contains(search) && b.getDevices() != null) {
                            for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                                bean.isSelect = false;
                            }
                        }
                    }
                }
            } else {
                setSelect();
                if (treeView != null) {
                    treeView.selectAll();
                }
                String search = commSearchbar.getText().toString().trim();
                if (allList != null) {
                    for (AnalyzerDeviceEntity.Stores b : allList) {
                        if (b.getStore_name().contains(search) && b.getDevices() != null) {
                            for (AnalyzerDeviceEntity.StoresDataItems bean : b.getDevices()) {
                                bean.isSelect = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the flag together with the label, so they never disagree.
     */
    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }

    /**
     * A text watcher that rebuilds the tree for any non-null text, trimmed. Empty text also works,
     * because the empty string matches every store name.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                hashMap.clear();
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }
    }
}
