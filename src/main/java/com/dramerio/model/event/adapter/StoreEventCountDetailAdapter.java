/*
 * Feeds an expandable list in which each group is a store and each child is one of that store's
 * event property rows, showing its total and open counts. updateAdapter swaps in the group list,
 * asks the callback to expand groups and then redraws. setStoreCountInfo writes per-store event
 * counts into those same group beans by matching store ids. Group and child rows reuse convertView
 * through tag holders, and tapping a child row passes its event info and store id to the
 * IExpandGroupCallback. That callback must be set with addExpandGroupCallback before updateAdapter
 * runs or any row is tapped.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.bean.StoreEventCountBean;
import com.dramerio.model.event.bean.StoreEventInfo;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountBeanth;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountthEntity;
import com.dramerio.model.thridpart.view.AutoSplitTextView;

import java.util.ArrayList;
import java.util.List;

public class StoreEventCountDetailAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Group data; each bean's propertyList supplies that group's children, so every child-count
     * and child-view call reads it.
     */
    private List<StoreEventCountBean> cateTitleList;
    /**
     * Holds the property list of the group last drawn by getChildView and is reassigned on each
     * child bind.
     */
    private List<StoreEventInfo> propertiesList;
    private IExpandGroupCallback mCallback;
    /**
     * The last entity passed to setStoreCountInfo, kept only after its null checks pass.
     */
    private StoreEventCountthEntity storeEventCountthEntity;

    @Override
    public void onClick(View view) {

    }

    public class GroupViewHolder {
        RelativeLayout reLGroup;
        TextView tvGroup;
        TextView tvNum;
        LinearLayout relTitle;
        ImageView imageView;
    }

    public class PositionViewHolder {
        AutoSplitTextView tvEventType;
        TextView tvEventTotal;
        TextView tvEventStatus;
        LinearLayout relItem;
    }

    /**
     * Hooks the host implements: onExpandGroup() runs on every updateAdapter, and
     * onClick(StoreEventInfo, String) runs on each child row tap.
     */
    public interface IExpandGroupCallback {
        void onExpandGroup();

        void onClick(StoreEventInfo storeEventInfo, String storeIds);

        void onExpandGroup(List<StoreEventInfo> list);
    }

    public StoreEventCountDetailAdapter(Context context) {
        mContext = context;

        cateTitleList = new ArrayList<StoreEventCountBean>();
        propertiesList = new ArrayList<StoreEventInfo>();
    }

    public void setStoreCountInfo(StoreEventCountthEntity storeEventCountth) {
        // A null entity or a null data list leaves the current count labels untouched.
        if (storeEventCountth == null || storeEventCountth.data == null) {
            return;
        }
        storeEventCountthEntity = storeEventCountth;

        // Only stores already present in cateTitleList get a label, so call this after
        // updateAdapter. For example, event_count 5 for a matching store id sets eventCount to
        // "(5例)". Entries with no matching store are ignored, and the break stops at the first
        // bean with that id.
        for (StoreEventCountBeanth item : storeEventCountthEntity.data) {
            for (StoreEventCountBean storeEventCountBean : cateTitleList) {
                if (item.store_id.equals(storeEventCountBean.storeId)) {
                    storeEventCountBean.eventCount="("+item.event_count+"例)";
                    break;
                }
            }
        }
    }


    public void updateAdapter(List<StoreEventCountBean> categoryList) {
        cateTitleList = categoryList;

        // The callback runs before notifyDataSetChanged, so mCallback must already be set or this
        // line throws.
        mCallback.onExpandGroup();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return cateTitleList != null ? cateTitleList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's propertyList, so every non-null group must
        // carry a non-null propertyList.
        return cateTitleList != null && cateTitleList.get(groupPosition) != null ? cateTitleList.get(groupPosition).propertyList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cateTitleList != null ? cateTitleList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cateTitleList != null && cateTitleList.get(groupPosition) != null && cateTitleList.get(groupPosition).propertyList != null ? cateTitleList.get(groupPosition).propertyList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.storeeventcountgroup, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.reLGroup = (RelativeLayout) convertView.findViewById(R.id.reLGroup);
            groupViewHolder.tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
            groupViewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            groupViewHolder.relTitle = (LinearLayout) convertView.findViewById(R.id.relTitle);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();

        }
        // The arrow turns 180 degrees while the group is open, and the relTitle header row is
        // shown only then.
        groupViewHolder.imageView.setRotation(isExpanded ? 180 : 0);
        groupViewHolder.relTitle.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        groupViewHolder.tvGroup.setText(cateTitleList.get(groupPosition).storeName);
        groupViewHolder.tvNum.setText(cateTitleList.get(groupPosition).eventCount);
        return convertView;
    }

    /**
     * Each bound child row gets a fresh listener holding that row's own event and store id, so a
     * recycled view never reports the item it showed before.
     */
    private class CheckOnClick implements View.OnClickListener {
        private StoreEventInfo storeEventInfo;
        private String storeIds;


        public CheckOnClick(StoreEventInfo storeEventInfo, String storeIds) {
            this.storeEventInfo = storeEventInfo;
            this.storeIds = storeIds;
        }

        @Override
        public void onClick(View v) {
            mCallback.onClick(storeEventInfo, storeIds);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder positionViewHolder = null;
        if (convertView == null) {
            positionViewHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.store_event_count_detail, null);
            positionViewHolder.tvEventType = (AutoSplitTextView) convertView.findViewById(R.id.tvEventType);
            positionViewHolder.tvEventTotal = (TextView) convertView.findViewById(R.id.tvEventTotal_1);
            positionViewHolder.tvEventStatus = (TextView) convertView.findViewById(R.id.tvEventStatus);
            positionViewHolder.relItem = (LinearLayout) convertView.findViewById(R.id.relItem);
            convertView.setTag(positionViewHolder);
        } else {

            positionViewHolder = (PositionViewHolder) convertView.getTag();
        }
        propertiesList = cateTitleList.get(groupPosition).propertyList;
        final StoreEventInfo storeEventInfo = propertiesList.get(childPosition);
        // The string concatenations make setText take a CharSequence; an int passed alone would be
        // treated as a string resource id.
        positionViewHolder.tvEventType.setText("" + storeEventInfo.propertyName);
        positionViewHolder.tvEventTotal.setText(" " + storeEventInfo.totalCount);
        // The status column shows unhandled events as total minus handled; totalCount 10 with
        // handleCount 4 displays "4".
        positionViewHolder.tvEventStatus.setText("" + (storeEventInfo.totalCount - storeEventInfo.handleCount));


        positionViewHolder.relItem.setOnClickListener(new CheckOnClick(storeEventInfo, cateTitleList.get(groupPosition).storeId));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Keeps a single callback, and a later call replaces the earlier one; updateAdapter and every
     * child tap use it.
     */
    public void addExpandGroupCallback(IExpandGroupCallback _callback) {
        mCallback = _callback;
    }


}
