/*
 * Lists a store's devices so one NVR channel can be bound to one of them or opened. The
 * constructor starts an asynchronous query for device snapshot URLs and refreshes when it returns,
 * and until then, or after a failure, rows show a default picture. setBindInfo records the bound
 * device, channel ID and open state, and must run before any bound device is drawn, because
 * getView compares against that bound ID. Taps on a row's icon and on the open button go to the
 * IBindIpcCallback given to setCallback.
 */
package com.dramerio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.utils.SnapUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvrChannelManageAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<IStoreDeviceList> mList = new ArrayList<>();
    /**
     * Device ID to snapshot URL, filled by the constructor's query.
     */
    private Map<String, String> mMapPics;
    private String mStoreId;
    private String mChannelID;
    private IBindIpcCallback mBindIpcCallback;
    private boolean mIsOpen;
    /**
     * Device ID the current channel is bound to, set by setBindInfo.
     */
    private String mBindID;

    public NvrChannelManageAdapter(Context context, String storeID) {
        mContext = context;
        mMapPics = new HashMap<String, String>();
        mStoreId = storeID;
        CStoreManager.getInstance().queryDevicePicture(storeID, new IStoreListCallback<Map<String, String>>() {
            @Override
            public void onStoreListSuccess(Map<String, String> entity) {
                L.d("jdoe", "查询门店设备截图成功，图片数：" + (entity == null ? 0 : entity.size()));
                mMapPics.clear();
                // A null result clears the map, because the cleared map is then added to itself.
                mMapPics.putAll(entity == null ? mMapPics : entity);
                notifyDataSetChanged();
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                // Failure is only logged, so the map stays empty and every row keeps its default
                // picture.
                L.d("jdoe", "查询门店设备截图失败");
            }
        });
    }

    public void setCallback(IBindIpcCallback callback) {
        mBindIpcCallback = callback;
    }

    public void updateAdapter(List<IStoreDeviceList> list) {
        mList.clear();
        // For null, the cleared list is added to itself, leaving the adapter empty.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * Changes only the open state, which sets the text and background of the open button on the
     * last row.
     */
    public void updateAdapter(boolean isOpen) {
        mIsOpen = isOpen;
        notifyDataSetChanged();
    }

    public void setBindInfo(INvrChannelItem nvrChannelItem) {
        mBindID = nvrChannelItem.getBindDeviceID();
        mIsOpen = nvrChannelItem.isOpen();
        mChannelID = nvrChannelItem.getChannelID();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_device_bindipc, null);
            holder.cimg_pic = (CacheImageView) convertView.findViewById(R.id.civ_nvr_bindipc_pic);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.iv_nvr_bindipc_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_nvr_bindipc_name);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.iv_nvr_bindipc_icon);
            holder.flag = (TextView) convertView.findViewById(R.id.tv_nvr_bindipc_flag);
            holder.open = (Button) convertView.findViewById(R.id.btn_nvr_bindipc_open);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreDeviceList deviceList = (IStoreDeviceList) getItem(position);
        String url = mMapPics.get(deviceList.getDeviceID());
        // With no URL for the device, a locally made default picture is shown and the network
        // image view is hidden; otherwise the reverse.
        if (TextUtil.isEmpty(url)) {
            holder.img_pic.setImageBitmap(SnapUtils.getDefaultPic(mStoreId, deviceList.getDeviceID(), "1"));
            holder.img_pic.setVisibility(View.VISIBLE);
            holder.cimg_pic.setVisibility(View.GONE);
        } else {
            holder.img_pic.setVisibility(View.GONE);
            holder.cimg_pic.setVisibility(View.VISIBLE);
            holder.cimg_pic.setImageUrl(url);
        }
        // Bound to this channel shows the name with the channel ID and the unbind icon, bound
        // elsewhere shows the other-channel name and the bind icon, and unbound shows the bare
        // alias.
        if (deviceList.isBind()) {
            // mBindID must already be set by setBindInfo, or this throws for the first bound
            // device.
            if (mBindID.equals(deviceList.getDeviceID())) {
                holder.name.setText(showDeviceName(deviceList.getAlias(), true));
                holder.img_icon.setImageResource(R.drawable.icon_nvr_ipc_unbind);
            } else {
                holder.name.setText(showDeviceName(deviceList.getAlias(), false));
                holder.img_icon.setImageResource(R.drawable.icon_nvr_ipc_bind);
            }
        } else {
            holder.name.setText(deviceList.getAlias());
            holder.img_icon.setImageResource(R.drawable.icon_nvr_ipc_bind);
        }
        // With three devices the flag shows on row 0 and the open button on row 2, and with one
        // device both show on row 0.
        holder.flag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.open.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        holder.open.setText(mIsOpen ? R.string.device_nvr_bindipc_unopen : R.string.device_nvr_bindipc_open);
        holder.open.setBackgroundResource(mIsOpen ? R.drawable.bg_nvr_unpublish : R.drawable.bg_user_login_button);

        // Listeners are set on every bind so a recycled row reports its current position, and
        // mIsOpen is read at click time, so the callback gets the latest open state.
        holder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBindIpcCallback) {
                    mBindIpcCallback.onClickOpenIpc(mIsOpen);
                }
            }
        });
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBindIpcCallback) {
                    mBindIpcCallback.onClickBindIpc(position);
                }
            }
        });
        return convertView;
    }

    /**
     * With flag true the name is formatted together with the channel ID, and otherwise with the
     * other-channel text.
     */
    private String showDeviceName(String deviceName, boolean flag) {
        if (flag) {
            return mContext.getString(R.string.device_nvr_bindipc_name, deviceName, mChannelID);
        }
        return mContext.getString(R.string.device_nvr_bindipc_other, deviceName);
    }

    private class ViewHolder {
        ImageView img_pic;
        CacheImageView cimg_pic;
        TextView name;
        ImageView img_icon;
        TextView flag;
        Button open;
    }

    /**
     * Receives icon taps with the row position and open-button taps with the open state current at
     * the time of the tap.
     */
    public interface IBindIpcCallback {
        public void onClickBindIpc(int position);

        public void onClickOpenIpc(boolean isOpen);
    }
}
