/*
 * Backs the camera-switch popup list with store channels fetched asynchronously through
 * CStoreManager, either every channel of a store or only those named by POS overlay bindings. Each
 * constructor starts the channel request at once; on success the list is rebuilt and, in the
 * unfiltered case only, a second camera request merges online state and offline time into the same
 * channel objects before redrawing. getView renders each channel's alias, shows an online or
 * offline icon only in ALL mode, and colours the row chosen through updateSelect.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerCameraSwitchPopupWindowAdapter extends BaseAdapter{

    /**
     * Display modes: ALL shows an online/offline icon per row, BINDING hides it. The store-only
     * constructor selects ALL; the bindings constructor keeps the BINDING default, even when it
     * falls back to listing all channels.
     */
    private static final int ALL = 1;
    private static final int BINDING = 2;

    private Context mContext;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    private Drawable mDrawableOnline;
    private Drawable mDrawableOffLine;
    private int mSwitchType = BINDING;
    /**
     * Set true only after updateCameraStatus has merged camera status into the list; reset to
     * false whenever a new channel request starts, and left false if the status request fails.
     */
    public boolean mIsUpdateStatus = false;

    public PlayerCameraSwitchPopupWindowAdapter(Context context, String store_id) {
        mSwitchType = ALL;
        mContext = context;
        requestStoreChannel(store_id, null);
    }

    /**
     * With null or empty bindings every channel of the store is listed; otherwise the bindings are
     * first reduced to unique (camera_device_id, channel_id) pairs and used as a filter.
     */
    public PlayerCameraSwitchPopupWindowAdapter(Context context, String store_id, List<PosOverlayBindEntity.Bindings> bindingses) {
        mContext = context;
        if(null == bindingses || 0 == bindingses.size()){
            requestStoreChannel(store_id, null);
        } else {
            // Keeps the first occurrence of each pair in input order; for example bindings A/1,
            // B/2, A/1 become A/1, B/2, so the same channel is not matched twice.
            List<PosOverlayBindEntity.Bindings> tmpBindings = new ArrayList<>();
            boolean has_exisit;
            for(PosOverlayBindEntity.Bindings bindings : bindingses){
                has_exisit = false;
                for(PosOverlayBindEntity.Bindings tempBindings : tmpBindings){
                    if(bindings.camera_device_id.equals(tempBindings.camera_device_id) && bindings.channel_id.equals(tempBindings.channel_id)){
                        has_exisit = true;
                    }
                }
                if(!has_exisit){
                    tmpBindings.add(bindings);
                }
            }
            requestStoreChannel(store_id, tmpBindings);
        }
    }

    /**
     * Drawables are loaded before the request is sent, so getView already has them whenever the
     * data arrives.
     */
    private void initData(){
        mIsUpdateStatus = false;
        mDrawableOnline = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_online);
        mDrawableOffLine = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_offline);
    }

    private void requestStoreChannel(final String store_id, final List<PosOverlayBindEntity.Bindings> tmpBindings){
        initData();
        // Both callbacks clear the list first, so a failed request leaves the popup empty instead
        // of showing channels from an earlier request.
        CStoreManager.getInstance().requestStoreChannel(store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                mStoreChannelList.clear();

                // Filtered order follows the bindings, not the server list, and a binding that
                // matches no channel adds nothing. Only the unfiltered branch goes on to fetch
                // camera status.
                if(null != tmpBindings && 0 != tmpBindings.size()){
                    for(PosOverlayBindEntity.Bindings bindings : tmpBindings){
                        for(IStoreChannel storeChannel : iStoreChannels){
                            if(bindings.camera_device_id.equals(storeChannel.getDeviceAutoId()) && bindings.channel_id.equals(storeChannel.getChannelID())){
                                mStoreChannelList.add(storeChannel);
                            }
                        }
                    }
                } else {
                    mStoreChannelList.addAll(iStoreChannels);
                    updateCameraStatus(store_id);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                mStoreChannelList.clear();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Matches each listed channel to a camera by device auto id, copies the camera's offline time,
     * then sets the channel online when the camera channel with the same id has any status other
     * than "0". Channels with no matching camera keep their current state, and a failed request
     * changes nothing.
     */
    private void updateCameraStatus(String store_id){
        CStoreManager.getInstance().requestStoreCamera(store_id, new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {
                for(IStoreChannel storeChannel : mStoreChannelList){
                    for(IStoreCamera camera : iStoreCameras){
                        if(storeChannel.getDeviceAutoId().equals(camera.getDeviceAutoId())){
                            storeChannel.setOffLineTime(camera.getOffLineTime());
                            for(StoreCameraEntity.StoreCameraChannel channel : camera.getChannel()){
                                if(storeChannel.getChannelID().equals(channel.getChannel_id())){
                                    storeChannel.setOnLine(!channel.getStatus().equals("0"));
                                }
                            }
                        }
                    }
                }

                mIsUpdateStatus = true;
                notifyDataSetChanged();
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Device and channel of the currently chosen stream; both must match for a row to be
     * highlighted, so while they are null no row is.
     */
    private String mSelectDeviceId;
    private String mSelectDeviceChannel;
    public void updateSelect(String deviceAutoId, String channelId){
        mSelectDeviceId = deviceAutoId;
        mSelectDeviceChannel = channelId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStoreChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStoreChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position itself is returned.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder recycling: the child views are looked up once per inflated row and kept in its
        // tag for reuse.
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_popup_view_player_camera_switch, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_popup_view_player_camera_switch_name_online_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_popup_view_player_camera_switch_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IStoreChannel storeChannel = mStoreChannelList.get(position);
        switch (mSwitchType){
            case ALL:
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageDrawable(storeChannel.isOnLine() ? mDrawableOnline : mDrawableOffLine);
                break;
            case BINDING:
                viewHolder.icon.setVisibility(View.GONE);
                break;
            default:
                viewHolder.icon.setVisibility(View.GONE);
                break;
        }
        viewHolder.name.setText(storeChannel.getAlias());

        // Every row gets a colour on each bind, so a recycled row that was highlighted before is
        // reset to the default.
        if(storeChannel.getDeviceAutoId().equals(mSelectDeviceId) && storeChannel.getChannelID().equals(mSelectDeviceChannel)){
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.yellowFF860D));
        } else {
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.ulu20_333333));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
    }

}
