/*
 * Expandable list adapter for picking receivers grouped by role, where each group is an IStoreUser
 * with a role id, a role name and its users. Selection lives in two maps keyed by user id: one to
 * the user and one to the role id of the group where that user was picked. A user listed under
 * several roles therefore shows as checked only in that group. Loading fills the shown list and a
 * full copy, search rebuilds the shown list from filtered copies of the groups, and both paths
 * report the shown groups to the registered expand callback.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePeopleExpandableAdapter extends BaseExpandableListAdapter {
    private List<IStoreUser> mList;
    private List<IStoreUser> mListAll;
    private Context mContext;
    /**
     * Kept in step with mChooseRole: each click adds or removes the same user id in both maps.
     */
    private Map<String, IUserList> mChooseUser;
    private Map<String, String> mChooseRole;
    private IExpandGroupCallback mCallback;

    public ChoosePeopleExpandableAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mListAll = new ArrayList<>();
        mChooseUser = new HashMap<>();
        mChooseRole = new HashMap<>();
    }

    /**
     * Replaces the groups and the selection; when list is non-empty, users must not be null. A
     * user in users is selected if any group lists it, and mChooseRole keeps the role of the last
     * such group, so user 7 listed under roles A then B is recorded under B.
     */
    public void updateAdapter(List<IStoreUser> list, Map<String, IUserList> users, Map<String, String> roles) {
        mList.clear();
        mChooseUser.clear();
        mChooseRole.clear();

        if (null != list && list.size() != 0) {
            long start_time = System.currentTimeMillis();
            if (users.size() != 0) {
                for (IStoreUser iStoreUser : list) {
                    mList.add(iStoreUser);
                    for (IUserList iUserList : iStoreUser.getUserList()) {
                        if (users.get(iUserList.getUserID()) != null) {
                            mChooseUser.put(iUserList.getUserID(), iUserList);
                            mChooseRole.put(iUserList.getUserID(), iStoreUser.getRoleID());
                        }
                    }
                }
            } else {
                mList.addAll(list);
            }

            // Logs how long loading the groups took, in milliseconds.
            L.i("dramerio", "list time: " + (System.currentTimeMillis() - start_time) + " ms");
        }
        // mListAll is rebuilt from the loaded groups on each call.
        mListAll.clear();
        mListAll.addAll(mList);
        this.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onExpandGroup(mList);
        }
    }

    /**
     * A key of only spaces counts as empty and restores all groups; otherwise the untrimmed key is
     * matched case-sensitively against real names. Each group is copied into a new CStoreUser
     * holding only its matching users, and groups with no match are left out, so the groups in
     * mListAll stay unchanged.
     */
    public void updateAdapter(String key) {
        mList.clear();

        if (key != null && key.trim().length() != 0) {
            List<IStoreUser> list = new ArrayList<>();
            for (IStoreUser iStoreUser : mListAll) {
                IStoreUser iStoreUser2 = new CStoreUser();
                iStoreUser2.setRoleID(iStoreUser.getRoleID());
                iStoreUser2.setRoleName(iStoreUser.getRoleName());
                boolean hasMatch = false;
                for (IUserList iUserList : iStoreUser.getUserList()) {
                    if (iUserList.getRealName().contains(key)) {
                        iStoreUser2.addUserList(iUserList);
                        hasMatch = true;
                    }
                }
                if (hasMatch) {
                    list.add(iStoreUser2);
                }
            }
            mList.addAll(list);
        } else {
            mList.addAll(mListAll);
        }
        this.notifyDataSetChanged();
        // The callback receives the new shown list on each search, empty key included.
        if (mCallback != null) {
            mCallback.onExpandGroup(mList);
        }
    }

    public Map<String, IUserList> getChooseUser() {
        return mChooseUser;
    }

    public String getChooseRoleID(String userID) {
        return mChooseRole.get(userID);
    }

    public void addExpandGroupCallback(IExpandGroupCallback callback) {
        mCallback = callback;
    }

    public interface IExpandGroupCallback {
        void onExpandGroup(List<IStoreUser> entities);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every group's user list to be non-null.
        return mList.get(groupPosition).getUserList().size();
    }

    @Override
    public IStoreUser getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public IUserList getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getUserList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow an item
        // across a search.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupviewholder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.choose_selectpeople_groupitem, null);
            groupviewholder = new GroupViewHolder();
            groupviewholder.store = (TextView) view.findViewById(R.id.groupstore);
            view.setTag(groupviewholder);
        } else {
            groupviewholder = (GroupViewHolder) view.getTag();
        }
        groupviewholder.store.setText(mList.get(groupPosition).getRoleName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.choose_selectpeople_childitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        IStoreUser iStoreUser = mList.get(groupPosition);
        IUserList userInfo = iStoreUser.getUserList().get(childPosition);
        holder.name.setText(userInfo.getRealName());
        String roleID = mChooseRole.get(userInfo.getUserID());
        boolean userSelect = mChooseUser.get(userInfo.getUserID()) != null;
        // If the recorded role id is the string "null", the user is checked in every group;
        // otherwise only in the group whose role id matches. For user 7 picked under role A and
        // also listed under B, the row is checked under A and unchecked under B. An unpicked user
        // has no role entry and is unchecked.
        holder.check.setChecked("null".equals(roleID) ? userSelect : (userSelect && iStoreUser.getRoleID().equals(roleID)));
        holder.check.setOnClickListener(new CheckOnClick(iStoreUser, userInfo));
        holder.mRlClick.setOnClickListener(new CheckOnClick(iStoreUser, userInfo));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IUserList mIUserList;
        private IStoreUser mIStoreUser;

        public CheckOnClick(IStoreUser iStoreUser, IUserList iUserList) {
            mIUserList = iUserList;
            mIStoreUser = iStoreUser;
        }

        /**
         * Unchecking removes the user from both maps whichever group the click came from; checking
         * records this row's group role.
         */
        @Override
        public void onClick(View v) {
            if (mChooseUser.get(mIUserList.getUserID()) != null) {
                mChooseUser.remove(mIUserList.getUserID());
                mChooseRole.remove(mIUserList.getUserID());
            } else {
                mChooseUser.put(mIUserList.getUserID(), mIUserList);
                mChooseRole.put(mIUserList.getUserID(), mIStoreUser.getRoleID());
            }
            ChoosePeopleExpandableAdapter.this.notifyDataSetChanged();
        }
    }

    public class GroupViewHolder {
        TextView store;
    }

    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mRlClick;
    }
}
