/*
 * Lets the user pick people from a tree of users grouped by role, filtered by a name search, and
 * hands the picked people back to the caller. onCreate reads the earlier selection and the store
 * ids from the intent, then requests the user list and marks each returned user as selected if its
 * id was in the earlier selection. The users are kept in allList, and their isSelect flags are
 * what the tree clicks, the select-all button and the final result all read and write. buildTree
 * groups those users by role into hashMap, keeps only names containing the search text, and puts a
 * new TreeView into viewGroup; each search change clears viewGroup, root, treeView and hashMap
 * before rebuilding. The title bar's right button turns the selected users into TreeBeans and
 * finishes with RESULT_OK.
 */
package com.dramerio.model.thridpart.activity.common;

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

import com.dramerio.library.model.thridpart.R;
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

/**
 * Search box, select-all label and tree all report into the same bean flags, so the tree can be
 * thrown away and rebuilt on each search without losing what was picked.
 */
public class CommChooseAssignorStoreIdsActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private TreeNode root;
    private TreeView treeView;

    private ViewGroup viewGroup;
    /**
     * True only when every bean in allList is selected, counting users hidden by the search or
     * left out of the tree; it decides whether the select-all button selects or clears.
     */
    private boolean all_choose_flag = false;
    private TextView tv_select_all;

    //全部数据
    public ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> allList;
    /**
     * Maps each role to the users of that role whose name matches the current search. Being a
     * LinkedHashMap, it keeps roles in the order they are first met in allList, which is the order
     * the groups appear in the tree. Entries are appended to, so it must be cleared before each
     * rebuild.
     */
    LinkedHashMap<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>> hashMap = new LinkedHashMap<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>>();
    public static final String EXTRA_LIST = "EXTRA_LIST";
    public static final String EXTRA_STORE_IDS = "EXTRA_STORE_IDS";
    /**
     * Selection passed in by the caller; it is replaced in onCreate by the intent extra and may
     * become null there, which isExitInPrepageList allows for.
     */
    ArrayList<TreeBean> prePageSelectUserList = new ArrayList<TreeBean>();

    /**
     * Comma-free or not, this string is sent unchanged as the group_id request parameter and only
     * when it is non-empty.
     */
    String storeIds;

    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before requestData, since the response handler compares each user against this
        // list.
        prePageSelectUserList = (ArrayList) getIntent().getSerializableExtra(EXTRA_LIST);
        setContentView(R.layout.commchooseassignorstoreidsa);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        storeIds = getIntent().getStringExtra(EXTRA_STORE_IDS);
        // initView runs before requestData because the response handler writes to tv_select_all
        // and viewGroup.
        initView();
        root = TreeNode.root();
        requestData();
        searchBar();
    }

    private ClearEditText commSearchbar;
    private TextView commSearchbar_cancel;

    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text, so it disappears once the box is
                // emptied.
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches rebuild the tree from scratch; an empty search passes "" to
                // buildTree, and since every string contains "", all named users come back.
                if (s.length() == 0) {
                    commSearchbar_cancel.setVisibility(View.GONE);
                    // Views, root and hashMap are reset because buildTree only appends to them;
                    // without this, each keystroke would add the role groups and users a second
                    // time.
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
        // Clearing the text triggers afterTextChanged above, which hides the cancel button and
        // rebuilds the full tree.
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                commSearchbar_cancel.setVisibility(View.GONE);
                commSearchbar.setText("");
            }
        });

        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        // The listeners above use commSearchbar_cancel, which is only found here; they run on
        // later edits, after this assignment.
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

    /**
     * Loads the users for the given stores, with is_match fixed to 0, and shows a loading view
     * until either callback hides it.
     */
    private void requestData() {
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("is_match", "0");
        if (!TextUtils.isEmpty(storeIds))
            params.put("group_id", storeIds);
        BaseManager.getInstance().requestUserListByStoreIds(params, new BaseIF<UserListByStoreIdsEntity>() {
            @Override
            public void onSuccess(UserListByStoreIdsEntity userListByStoreIdsEntity) {
                hideViewStubLoading();
                if (userListByStoreIdsEntity != null) {
                    if (userListByStoreIdsEntity.data != null && !userListByStoreIdsEntity.data.isEmpty()) {
                        // Starts true and is cleared by the first user not in the earlier
                        // selection; for example, earlier ids {5, 9} and users 5, 9 give true,
                        // while users 5, 7, 9 give false.
                        all_choose_flag = true;//暂时先全选中
                        for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : userListByStoreIdsEntity.data) {
                            bean.isSelect = isExitInPrepageList(bean);
                            if (!bean.isSelect) {
                                all_choose_flag = false;
                            }
                        }
                        allList = userListByStoreIdsEntity.data;
                        setTreeData();
                    }
                }
                // Also reached when the response is null or has no data, in which case the flag
                // keeps its previous value and the label is set to match it.
                if (all_choose_flag) {
                    setSelect();
                } else {
                    setUnSelect();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure the loading view is hidden and nothing else changes, so allList stays
                // null and the tree stays empty.
                hideViewStubLoading();
            }
        });
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // An optional "title" extra replaces the default title; null and empty both fall back to
        // the default.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            center.setText(R.string.comm_select_assignor1);
        } else {
            center.setText(title);
        }
        right.setText(R.string.comm_select_assignor2);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the result from the bean flags, not from the tree, so selected users hidden by the
     * current search are still returned.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        ArrayList<TreeBean> returnList = new ArrayList<>();
        if (allList != null) {
            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                if (bean.isSelect) {
                    // Display name is real_name, or user_name when real_name is empty; a selected
                    // user with neither is left out of the result.
                    String real_name = "";
                    if (!TextUtils.isEmpty(bean.real_name)) {
                        real_name = bean.real_name;
                    } else if (!TextUtils.isEmpty(bean.user_name)) {
                        real_name = bean.user_name;
                    }
                    if (!TextUtils.isEmpty(real_name)) {
                        returnList.add(new TreeBean(bean.user_id, real_name, bean.role_auto_id));
                    }
                }
            }

        }
        // With nothing to return, a toast is shown and the screen stays open instead of finishing.
        if (returnList.isEmpty()) {
            Toast.makeText(getApplication(), R.string.comm_select_assignor3, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called once data arrives, so the first tree already respects any text typed while loading.
     */
    private void setTreeData() {
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(commSearchbar.getText().toString().trim());
    }

    /**
     * Rebuilds the tree for one search string: groups users by role, keeps users whose display
     * name contains the search, then adds one level-0 node per role with at least one match and
     * one level-1 child per matching user. Matching is case-sensitive, so "an" matches "Dan" but
     * not "Ann". Users with no role name or role id are never shown.
     */
    private void buildTree(String search) {
        if (allList != null && !allList.isEmpty()) {
            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                if (!TextUtils.isEmpty(bean.roles_name) && !TextUtils.isEmpty(bean.role_auto_id)) {
                    ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> list = null;
                    // The role list is looked up with a newly built key each time, so every user
                    // of one role lands in one list only as far as UserRoleBean treats equal ids
                    // and names as the same key.
                    UserRoleBean roleBean = new UserRoleBean(bean.role_auto_id, bean.roles_name);
                    if (hashMap.containsKey(roleBean)) {
                        list = hashMap.get(roleBean);
                    } else {
                        list = new ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>();
                        // The role entry is created before the name check, so roles whose users
                        // all fail the search get an empty list and are skipped below.
                        hashMap.put(roleBean, list);
                    }
                    String title = "";
                    if (!TextUtils.isEmpty(bean.real_name)) {
                        title = bean.real_name;
                    } else if (!TextUtils.isEmpty(bean.user_name)) {
                        title = bean.user_name;
                    }
                    if (!TextUtils.isEmpty(title) && title.contains(search)) {
                        list.add(bean);
                    }
                }
            }
        }
        ArrayList<TreeNode> listSelectNode = new ArrayList<TreeNode>();
        ArrayList<Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>>> arrayList = new ArrayList<Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>>>(hashMap.entrySet());

        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map.Entry<UserRoleBean, ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean>> entry = arrayList.get(i);
                ArrayList<UserListByStoreIdsEntity.UserListByStoreIdsBean> list = entry.getValue();
                UserRoleBean roleBean = entry.getKey();
                if (list != null && !list.isEmpty()) {
                    // Role node's TreeBean has no parent id, while user nodes carry the role id as
                    // parent; the click callback relies on that parent id to find the right bean.
                    TreeNode node = new TreeNode(new TreeBean(roleBean.roleId, roleBean.roleName));
                    node.setLevel(0);

                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : list) {
                        String real_name = "";
                        if (!TextUtils.isEmpty(bean.real_name)) {
                            real_name = bean.real_name;
                        } else if (!TextUtils.isEmpty(bean.user_name)) {
                            real_name = bean.user_name;
                        }
                        if (!TextUtils.isEmpty(real_name)) {
                            TreeNode userNode = new TreeNode(new TreeBean(bean.user_id, real_name, roleBean.roleId));
                            userNode.setLevel(1);
                            // Selected nodes are only remembered here and selected after the
                            // TreeView exists, since selectNode is called on the view.
                            if (bean.isSelect) {
                                listSelectNode.add(userNode);
                            }
                            node.addChild(userNode);
                        }
                    }
                    root.addChild(node);
                }
            }
        }

        // A new TreeView over the fresh root replaces the old one, and the click callback is
        // attached again each time.
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        // Every role is expanded so all matching users are visible at once.
        treeView.expandAll();

        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }

    /**
     * Matches on user id alone, so a user chosen earlier under any role counts as selected;
     * returns false for a null or empty earlier list.
     */
    private boolean isExitInPrepageList(UserListByStoreIdsEntity.UserListByStoreIdsBean bean) {
        boolean isFound = false;
        if (prePageSelectUserList != null && !prePageSelectUserList.isEmpty()) {
            for (TreeBean b : prePageSelectUserList) {
                if (b.itemId.equals(bean.user_id)) {
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }

    /**
     * Handles clicks on user nodes only, which are the nodes with no children; role nodes always
     * have children here and are ignored.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode treeNode) {

            if (treeNode != null) {
                if ((treeNode.getChildren() == null || treeNode.getChildren().isEmpty())) {
                    if (treeNode.getValue() instanceof TreeBean) {
                        if (allList != null) {
                            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                                // Match needs both the user id and the role id, so a user listed
                                // under two roles is changed only for the role clicked.
                                if (bean.user_id.equals(((TreeBean) treeNode.getValue()).itemId)
                                        && bean.role_auto_id.equals(((TreeBean) treeNode.getValue()).parentId)) {
                                    bean.isSelect = isSelect;
                                    break;
                                }
                            }

                            // Recomputed over the whole allList after each click, including users
                            // hidden by the search, so one unselected hidden user keeps the flag
                            // false.
                            all_choose_flag = true;
                            for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                                if (!bean.isSelect) {
                                    all_choose_flag = false;
                                }
                            }
                            if (all_choose_flag) {
                                setSelect();
                            } else {
                                setUnSelect();
                            }
                        }
                    }
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // The tree only holds users matching the search, so only beans whose name matches the
            // same search are changed, and select-all also skips users without a role name or id,
            // whom the tree never shows. Hidden users keep their selection.
            if (all_choose_flag) {
                //设置全部未选中
                setUnSelect();
                if (treeView != null) {
                    treeView.deselectAll();
                }
                // Same trimmed text that buildTree used, so the beans changed are the ones shown
                // in the tree.
                String search = commSearchbar.getText().toString().trim();
                if (allList != null) {
                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                        String title = "";
                        if (!TextUtils.isEmpty(bean.real_name)) {
                            title = bean.real_name;
                        } else if (!TextUtils.isEmpty(bean.user_name)) {
                            title = bean.user_name;
                        }
                        if (!TextUtils.isEmpty(title) && title.contains(search)) {
                            bean.isSelect = false;
                        }
                    }
                }
            } else {
                //设置全部选中
                setSelect();
                if (treeView != null) {
                    treeView.selectAll();
                }
                String search = commSearchbar.getText().toString().trim();
                if (allList != null) {
                    for (UserListByStoreIdsEntity.UserListByStoreIdsBean bean : allList) {
                        String real_name = "";
                        if (!TextUtils.isEmpty(bean.real_name)) {
                            real_name = bean.real_name;
                        } else if (!TextUtils.isEmpty(bean.user_name)) {
                            real_name = bean.user_name;
                        }
                        if (!TextUtils.isEmpty(real_name) && real_name.contains(search)
                                && !TextUtils.isEmpty(bean.roles_name) && !TextUtils.isEmpty(bean.role_auto_id)) {
                            bean.isSelect = true;
                        }
                    }
                }
            }
        }
    }


    /**
     * These two methods are the only places that set the flag and the label together, keeping the
     * button's text in step with what a click on it will do.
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
