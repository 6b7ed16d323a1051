/*
 * Lists stores with each one's sign-in count for the record overview. updateAdapter swaps in a new
 * list and redraws. getView fills each row with the store name, then a label from resources
 * followed by the count.
 */
package com.dramerio.library.model.attendance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordFragmentListAdapter extends BaseAdapter {
    private Resources mResources;
    private LayoutInflater mInflater;
    private List<AttendanceSignEntity.Store_list> mList;

    /**
     * Resources and inflater are taken once from the context and reused for every row.
     */
    public RecordFragmentListAdapter(Context context) {
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * The old rows are cleared first, so a null argument adds the now-empty list to itself and the
     * view ends up empty.
     */
    public void updateAdapter(List<AttendanceSignEntity.Store_list> isLister) {
        mList.clear();
        mList.addAll(isLister == null ? mList : isLister);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AttendanceSignEntity.Store_list getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups run only when a row is first inflated; recycled rows reuse the holder kept in
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.attendancerecord_item, null);
            holder.attendancesign_shop = (TextView) convertView.findViewById(R.id.attendancesign_shop);
            holder.attendancerecord_num = (TextView) convertView.findViewById(R.id.attendancerecord_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendanceSignEntity.Store_list store = mList.get(position);
        holder.attendancesign_shop.setText(store.store_name);
        // The count follows the label after a single space.
        holder.attendancerecord_num.setText(mResources.getString(R.string.attendancerecord_num) + " " + store.sign_count);
        return convertView;
    }

    private class ViewHolder {
        TextView attendancesign_shop, attendancerecord_num;
    }

}
