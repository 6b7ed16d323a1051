/*
 * Lists InspectYzwBean entries by name and greys out those already present in the currently
 * selected device's yzwList. updateAdapter supplies both the entries and the device. getView then
 * calls isAdd for each row; isAdd compares names against the device's list and also writes the
 * result into the entry's isExit flag. As a result those flags are current only for rows that have
 * been bound since the last update.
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
import com.dramerio.model.inspect.bean.InspectYzwBean;

import java.util.ArrayList;
import java.util.List;

public class SelectYzwsAdapter extends BaseAdapter {
    private List<InspectYzwBean> mList = new ArrayList<InspectYzwBean>();
    private Context mContext = null;

    public SelectYzwsAdapter(Context activity) {
        mContext = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectYzwBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Device whose yzwList isAdd searches; set only through updateAdapter, and when null no row is
     * marked as added.
     */
    InspectDeviceBean currentSelectDevice;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_devices, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.rel_bg = (LinearLayout) convertView.findViewById(R.id.rel_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InspectYzwBean yzw = mList.get(position);
        holder.name.setText(yzw.name);
        // Both branches set a color because a recycled row would otherwise keep the color of the
        // entry it showed before.
        if (isAdd(yzw)) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor999999));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        }
        return convertView;
    }

    // Marks the item as already added when the selected device holds an entry with the same name.
    private boolean isAdd(InspectYzwBean yzw_) {

        boolean isExit = false;
        // Linear match on name; e.g. if the device holds names A and B, an entry named B sets
        // isExit true and ends the scan at the second element.
        if (null != yzw_ && null != currentSelectDevice) {
            for (InspectYzwBean d : currentSelectDevice.yzwList) {
                if (yzw_.name.equals(d.name)) {
                    isExit = true;
                    break;
                }
            }
        }
        // Stores the outcome on the entry so code holding the list can read which items were shown
        // as already added.
        yzw_.isExit = isExit;
        return isExit;
    }

    private class ViewHolder {
        TextView name;
        LinearLayout rel_bg;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list change
     * what the adapter shows; a null list becomes a fresh empty one.
     */
    public void updateAdapter(List<InspectYzwBean> list, InspectDeviceBean currentSelectDevice) {
        mList = new ArrayList<InspectYzwBean>();
        if (list != null) {
            mList = list;
        }
        this.currentSelectDevice = currentSelectDevice;
        notifyDataSetChanged();
    }
}
