/*
 * Lists the channels and devices of one store, each row showing a picture, a name, an online or
 * offline label and optional history and settings buttons. updateAdapter filters the incoming
 * channels by the permission flag and rebuilds a key map of copied channel states, updateDeviceImg
 * later attaches picture URLs by device id, and getView picks between an NVR placeholder row and a
 * normal channel row. Clicks on the picture, history and settings views are passed to
 * OnClickChannelListener.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.entity.DeviceImgEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.LurcImageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailNewAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreChannel> mList;
    private OnClickChannelListener mListener;
    /**
     * Read by updateAdapter's filter and by getView's settings button sizing; starts as no
     * permission.
     */
    private boolean mHasPermission = false;
    /**
     * Copies of the current rows keyed by getModuleKey, rebuilt on every updateAdapter.
     */
    private Map<String, IStoreChannel> mMap;
    private boolean isOnlyRequestDeviceStatus = false;

    public StoreDetailNewAdapter(Context context, String storeID) {
        mContext = context;
        mList = new ArrayList<>();
        mMap = new HashMap<>();
    }

    public void setRequestDeviceStatus(boolean isOnlyRequestDeviceStatus) {
        this.isOnlyRequestDeviceStatus = isOnlyRequestDeviceStatus;
    }

    /**
     * Returns null for a null or empty list, otherwise a map of fresh IStoreChannel copies holding
     * only store id, channel id, device auto id and online flag; rows sharing a module key
     * collapse to the last one.
     */
    private Map<String, IStoreChannel> getStoreChannelMap(List<IStoreChannel> list) {
        Map<String, IStoreChannel> map = null;
        if (list != null && list.size() != 0) {
            map = new HashMap<>();
            for (IStoreChannel iStoreChannel : list) {
                IStoreChannel iStoreObj = new IStoreChannel();
                iStoreObj.setStoreId(iStoreChannel.getStoreId());
                iStoreObj.setChannelID(iStoreChannel.getChannelID());
                iStoreObj.setDeviceAutoId(iStoreChannel.getDeviceAutoId());
                iStoreObj.setOnLine(iStoreChannel.isOnLine());
                map.put(iStoreObj.getModuleKey(), iStoreObj);
            }
        }
        return map;
    }

    /**
     * The filter uses mHasPermission as it is at this call, so setmHasPermission must come first
     * for the permission to change which rows are kept; setmHasPermission alone only redraws.
     */
    public void updateAdapter(List<IStoreChannel> mList) {
        this.mList.clear();
        if (mList != null) {
            // Null entries are always skipped; without permission, NVR entries without a channel
            // are skipped too.
            for(IStoreChannel store :mList) {
                if(store==null||(!mHasPermission&&"2".equals(store.getDeviceType())&&TextUtils.isEmpty(store.getChannelID()))) {
                    continue;
                }
                this.mList.add(store);
            }
        }
        // mMap is cleared before the refill so keys of rows dropped by this update do not linger.
        mMap.clear();
        if (getStoreChannelMap(this.mList) != null
                && getStoreChannelMap(this.mList).size() > 0) {
            mMap.putAll(getStoreChannelMap(this.mList));
        }
        notifyDataSetChanged();
    }

    /**
     * For each device image item, the first row whose device auto id equals item.device_id after
     * trimming both gets its pic_path as picture URL; the break means only that row is updated
     * even when several channels share the device. Items or rows with an empty id are skipped, and
     * a null list triggers no redraw.
     */
    public void updateDeviceImg(List<DeviceImgEntity.Item> itemList) {
        if (itemList != null) {
            for (DeviceImgEntity.Item item : itemList) {
                for (IStoreChannel iStoreChannel : mList) {
                    if (!TextUtils.isEmpty(item.device_id) && !TextUtils.isEmpty(iStoreChannel.getDeviceAutoId())
                            && item.device_id.trim().equals(iStoreChannel.getDeviceAutoId().trim())) {
                        iStoreChannel.setDevicePicUrl(item.pic_path);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnClickChannelListener(OnClickChannelListener listener) {
        mListener = listener;
    }

    /**
     * Takes a boxed Boolean, so null throws on unboxing; it redraws the rows with the new settings
     * button sizing but does not re-filter the current list.
     */
    public void setmHasPermission(Boolean mHasPermission){
        this.mHasPermission =mHasPermission;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_detail_new, null);
            holder.mCivPic = (CacheImageView) convertView.findViewById(R.id.civ_itemview_detail_picture);
            holder.mIvPath = (ImageView) convertView.findViewById(R.id.iv_itemview_detail_path);
            holder.mTvOnLine = (TextView) convertView.findViewById(R.id.tv_itemview_detail_online);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_detail_name);
            holder.mTvHistory = (ImageView) convertView.findViewById(R.id.tv_itemview_detail_history);
            holder.mIvSettings = (ImageView) convertView.findViewById(R.id.iv_itemview_detail_settings);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IStoreChannel iStoreChannel = mList.get(position);
        // Rows of device type "2" with no channel id stand for the NVR as a whole and get a fixed
        // placeholder image and name instead of a snapshot.
        if("2".equals(iStoreChannel.getDeviceType())&&TextUtils.isEmpty(iStoreChannel.getChannelID())) {//2的类型是NVR
            holder.mIvPath.setImageResource(R.drawable.bg_device_detail_nvr);
            holder.mTvName.setText(R.string.device_detail_nvr);
            // With the device flag set both buttons are hidden; otherwise history stays hidden and
            // settings is shown outright when isAnyan is true or sized by permission when it is
            // false.
            if(iStoreChannel.isDeviceFlag()) {
                holder.mTvHistory.setVisibility(View.GONE);
                holder.mIvSettings.setVisibility(View.GONE);
            }else {
                holder.mTvHistory.setVisibility(View.GONE);
                if(OtherConfigUtils.getInstance().isAnyan(mContext)){
                    holder.mIvSettings.setVisibility(View.VISIBLE);
                }else {
                    holder.onMeasureImageViewWidth(mHasPermission);
                }
            }
        }else {
            // A locally saved snapshot for this store, device and channel is preferred; when
            // SnapUtils gives an empty path the device picture path is used instead.
            String filePath = SnapUtils.getSnapPicPath(iStoreChannel.getStoreId(), iStoreChannel.getDeviceAutoId(),
                    iStoreChannel.getChannelID());
            if (TextUtils.isEmpty(filePath)) {
                filePath = iStoreChannel.getDevicePicPath();
            }
            LurcImageUtils.getInstance().loadImage(holder.mIvPath, filePath,true);
            // For channel-type rows only channel "1" shows the device picture URL and other
            // channels are given null, while non-channel rows always show the device picture URL,
            // all requested at 500 by 300.
            if (iStoreChannel.isChannelType()) {
                if ("1".equals(iStoreChannel.getChannelID())) {
                    holder.mCivPic.setImageUrl(iStoreChannel.getDevicePicUrl(), 500, 300);
                } else {
                    holder.mCivPic.setImageUrl(null, 500, 300);
                }
            } else {
                holder.mCivPic.setImageUrl(iStoreChannel.getDevicePicUrl(), 500, 300);
            }
            holder.mTvName.setText(iStoreChannel.getAlias());
            // Device-flag rows never show history and show settings only when isAnyan is true;
            // other rows show history and, when isAnyan is false, let the permission decide the
            // settings button.
            if (iStoreChannel.isDeviceFlag()) {
                holder.mTvHistory.setVisibility(View.GONE);
                if(OtherConfigUtils.getInstance().isAnyan(mContext)){
                    holder.mIvSettings.setVisibility(View.VISIBLE);
                }else {
                    holder.mIvSettings.setVisibility(View.GONE);
                }
            } else {
                holder.mTvHistory.setVisibility(View.VISIBLE);
                if(OtherConfigUtils.getInstance().isAnyan(mContext)){
                    holder.mIvSettings.setVisibility(View.VISIBLE);
                }else {
                    holder.onMeasureImageViewWidth(mHasPermission);
                }
            }
        }
        // Text and color are both set in each branch, so a recycled row never keeps the other
        // state's label.
        if (iStoreChannel.isOnLine()) {
            holder.mTvOnLine.setTextColor(mContext.getResources().getColor(R.color.textcolorFF860D));
            holder.mTvOnLine.setText(R.string.store_detail_online);
        } else {
            holder.mTvOnLine.setTextColor(mContext.getResources().getColor(R.color.textcolorf03a3a));
            holder.mTvOnLine.setText(R.string.store_detail_offline);
        }

        // The picture reports onClickChannel with true and the history button with false, letting
        // one callback tell the two actions apart; each listener captures the row of this bind.
        holder.mCivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickChannel(iStoreChannel, true);
                }
            }
        });
        holder.mTvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickChannel(iStoreChannel, false);
                }
            }
        });
        holder.mIvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSettings(iStoreChannel);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CacheImageView mCivPic;
        ImageView mIvPath,mIvSettings,mTvHistory;
        TextView mTvOnLine, mTvName;

        /**
         * Without permission the button takes the narrower textsize_dp_15 width and turns
         * INVISIBLE, so it still holds space in the layout; with permission it gets
         * titlebar_height width and is visible. The cast requires the button's parent to be a
         * RelativeLayout.
         */
        public void onMeasureImageViewWidth(boolean permission) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvSettings.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelSize(
                    permission ? R.dimen.titlebar_height : R.dimen.textsize_dp_15);
            mIvSettings.setLayoutParams(layoutParams);
            mIvSettings.setVisibility(permission ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Rows with the device flag or device type "2" use their own online flag; other rows prefer
     * the copy stored in mMap under their module key and fall back to their own flag when no copy
     * exists.
     */
    private boolean isOnLine(IStoreChannel iStoreChannel) {
        boolean flag;
        if (iStoreChannel.isDeviceFlag()) {
            flag = iStoreChannel.isOnLine();
        } else if("2".equals(iStoreChannel.getDeviceType())){//是NVR的类型
        	flag = iStoreChannel.isOnLine();
        } else {
            IStoreChannel iStore = mMap.get(iStoreChannel.getModuleKey());
            flag = iStore == null ? iStoreChannel.isOnLine() : iStore.isOnLine();
        }
        return flag;
    }

    public interface OnClickChannelListener {
        void onClickChannel(IStoreChannel iStoreChannel, boolean flag);

        void onClickSettings(IStoreChannel iStoreChannel);
    }
}
