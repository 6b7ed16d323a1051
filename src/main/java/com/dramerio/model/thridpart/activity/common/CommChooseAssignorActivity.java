/*
 * Lets the user pick one or more users of a store, grouped by role, from a two-level tree that a
 * search box filters. onCreate reads the earlier selection and the multi-choice flag from the
 * intent, then requestData fetches role groups with their users and marks a user selected when its
 * id is in that earlier list. buildTree turns allList into role nodes with user children shown in
 * a TreeView. The isSelect flag on each user in allList holds the selection state: tree clicks,
 * select-all and search rebuilds all read or write it, so users hidden by a filter keep their
 * state. The right title button, or a single leaf click in single-choice mode, returns the chosen
 * TreeBeans as the activity result.
 */
package com.dramerio.model.thridpart.activity.common;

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

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserListByStoreIdEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserRoleBean;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommChooseAssignorActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Carries a serializable ArrayList<TreeBean> of earlier choices in; on return it carries a
     * de-duplicated list in multi-choice mode or one TreeBean in single-choice mode.
     */
    public static final String EXTRA_LIST = "EXTRA_LIST";
    public static final String EXTRA_STORE_ID = "EXTRA_STORE_ID";
    /**
     * Read with a default of true, so a caller that omits it gets multi-choice mode.
     */
    public static final String EXTRA_MORE_CHOOSE = "EXTRA_more_choose";
    /**
     * Only changes the title text shown in the bar.
     */
    public static final String EXTRA_IS_CHOOSE_ACOOUNT = "EXTRA_IS_CHOOSE_ACOOUNT";
    private ViewGroup viewGroup;
    private TextView tv_select_all;
    /**
     * True means every user is selected and the select-all button currently acts as deselect-all;
     * setSelect and setUnSelect keep it in step with the button label.
     */
    private boolean all_choose_flag = false;
    private ClearEditText commSearchbar;
    private TextView commSearchbar_cancel;
    private InputMethodManager mInputMethodManager;


    /**
     * Role to users matching the current search; the LinkedHashMap keeps roles in the order first
     * met in allList, which is the order of the role nodes. It must be cleared before each
     * buildTree, or matching users would be appended to each role's list again.
     */
    LinkedHashMap<UserRoleBean, ArrayList<UserListByStoreIdEntity.UserBean>> hashMap = new LinkedHashMap();
    /**
     * Server data and the holder of every user's isSelect state; it stays null until a non-empty
     * response arrives.
     */
    public ArrayList<UserListByStoreIdEntity.RoleAndUsersBean> allList;
    private TreeNode root;
    /**
     * Replaced in onCreate by the intent extra, so it is null when the caller passes none;
     * isExitInPrepageList handles that.
     */
    ArrayList<TreeBean> prePageSelectUserList = new ArrayList<>();
    public boolean isMoreChoose;
    String storeId;

    private TreeView treeView;
    /**
     * Buffer reused by quChong; the list it returns is this field itself, so a later call clears
     * it.
     */
    ArrayList<TreeBean> userlistCopy = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the caller's serializable list; an absent extra gives null.
        prePageSelectUserList = (ArrayList<TreeBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        isMoreChoose = getIntent().getBooleanExtra(EXTRA_MORE_CHOOSE, true);
        setContentView(R.layout.comm_select_assignor);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        // initView must run before requestData because the response handler writes tv_select_all.
        // commSearchbar is only assigned in searchBar, after the request starts, while the
        // response handler reads it in setTreeData.
        initView();
        root = TreeNode.root();
        requestData();
        searchBar();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon appears only while there is text to clear.
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches rebuild from scratch: old views and nodes are dropped and hashMap
                // is emptied so no user is added twice. An empty search matches every title, so
                // clearing the box restores the full tree.
                if (s.length() == 0) {
                    commSearchbar_cancel.setVisibility(View.GONE);
                    viewGroup.removeAllViews();
                    root = null;
                    treeView = null;
                    hashMap.clear();
                    root = TreeNode.root();
                    buildTree("");
                } else {
                    commSearchbar_cancel.setVisibility(View.VISIBLE);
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
        });

        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                commSearchbar_cancel.setVisibility(View.GONE);
                // Setting empty text fires afterTextChanged with length 0, which rebuilds the
                // unfiltered tree.
                commSearchbar.setText("");
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        // Assigned after the watcher is added; the watcher only uses it once the text changes.
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);
        commSearchbar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
                commSearchbar.setText("");
                commSearchbar_cancel.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Shows the loading stub and asks the server for the role groups of the store, sent as
     * group_id.
     */
    private void requestData() {
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("group_id", storeId);
        BaseManager.getInstance().requestUserListByStoreId(params, new BaseIF<UserListByStoreIdEntity>() {
            @Override
            public void onSuccess(UserListByStoreIdEntity userListByStoreIdEntity) {
                hideViewStubLoading();
                // The flag ends true only when every user in every group was preselected, e.g. 3
                // users with 2 preselected gives false. If the data is null or empty, no tree is
                // built and the flag keeps its old value.
                if (userListByStoreIdEntity != null && userListByStoreIdEntity.data != null && !userListByStoreIdEntity.data.isEmpty()) {
                    all_choose_flag = true;
                    for (UserListByStoreIdEntity.RoleAndUsersBean b : userListByStoreIdEntity.data) {
                        for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                            // Matching is by user id only, so a user listed under two roles is
                            // preselected under both.
                            bean.isSelect = isExitInPrepageList(bean);
                            if (!bean.isSelect) {
                                all_choose_flag = false;
                            }
                        }
                    }

                    allList = userListByStoreIdEntity.data;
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
                // On failure only the loading stub goes away; the tree stays empty and allList
                // stays null.
                hideViewStubLoading();
            }
        });
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        // Select-all only makes sense when several users can be chosen.
        tv_select_all.setVisibility(isMoreChoose ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_select_assignor1);
        right.setText(R.string.comm_select_assignor2);
        // The confirm button is hidden in single-choice mode, where a leaf click returns at once.
        right.setVisibility(getIntent().getBooleanExtra(EXTRA_MORE_CHOOSE, true) ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra(EXTRA_IS_CHOOSE_ACOOUNT, false)) {
            center.setText("绑定账号");
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Builds the result from allList, not from the tree, so selected users hidden by the
        // search are returned too.
        ArrayList<TreeBean> returnList = new ArrayList<>();

        if (allList != null) {
            for (UserListByStoreIdEntity.RoleAndUsersBean b : allList) {
                // Groups without a role id are skipped, since the role id becomes each result's
                // parentId.
                if (b == null || b.role == null || TextUtil.isEmpty(b.role.role_auto_id)) {
                    continue;
                }
                for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                    if (bean.isSelect) {
                        String real_name = "";
                        // Display name prefers real_name and falls back to user_name; users with
                        // neither are left out.
                        if (!TextUtils.isEmpty(bean.real_name))
                            real_name = bean.real_name;
                        else if (!TextUtils.isEmpty(bean.user_name))
                            real_name = bean.user_name;
                        if (!TextUtils.isEmpty(real_name)) {
                            returnList.add(new TreeBean(bean.user_id, real_name, b.role.role_auto_id));
                        }
                    }
                }
            }
        }
        // With nothing selected, a toast is shown and the screen stays open.
        if (returnList.isEmpty()) {
            Toast.makeText(getApplication(), R.string.comm_select_assignor3, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, quChong(returnList));
            // Passes the caller's position back unchanged, or -1 if none was given.
            intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    /**
     * Keeps the first entry per itemId in input order; e.g. [A under r1, B under r1, A under r2]
     * gives [A under r1, B under r1]. Each check scans the kept entries, so cost grows with the
     * square of the count.
     */
    public  ArrayList<TreeBean> quChong(ArrayList<TreeBean> userList){
        userlistCopy.clear();
        for (TreeBean bean:userList){
            if(!isExitUser(bean)){
                userlistCopy.add(bean);
            }
        }
        return userlistCopy;
    }
    /**
     * Linear scan of userlistCopy comparing itemId with equals.
     */
    public boolean isExitUser(TreeBean bean){
        boolean found = false;
        for (TreeBean b:userlistCopy){
            if(b.itemId.equals(bean.itemId)){
                found = true;
                break;
            }
        }

        return found;
    }

    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {
            // Only leaf nodes holding a TreeBean are user nodes; role nodes have children and are
            // ignored here.
            if (treeNode != null && treeNode.getChildren().isEmpty() && treeNode.getValue() instanceof TreeBean) {
                // Any deselect turns the select-all button back to its select state; a select
                // never sets it back.
                if (!isSelect)
                    setUnSelect();
                if (allList != null) {
                    if (isMoreChoose) {
                        for (UserListByStoreIdEntity.RoleAndUsersBean b : allList) {
                            for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                                // Matching both user id and role id changes only the copy of the
                                // user under the clicked role; break leaves only the inner loop,
                                // and the outer loop goes on through the remaining groups.
                                if (bean.user_id.equals(((TreeBean) treeNode.getValue()).itemId) && b.role.role_auto_id.equals(((TreeBean) treeNode.getValue()).parentId)) {
                                    bean.isSelect = isSelect;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Single-choice mode returns the clicked TreeBean alone, without the
                        // position extra.
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_LIST, (TreeBean) treeNode.getValue());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }

    };

    /**
     * Called once data arrives; it uses the current search text so a filter typed while loading
     * still applies.
     */
    private void setTreeData() {

        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(commSearchbar.getText().toString().trim());

    }

    /**
     * Works in two passes: first group users whose title contains the search under their role in
     * hashMap, then turn that map into role and user nodes and show them.
     */
    private void buildTree(String search) {

        if (allList != null && !allList.isEmpty()) {
            for (UserListByStoreIdEntity.RoleAndUsersBean b : allList) {
                // Groups missing a role id or name are never shown; select-all uses the same test.
                if (b == null || b.role == null || TextUtil.isEmpty(b.role.role_auto_id) || TextUtil.isEmpty(b.role.roles_name)) {
                    continue;
                }
                for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                    // A new key is made per user, so users of one role share a list only through
                    // containsKey lookups.
                    UserRoleBean roleBean = new UserRoleBean(b.role.role_auto_id, b.role.roles_name);
                    ArrayList<UserListByStoreIdEntity.UserBean> list;
                    if (hashMap.containsKey(roleBean)) {
                        list = hashMap.get(roleBean);
                    } else {
                        // A role's entry is created even if none of its users match, which is why
                        // the second pass skips empty lists.
                        list = new ArrayList<>();
                        hashMap.put(roleBean, list);
                    }
                    String title = "";
                    if (!TextUtils.isEmpty(bean.real_name))
                        title = bean.real_name;
                    else if (!TextUtils.isEmpty(bean.user_name))
                        title = bean.user_name;

                    if (!TextUtils.isEmpty(title)) {
                        // String.contains is a case-sensitive substring test; an empty search
                        // matches every title.
                        if (title.contains(search))
                            list.add(bean);
                    }
                }
            }
        }
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        ArrayList<Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdEntity.UserBean>>> arrayList = new ArrayList<Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdEntity.UserBean>>>(hashMap.entrySet());
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdEntity.UserBean>> entry = arrayList.get(i);
                ArrayList<UserListByStoreIdEntity.UserBean> list = entry.getValue();
                UserRoleBean roleBean = entry.getKey();
                if (list != null && !list.isEmpty()) {
                    // Role nodes get level 0 and no parent id; user nodes get level 1 with
                    // parentId set to the role id, which the click callback uses to find the user
                    // in allList.
                    TreeNode treeNode = new TreeNode(new TreeBean(roleBean.roleId, roleBean.roleName));
                    treeNode.setLevel(0);
                    for (UserListByStoreIdEntity.UserBean bean : list) {
                        String real_name = "";
                        if (!TextUtils.isEmpty(bean.real_name)) {
                            real_name = bean.real_name;
                        } else if (!TextUtils.isEmpty(bean.user_name)) {
                            real_name = bean.user_name;
                        }
                        if (!TextUtils.isEmpty(real_name)) {
                            TreeBean treebean = new TreeBean(bean.user_id, real_name, roleBean.roleId);
                            // The account travels with the node as object1.
                            treebean.setObject1(bean.account);
                            TreeNode treeNode1 = new TreeNode(treebean);
                            treeNode1.setLevel(1);
                            // Selected nodes are collected here and checked only after the
                            // TreeView is built and expanded.
                            if (bean.isSelect) {
                                listSelectNode.add(treeNode1);
                            }
                            treeNode.addChild(treeNode1);
                        }
                    }

                    root.addChild(treeNode);
                }
            }
        }


        // The factory receives the multi-choice flag that it is built with.
        treeView = new TreeView(root, this, new MyNodeViewFactory(isMoreChoose));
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
     * Returns true when some earlier choice has the same id as the user; a null or empty earlier
     * list gives false.
     */
    private boolean isExitInPrepageList(UserListByStoreIdEntity.UserBean bean) {
        boolean found = false;
        if(prePageSelectUserList != null && !prePageSelectUserList.isEmpty()) {

            for (TreeBean b : prePageSelectUserList) {
                if (b.itemId.equals(bean.user_id)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // Bulk (de)selection changes the visible nodes and only those users whose name
            // contains the current search text; select-all also skips users of roles the tree
            // leaves out. Users hidden by the filter keep their state.
            if (all_choose_flag) {
                // Deselect path: the button flips first, every tree node is unchecked, then
                // matching users in allList are cleared.
                setUnSelect();
                if (treeView != null)
                    treeView.deselectAll();
                // The search is read again here so the bulk change follows what the tree shows
                // now.
                String search = commSearchbar.getText().toString().trim();
                if (allList != null)
                    for (UserListByStoreIdEntity.RoleAndUsersBean b : allList) {
                        for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                            String title = "";
                            if (!TextUtils.isEmpty(bean.real_name))
                                title = bean.real_name;
                            else if (!TextUtils.isEmpty(bean.user_name)) {
                                title = bean.user_name;
                            }
                            if (!TextUtils.isEmpty(title)) {
                                if (title.contains(search))
                                    bean.isSelect = false;
                            }
                        }
                    }
            } else {
                setSelect();
                if (treeView != null)
                    treeView.selectAll();
                // Select path mirrors the deselect path, but only users under roles the tree shows
                // are marked.
                String search = commSearchbar.getText().toString().trim();
                if (allList != null)
                    for (UserListByStoreIdEntity.RoleAndUsersBean b : allList) {
                        for (UserListByStoreIdEntity.UserBean bean : b.user_list) {
                            String real_name = "";
                            if (!TextUtils.isEmpty(bean.real_name))
                                real_name = bean.real_name;
                            else if (!TextUtils.isEmpty(bean.user_name))
                                real_name = bean.user_name;
                            if (!TextUtils.isEmpty(real_name)) {
                                if (real_name.contains(search) && b.role != null
                                        && !TextUtil.isEmpty(b.role.role_auto_id) && !TextUtil.isEmpty(b.role.roles_name))
                                    bean.isSelect = true;
                            }
                        }
                    }
            }
        }
    }

    /**
     * Keeps the flag and the button label in step; this label appears while not everything is
     * selected.
     */
    private void setUnSelect() {
        all_choose_flag = false;
        tv_select_all.setText(getString(R.string.comm_select_week2));
    }

    /**
     * Counterpart of setUnSelect, used once every user is selected.
     */
    private void setSelect() {
        all_choose_flag = true;
        tv_select_all.setText(getString(R.string.comm_select_week3));
    }



    /**
     * Rebuilds the tree from the trimmed text after each change, the same reset steps as the
     * search box's non-empty branch, but without touching the cancel button.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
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
