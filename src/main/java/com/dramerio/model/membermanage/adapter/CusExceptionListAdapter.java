/*
 * Feeds an expandable list in which each group is a list of per-store entries. The group header
 * shows a date, and each child row shows a store name, two counts and a divider. updateAdapter
 * replaces the nested list by reference and redraws; every count and view is then read straight
 * from it by position.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CustomerYichangListEntity;

import java.util.ArrayList;

public class CusExceptionListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The outer list holds the groups and each inner list holds one group's children. It starts
     * empty, so the group count is 0 before the first update.
     */
    private ArrayList<ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> arrayLists = new ArrayList<>();

    public CusExceptionListAdapter(Context mcontext) {
        context = mcontext;
    }

    @Override
    public int getGroupCount() {
        return arrayLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return arrayLists.get(groupPosition).size();
    }

    @Override
    public ArrayList<CustomerYichangListEntity.CusYchangStoreInfo> getGroup(int groupPosition) {
        return arrayLists.get(groupPosition);
    }

    @Override
    public CustomerYichangListEntity.CusYchangStoreInfo getChild(int groupPosition, int childPosition) {
        return arrayLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, and hasStableIds declares them unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is filled from a new row's views or replaced by the reused row's tag.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_date, null);
            groupViewHolder.g_tv_date = (TextView) convertView.findViewById(R.id.g_tv_date);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The header's date comes from the group's first child, so each group shown must hold at
        // least one entry.
        groupViewHolder.g_tv_date.setText(getChild(groupPosition, 0).date);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder = new ChildrenViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_exception_child, null);
            childrenViewHolder.c_tv_storename = (TextView) convertView.findViewById(R.id.c_tv_storename);
            childrenViewHolder.c_tv_new_cus_num = (TextView) convertView.findViewById(R.id.c_tv_new_cus_num);
            childrenViewHolder.c_tv_old_cus_num = (TextView) convertView.findViewById(R.id.c_tv_old_cus_num);
            childrenViewHolder.c_tv_line = (TextView) convertView.findViewById(R.id.c_tv_line);
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        // An empty or null group_name shows as "--". The two counts, first and firstplus, are each
        // followed by the same string resource.
        childrenViewHolder.c_tv_storename.setText(TextUtils.isEmpty(getChild(groupPosition, childPosition).group_name)?"--":getChild(groupPosition, childPosition).group_name);
        childrenViewHolder.c_tv_new_cus_num.setText(getChild(groupPosition, childPosition).first + context.getString(R.string.repeatcustomer28));
        childrenViewHolder.c_tv_old_cus_num.setText(getChild(groupPosition, childPosition).firstplus + context.getString(R.string.repeatcustomer28));
        // The divider is hidden on a group's last child: in a group of 3, child 2 hides it while
        // children 0 and 1 show it. Both states are set because rows are reused.
        if (childPosition == getGroup(groupPosition).size() - 1) {
            childrenViewHolder.c_tv_line.setVisibility(View.INVISIBLE);
        } else {
            childrenViewHolder.c_tv_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void updateAdapter(ArrayList<ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> mList) {
        // The caller's list is kept, not copied; later changes to it appear after the next notify.
        this.arrayLists = mList;
        notifyDataSetChanged();
    }

    class GroupViewHolder {
        TextView g_tv_date;
    }

    class ChildrenViewHolder {
        TextView c_tv_storename;
        TextView c_tv_new_cus_num;
        TextView c_tv_old_cus_num;
        TextView c_tv_line;
    }

}
