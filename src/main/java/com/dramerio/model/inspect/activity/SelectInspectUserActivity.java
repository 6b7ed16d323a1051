/*
 * Shows the users returned for the given store IDs as a two-level tree of roles and users, and
 * lets the user tick some of them. It returns the ticked users to the caller as a list of
 * TreeBean. onCreate reads the caller's previous picks and the store IDs, then requestData fetches
 * the users and ticks any already picked. setTreeData and buildTree then draw the tree. Typing in
 * the search box rebuilds the tree filtered by name. Leaf clicks and the select-all button write
 * each user's isSelect flag in allList, which onTitleBarClickRight reads to build the result.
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
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserListByStoreIdsEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserRoleBean;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectInspectUserActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * True only while every user counts as ticked. It decides whether the select-all button ticks
     * or unticks, and setSelect/setUnSelect keep it in step with the button label.
     */
    private boolean all_choose_flag = false;
    private TreeView treeView;
    private TreeNode root;
    private ViewGroup viewGroup;
    private ClearEditText et_device_search;
    /**
     * Role to users, kept in first-seen role order. Lookups go through UserRoleBean's
     * equals/hashCode. buildTree fills it, and it must be cleared before a rebuild or users are
     * added twice.
     */
    LinkedHashMap<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>> hashMap = new LinkedHashMap<>();

    String storeIds;
    private TextView tv_select_all;
    /**
     * Caller's earlier picks, read from EXTRA_LIST; null if the caller passed nothing.
     */
    ArrayList<TreeBean> prePageSelectUserList = new ArrayList<>();
    /**
     * Server list whose isSelect flags hold the current choice, including users hidden by the
     * search filter.
     */
    public ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> allList ;
    /**
     * Used both for the incoming earlier picks and the outgoing result.
     */
    public static  final  String EXTRA_LIST = "EXTRA_LIST";
    public static  final  String EXTRA_STORE_IDS = "EXTRA_STORE_IDS";

    /**
     * initView runs before requestData because the response handler writes to viewGroup and
     * tv_select_all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prePageSelectUserList = (ArrayList<TreeBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        setContentView(R.layout.actvity_select_inspect_user);
        storeIds = getIntent().getStringExtra(EXTRA_STORE_IDS);
        initView();
        root = TreeNode.root();
        requestData();
    }

    /**
     * Runs on tree item clicks. Only leaves (user nodes) change state: unticking one clears the
     * all-selected flag. The matching bean is then found by both user_id and role id, since one
     * user may appear under several roles, and only the first match is updated.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            if(treeNode != null){
                if(treeNode.getChildren() == null || treeNode.getChildren().isEmpty()){// 点击的是子节点
                    if(!isSelect)
                        setUnSelect();
                    if(treeNode.getValue() instanceof TreeBean && allList != null){
                        for(UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList){
                            if(bean.user_id.equals(((TreeBean)treeNode.getValue()).itemId)
                                    && bean.role_auto_id.equals(((TreeBean)treeNode.getValue()).parentId)){
                                bean.isSelect = isSelect;
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Asks for users with is_match=0 and normal=1, adding group_id only when store IDs were
     * passed. Without store IDs the request is sent with no group filter.
     */
    private void requestData() {
        showViewStubLoading();
        NameValueUtils nameValue = new NameValueUtils();
        nameValue.put("is_match", "0");
        if (!TextUtils.isEmpty(storeIds)) {
            nameValue.put("group_id", storeIds);
        }
        nameValue.put("normal", "1");
        BaseManager.getInstance().requestUserListByStoreIds(nameValue, new BaseIF<UserListByStoreIdsEntity>() {
            @Override
            public void onSuccess(UserListByStoreIdsEntity entity) {
                // all_choose_flag starts true and drops to false at the first user not found in
                // the earlier picks. With three users of which two were picked before, the button
                // ends in the unticked state.
                hideViewStubLoading();
                if(entity != null){
                    if(entity.data != null && !entity.data.isEmpty()){
                        all_choose_flag = true;
                        for(UserListByStoreIdsEntity.UserListByStoreIdsBean bean: entity.data){
                            bean.isSelect = isExitInPrepageList(bean);
                            if(!bean.isSelect){
                                all_choose_flag = false;
                            }
                        }
                        allList = entity.data;
                        setTreeData();
                    }
                }
                // If the data is null or empty, the flag keeps its previous value and no tree is
                // built.
                if(all_choose_flag){
                    setSelect();
                }else{
                    setUnSelect();
                }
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
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.inspect_task25);
        rtv.setText(R.string.inspect_task27);
        rtv.setVisibility(View.VISIBLE);
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while there is text to clear.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null){
                viewGroup.removeAllViews();
                root = null;
                treeView = null;
                hashMap.clear();
                root = TreeNode.root();
                buildTree(s.toString().trim());
            }
        }
    }


    /**
     * Collects ticked users as TreeBean(user id, display name, role id). A user ticked under two
     * roles yields two entries. With nothing ticked, a toast is shown and the screen stays open.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        ArrayList<TreeBean> returnList = new ArrayList<>();
        if(allList != null){
            String real_name;
            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                if (bean.isSelect) {
                    // Display name falls back from real_name to user_name; users with neither are
                    // left out.
                    real_name = "";
                    if(!TextUtils.isEmpty(bean.real_name)){
                        real_name = bean.real_name;
                    }else if(!TextUtils.isEmpty(bean.user_name)){
                        real_name = bean.user_name;
                    }
                    if(!TextUtils.isEmpty(real_name)){
                        returnList.add(new TreeBean(bean.user_id, real_name, bean.role_auto_id));
                    }
                }
            }
        }

        if(returnList.isEmpty()){
            Toast.makeText(getApplication(),R.string.inspect_task40,Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST,returnList);
            setResult(RESULT_OK,intent);
            finish();

        }
    }

    /**
     * Keeps any search text already typed while the response was loading.
     */
    private void setTreeData() {
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(et_device_search.getText().toString().trim());
    }

    /**
     * Groups allList by role and keeps only users whose display name contains content. An empty
     * content matches every named user. For example, "Li" keeps "Li Ming" and drops "Wang Fang".
     * Users lacking a role id or role name never enter the tree.
     */
    private void buildTree(String content) {
        if(allList != null && !allList.isEmpty()){
            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                String real_name;
                if (!TextUtils.isEmpty(bean.roles_name) && !TextUtils.isEmpty(bean.role_auto_id)) {
                    UserRoleBean role = new UserRoleBean(bean.role_auto_id, bean.roles_name);
                    ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> userList;
                    if (hashMap.containsKey(role)) {
                        userList = hashMap.get(role);
                    } else {
                        userList = new ArrayList<>();
                        // A role is registered even if none of its users match the filter; such
                        // empty roles are skipped below.
                        hashMap.put(role, userList);
                    }
                    real_name = "";
                    if(!TextUtils.isEmpty(bean.real_name)){
                        real_name = bean.real_name;
                    }else if(!TextUtils.isEmpty(bean.user_name)){
                        real_name = bean.user_name;
                    }
                    if(!TextUtils.isEmpty(real_name)){
                        if(real_name.contains(content))
                            userList.add(bean);
                    }
                }
            }
        }
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        // Copying the entries keeps the first-seen role order of the LinkedHashMap.
        ArrayList<Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>>> arrayList = new ArrayList<>(hashMap.entrySet());
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>> entry = arrayList.get(i);
                ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> userList = entry.getValue();
                UserRoleBean role = entry.getKey();
                if (userList != null && !userList.isEmpty()) {
                    TreeNode parent = new TreeNode(new TreeBean(role.roleId, role.roleName));
                    parent.setLevel(0);
                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : userList) {
                        String real_name = "";
                        if(!TextUtils.isEmpty(bean.real_name)){
                            real_name = bean.real_name;
                        }else if(!TextUtils.isEmpty(bean.user_name)){
                            real_name = bean.user_name;
                        }
                        if(!TextUtils.isEmpty(real_name)){
                            // Each user node carries its role id as parentId, so the click
                            // callback can tell apart the same user under different roles.
                            TreeNode childNode = new TreeNode(new TreeBean(bean.user_id, real_name, role.roleId));
                            childNode.setLevel(1);
                            // Ticked nodes are only remembered here and selected after the view is
                            // built and expanded.
                            if(bean.isSelect){
                                listSelectNode.add(childNode);
                            }
                            parent.addChild(childNode);
                        }
                    }
                    root.addChild(parent);
                }

            }
        }
        // 添加节点
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        // 展开所有节点
        treeView.expandAll();


        for(TreeNode bean : listSelectNode){
            treeView.selectNode(bean);
        }
    }

    /**
     * Matches earlier picks by user_id only, so a user picked under one role comes back ticked
     * under every role they hold.
     */
    private boolean isExitInPrepageList(UserListByStoreIdsEntity.UserListByStoreIdsBean newBean){
        boolean isExit = false;
        if(prePageSelectUserList != null && !prePageSelectUserList.isEmpty()){
            for(TreeBean bean : prePageSelectUserList){
                if(bean.itemId.equals(newBean.user_id)){
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }


    @Override
    public void onClick(View v) {
        // Toggles by all_choose_flag. Only users whose display name matches the current search
        // text change, so hidden users keep their ticks.
        if (v.getId() == R.id.tv_select_all) {
            if (all_choose_flag) {
                setUnSelect();
                if (treeView != null) {
                    treeView.deselectAll();
                }
                String real_name;
                String content = et_device_search.getText().toString().trim();
                if(allList != null){
                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                        real_name = "";
                        if(!TextUtils.isEmpty(bean.real_name)){
                            real_name = bean.real_name;
                        }else if(!TextUtils.isEmpty(bean.user_name)){
                            real_name = bean.user_name;
                        }
                        if(!TextUtils.isEmpty(real_name)){
                            // The same name fallback as in buildTree decides which beans count as
                            // visible.
                            if(real_name.contains(content))
                                bean.isSelect = false;
                        }
                    }
                }
            } else {
                setSelect();
                if (treeView != null) {
                    treeView.selectAll();
                }
                String real_name;
                String content = et_device_search.getText().toString().trim();
                if(allList != null){
                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                        real_name = "";
                        if(!TextUtils.isEmpty(bean.real_name)){
                            real_name = bean.real_name;
                        }else if(!TextUtils.isEmpty(bean.user_name)){
                            real_name = bean.user_name;
                        }
                        if(!TextUtils.isEmpty(real_name)){
                            // The role checks copy buildTree's rules, so users without a role, who
                            // never appear in the tree, are not ticked.
                            if(real_name.contains(content) && !TextUtils.isEmpty(bean.roles_name)
                                    && !TextUtils.isEmpty(bean.role_auto_id))
                                bean.isSelect = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the flag and the button label together so the two never disagree.
     */
    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }
}
