/*
 * Feeds an expandable list of role groups, each listing users and how many events are waiting for
 * each of them. updateAdapter replaces the group list, calls the registered callback's
 * onExpandGroup and redraws, so addExpandGroupCallback must run first. A group row shows the role
 * name with an arrow and a header that appears only when the group is expanded. A child row shows
 * a user name and a count with the 例 suffix, and children cannot be selected.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;

import java.util.ArrayList;
import java.util.List;

public class WaitHandleAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<WaitHandlEventCountEntity.WaitHandleUserInfo> users;

    /**
     * Public so callers can read the current groups; updateAdapter replaces this reference.
     */
    public List<WaitHandlEventCountEntity.GroupUser> data;

    private IExpandGroupCallback mCallback;

    public WaitHandleAdapter(Context context) {
        this.mContext=context;
        data = new ArrayList<WaitHandlEventCountEntity.GroupUser>();
        users=new ArrayList<WaitHandlEventCountEntity.WaitHandleUserInfo>();

    }
    public void updateAdapter(List<WaitHandlEventCountEntity.GroupUser> categoryList) {
        // The old list is emptied only when a different list arrives, because clearing when both
        // are the same instance would wipe the incoming data. The previous list object is cleared
        // in place, so any other holder of it sees it become empty.
        if (data != null && data != categoryList) {
            data.clear();
        }
        data = categoryList;

        mCallback.onExpandGroup();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data!=null?data.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each non-null group needs a non-null users list, whose size is the child count.
        return data != null && data.get(groupPosition)!=null? data.get(groupPosition).users.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data!=null?data.get(groupPosition):null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data != null && data.get(groupPosition) != null &&data.get(groupPosition).users!=null
                ?data.get(groupPosition).users.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which holds together only because hasStableIds
        // returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.wait_handle_layout, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            groupViewHolder.layTitle = (LinearLayout) convertView.findViewById(R.id.layTitle);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();

        }
        // layTitle is visible, and the arrow rotated 180 degrees, only while the group is
        // expanded.
        groupViewHolder.layTitle.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        groupViewHolder.imageView.setRotation(isExpanded ? 180 : 0);
        groupViewHolder.tvGroup.setText(data.get(groupPosition).roles_name);

      return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder positionViewHolder = null;
        if (convertView == null) {
            positionViewHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.wait_handle_item_layout, null);
            positionViewHolder.tvWaitHandleUser = (TextView) convertView.findViewById(R.id.tvWaitHandleUser);
            positionViewHolder.tvWaitHandleEventNum = (TextView) convertView.findViewById(R.id.tvWaitHandleEventNum);
            convertView.setTag(positionViewHolder);
        } else {

            positionViewHolder = (PositionViewHolder) convertView.getTag();
        }

        // users is reassigned to the current group's list on every child bind.
        users=data.get(groupPosition).users;
        WaitHandlEventCountEntity.WaitHandleUserInfo waitHandleUserInfo = users.get(childPosition);
        positionViewHolder.tvWaitHandleUser.setText(waitHandleUserInfo.user_name);
        // The count is joined to the 例 suffix, so waitHandle 3 shows "3例".
        positionViewHolder.tvWaitHandleEventNum.setText(waitHandleUserInfo.waitHandle + "例");

      return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public interface IExpandGroupCallback {
        void onExpandGroup();
        void onClick(WaitHandlEventCountEntity.GroupUser groupUser, String start_time);
        void onExpandGroup(List<WaitHandlEventCountEntity.GroupUser> list);
    }

    public void addExpandGroupCallback(IExpandGroupCallback _callback) {
        mCallback = _callback;
    }

    public class GroupViewHolder {
        TextView tvGroup;
        ImageView imageView;
        LinearLayout layTitle;

    }

    public class PositionViewHolder {
        TextView tvWaitHandleUser;
        TextView tvWaitHandleEventNum;

    }


}
