/*
 * Lists inspection items and shows, for each one, an open or closed status and a count worked out
 * from its handle and ok counts. Rows arrive through one of two updateAdapterTime overloads. One
 * appends a page or refreshes from scratch, and the other replaces the whole list.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class InspectComAdapter extends BaseAdapter {

    public static final int TYPE_TIME = 0;
    public static final int TYPE_INTELL = 1;
    private Context mContext;
    private List<InspectEntity.InspectItem> mList;

    public InspectComAdapter(Context context, int type) {
        this.mContext = context;
        this.mList = new ArrayList<InspectEntity.InspectItem>();
    }

    private class ViewHolder {
        CacheImageView itemview_pic;
        TextView inspect_status;
        TextView inspect_disqualification;
    }

    /**
     * With isRefresh, the old rows are dropped first; otherwise new rows are added after them. It
     * notifies even for a null or empty list, so a refresh with no data shows an empty list.
     */
    public void updateAdapterTime(ArrayList<InspectEntity.InspectItem> list, boolean isRefresh) {
        if (isRefresh) {
            this.mList.clear();
        }
        if (null != list && list.size() > 0) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every row, but a null or empty list is ignored and the old rows stay.
     */
    public void updateAdapterTime(ArrayList<InspectEntity.InspectItem> list) {
        if (null != list && list.size() != 0) {
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectEntity.InspectItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.inspect_adapter_com_itemview, null);
            holder.itemview_pic = (CacheImageView) convertView.findViewById(R.id.itemview_pic);
            holder.inspect_status = (TextView) convertView.findViewById(R.id.inspect_status);
            holder.inspect_disqualification = (TextView) convertView.findViewById(R.id.inspect_disqualification);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectEntity.InspectItem inspectItem = mList.get(position);
        holder.itemview_pic = (CacheImageView) convertView.findViewById(R.id.itemview_pic);
        // close_status "1" shows the closed label in red; any other value, null
        // included, shows open.
        if ("1".equals(inspectItem.close_status)) {
            holder.inspect_status.setTextColor(mContext.getResources().getColor(R.color.red_light));
            holder.inspect_status.setText(mContext.getString(R.string.inspect_close));
        } else {
            holder.inspect_status.setTextColor(mContext.getResources().getColor(R.color.event_tab_40b2a9));
            holder.inspect_status.setText(mContext.getString(R.string.inspect_open));
        }
        // Shows handle_count minus ok_count; for example, "10" and "7" give "3". Both must be
        // decimal integer strings, because Integer.parseInt throws NumberFormatException on null
        // or non-numeric text.
        holder.inspect_disqualification.setText((Integer.parseInt(inspectItem.handle_count) - Integer.parseInt(inspectItem.ok_count)) + "");
        return convertView;
    }

}
