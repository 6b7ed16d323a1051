/*
 * Shows an expandable list of stores, each with its devices as children, and tracks checked
 * devices in a map keyed by device_auto_id. updateAdapter with a list stores the full set in
 * mListAll and also makes it the visible list. updateAdapter with a name then rebuilds the visible
 * list from mListAll by store-name substring match. setStoreListener must be called before the
 * list-based updateAdapter, which notifies the listener. Clicking a device row or its checkbox
 * toggles that device in the map, so several devices can be checked at once.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerAnalyzerChooseDeviceAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private List<AnalyzerDeviceEntity.Stores> mList;
    private Map<String, AnalyzerDeviceEntity.StoresDataItems> mChoose;

    private StoreListener mSListener;

    public PassengerAnalyzerChooseDeviceAdapter(Context context, String storeName) {
        this.mContext = context;
        mChoose = new HashMap<>();
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<AnalyzerDeviceEntity.Stores> list, Map<String, AnalyzerDeviceEntity.StoresDataItems> choose) {
        // The visible list becomes the caller's own list object, so later name filtering clears
        // and refills that same object. mListAll gets a separate copy and is the source for
        // filtering.
        this.mList = list;
        mListAll.clear();
        mListAll.addAll(list);
        mChoose.clear();
        // A null selection leaves the map empty; otherwise its entries are copied in.
        mChoose.putAll(choose == null ? mChoose : choose);
        // Throws if no listener was set. The only call shown passes true.
        mSListener.onStoreExpandGroup(true);
        notifyDataSetChanged();
    }

    /**
     * Full unfiltered store list. It is replaced only by the list-based updateAdapter and is read
     * by the name filter.
     */
    private List<AnalyzerDeviceEntity.Stores> mListAll = new ArrayList<>();

    /**
     * A null or blank name restores every store. Otherwise the match is a case-sensitive
     * substring: "Mall" matches "City Mall" but not "city mall". No match leaves the list empty.
     * Filtering never touches mChoose, so checked devices in hidden stores stay checked.
     */
    public void updateAdapter(String storeName) {
        mList.clear();
        if (storeName == null || storeName.trim().length() == 0) {
            mList.addAll(mListAll);
        } else {
            List<AnalyzerDeviceEntity.Stores> mCacheList = new ArrayList<>();
            boolean isFindSuccess = false;
            for (AnalyzerDeviceEntity.Stores mIStore : mListAll) {
                if(!TextUtils.isEmpty(mIStore.getStore_name()) && mIStore.getStore_name().contains(storeName)){
                    mCacheList.add(mIStore);
                    isFindSuccess = true;
                }
            }
            if(isFindSuccess){
                mList.addAll(mCacheList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on every store returning a device list from getDevices.
        return mList.get(groupPosition).getDevices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getDevices().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which change when filtering, so hasStableIds reports false.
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
        GroupViewHolder groupviewholder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createpositiongroup, null);
            groupviewholder = new GroupViewHolder();
            groupviewholder.store = (TextView) convertView.findViewById(R.id.groupstore);
            convertView.setTag(groupviewholder);
        } else {
            groupviewholder = (GroupViewHolder) convertView.getTag();
        }
        AnalyzerDeviceEntity.Stores store = mList.get(groupPosition);
        groupviewholder.store.setText(store.getStore_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder mHolder;
        if (convertView == null) {
            mHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createposition, null);
            mHolder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            mHolder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            mHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(mHolder);
        } else {
            mHolder = (PositionViewHolder) convertView.getTag();
        }
        AnalyzerDeviceEntity.StoresDataItems mIItemProperty = mList.get(groupPosition).getDevices().get(childPosition);
        mHolder.name.setText(mIItemProperty.getAlias());
        // The checked state is read from the map on every bind, so recycled child views show the
        // right state.
        mHolder.check.setChecked(mChoose.get(mIItemProperty.getDevice_auto_id()) != null);
        // Listeners are rebuilt on every bind, so a recycled view acts on its current device.
        mHolder.check.setOnClickListener(new CheckOnClick(mIItemProperty));
        mHolder.mLayout.setOnClickListener(new CheckOnClick(mIItemProperty));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    public class GroupViewHolder {
        TextView store;
    }

    /**
     * Returns the live selection map, not a copy.
     */
    public Map<String, AnalyzerDeviceEntity.StoresDataItems> getChoose() {
        return mChoose;
    }

    private class CheckOnClick implements View.OnClickListener {
        private AnalyzerDeviceEntity.StoresDataItems mIStoreProperty;

        public CheckOnClick(AnalyzerDeviceEntity.StoresDataItems mIStoreProperty) {
            this.mIStoreProperty = mIStoreProperty;
        }

        @Override
        public void onClick(View v) {
            // Toggle: an absent id is added and a present id is removed. The redraw then updates
            // the checkbox.
            String device_auto_id = mIStoreProperty.getDevice_auto_id();
            AnalyzerDeviceEntity.StoresDataItems iStoreProperty = mChoose.get(device_auto_id);
            if (iStoreProperty == null) {
                mChoose.put(device_auto_id, mIStoreProperty);
            } else
                mChoose.remove(device_auto_id);
            notifyDataSetChanged();
        }
    }


    public void setStoreListener(StoreListener mSListener) {
        this.mSListener = mSListener;
    }

    /**
     * Callback used to ask the host to expand groups after new data is loaded.
     */
    public interface StoreListener {
        void onStoreExpandGroup(boolean cache);
    }
}
