/*
 * Lets the user pick devices from a tree of stores and their devices, then returns the chosen
 * devices under EXTRA_LIST. On start it fetches the stores the user may access, then requests
 * device channels for all of those stores in one call. The selection is kept on each device's
 * isSelect flag rather than in the tree, so it survives the rebuild that runs on every search
 * change, and the confirm button reads it from the full device list. Devices chosen on the
 * previous page, matched by device_auto_id and channel_id, start selected.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.InspectMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreInfoBean;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectInspectDeviceActivity extends BaseTitleBarActivity {

    public final static String EXTRA_LIST = "EXTRA_LIST";
    private TreeNode root;
    private ViewGroup viewGroup;
    /**
     * Maps each store to its devices in insertion order, so stores appear in the order the store
     * list returned them; refilled on every build.
     */
    LinkedHashMap<StoreInfoBean, ArrayList<DeviceInfoEntity.DeviceInfo>> hashMap = new LinkedHashMap<>();
    private ClearEditText et_device_search;
    private TreeView treeView;
    //已经选择的item
    ArrayList<DeviceInfoEntity.DeviceInfo> prePageSelectList = new ArrayList<>();
    /**
     * Device nodes whose device is marked selected; gathered during the build and selected once
     * the TreeView exists.
     */
    ArrayList<TreeNode> listSelectNode = new ArrayList<>();
    /**
     * Stores from the permission lookup; buildTree rebuilds the map from this list on each pass.
     */
    List<IStoreList> allStoreLists = new ArrayList<>();
    /**
     * Every device returned for the stores, unfiltered; it holds the isSelect flags and is the
     * source for both the tree and the result.
     */
    ArrayList<DeviceInfoEntity.DeviceInfo> allDeviceLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prePageSelectList = (ArrayList<DeviceInfoEntity.DeviceInfo>) getIntent().getSerializableExtra(EXTRA_LIST);
        setContentView(R.layout.actvity_select_inspect_device);
        initView();
        root = TreeNode.root();
        requestData();

    }

    /**
     * Runs the two requests in sequence: stores first, then the devices of the valid stores. The
     * loading indicator is hidden on device success, on device failure, and when no stores come
     * back.
     */
    private void requestData() {
        showViewStubLoading();
        hashMap.clear();
        InspectMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null , new IStoreCallback<List<IStoreList>>() {


            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreListResponse) {
                allStoreLists = iStoreListResponse;
                if (iStoreListResponse != null && iStoreListResponse.size() > 0) {
                    StringBuilder storeBuilder = new StringBuilder();
                    for (IStoreList iStoreList : iStoreListResponse) {
                        // Stores missing an id or a name are skipped, both for the request and for
                        // the tree.
                        if (TextUtils.isEmpty(iStoreList.getStoreId()) || TextUtils.isEmpty(iStoreList.getStoreName())) {
                            continue;
                        }
                        storeBuilder.append(iStoreList.getStoreId() + ",");
                        StoreInfoBean mStoreInfoBean = new StoreInfoBean(iStoreList.getStoreId(), iStoreList.getStoreName());
                        ArrayList<DeviceInfoEntity.DeviceInfo> list = new ArrayList<>();
                        hashMap.put(mStoreInfoBean, list);
                    }
                    // Drops the trailing comma, so stores "12" and "34" give the parameter
                    // "12,34".
                    if (storeBuilder.length() > 0) storeBuilder.deleteCharAt(storeBuilder.length() - 1);
                    NameValueUtils nvus = new NameValueUtils();
                    nvus.put("store_id", storeBuilder.toString());
                    //请求设备列表
                    DeviceManager.getInstance().deviceChnnalList(nvus, new BaseIF<DeviceInfoEntity>() {
                        @Override
                        public void onSuccess(DeviceInfoEntity responseObj) {
                            hideViewStubLoading();
                            // When the response has no devices the tree is not built and the
                            // container stays empty.
                            if (responseObj != null && responseObj.data != null && responseObj.data.size() > 0) {
                                for (DeviceInfoEntity.DeviceInfo info:responseObj.data) {
                                    // Preselection is written onto each device before the tree is
                                    // built, because buildTree reads isSelect to decide which
                                    // nodes to select.
                                    info.isSelect = isExitInPrepageList(info);
                                }
                                allDeviceLists = responseObj.data;
                                setTreeData();
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity responseError) {
                            hideViewStubLoading();
                        }
                    });
                } else {
                    hideViewStubLoading();
                }
            }
        });
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarCenter, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarCenter, tvBarLeft, tvBarRight);
        tvBarCenter.setText(R.string.inspect_task26);
        tvBarRight.setText(R.string.inspect_task27);
        // Unlike the content screen, the confirm button is shown here, since several devices may
        // be chosen.
        tvBarRight.setVisibility(View.VISIBLE);
    }

    /**
     * Returns every device whose isSelect flag is set, including ones hidden by the current search
     * filter; shows a toast and stays open when none is set.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        ArrayList<DeviceInfoEntity.DeviceInfo> returnList = new ArrayList<>();
        for (DeviceInfoEntity.DeviceInfo info:allDeviceLists) {
            if (info.isSelect) {
                returnList.add(info);
            }
        }
        if (returnList.isEmpty()) {
            Toast.makeText(getApplication(), R.string.inspect_task42, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }


    }


    /**
     * Clears the view, map and selected nodes and creates a fresh root, then rebuilds with the
     * text already in the search box.
     */
    private void setTreeData() {
        viewGroup.removeAllViews();
        hashMap.clear();
        listSelectNode.clear();
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }


    /**
     * Groups the filtered devices under their stores, with stores at level 0 and devices at level
     * 1, and skips stores that end up with no device. For example, with search "Gate", a store
     * whose devices have aliases "Gate 1" and "Lobby" shows only "Gate 1".
     */
    private void buildTree(String search) {
        if (allStoreLists != null && allStoreLists.size() > 0) {
            for (IStoreList iStoreList : allStoreLists) {
                if (TextUtils.isEmpty(iStoreList.getStoreId()) || TextUtils.isEmpty(iStoreList.getStoreName())) {
                    continue;
                }
                StoreInfoBean mStoreInfoBean = new StoreInfoBean(iStoreList.getStoreId(), iStoreList.getStoreName());
                ArrayList<DeviceInfoEntity.DeviceInfo> list = new ArrayList<>();
                hashMap.put(mStoreInfoBean, list);
            }
        }
        for (DeviceInfoEntity.DeviceInfo info:allDeviceLists) {
            // Keeps only devices whose sharedevice_flag is "0" and whose alias contains the search
            // text, matched case-sensitively; an empty search keeps every such device that has an
            // alias.
            if ("0".equals(info.sharedevice_flag) && info.alias != null && info.alias.contains(search)) {
                // The lookup key carries only the device's store_id with a null name, and devices
                // whose key is not found in the map are dropped.
                StoreInfoBean mStoreInfoBean = new StoreInfoBean(info.store_id, null);
                if (hashMap.containsKey(mStoreInfoBean)) {
                    hashMap.get(mStoreInfoBean).add(info);
                }
            }
        }
        ArrayList<Map.Entry<StoreInfoBean, ArrayList<DeviceInfoEntity.DeviceInfo>>> entries = new ArrayList<Map.Entry<StoreInfoBean, ArrayList<DeviceInfoEntity.DeviceInfo>>>(hashMap.entrySet());
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                final Map.Entry<StoreInfoBean, ArrayList<DeviceInfoEntity.DeviceInfo>> entry = entries.get(i);
                ArrayList<DeviceInfoEntity.DeviceInfo> value = entry.getValue();
                StoreInfoBean key = entry.getKey();
                if (value == null || value.isEmpty()) continue;
                TreeNode itemNodeGroup = new TreeNode(new TreeBean(key.storeid, key.storename));
                itemNodeGroup.setLevel(0);
                for (DeviceInfoEntity.DeviceInfo statisDeviceInfo : value) {
                    // Devices with an empty alias get no node; with an empty search they pass the
                    // filter above but are still left out here.
                    if (TextUtils.isEmpty(statisDeviceInfo.alias)){
                        continue;
                    }
                    TreeNode itemNode = new TreeNode(statisDeviceInfo);
                    itemNode.setLevel(1);
                    // Selection comes from the device's own flag, which the callback keeps
                    // current, so choices made before a search are shown again after it.
                    if (statisDeviceInfo.isSelect) {
                        listSelectNode.add(itemNode);
                    }
                    itemNodeGroup.addChild(itemNode);
                }
                root.addChild(itemNodeGroup);
            }
        }

        // A new TreeView replaces the old one on each build; the callback is attached before the
        // preselected nodes are selected.
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        treeView.expandAll();
        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }


    /**
     * Linear search of the previous page's list; a device matches only when both device_auto_id
     * and channel_id are equal, and a null or empty list gives false.
     */
    private boolean isExitInPrepageList(DeviceInfoEntity.DeviceInfo bean){
        boolean isExit = false;
        if (prePageSelectList==null||prePageSelectList.isEmpty()){
            return isExit;
        }
        for (DeviceInfoEntity.DeviceInfo deviceInfo : prePageSelectList) {
            if (deviceInfo.device_auto_id.equals(bean.device_auto_id)&&deviceInfo.channel_id.equals(bean.channel_id)){
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * Builds a readable summary of the selected device nodes as "id_channel," pairs; for example,
     * one device with id 7 on channel 2 gives "You have selected: 7_2,".
     */
    private String getSelectedNodes() {
        StringBuilder sb = new StringBuilder("You have selected: ");
        List<TreeNode> nodes = treeView.getSelectedNodes();

        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getLevel() == 1)
                sb.append((((DeviceInfoEntity.DeviceInfo) nodes.get(i).getValue()).device_auto_id + "_" + ((DeviceInfoEntity.DeviceInfo) nodes.get(i).getValue()).channel_id + ",")
                );
        }

        return sb.toString();

    }

    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect, TreeNode data) {
            if (data == null) return;
            // Only leaf nodes are handled; tapping a store node changes no device flag.
            if (data.getChildren() == null || data.getChildren().isEmpty()) {

                if (data.getValue() instanceof DeviceInfoEntity.DeviceInfo) {
                    //最终节点，设备节点
                    ((DeviceInfoEntity.DeviceInfo) data.getValue()).isSelect = isSelect;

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
            // Resets the same state as setTreeData and rebuilds with the new trimmed text; before
            // the device list arrives, both lists are empty, so the tree built here is empty.
            if (editable != null) {
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                hashMap.clear();
                listSelectNode.clear();
                root = TreeNode.root();
                buildTree(editable.toString().trim());
            }
        }
    }


}
