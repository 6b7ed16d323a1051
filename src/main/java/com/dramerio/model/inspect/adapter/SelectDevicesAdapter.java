/*
 * Lists devices to pick from and leaves out those whose device_type is "6". Devices already in
 * currentSelectStore's devices are drawn grey and the rest dark, and both the list and the store
 * are set together through updateAdapter.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDevicesAdapter extends BaseAdapter {
    private List<InspectDeviceBean> mList = new ArrayList<InspectDeviceBean>();
    private Context mContext;
    /**
     * The store whose devices count as already added. When it is null, no row is greyed.
     */
    InspectStoreBean currentSelectStore;

    public SelectDevicesAdapter(Context activity) {
        this.mContext = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectDeviceBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_devices,
                    null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.rel_bg = (LinearLayout) convertView.findViewById(R.id.rel_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectDeviceBean device = mList.get(position);
        holder.name.setText(device.device_alias);
        if (isAdd(device)) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor999999));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        }
        return convertView;
    }

    /**
     * A device counts as added only when device_auto_id, store_id and channel_id all equal those
     * of some device in the current store. The check scans that store's list for each row drawn.
     */
    private boolean isAdd(InspectDeviceBean device) {
        boolean isExit = false;
        if (device != null && currentSelectStore != null) {
            for (InspectDeviceBean d : currentSelectStore.devices) {
                if (device.device_auto_id.equals(d.device_auto_id) && device.store_id.equals(d.store_id) && device.channel_id.equals(d.channel_id)) {
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }


    /**
     * "6".equals(...) is false for a null device_type, so devices without a type are still listed,
     * and the caller's list is copied, not kept.
     */
    public void updateAdapter(List<InspectDeviceBean> list, InspectStoreBean currentSelectStore) {
        mList.clear();
        if (list != null) {
            for (InspectDeviceBean device : list) {
                // Devices of type "6" are not listed
                if ("6".equals(device.device_type) == false) {
                    mList.add(device);
                }
            }
        }
        this.currentSelectStore = currentSelectStore;
        SelectDevicesAdapter.this.notifyDataSetChanged();
    }


    private class ViewHolder {
        TextView name;
        LinearLayout rel_bg;
    }
}
