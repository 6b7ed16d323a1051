/*
 * Shows the face devices of one group as a two-level tree of stores and their devices, lets the
 * user tick devices, and turns the ticked ones into CusStoreList entries for the caller. After
 * newInstance, initData runs requestData, which loads the group's stores and presets each device's
 * isSelect from the previous page's choices. It then calls setTreeData, which passes the host
 * activity's search text to search and buildTree to draw only the matching stores. The tree
 * callback and changeAllBtn write ticks back into the isSelect flags of allList's beans, and
 * getChoosestorelist reads those flags. The host must be a CusChooseGroupStoreDeviceActivity,
 * because several methods cast getActivity() to it to read the search bar.
 */
package com.dramerio.model.thridpart.activity.common.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserRoleBean;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceDeviceFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup viewGroup;
    public TextView tv_select_all;
    private TreeNode root;
    /**
     * Holds the loaded stores. Each device bean's isSelect flag is the selection state that every
     * other method reads or writes. It stays null until a load returns a non-empty list.
     */
    public List<FaceDeviceStoreEntity.FaceStoreBean> allList;
    /**
     * Groups the devices that match the search under one key per store, in the order of allList. A
     * new key object is made for each device, so the grouping in buildTree depends on
     * UserRoleBean's equals and hashCode.
     */
    LinkedHashMap<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>> hashMap = new LinkedHashMap<>();
    /**
     * Choices handed over by the previous page. They are read only when a load presets isSelect.
     */
    ArrayList<CusStoreList> prePageSelectUserList = new ArrayList<>();
    private TreeView treeView;
    /**
     * True when every device in the stores matching the current search is selected. It sets the
     * button label and decides which way changeAllBtn toggles.
     */
    private boolean all_choose_flag = false; // 是否全选
    boolean single_choose;
    public boolean isOnlyShowFirstCheckBox = false; // 只显示第一列的checkbox
    private String group_id, group_name, group_type;
    private RelativeLayout tv_has_device;
    private List<CusStoreList> choosestorelist = new ArrayList<CusStoreList>();

    /**
     * The values are kept only in fields, not in an arguments bundle, so they belong to the
     * instance built here.
     */
    public static FaceDeviceFragment newInstance(boolean single_choose, boolean isOnlyShowFirstCheckBox, ArrayList<CusStoreList> prePageSelectUserList, String id, String name, String type) {
        FaceDeviceFragment tabFragment = new FaceDeviceFragment();
        tabFragment.prePageSelectUserList = prePageSelectUserList;
        tabFragment.single_choose = single_choose;
        tabFragment.isOnlyShowFirstCheckBox = isOnlyShowFirstCheckBox;
        tabFragment.group_id = id;
        tabFragment.group_name = name;
        tabFragment.group_type = type;
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = TreeNode.root();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_face_device;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        viewGroup = (RelativeLayout) v.findViewById(R.id.container);
        tv_has_device = (RelativeLayout) v.findViewById(R.id.tv_has_device);
        tv_select_all = (TextView) v.findViewById(R.id.tv_select_all);
        // In single-choice mode the select-all toggle is hidden.
        tv_select_all.setVisibility(single_choose ? View.GONE : View.VISIBLE);
        tv_select_all.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestData();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    private void requestData() {
        // Loads the stores of group_id. The first argument is passed as null.
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                // The page may have been left while the stores were read.
                if (!isAdded()) return;

                Boolean hasDevice = false;
                if (faceStoreBeans != null && !faceStoreBeans.isEmpty()) {

                    // Starts out true, and any device that was not chosen before clears it. For
                    // example, with devices A (chosen) and B (not chosen) the flag ends false and
                    // the label is set by setSelect.
                    all_choose_flag = true;
                    for (FaceDeviceStoreEntity.FaceStoreBean b : faceStoreBeans) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            bean.isSelect = isExitInPrepageList(bean);
                            if (!bean.isSelect) {
                                all_choose_flag = false;
                            }
                            hasDevice = true;
                        }
                    }

                    allList = faceStoreBeans;

                    // The tree is rebuilt only for a non-empty result. An empty result leaves
                    // allList and the tree as they were.
                    setTreeData();
                }

                // On an empty result all_choose_flag keeps its earlier value, which is false on
                // the first load.
                if (all_choose_flag) {
                    setUnSelect();
                } else {
                    setSelect();
                }
                // Based on the full fetched list. buildTree sets the same view again from the
                // filtered list.
                tv_has_device.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
            }

        });
    }

    public String getGroupId() {
        return group_id;
    }

    public String getGroupType() {
        return group_type;
    }

    /**
     * Rebuilds the shared list from scratch on each call, so a list returned earlier changes as
     * well. Stores with a blank id or null stores are skipped, and so are selected devices with an
     * empty alias. For example, store S with d1 and d2 selected gives one CusStoreList for S whose
     * devicelist is [d1, d2].
     */
    public List<CusStoreList> getChoosestorelist() {
        choosestorelist.clear();
        if (allList != null) {
            for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                if (b == null || b.stores == null || TextUtil.isEmpty(b.store_id)) {
                    continue;
                }
                for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                    if (bean.isSelect) {
                        String title = bean.alias;
                        if (!TextUtils.isEmpty(title)) {

                            // 已经存在 且已经加入
                            CusStoreList mCusStoreList = getCusStoreList(bean.store_id);

                            if (mCusStoreList == null) {
                                mCusStoreList = new CusStoreList(bean.store_id, b.store_name, true);
                                choosestorelist.add(mCusStoreList);
                            }

                            CusStoreList.CusDeviceBean device = new CusStoreList.CusDeviceBean();
                            device.storeid = bean.store_id;
                            device.deviceautoid = bean.device_auto_id;
                            device.devicename = bean.alias;
                            device.setChannel_id(bean.getChannel_id());

                            // A newly made CusStoreList may have no device list yet, so one is
                            // created before the first add.
                            if (mCusStoreList.devicelist == null) {
                                mCusStoreList.devicelist = new ArrayList<>();
                            }
                            mCusStoreList.devicelist.add(device);
                        }
                    }
                }
            }
        }
        return choosestorelist;
    }

    /**
     * Linear scan that returns the first entry whose store_id matches, or null. It expects each
     * entry's store_id to be non-null.
     */
    private CusStoreList getCusStoreList(String store_id) {

        for (CusStoreList list : choosestorelist) {
            if (list.store_id.equals(store_id)) {
                return list;
            }
        }
        return null;
    }

    private void setTreeData() {
        // Applies the active search text, so a reload keeps the current filter.
        search(((CusChooseGroupStoreDeviceActivity) getActivity()).commSearchbar.getText().toString().trim());
    }

    /**
     * Only a leaf node holding a device bean updates the data. Its bean is matched by auto id,
     * store id and channel. The break leaves only the inner loop, so a matching device listed
     * under another store is updated too.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            if (treeNode != null && treeNode.getChildren().isEmpty()) {//如果是摄像机
                if (treeNode.getValue() instanceof FaceDeviceStoreEntity.FaceDeviceBean && allList != null) {
                    for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            FaceDeviceStoreEntity.FaceDeviceBean treeValue = (FaceDeviceStoreEntity.FaceDeviceBean) treeNode.getValue();
                            if (bean.device_auto_id.equals(treeValue.device_auto_id)
                                    && bean.store_id.equals(treeValue.store_id)
                                    && bean.getChannel_id().equals(treeValue.getChannel_id())) {
                                bean.isSelect = isSelect;
                                break;
                            }
                        }
                    }
                }
            }

            // The flag is recomputed over the stores visible under the current search only. For
            // example, with the search "A", a fully selected "A1" and a partly selected "B" give
            // true.
            all_choose_flag = true;
            if (allList != null && !allList.isEmpty()) {
                for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                    if (b == null || b.store_id == null || TextUtil.isEmpty(b.store_id)) {
                        continue;
                    }
                    CusChooseGroupStoreDeviceActivity activity = (CusChooseGroupStoreDeviceActivity) getActivity();
                    String seachStoreName = activity.commSearchbar.getText().toString().trim();
                    // An empty search string is contained in every name, so then every store
                    // counts.
                    if (b.store_name.contains(seachStoreName)) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            if (!bean.isSelect) {
                                all_choose_flag = false;
                                break;
                            }
                        }
                    }
                }
            }

            if (all_choose_flag) {
                setUnSelect();
            } else {
                setSelect();
            }
        }
    };

    /**
     * Discards the old view and tree and regroups from allList. Ticks survive because they live in
     * the beans, not in the tree.
     */
    public void search(String search) {
        viewGroup.removeAllViews();
        root = null;
        treeView = null;
        hashMap.clear();
        root = TreeNode.root();

        buildTree(search);
    }

    private void buildTree(String search) {

        if (allList != null && !allList.isEmpty()) {
            for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {

                if (b == null || b.store_id == null || TextUtil.isEmpty(b.store_id)) {
                    continue;
                }

                // The match is a case-sensitive substring test, and an empty search keeps every
                // store.
                if (!b.store_name.contains(search)) {//门店名不匹配搜索
                    continue;
                }

                for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {

                    UserRoleBean roleBean = new UserRoleBean(b.store_id, b.store_name);

                    ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> list;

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

        ArrayList<TreeNode> listSelectNode = new ArrayList<TreeNode>();
        ArrayList<Map.Entry<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>>> l = new ArrayList(hashMap.entrySet());

        boolean hasDevice = false;
        if (l != null) {

            for (int i = 0; i < l.size(); i++) {
                Map.Entry<UserRoleBean, ArrayList<FaceDeviceStoreEntity.FaceDeviceBean>> entry = l.get(i);
                ArrayList<FaceDeviceStoreEntity.FaceDeviceBean> list = entry.getValue();
                UserRoleBean roleBean = entry.getKey();

                // Stores whose device list is empty get no node.
                if (list != null && !list.isEmpty()) {
                    TreeNode treeNode = new TreeNode(new TreeBean(roleBean.roleId, roleBean.roleName));
                    treeNode.setLevel(0);

                    for (FaceDeviceStoreEntity.FaceDeviceBean bean : list) {
                        TreeNode deviceNode = new TreeNode(bean);
                        deviceNode.setLevel(1);

                        // Selected nodes are collected here and ticked only after the view is
                        // built and expanded, so the tree shows the bean flags.
                        if (bean.isSelect) {
                            listSelectNode.add(deviceNode);
                        }
                        hasDevice = true;
                        treeNode.addChild(deviceNode);
                    }
                    root.addChild(treeNode);

                }

            }

        }
        treeView = new TreeView(root, getActivity(), new MyNodeViewFactory(true, isOnlyShowFirstCheckBox));
        treeView.setCallBack(callback);

        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewGroup.addView(view);

        treeView.expandAll();

        for (TreeNode treeNode : listSelectNode) {
            treeView.selectNode(treeNode);
        }

        // Reflects the filtered result, so the empty view also appears when the search matches no
        // device.
        tv_has_device.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
    }

    /**
     * True when an earlier entry has the same store id and holds a device with the same auto id
     * and channel. It expects devicelist to be non-null for a matching store.
     */
    private boolean isExitInPrepageList(FaceDeviceStoreEntity.FaceDeviceBean bean) {
        if (prePageSelectUserList == null || prePageSelectUserList.isEmpty()) return false;
        for (CusStoreList b : prePageSelectUserList) {
            if (b.store_id.equals(bean.store_id)) {
                for (CusStoreList.CusDeviceBean device : b.devicelist) {
                    if (device.deviceautoid.equals(bean.device_auto_id)
                            && device.getChannel_id().equals(bean.getChannel_id())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches on the store id alone, whatever the device.
     */
    private boolean isExitInPrepageListStore(FaceDeviceStoreEntity.FaceDeviceBean bean) {
        if (prePageSelectUserList == null || prePageSelectUserList.isEmpty()) return false;
        for (CusStoreList b : prePageSelectUserList) {
            if (b.store_id.equals(bean.store_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Label used while all_choose_flag is true.
     */
    private void setUnSelect() {
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }

    /**
     * Label used while all_choose_flag is false.
     */
    private void setSelect() {
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    public boolean isChooseAll() {
        return all_choose_flag;
    }

    /**
     * Does nothing before a tree and data exist. It toggles the whole tree view, which holds only
     * the filtered stores, and changes the bean flags only for stores whose name contains the
     * search text. For example, with the search "A", stores not containing "A" keep their ticks.
     */
    public void changeAllBtn() {
        if (treeView == null || allList == null || allList.size() == 0) return;
        CusChooseGroupStoreDeviceActivity activity = (CusChooseGroupStoreDeviceActivity) getActivity();
        String seachStoreName = activity.commSearchbar.getText().toString().trim();
        if (all_choose_flag) {//反选
            treeView.deselectAll();
            if (allList != null) {
                for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                    if (b.store_name.contains(seachStoreName)) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            bean.isSelect = false;
                        }
                    }
                }
            }
            all_choose_flag = false;
            setSelect();
        } else {//全选
            treeView.selectAll();
            if (allList != null) {
                for (FaceDeviceStoreEntity.FaceStoreBean b : allList) {
                    if (b.store_name.contains(seachStoreName)) {
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            bean.isSelect = true;
                        }
                    }
                }
            }
            all_choose_flag = true;
            setUnSelect();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the select-all text view is handled.
        final int viewId = v.getId();
        if (viewId == R.id.tv_select_all) {
            changeAllBtn();
        }
    }
}
