/*
 * Shows sign-in record rows for the record detail list. updateAdapter replaces the rows on refresh
 * and appends them on load-more, so the list grows page by page. For each record, getView binds
 * the group name, date and time, photo, person, note, address, position and a masked device id
 * onto a row, reusing inflated rows through a view holder.
 */
package com.dramerio.library.model.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailItem;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailAdapter extends BaseAdapter {

    private List<AttendanceSignDetailItem> mList = new ArrayList<>();
    private String storeName;
    private Context mContext;

    public RecordDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live backing list itself.
     */
    public List<AttendanceSignDetailItem> getAllList() {
        return mList;
    }

    /**
     * With isRefresh true the old rows go first, so a null or empty page then leaves the list
     * empty. With false, an empty page leaves the list unchanged.
     */
    public void updateAdapter(List<AttendanceSignDetailItem> isLister, boolean isRefresh) {

        if (isRefresh) {
            mList.clear();
        }
        if (isLister != null && isLister.size() != 0) {
            mList.addAll(isLister);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AttendanceSignDetailItem getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position serves as the id, so an id refers to whatever record sits at that position now.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the view lookups once per inflated row. Each bind below sets every
        // field, so a recycled row shows nothing left over from its earlier record.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.attendancerecorddetail_item, null);
            holder = new ViewHolder();
            holder.record_store = (TextView) convertView.findViewById(R.id.record_store);
            holder.record_datetime = (TextView) convertView.findViewById(R.id.record_datetime);
            holder.record_im = (CacheImageView) convertView.findViewById(R.id.record_im);
            holder.record_peoInfo = (TextView) convertView.findViewById(R.id.record_peoInfo);
            holder.record_note = (TextView) convertView.findViewById(R.id.record_note);
            holder.record_addr = (TextView) convertView.findViewById(R.id.record_addr);
            holder.record_sign = (TextView) convertView.findViewById(R.id.record_sign);
            holder.record_device = (TextView) convertView.findViewById(R.id.record_device);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendanceSignDetailItem entity = mList.get(position);
        holder.record_store.setText(entity.group_name);
        // Date and time are joined by a single space into one line.
        holder.record_datetime.setText(entity.date + " " + entity.time);
        // The photo URL is requested at 300 by 300.
        holder.record_im.setImageUrl(entity.pic, 300, 300);
        // Name, role and mobile are joined by spaces; Java string concatenation writes a null
        // field as the text "null".
        holder.record_peoInfo.setText(entity.real_name + " " + entity.roles_name + " " + entity.mobile);
        holder.record_note.setText(entity.note);
        holder.record_addr.setText(entity.address);
        holder.record_sign.setText(entity.current_position);
        // Mask the middle of the device id
        if (entity.device.length() > 6) {
            // Keeps the first and last three characters, e.g. "12345678" becomes "123***678". An
            // id of six characters or fewer is shown fully masked.
            holder.record_device.setText(entity.device.substring(0, 3) + "***" + entity.device.substring(entity.device.length() - 3, entity.device.length()));
        } else {
            holder.record_device.setText("***");
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView record_store;
        public TextView record_datetime;
        public CacheImageView record_im;
        public TextView record_peoInfo;
        public TextView record_note;
        public TextView record_addr;
        public TextView record_sign;
        public TextView record_device;
    }

}
