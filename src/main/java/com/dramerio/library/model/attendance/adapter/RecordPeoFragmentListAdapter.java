/*
 * Lists people with each one's sign-in count for the record overview. updateAdapter swaps in a new
 * list and redraws. getView shows name and role in one text view, and the count after a label from
 * resources.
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
import com.dramerio.library.model.attendance.http.entity.AttendanceSignPeoEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordPeoFragmentListAdapter extends BaseAdapter {
    private Resources mResources;
    private LayoutInflater mInflater;
    private List<AttendanceSignPeoEntity.User_list> mList;

    /**
     * Resources and inflater are taken once from the context and shared by every row.
     */
    public RecordPeoFragmentListAdapter(Context context) {
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * The rows are cleared before adding, so a null argument adds the already emptied list and the
     * view ends up empty.
     */
    public void updateAdapter(List<AttendanceSignPeoEntity.User_list> isLister) {
        mList.clear();
        mList.addAll(isLister == null ? mList : isLister);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AttendanceSignPeoEntity.User_list getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only on first inflation; recycled rows get the holder back from the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.attendancerecordpeo_item, null);
            holder.attendancesign_shop = (TextView) convertView.findViewById(R.id.attendancesign_shop);
            holder.attendancerecord_num = (TextView) convertView.findViewById(R.id.attendancerecord_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendanceSignPeoEntity.User_list user = mList.get(position);
        // Name and role share one text view, joined by a single space.
        holder.attendancesign_shop.setText(user.realname+" "+user.role);
        holder.attendancerecord_num.setText(mResources.getString(R.string.attendancerecord_num) + " " + user.sign_count);
        return convertView;
    }

    private class ViewHolder {
        TextView attendancesign_shop, attendancerecord_num;
    }

}
