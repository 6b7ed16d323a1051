/*
 * Presents one expandable group per store, with that store's channels as children. The constructor
 * starts an asynchronous store-list query whose result is used only to name the group headers.
 * Each header also shows the group's overlay count. Each child shows the channel alias, or the
 * device ID when the alias is null or empty. setStoreListener must be called before updateAdapter,
 * which asks the listener to expand the groups.
 */
package com.dramerio.model.posoverlay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayStoresAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Group data. Positions in this list are the group positions the ExpandableListView asks for.
     */
    public List<StoreChannelExpandableList> mList;
    private List<IStoreList>                mStoreList = new ArrayList<>();
    /**
     * Dereferenced in updateAdapter without a check, so it must be set before the first update.
     */
    private StoreListener mSListener;

    /**
     * ymd is not read here. The store list arrives asynchronously and is only used for header
     * names, so headers bound before it arrives get no name until it arrives.
     */
    public PosOverlayStoresAdapter(Context context, String ymd) {
        mContext = context;

        mList = new ArrayList<>();

        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> data) {
                L.w("fanlin", "门店列表查询成功,店数:" + data.size());
                mStoreList.clear();
                mStoreList.addAll(data);
                // Re-binds the visible headers so they pick up names that were blank before the
                // list arrived.
                notifyDataSetChanged();
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {
                L.w("fanlin", "门店列表查询失败");
            }
        });
    }

    /**
     * Replaces all groups. The listener is told to expand before notifyDataSetChanged refreshes
     * the views.
     */
    public void updateAdapter(List<StoreChannelExpandableList> list) {
        L.d("fanlin", "更新叠加门店适配器");
        mList.clear();
        mList.addAll(list);
        mSListener.onStoreExpandGroup(true);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes a valid group index; there is no null guard here, unlike getGroupCount.
        return mList.get(groupPosition).channels.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList != null ? mList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).channels.get(childPosition);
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
        // IDs are plain positions, which change when the list is replaced, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_listview_overlaystores_group, null);

            vh = new GroupViewHolder();
            vh.store = (TextView) convertView.findViewById(R.id.posoverlay_item_lv_group_store);
            vh.num = (TextView) convertView.findViewById(R.id.posoverlay_item_lv_group_num);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        StoreChannelExpandableList store = mList.get(groupPosition);
        // Linear scan per header bind. With no match the name is left blank.
        vh.store.setText("");
        for (IStoreList store_ : mStoreList) {
            if (store_.getStoreId().equals(store.storeId)) {
                vh.store.setText(store_.getStoreName());
                break;
            }
        }

        // The overlay count is converted to a string and inserted into the resource's format.
        vh.num.setText(mContext.getResources().getString(R.string.str_posoverlay_29, String.valueOf(store.overlayNum)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ChildViewHolder vh;
        if (view == null) {
            vh = new ChildViewHolder();

            view = View.inflate(mContext, R.layout.item_listview_overlaystores_child, null);
            vh.device = view.findViewById(R.id.posoverlay_item_lv_child_device);
            vh.more = view.findViewById(R.id.posoverlay_item_lv_child_more);
            view.setTag(vh);
        } else
            vh = (ChildViewHolder) view.getTag();

        IStoreChannel channel = mList.get(groupPosition).channels.get(childPosition);

        // Falls back to the device ID when the alias is null or empty, so a child row always has
        // some label.
        String name = channel.getAlias();
        if (name == null || name.length() == 0) {
            name = channel.getDeviceAutoId();
        }

        vh.device.setText(name);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setStoreListener(StoreListener listener) {
        mSListener = listener;
    }

    /**
     * Implemented by the host screen. It is called with true on each updateAdapter so that the
     * host can expand the groups.
     */
    public interface StoreListener {
        void onStoreExpandGroup(boolean bExpand);
    }

    public class GroupViewHolder {
        TextView store;
        TextView num;
    }

    public class ChildViewHolder {
        TextView device;
        TextView more;
    }
}
