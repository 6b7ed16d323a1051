/*
 * Backs an expandable list of stores (groups) and their positions (children), and tracks which
 * positions are chosen. Chosen positions live in mChoose, keyed by device ID joined with channel
 * ID; store-level ticks are kept apart in chooseStoreIds. updaterData loads mListAll,
 * updateAdapter(String) narrows mList to a filtered copy of it, and the view methods read only
 * mList. Every change ends with notifyDataSetChanged and then the StoreListener callback, so
 * setStoreListener must be called before any of them.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePositionAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Selected positions keyed by getDeviceID() + getChannelID(); device "d1" with channel "2"
     * gives key "d12". getChildView ticks a row when its key is here, and getChoose hands this
     * same map to the activity.
     */
    private Map<String, IStoreProperty> mChoose;

    /**
     * The list currently displayed. All group and child lookups index into it, so positions refer
     * to the filtered view, not to mListAll.
     */
    private List<IStoreList> mList;

    /**
     * Every store loaded through updaterData. The search filter rebuilds mList from it and does
     * not modify it.
     */
    private List<IStoreList> mListAll;

    private StoreListener mSListener;

    public interface StoreListener {
        public void onStoreExpandGroup(boolean store);
    }

    /**
     * Store IDs whose group box is ticked. Only group clicks and selectAll add entries, so ticking
     * every child of a store one by one does not tick its group.
     */
    private Map<String,Boolean> chooseStoreIds;

    public ChoosePositionAdapter(Context mContext, String store) {
        super();
        this.mContext = mContext;
        mChoose = new HashMap<String, IStoreProperty>();
        chooseStoreIds = new HashMap<>();
        mListAll = new ArrayList<IStoreList>();
        mList = new ArrayList<IStoreList>();
    }

    /**
     * Marks every position of every loaded store, including ones hidden by the current search
     * filter, because it walks mListAll rather than mList.
     */
    public void selectAll() {
        mChoose.clear();
        chooseStoreIds.clear();
        for (IStoreList iStoreList : mListAll) {
            chooseStoreIds.put(iStoreList.getStoreId(),true);
            for (IStoreProperty iStoreProperty : iStoreList.getPropertyList()) {
                String key = iStoreProperty.getDeviceID() + iStoreProperty.getChannelID();
                mChoose.put(key, iStoreProperty);
            }
        }
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    public void cancelAll() {
        mChoose.clear();
        chooseStoreIds.clear();
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * Replaces the selection with the given map and leaves store-level ticks as they were. On null
     * the map is cleared and then refilled from itself, so the selection ends up empty.
     */
    public void updateAdapter(Map<String, IStoreProperty> map) {
        mChoose.clear();
        mChoose.putAll(map != null ? map : mChoose);
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * A null or blank query restores the full list. Otherwise each store is copied with only the
     * positions whose alias contains the query, case-sensitively, and stores with no match are
     * dropped. For the query "Hall", a store with aliases "Hall A" and "Door" appears with only
     * "Hall A".
     */
    public void updateAdapter(String posName) {
        mList.clear();
        if(posName==null||posName.trim().length()==0){
            mList.addAll(mListAll);
        }else{
            List<IStoreList> listAll = new ArrayList<IStoreList>();
            for (IStoreList iStoreList : mListAll) {
                boolean hasUserList = false;
                // A fresh store object is built so that adding matches does not alter the property
                // list held in mListAll.
                IStoreList stList = new CStoreList();
                stList.setStoreId(iStoreList.getStoreId());
                stList.setStoreName(iStoreList.getStoreName());
                for (IStoreProperty iStoreProperty : iStoreList
                        .getPropertyList()) {
                    if (iStoreProperty.getAlias().contains(posName)) {
                        stList.addPropertyList(iStoreProperty);
                        hasUserList = true;
                    }
                }
                if (hasUserList) {
                    listAll.add(stList);
                }
            }
            mList.addAll(listAll);
        }
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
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

    /**
     * IDs are plain positions and hasStableIds reports false, so the list does not rely on IDs
     * surviving a change of filter.
     */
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
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gholder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.store_choosepositiongroup_item, null);
            gholder = new GroupViewHolder();
            gholder.store = (TextView) convertView.findViewById(R.id.groupstore);
            gholder.choopsePos_checkBox = (TextView) convertView.findViewById(R.id.choopsePos_checkBox);
            gholder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
            gholder.chooseposGroupRL = (RelativeLayout) convertView.findViewById(R.id.chooseposGroupRL);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }
        gholder.store.setText(mList.get(groupPosition).getStoreName());
        // A collapsed group shows the up arrow and an expanded one shows the down arrow.
        if (!isExpanded) {
            gholder.arrow_img.setImageResource(R.mipmap.img_arrow_up);
        } else {
            gholder.arrow_img.setImageResource(R.mipmap.img_arrow_down);
        }

        // The null check comes first because a store with no entry yields null, and unboxing that
        // Boolean would throw.
        if (chooseStoreIds.get(mList.get(groupPosition).getStoreId()) != null && chooseStoreIds.get(mList.get(groupPosition).getStoreId())) {
            gholder.choopsePos_checkBox.setSelected(true);
        } else {
            gholder.choopsePos_checkBox.setSelected(false);
        }
        // The TextView stands in for a checkbox: its selected state picks the checked or normal
        // image.
        gholder.choopsePos_checkBox.setBackgroundResource(gholder.choopsePos_checkBox.isSelected() ? R.mipmap.img_checked : R.mipmap.img_normal);
        // A new listener is attached on each bind so that the click acts on this row's current
        // group position.
        gholder.choopsePos_checkBox.setOnClickListener(new CheckGoupOnClickListener(groupPosition));
        return convertView;
    }

    public class GroupViewHolder {
        RelativeLayout chooseposGroupRL;
        ImageView arrow_img;
        TextView store;
        TextView choopsePos_checkBox;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.store_chooseposition_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (AppCompatCheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        IStoreProperty property = mList.get(groupPosition).getPropertyList().get(childPosition);
        holder.name.setText(property.getAlias());
        // The tick comes from the shared selection map, so it stays right whichever recycled row
        // view is used.
        holder.check.setChecked(mChoose.get(property.getDeviceID() + property.getChannelID()) != null);
        holder.check.setOnClickListener(new CheckOnClick(property));
        // Both the checkbox and the whole row toggle the same position. The checkbox's own toggle
        // is then overwritten by the rebind that follows notifyDataSetChanged.
        holder.mLayout.setOnClickListener(new CheckOnClick(property));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Toggles a whole store. It flips the group box, records or removes the store ID, then adds or
     * removes every position of that store as held in mList, so under a search filter only the
     * visible positions change.
     */
    private class CheckGoupOnClickListener implements View.OnClickListener {
        private int groupPosition;

        public CheckGoupOnClickListener(int groupPosition) {
            super();
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            TextView checkBox = (TextView) v;
            IStoreList iStoreList = mList.get(groupPosition);
            checkBox.setSelected(!checkBox.isSelected());
            checkBox.setBackgroundResource(checkBox.isSelected() ? R.mipmap.img_checked : R.mipmap.img_normal);
            if (checkBox.isSelected()) {
                chooseStoreIds.put(iStoreList.getStoreId(),true);
            } else {
                chooseStoreIds.remove(iStoreList.getStoreId());
            }
            for (IStoreProperty iStoreProperty : iStoreList.getPropertyList()) {
                String key = iStoreProperty.getDeviceID()
                        + iStoreProperty.getChannelID();
                if (checkBox.isSelected()) {
                    mChoose.put(key, iStoreProperty);
                } else {
                    mChoose.remove(key);
                }
            }
            notifyDataSetChanged();
            mSListener.onStoreExpandGroup(true);
        }
    }

    private class CheckGoupOnClick implements View.OnClickListener {
        private AppCompatCheckBox checkBox;

        public CheckGoupOnClick(AppCompatCheckBox checkBox) {
            super();
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Toggles one position: its key is removed if present and added otherwise, then the list is
     * redrawn.
     */
    private class CheckOnClick implements View.OnClickListener {
        private IStoreProperty mIStoreProperty;

        public CheckOnClick(IStoreProperty iStoreProperty) {
            this.mIStoreProperty = iStoreProperty;
        }

        @Override
        public void onClick(View v) {
            String key = mIStoreProperty.getDeviceID() + mIStoreProperty.getChannelID();
            IStoreProperty isp = mChoose.get(key);
            if (isp == null)
                mChoose.put(key, mIStoreProperty);
            else
                mChoose.remove(key);
            notifyDataSetChanged();
            mSListener.onStoreExpandGroup(true);
        }
    }

    public class PositionViewHolder {
        TextView name;
        AppCompatCheckBox check;
        RelativeLayout mLayout;
    }

    /**
     * Appends the given stores to both the displayed and the full list instead of replacing them,
     * and the two lists share the same IStoreList objects.
     */
    public void updaterData(List<IStoreList> list) {
        mList.addAll(list);
        mListAll.addAll(list);
        notifyDataSetChanged();
        mSListener.onStoreExpandGroup(true);
    }

    /**
     * Returns the live selection map itself, which the activity reads when the user confirms.
     */
    public Map<String, IStoreProperty> getChoose() {
        return mChoose;
    }

    public void setStoreListener(StoreListener mSListener) {
        this.mSListener = mSListener;
    }

}
