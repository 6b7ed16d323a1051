/*
 * Lets the user pick face devices, grouped under their stores in a two-level tree, and hands the
 * picks back to the calling screen. On creation the screen reads the stores chosen earlier from
 * the intent and loads the store list through CStoreManager. Each device whose id appears in the
 * earlier choice is marked selected, and the tree is then built from that list. Typing in the
 * search bar rebuilds the tree with only the stores whose names contain the text. Tree clicks and
 * the select-all toggle write isSelect back into allList, and the right title button turns the
 * selected devices into CusStoreList results. The isSelect flags in allList are the one source the
 * result is read from, while all_choose_flag only drives the select-all label and toggle.
 */
package com.dramerio.model.thridpart.activity.common.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserRoleBean;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.KeyboardLayout;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CusChooseStoreAndDeviceActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * True only while every loaded device counts as selected; it decides whether the select-all
     * button selects or clears, and its label follows setSelect or setUnSelect.
     */
    private boolean all_choose_flag = false;

    /**
     * Loaded store list whose device isSelect flags hold the current choice; it stays null when
     * the load returns nothing.
     */
    public List<FaceDeviceStoreEntity.FaceStoreBean> allList;
    /**
     * Groups devices under a store key while building the tree; buildTree only appends to it, so
     * it has to be cleared before a rebuild to avoid listing devices twice.
     */
    LinkedHashMap<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>> hashMap = new LinkedHashMap<>();
    /**
     * Stores and devices chosen on the calling screen, used to preselect devices; may be null when
     * the intent has no "store_list" extra.
     */
    ArrayList<CusStoreList> prePageSelectUserList = new ArrayList<>();
    private boolean single_choose = false;
    private ClearEditText commSearchbar;
    private TextView commsearchbar_cancel;
    private InputMethodManager mInputMethodManager;
    private TreeNode root;
    private TreeView treeView;
    private TextView tv_select_all;
    private ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customerstoredevice);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // In single-choice mode only the select-all button is hidden; tree selection itself is
        // configured the same way either way.
        single_choose = getIntent().getBooleanExtra("key_is_sigle",false);
        prePageSelectUserList = (ArrayList<CusStoreList>) getIntent().getSerializableExtra("store_list");


        initView();
        root = TreeNode.root();
        // The tree is drawn once the store list arrives; until then a loading view is shown.
        requestData();
        searchBar();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText) this.findViewById(R.id.commSearchbar);
        commSearchbar.setHint(R.string.comm_module_face5);
        commSearchbar.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }
            // Every text change throws away the tree view and its grouping map and builds them
            // again from allList. An empty string is contained in every store name, so clearing
            // the search shows all stores again.
            public void afterTextChanged(Editable s) {
                if(s.length() == 0){
                    viewGroup.removeAllViews();
                    root = null;
                    treeView = null;
                    hashMap.clear();
                    root = TreeNode.root();
                    buildTree("");
                }else
                if (s != null) {
                    viewGroup.removeAllViews();
                    root = null;
                    treeView = null;
                    hashMap.clear();
                    root = TreeNode.root();
                    buildTree(s.toString().trim());
                }
            }
        });
        commsearchbar_cancel = (TextView) this.findViewById(R.id.commsearchbar_cancel);
        commsearchbar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the keyboard; the typed filter stays in place.
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
            }
        });
        KeyboardLayout rel_keybordlayout = (KeyboardLayout) this.findViewById(R.id.rel_keybordlayout);
        rel_keybordlayout.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // The cancel button is visible only while the keyboard is shown.
                switch (state) {
                    // keyboard shown
                    case -3:
                        commsearchbar_cancel.setVisibility(View.VISIBLE);
                        L.i("lbin6666", "onkeyshow-----1--------------");
                        commSearchbar.requestLayout();
                        break;
                    // keyboard hidden
                    case -2:
                        commsearchbar_cancel.setVisibility(View.GONE);
                        L.i("lbin6666", "onkeyhide---1----------------");
                        commSearchbar.requestLayout();
                        break;
                }
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
    }

    private void requestData() {
        showViewStubLoading();
        CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("1", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>(){
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> list) {
                hideViewStubLoading();
                // For a null or empty result, allList and the tree are left as they are, and the
                // flag keeps its earlier value before the label is set.
                if (list != null && !list.isEmpty()) {
                    // Starts as true and becomes false at the first device not found in the
                    // earlier choice. For example, 3 devices with 2 preselected leave it false, so
                    // the button offers select-all.
                    all_choose_flag = true;
                    for (FaceDeviceStoreEntity.FaceStoreBean bean : list) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean storebean : bean.stores) {
                            storebean.isSelect = isExitInPrepageList(storebean);
                            if (!storebean.isSelect) {
                                all_choose_flag = false;
                            }
                        }
                    }
                    allList = list;
                    setTreeData();
                }
                if (all_choose_flag) {
                    setSelect();
                } else {
                    setUnSelect();
                }
            }
        });
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        // In single-choice mode the select-all button is hidden, so onClick can only be reached in
        // multi-choice mode.
        tv_select_all.setVisibility(single_choose? View.GONE:View.VISIBLE);
    }

    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.comm_choose_store);
        tvRight.setText(R.string.comm_select_assignor2);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);


        // The list is reused between taps, so it is cleared first; otherwise a second tap after an
        // empty-result toast could carry stale entries.
        choosestorelist.clear();
        if (allList != null) {
            for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                if (b == null || b.stores == null || TextUtil.isEmpty(b.store_id))
                    continue;

                for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                    if (bean.isSelect) {
                        String title = bean.alias;
                        // Selected devices with an empty alias are left out of the result.
                        if (!TextUtils.isEmpty(title)) {
                            // Devices are grouped by their own store_id. For example, two selected
                            // devices of store "A" give one CusStoreList for "A" with two device
                            // entries.
                            CusStoreList mCusStoreList = getCusStoreList(bean.store_id);
                            if (mCusStoreList == null) {
                                // The store name is taken from the parent store entry, because the
                                // device bean only carries the store id.
                                mCusStoreList = new CusStoreList(bean.store_id, b.store_name, true);
                                choosestorelist.add(mCusStoreList);
                            }

                            CusStoreList.CusDeviceBean deviceBean = new CusStoreList.CusDeviceBean();
                            deviceBean.storeid = bean.store_id;
                            deviceBean.deviceautoid = bean.device_auto_id;
                            deviceBean.devicename = bean.alias;
                            deviceBean.setChannel_id(bean.getChannel_id());
                            if (mCusStoreList.devicelist == null) {
                                mCusStoreList.devicelist = new ArrayList<>();
                            }
                            mCusStoreList.devicelist.add(deviceBean);
                        }
                    }
                }
            }
        }

        // With nothing selected, the user gets a toast and stays on the screen; no result is set.
        if (choosestorelist.isEmpty()) {
            Toast.makeText(this, R.string.comm_choose_store, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Uses the same "store_list" key this screen reads on entry, so the result can be passed
        // back in to preselect the same devices.
        intent.putExtra("store_list", (Serializable) choosestorelist);
        setResult(RESULT_OK, intent);
        finish();
    }

    List<CusStoreList> choosestorelist = new ArrayList<>();

    /**
     * Linear search by store id that returns the first match, or null when the store has not been
     * added to the result yet.
     */
    private CusStoreList getCusStoreList(String store_id) {
        CusStoreList mCusStoreList = null;
        for (CusStoreList bean : choosestorelist) {
            if (bean.store_id.equals(store_id)) {
                mCusStoreList = bean;
                break;
            }
        }
        return mCusStoreList;
    }

    /**
     * Rebuilds the tree using whatever search text is already typed, so a list that arrives after
     * the user starts typing is still filtered.
     */
    private void setTreeData() {
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(commSearchbar.getText().toString().trim());
    }

    private void buildTree(String search) {
        if (allList != null && !allList.isEmpty()) {
            for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                // Skips stores without an id and those whose name does not contain the search
                // text; the match is case-sensitive.
                if (b == null || b.store_id == null || TextUtil.isEmpty(b.store_id) || !b.store_name.contains(search))
                    continue;

                for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                    // A fresh key is made for each device. Collecting all devices of one store
                    // into a single list depends on UserRoleBean matching equal keys in
                    // containsKey.
                    UserRoleBean roleBean = new UserRoleBean(b.store_id, b.store_name);

                    ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> strings = null;
                    if (hashMap.containsKey(roleBean)) {
                        strings = hashMap.get(roleBean);
                    } else {
                        strings = new ArrayList<>();
                        hashMap.put(roleBean, strings);
                    }
                    strings.add(bean);
                }
            }
        }

        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        // The map is a LinkedHashMap, so stores appear in the tree in the order they were first
        // added, which follows allList.
        ArrayList<Map.Entry<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>>> arrayLists = new ArrayList(hashMap.entrySet());
        if (arrayLists != null) {
            for (int i = 0; i < arrayLists.size(); i++) {
                Map.Entry<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>> entry = arrayLists.get(i);
                ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> value = entry.getValue();
                UserRoleBean bean = entry.getKey();
                // Stores with no devices get no node in the tree.
                if (value == null || value.isEmpty())
                    continue;

                TreeNode treeNode = new TreeNode(new TreeBean(bean.roleId, bean.roleName));
                treeNode.setLevel(0);

                for (FaceDeviceStoreEntity.FaceDeviceBean userBeans : value) {
                    // The device node carries its store id as parent id. The click callback needs
                    // it because a device id alone is matched together with the store.
                    TreeNode userTreeNode = new TreeNode(new TreeBean(userBeans.device_auto_id, userBeans.alias, userBeans.store_id));
                    userTreeNode.setLevel(1);
                    // Selected device nodes are only collected here and selected after the view
                    // exists and is expanded.
                    if (userBeans.isSelect) {
                        listSelectNode.add(userTreeNode);
                    }
                    treeNode.addChild(userTreeNode);
                }
                root.addChild(treeNode);
            }
        }

        treeView = new TreeView(root, this, new MyNodeViewFactory(true));
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewGroup.addView(view);

        // Every store is shown expanded before the saved selections are applied to the device
        // nodes.
        treeView.expandAll();
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }

    /**
     * True when some earlier-chosen store has the device's store id and lists a device with the
     * same device_auto_id. For example, a device "7" in store "S1" matches only if the entry for
     * "S1" contains "7".
     */
    private boolean isExitInPrepageList(FaceDeviceStoreEntity.FaceDeviceBean bean) {
        boolean flag = false;
        if (prePageSelectUserList != null && !prePageSelectUserList.isEmpty()) {
            for (CusStoreList b : prePageSelectUserList) {
                if (!b.store_id.equals(bean.store_id))
                    continue;

                for (CusStoreList.CusDeviceBean d : b.devicelist) {
                    if (d.deviceautoid.equals(bean.device_auto_id)) {
                        flag = true;
                        break;
                    }
                }
                if (flag)
                    break;
            }
        }
        return flag;
    }


    private boolean isExitInPrepageListStore(FaceDeviceStoreEntity.FaceDeviceBean bean) {
        boolean flag = false;

        if (prePageSelectUserList != null && !prePageSelectUserList.isEmpty()) {
            for (CusStoreList b : prePageSelectUserList) {
                if (b.store_id.equals(bean.store_id)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all) {
            // The tree only exists once data has loaded, so before that the tap does nothing.
            if (treeView == null)
                return;
            // Toggles based on the current flag. The model update covers only stores whose names
            // match the current search, which are the stores shown in the tree.
            if (all_choose_flag) {
                setUnSelect();
                treeView.deselectAll();
                String search = commSearchbar.getText().toString().trim();
                if(allList != null){
                    for(FaceDeviceStoreEntity.FaceStoreBean b:allList){
                        if(!b.store_name.contains(search))continue;
                        for(FaceDeviceStoreEntity.FaceDeviceBean beans:b.stores){
                            beans.isSelect = false;
                        }
                    }
                }
            } else {
                setSelect();
                treeView.selectAll();
                String search = commSearchbar.getText().toString().trim();
                if(allList != null){
                    for(FaceDeviceStoreEntity.FaceStoreBean b:allList){
                        if(!b.store_name.contains(search))continue;
                        for(FaceDeviceStoreEntity.FaceDeviceBean beans:b.stores){
                            beans.isSelect = true;
                        }
                    }
                }
            }
        }
    }

    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean b, TreeNode node) {
            // Only leaf nodes, the devices, are handled; a store node or a null node is ignored.
            if (node == null || !node.getChildren().isEmpty())
                return;

            if (!(node.getValue() instanceof TreeBean))
                return;
            TreeBean treeBean = (TreeBean) node.getValue();

            // Any deselection clears the all-chosen state. Selecting a device never sets it back,
            // so the label stays on select-all until that button is pressed.
            if (!b)
                setUnSelect();

            if (allList == null)
                return;

            for (FaceDeviceStoreEntity.FaceStoreBean list : allList) {
                for (FaceDeviceStoreEntity.FaceDeviceBean bean : list.stores) {
                    // A device matches on both device id and store id, so equal device ids under
                    // different stores are told apart. The break ends only the inner loop, and the
                    // remaining stores are still scanned.
                    if (bean.device_auto_id.equals(treeBean.itemId) && list.store_id.equals(treeBean.parentId)) {
                        bean.isSelect = b;
                        break;
                    }
                }
            }

        }
    };

    /**
     * Marks the list as not fully selected and shows the label for the select-all action.
     */
    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    /**
     * Marks the list as fully selected and shows the label for the clear action.
     */
    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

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
