/*
 * Backs a list of device statuses, drawing each row as one text view whose background shows
 * whether its position equals the selected index. updateData swaps in the caller's list and
 * refreshes, and getView recycles rows through a ViewHolder kept in the view tag.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.entity.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceStatus> mList;
    /**
     * Starts at row 0, so the first row is drawn with the pressed background.
     */
    private int mSelectIndex = 0;
    private Drawable mDrawable;

    public DeviceStatusAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();

    }

    public void updateData(List<DeviceStatus> list) {
        // Keeps the given list itself rather than a copy, and it must not be null because getCount
        // calls size on it.
        mList = list;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public int getSelection() {
        // Selected index minus four: index 6 gives 2, and the starting index 0 gives -4.
        return (mSelectIndex - 4);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DeviceStatus getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.device_status_item, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_itemview_choose_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceStatus status = mList.get(position);
        holder.mTextView.setText(status.statusName);
        // Set on every bind, not only at inflation, so a recycled row does not keep the background
        // of the row it showed before.
        holder.setBackgroundResourceBySelected(mSelectIndex == position);

        return convertView;
    }

    private class ViewHolder {
        TextView mTextView;

        public void setBackgroundResourceBySelected(boolean isSelected) {
            mTextView.setBackgroundResource(isSelected ? R.drawable.bg_choose_city_shape_pressed : R.drawable.bg_choose_city_shape_1);
        }
    }
}
