/*
 * Shows the stores as groups of an expandable list and each store's properties (devices) as
 * checkable children, so the user can pick one device channel. The constructor asks the store
 * factory to deliver the properties for the given store ID, with this adapter as the callback.
 * onDeliveryStoreList then requests the store channels for the same ID. On success it strips
 * devices flagged as shared from the first store, appends the stores to mList and tells the
 * StoreListener to expand the groups. A selection is kept in two maps under one key, the device ID
 * followed by the channel ID: mChoose holds the property and mStore holds its store ID.
 * setStoreListener must be called before the channel request succeeds, because the success path
 * calls the listener directly.
 */
package com.dramerio.model.storelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.utils.StoreLiveMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatePositionAdapterNew extends BaseExpandableListAdapter implements IStoreCallback<List<IStoreList>> {

    private Context mContext;                   //上下文
    /**
     * Selected properties keyed by device ID plus channel ID; a child row is drawn checked when
     * its key is present here.
     */
    private Map<String, IStoreProperty> mChoose;
    /**
     * Store ID of each selected property, under the same key as mChoose, so the two maps are
     * always cleared and filled together.
     */
    private Map<String, String> mStore;
    private List<IStoreList> mList;             //根据门店列表返回的门店集合
    /**
     * Store ID passed to the constructor, used again for the channel request once the properties
     * arrive.
     */
    private String mStoreIDS;
    private StoreListener mSListener;

    public CreatePositionAdapterNew(Context context, String storeId){
        mContext = context;
        this.mStoreIDS = storeId;
        mChoose = new HashMap<String, IStoreProperty>();
        mStore = new HashMap<String, String>();
        mList = new ArrayList<IStoreList>();
        StoreLiveMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeId, this);
    }

    /**
     * Replaces both selections with copies of the given maps and redraws. A null map leaves that
     * selection empty, because the fallback copies the just-cleared map into itself. getChoose and
     * getStoreId return the adapter's own maps, so passing those back here clears them before the
     * copy and leaves them empty.
     */
    public void updateAdapter(Map<String, IStoreProperty> choose,Map<String, String> store){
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
        // IDs are plain positions, so they shift whenever mList changes; hasStableIds returns
        // false to match.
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
        GroupViewHolder viewHolder;
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_createpositiongroup_view, null);
            viewHolder = new GroupViewHolder();
            viewHolder.store = (TextView)convertView.findViewById(R.id.groupstore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder)convertView.getTag();
        }
        viewHolder.store.setText(mList.get(groupPosition).getStoreName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_createposition_view, null);
            viewHolder.name = (TextView)convertView.findViewById(R.id.createPositionName);
            viewHolder.check = (CheckBox)convertView.findViewById(R.id.createCheck);
            viewHolder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PositionViewHolder)convertView.getTag();
        }
        IStoreProperty property = mList.get(groupPosition).getPropertyList().get(childPosition);
        viewHolder.name.setText(property.getAlias());
        // Checked state comes from the selection map: for example, device ID "D7" with channel ID
        // "1" is looked up under the key "D71".
        viewHolder.check.setChecked(mChoose.get(property.getDeviceID() + property.getChannelID()) != null);

        // New listeners are set on each bind because a recycled row may now show a different
        // property or store.
        viewHolder.check.setOnClickListener(new CheckOnClick(property, mList.get(groupPosition).getStoreId()));
        viewHolder.mLayout.setOnClickListener(new CheckOnClick(property, mList.get(groupPosition).getStoreId()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onDeliveryStoreList(final List<IStoreList> storeLists) {
        CStoreManager.getInstance().requestStoreChannel(mStoreIDS, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> list) {
                // Channels whose device flag is set count as shared devices, and they are all
                // gathered before any property is removed.
                List<IStoreChannel> shareList = new ArrayList<IStoreChannel>();
                for (IStoreChannel sc:list){
                    if (sc.isDeviceFlag()) {
                        shareList.add(sc);
                    }
                }
                // drop shared devices from the first store's property list
                for (IStoreChannel sc:shareList){
                    if (storeLists.isEmpty()) break;
                    // Only the first store's properties are filtered; an empty storeLists skips
                    // the filtering. Removing inside the for-each is only allowed because of the
                    // break right after it. It drops at most one property per shared channel.
                    for (IStoreProperty property:storeLists.get(0).getPropertyList()){
                        if (sc.getDeviceAutoId().equals(property.getDeviceID())){
                            storeLists.get(0).getPropertyList().remove(property);
                            L.d("StoreLiveDebug","移除共享设备："+sc.getDeviceAutoId());
                            break;
                        }
                    }
                }
                // Appends to whatever mList already holds. When the channel request fails, the
                // empty failure handler means nothing is added and the listener is not called.
                mList.addAll(storeLists);
                notifyDataSetChanged();
                mSListener.onStoreExpandGroup(true);
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    public class GroupViewHolder{
        TextView store;
    }
    public class PositionViewHolder{
        TextView name;                          //名字
        CheckBox check;                              //选择
        RelativeLayout mLayout;
    }

    /**
     * Returns the live map rather than a copy, so callers see later clicks, and their changes
     * affect which boxes are drawn checked.
     */
    public Map<String, IStoreProperty> getChoose(){
        return mChoose;
    }

    public Map<String, String> getStoreId(){
        return mStore;
    }

    private class CheckOnClick implements View.OnClickListener {

        private IStoreProperty mIStoreProperty;
        private String storeid = "";

        public CheckOnClick(IStoreProperty iStoreProperty,String sid){
            this.mIStoreProperty = iStoreProperty;
            this.storeid = sid;
        }

        @Override
        public void onClick(View v) {
            // single selection: any previous choice is dropped first
            mChoose.clear();
            mStore.clear();
            // Same key that getChildView looks up, so the clicked row is drawn checked after the
            // redraw.
            String  key = mIStoreProperty.getDeviceID() +  mIStoreProperty.getChannelID();
            // Both maps were just cleared, so this lookup finds nothing and the clicked property
            // becomes the only entry in each map; clicking an already checked row keeps it
            // checked.
            IStoreProperty item = mChoose.get(key);
            if(item == null) {
                mChoose.put(key, mIStoreProperty);
                mStore.put(key, storeid);
            } else {
                mChoose.remove(key);
                mStore.remove(key);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Called with true once the stores and their filtered properties have been added to the list.
     */
    public interface StoreListener{
        void onStoreExpandGroup(boolean b);
    }

    public void setStoreListener(StoreListener sListener){
        mSListener = sListener;
    }
}
