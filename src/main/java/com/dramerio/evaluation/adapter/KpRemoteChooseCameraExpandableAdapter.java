/*
 * Feeds an expandable list of stores, each expanding into its camera channels, and filters the
 * stores by name. Two lists are kept. mListAll holds the full set from the last
 * updateAdapter(List) call, and mList holds what is shown. The string overload rebuilds mList from
 * mListAll, so a full load has to come first or the filter finds nothing. Group rows show the
 * store name, and child rows show each channel's alias.
 */
package com.dramerio.evaluation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dramerio.evaluation.bean.StoreWithChannel;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.ArrayList;
import java.util.List;

public class KpRemoteChooseCameraExpandableAdapter extends BaseExpandableListAdapter {
    private BaseActivity mContext;
    private List<StoreWithChannel> mList;
    /**
     * Unfiltered copy that every name search starts from.
     */
    private List<StoreWithChannel> mListAll;
    public  KpRemoteChooseCameraExpandableAdapter(BaseActivity context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mListAll = new ArrayList<>();
    }

    /**
     * Both lists receive the same items, so a new load also drops any active filter.
     */
    public void updateAdapter(List<StoreWithChannel> list) {
        mList.clear();
        mList.addAll(list);
        mListAll.clear();
        mListAll.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Matches by substring, which is case-sensitive. Example: with stores "North Mall" and "South
     * Mall", the query "Mall" keeps both, "North" keeps one, and "north" keeps none.
     */
    public void updateAdapter(String storeName) {
        mList.clear();
        // Null or blank input restores every store.
        if(storeName == null || storeName.trim().length() == 0){
            mList.addAll(mListAll);
        } else {
            boolean isFindSuccess = false;
            List<StoreWithChannel> list = new ArrayList<>();
            for (StoreWithChannel item : mListAll) {
                // Stores with a null or empty name never match.
                if(!TextUtils.isEmpty(item.storeName) && item.storeName.contains(storeName)){
                    list.add(item);
                    isFindSuccess = true;
                }
            }
            // When nothing matches, mList stays cleared and the list shows no groups.
            if(isFindSuccess) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public IStoreChannel getChild(int groupPosition, int childPosition) {
        // Children are read by index from the store's channel list, so child counts and views
        // follow that list.
        return mList.get(groupPosition).channels.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).channels.size();
    }

    @Override
    public StoreWithChannel getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and positions shift when filtering, so the ids are not stable.
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupviewholder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kpremotecameraitem, null);
            groupviewholder = new GroupViewHolder();

            groupviewholder.kpremotecamerae_name = (TextView) convertView.findViewById(R.id.kpremotecamerae_name);
            convertView.setTag(groupviewholder);
        } else {
            groupviewholder = (GroupViewHolder) convertView.getTag();
        }
        StoreWithChannel channelStore = mList.get(groupPosition);
        groupviewholder.kpremotecamerae_name.setText(channelStore.storeName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.kpremotecameraexpanditem, null);
            holder.kpremotecameraexpand_name = (TextView) convertView.findViewById(R.id.kpremotecameraexpand_name);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        IStoreChannel channelStore = mList.get(groupPosition).channels.get(childPosition);
        holder.kpremotecameraexpand_name.setText(channelStore.getAlias());
        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder {
        TextView kpremotecamerae_name;
    }

    public class PositionViewHolder {
        TextView kpremotecameraexpand_name;
    }
}
