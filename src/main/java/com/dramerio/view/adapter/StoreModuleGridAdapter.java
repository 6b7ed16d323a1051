/*
 * Fills one store's channel grid with a cell per channel. Each cell shows the channel's alias and
 * an icon and background that reflect its online state and whether it is a phone or a camera.
 * updateAdapter loads the channel list and then asks CStoreManager for fresh status, passing this
 * adapter as the callback. onStoreCameraSuccess stores the answer in a map keyed by module key and
 * redraws. For a regular channel, an entry in that map overrides the channel's own online flag;
 * channels flagged as fictitious always use their own flag.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreModuleGridAdapter extends BaseAdapter implements IStoreCameraCallback<Map<String,IStoreChannel>> {

    private Context mContext;
    private List<IStoreChannel> mList;
    /**
     * Latest status answer keyed by module key; replaced as a whole on each success.
     */
    private Map<String,IStoreChannel> mMap;
    
    public StoreModuleGridAdapter(Context _Context) {
        super();
        mContext = _Context;
        mList = new ArrayList<IStoreChannel>();
        mMap = new HashMap<>();
    }
    
    /**
     * A null list clears the cells. The grid is notified here and again when the status query
     * answers through onStoreCameraSuccess. Because a row reuses this adapter for other
     * stores, mMap keeps the previous answer until then.
     */
    public void updateAdapter(String storeID,List<IStoreChannel> _list1) {
        mList.clear();
        mList.addAll((_list1 == null) ? mList : _list1);
        notifyDataSetChanged();
        // Starts a new query on each call, including repeated binds for the same store.
        CStoreManager.getInstance().queryChannelStatus(storeID,this);

    }
    
    @Override
    public int getCount() {
        return  mList.size();
    }
    
    @Override
    public IStoreChannel getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated cell runs findViewById. Recycled cells reuse the ViewHolder kept
        // as the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_module_grid, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_grid_name);
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.ll_grid_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreChannel iStoreChannel = mList.get(position);
        holder.mTextView.setText(iStoreChannel.getAlias());
        // Fictitious channels skip isOnLine, so the status map never changes how they are drawn.
        if (iStoreChannel.getFictitiousDevice()) {// 虚拟通道
            if (iStoreChannel.isOnLine()) {
                holder.mLayout.setBackgroundResource(R.drawable.bg_store_grid_online);
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_camera_virtual);
            } else {
                holder.mLayout.setBackgroundResource(R.drawable.bg_store_grid_offline_shape);
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_camera_virtual_offline);
            }
            
        } else if (isOnLine(iStoreChannel)) {// 普通通道-在线
            
            holder.mLayout.setBackgroundResource(R.drawable.bg_store_grid_online);
            //如果这里设备类型为6，就设置为手机图标
            if(iStoreChannel.getDeviceType().equals("6")){
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_phone_online);
            }else{
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_camera_virtual);
            }
        } else {// 普通通道-离线
            
            holder.mLayout.setBackgroundResource(R.drawable.bg_store_grid_offline_shape);
            // Device type "6" picks the phone icon here too, in its offline variant.
            if(iStoreChannel.getDeviceType().equals("6")){
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_phone_offline);
            }else{
                holder.mImageView.setImageResource(R.drawable.icon_store_detail_camera_virtual_offline);
            }
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
        LinearLayout mLayout;
    }

    private boolean isOnLine(IStoreChannel iStoreChannel){
        // For example, a channel saved as online whose module key maps to an offline channel in
        // the latest answer is drawn offline. Without a map entry the saved flag is used.
        IStoreChannel iStoreChannel2=mMap.get(iStoreChannel.getModuleKey());
        if(iStoreChannel2==null){
            return iStoreChannel.isOnLine();
        }else{
            return iStoreChannel2.isOnLine();
        }
    }
    @Override
    public void onStoreCameraSuccess(Map<String, IStoreChannel> stringIStoreChannelMap) {
        // Clearing first means channels absent from the new answer fall back to their own flag.
        mMap.clear();
        mMap.putAll(stringIStoreChannelMap);
        notifyDataSetChanged();
    }

    @Override
    public void onStoreCameraFailed(VolleyEntity volleyEntity) {

    }
}
