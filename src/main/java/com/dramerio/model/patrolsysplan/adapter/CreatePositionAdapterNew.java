/*
 * Shows stores as groups of an expandable list, with each store's properties as child rows that
 * carry a check box, and tracks which properties the user has checked. Groups come from updateData
 * or onDeliveryStoreList, which append to mList and then ask the listener to expand groups.
 * Checked state lives in two maps that share one key, the device ID joined to the channel ID: one
 * map holds the property and the other holds the ID of the store it was picked under. Tapping a
 * child row or its check box toggles that key in both maps and redraws, and callers read the maps
 * back through getChoose and getStoreId.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatePositionAdapterNew extends BaseExpandableListAdapter implements IStoreCallback<List<IStoreList>> {

    /** Context对象 **/
    private Context mContext;
    /** 选中集合 **/
    private Map<String, IStoreProperty> mChoose;

    /**
     * Maps the same device-plus-channel key used by mChoose to the store ID under which the
     * property was picked; CheckOnClick adds and removes keys in both maps together.
     */
    private Map<String, String> mStore;

    /**
     * Called after every data load without a null check, so it must be set through
     * setStoreListener before updateData or onDeliveryStoreList runs.
     */
    private StoreListener mSListener;

    /**
     * Store groups in display order; each group's getPropertyList supplies that group's child
     * rows.
     */
    private List<IStoreList> mList;

    /**
     * Starts with no groups and nothing checked; rows appear only after updateData or
     * onDeliveryStoreList adds groups.
     */
    public CreatePositionAdapterNew(Context context, String StoreId) {
        mContext = context;
        mChoose = new HashMap<String, IStoreProperty>();
        mStore = new HashMap<String, String>();

        mList = new ArrayList<IStoreList>();

    }

    /**
     * 更新Adapter
     * @param choose 选中集合
     */
    public void updateAdapter(Map<String, IStoreProperty> choose, Map<String, String> store) {
        // Replaces the selection with the entries of the given maps; a null argument leaves that
        // map empty, because the old entries are cleared first and nothing new is added.
        mChoose.clear();
        mChoose.putAll(choose == null ? mChoose : choose);

        mStore.clear();
        mStore.putAll(store == null ? mStore : store);

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getPropertyList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getPropertyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs restart at 0 in each group, so they are unique only within a group;
        // hasStableIds returning false tells the list not to rely on IDs across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_createpositiongroup_view, null);
            holder = new GroupViewHolder();
            holder.store = (TextView) convertView.findViewById(R.id.groupstore);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.store.setText(mList.get(groupPosition).getStoreName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        if (null == convertView) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_createposition_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        IStoreProperty property = mList.get(groupPosition).getPropertyList().get(childPosition);
        holder.name.setText(property.getAlias());
        // A child shows as checked when its key is present in mChoose; the key is the device ID
        // followed directly by the channel ID, so device "A1" and channel "3" give "A13".
        holder.check.setChecked(mChoose.get(property.getDeviceID() + property.getChannelID()) != null);
        // Both the check box and the whole row get a fresh listener on every bind, so a recycled
        // view toggles the property it now shows and not the one it showed before.
        holder.check.setOnClickListener(new CheckOnClick(property,mList.get(groupPosition).getStoreId()));
        holder.mLayout.setOnClickListener(new CheckOnClick(property,mList.get(groupPosition).getStoreId()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * CheckBox点击事件
     */
    private class CheckOnClick implements View.OnClickListener {
        private IStoreProperty mIStoreProperty;
        private String storeid = "";
        public CheckOnClick(IStoreProperty istoreproperty,String sid) {
            mIStoreProperty = istoreproperty;
            storeid = sid;
        }
        @Override
        public void onClick(View v) {
            // If the key is absent, the property is added to mChoose and its store ID to mStore;
            // if present, the key is removed from both. The redraw then brings the check box in
            // line with the map, which matters when the tap landed on the row rather than the box.
            IStoreProperty temp = mChoose.get(mIStoreProperty.getDeviceID()+mIStoreProperty.getChannelID());
            if (temp == null) {
                mChoose.put(mIStoreProperty.getDeviceID()+mIStoreProperty.getChannelID(), mIStoreProperty);
                mStore.put(mIStoreProperty.getDeviceID()+mIStoreProperty.getChannelID(),storeid);
            } else {
                mChoose.remove(mIStoreProperty.getDeviceID()+mIStoreProperty.getChannelID());
                mStore.remove(mIStoreProperty.getDeviceID()+mIStoreProperty.getChannelID());
            }
            notifyDataSetChanged();
        }
    }



    /**
     * ViewHolder类
     */
    public class PositionViewHolder {
        /** 名称 **/
        TextView name;
        /** 选中**/
        CheckBox check;

        RelativeLayout mLayout;

    }
    public class GroupViewHolder {
        TextView store;
    }
    @Override
    @Deprecated
    public void onDeliveryStoreList(List<IStoreList> data) {
        // Appends rather than replaces, so each delivery adds its groups after the ones already
        // shown.
        mList.addAll(data);
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }
    public void updateData(List<IStoreList> data){
        mList.addAll(data);
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }
    /**
     * Returns the live map, so later taps change what the caller holds.
     */
    public Map<String, IStoreProperty> getChoose() {
        return mChoose;
    }
    public Map<String, String> getStoreId() {
        return mStore;
    }
    public void setStoreListener(StoreListener mListener) {
        mSListener = mListener;
    }

    public interface StoreListener {
        void onStoreExpandGroup(boolean b);
    }
}
