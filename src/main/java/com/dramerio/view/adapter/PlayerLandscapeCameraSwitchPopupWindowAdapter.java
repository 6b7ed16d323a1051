/*
 * Backs the landscape camera-switch popup list. It loads a store's channels, then overlays each
 * channel's online state from a second camera request, and renders one row per channel. The
 * constructor starts requestStoreChannel. That request's success callback replaces the list and
 * chains updateCameraStatus, so the status merge only runs after channels have arrived. Both
 * callbacks change the shared mStoreChannelList and then call notifyDataSetChanged. getView
 * highlights the row whose device id and channel match the ones passed in at construction.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerLandscapeCameraSwitchPopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<IStoreChannel>();
    private Drawable mDrawableOnline;
    private Drawable mDrawableOffLine;
    /**
     * Public flag that becomes true once a camera-status merge has finished; it is only ever set
     * to true, so it stays true across later reloads.
     */
    public boolean mIsUpdateStatus = false;
    /**
     * Device id and channel of the stream being played; together they pick the highlighted row.
     */
    private String mDeviceAutoId;
    private String mDeviceChannel;
    private int mColorNormal;
    private int mColorSelect;

    public PlayerLandscapeCameraSwitchPopupWindowAdapter(Context context, String store_id, String device_auto_id, String channel) {
        mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.white);
        mColorSelect = resources.getColor(R.color.yellowFF860D);
        mDrawableOnline = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_online);
        mDrawableOffLine = ContextCompat.getDrawable(mContext, R.drawable.player_v3_camera_offline);
        mDeviceAutoId = device_auto_id;
        mDeviceChannel = channel;
        requestStoreChannel(store_id);

        notifyDataSetChanged();
    }

    private void requestStoreChannel(final String store_id) {
        CStoreManager.getInstance().requestStoreChannel(store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                // The list is cleared and refilled rather than reassigned, because getCount,
                // getItem and getView all read this same instance.
                mStoreChannelList.clear();
                mStoreChannelList.addAll(iStoreChannels);

                // Status is requested only after the channels are in place, because the merge
                // walks mStoreChannelList.
                updateCameraStatus(store_id);
                notifyDataSetChanged();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity reason) {
                // On failure the popup shows no rows instead of the previous channels.
                mStoreChannelList.clear();
                notifyDataSetChanged();
            }
        });
    }

    private void updateCameraStatus(String store_id) {
        CStoreManager.getInstance().requestStoreCamera(store_id, new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {
                // A camera pairs with a channel by device auto id, and then the camera's channel
                // entry pairs by channel id; channels with no match keep their previous online
                // value.
                for(IStoreChannel channel : mStoreChannelList) {
                   for(IStoreCamera camera : iStoreCameras) {
                       if(channel.getDeviceAutoId().equals(camera.getDeviceAutoId())) {
                           channel.setOffLineTime(camera.getOffLineTime());
                           for (StoreCameraEntity.StoreCameraChannel ch : camera.getChannel()) {
                               if (channel.getChannelID().equals(ch.getChannel_id())) {
                                   // Any status other than "0" counts as online, so "0" gives
                                   // offline while "1" or "2" give online.
                                   channel.setOnLine(!ch.getStatus().equals("0"));
                               }
                           }
                       }
                   }
                }
                mIsUpdateStatus = true;
                notifyDataSetChanged();
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity reason) {

            }
        });
    }

    @Override
    public int getCount() {
        return null == mStoreChannelList? 0 : mStoreChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStoreChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New row views are inflated once and their children cached in a ViewHolder tag; recycled
        // views reuse that tag instead of calling findViewById again.
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.player_v3_popup_camera_switch_landscape_adapter, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_icon);
            holder.name = (TextView)convertView.findViewById(R.id.player_v3_popup_camera_switch_landscape_adapter_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        IStoreChannel channel = mStoreChannelList.get(position);
        holder.icon.setImageDrawable(channel.isOnLine()? mDrawableOnline : mDrawableOffLine);
        holder.name.setText(channel.getAlias());
        // The highlight needs both the device id and the channel to match; TextUtils.equals treats
        // two nulls as equal, so null ids on both sides also count as a match.
        holder.name.setTextColor(TextUtils.equals(channel.getDeviceAutoId(), mDeviceAutoId) && TextUtils.equals(channel.getChannelID(), mDeviceChannel) ? mColorSelect : mColorNormal);

        return convertView;
    }

    /**
     * Caches a row's icon and name views for reuse by getView.
     */
    private class ViewHolder {
        ImageView icon;
        TextView name;

    }
}
