/*
 * Shows users grouped by role in an expandable list, each user row with a checkbox, and tracks
 * which users are chosen. Selection lives in two maps keyed by user id: mChoose holds the chosen
 * user and mChooseRole the role id of the group it was chosen under. updateAdapter and the click
 * toggle change both maps together. A user listed under several roles shows as checked only in the
 * group whose role matches the stored one. updateAdapter replaces groups and selection, seachUser
 * replaces groups only, and both report the new group list to the IExpandGroupCallback.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventChoosePeopleExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<IStoreUser> mList;
    /**
     * User id to chosen user; getChoose returns this same map object, so changes made through it
     * affect the adapter.
     */
    private Map<String, IUserList> mChoose;
    /**
     * User id to the role id of the group the user was checked in.
     */
    private Map<String, String> mChooseRole;
    private IExpandGroupCallback mCallback;

    /**
     * Id of the user whom updateAdapter pre-selects.
     */
    private String mUserID ="";
    public EventChoosePeopleExpandableAdapter(Context context,String userID) {
        this.mContext = context;
        this.mUserID = userID;
        mList = new ArrayList<>();
        mChoose = new HashMap<>();
        mChooseRole = new HashMap<>();
    }

    public void updateAdapter(List<IStoreUser> list, Map<String, IUserList> map, Map<String, String> roles) {
        mList.clear();
        mChoose.clear();
        mChooseRole.clear();
        // After the clears, a null argument leaves that collection empty.
        mList.addAll(list == null ? mList : list);
        mChoose.putAll(map == null ? mChoose : map);
        mChooseRole.putAll(roles == null ? mChooseRole : roles);

        // pre-select the current user, only under the first role that contains them
        boolean isBreak = false;
        for (IStoreUser iStoreUser : mList) {
            List<IUserList> ul = iStoreUser.getUserList();
            for (IUserList mIUserList : ul) {

                // A match overwrites any entry for the current user from the passed map, so that
                // user ends up chosen whenever they appear in some group.
                if (mIUserList.getUserID().equals(mUserID)) {

                    isBreak = true;

                    mChoose.put(mUserID, mIUserList);
                    break;
                }
            }

            // The flag carries the inner break out to the outer loop.
            if (isBreak) {
                mChooseRole.put(mUserID, iStoreUser.getRoleID());
                break;
            }
         }


        notifyDataSetChanged();
        if (mCallback != null) mCallback.onExpandGroup(mList);
    }

    /**
     * Swaps the groups but keeps both selection maps, so choices made before this call survive.
     */
    public void seachUser(List<IStoreUser> list) {
        mList.clear();
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
        if (mCallback != null) mCallback.onExpandGroup(mList);
    }

    public Map<String, IUserList> getChoose() {
        return mChoose;
    }

    /**
     * Null when the user is not chosen.
     */
    public String getChooseRoleID(String userID) {
        return mChooseRole.get(userID);
    }

    public void addExpandGroupCallback(IExpandGroupCallback callback) {
        mCallback = callback;

    }
    public interface IExpandGroupCallback{
        void onExpandGroup(List<IStoreUser> list);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every group to have a non-null user list.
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
        // Ids are positions, consistent with hasStableIds returning false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupviewholder = null ;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_choosepeople, null );
            groupviewholder = new GroupViewHolder();
            groupviewholder.store = (TextView ) convertView.findViewById( R.id.groupstore);
            convertView.setTag(groupviewholder);
        }else {
            groupviewholder = (GroupViewHolder) convertView.getTag() ;
        }
        groupviewholder.store .setText(mList .get(groupPosition).getRoleName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_choosepeople_item_v3, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        IStoreUser group = mList.get(groupPosition);
        IUserList child = group.getUserList().get(childPosition);
        holder.name.setText(child.getRealName());

        // Checked only when the user is chosen and the stored role equals this group's role. For
        // example, a user chosen under role R1 who also appears under R2 is unchecked in the R2
        // group.
        String RoleID = mChooseRole.get(child.getUserID());

        boolean bFlag = mChoose.get(child.getUserID()) != null;

        holder.check.setChecked(bFlag && group.getRoleID().equals(RoleID) );
        // The checkbox and the whole row share the same toggle.
        holder.check.setOnClickListener(new CheckOnClick(group, child));
        holder.mLayout.setOnClickListener(new CheckOnClick(group, child));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class CheckOnClick implements View.OnClickListener {

        private IStoreUser mIStoreUser;

        private IUserList mIUserList;

        public CheckOnClick(IStoreUser iStoreUser, IUserList iUserList) {
            this.mIUserList = iUserList;
            this.mIStoreUser = iStoreUser;

        }


        @Override
        public void onClick(View v) {
            // Toggles by user id across all groups. Clicking an already chosen user in any group
            // removes both entries; otherwise the user is chosen under this group's role. The
            // redraw then sets every checkbox from the maps, overriding the checkbox's own toggle.
            if (mChoose.get(mIUserList.getUserID()) != null) {
                mChoose.remove(mIUserList.getUserID());
                mChooseRole.remove(mIUserList.getUserID());
            } else {
                mChoose.put(mIUserList.getUserID(), mIUserList);
                mChooseRole.put(mIUserList.getUserID(), mIStoreUser.getRoleID());
            }
            notifyDataSetChanged();
        }
    }

    public class GroupViewHolder {
        TextView store;
    }

    /**
     * Cached views of a user row, kept in the row tag.
     */
    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }
}
