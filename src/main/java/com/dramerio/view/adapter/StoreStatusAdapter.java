/*
 * Lists store status filter options, showing each StoreStatus name in a row inflated from
 * device_status_item. The constructor's list is kept by reference, so the caller's later edits
 * show after notifyDataSetChanged; a null list gives no rows.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.entity.StoreStatus;

import java.util.List;

/**
 * 门店状态筛选列表
 */
public class StoreStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<StoreStatus> mList;

    public StoreStatusAdapter(Context context, List<StoreStatus> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public StoreStatus getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.device_status_item, null);
        }
        // Looked up on every bind, recycled or not, since no holder caches the TextView.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_itemview_choose_city);
        textView.setText(getItem(position).name);
        return convertView;
    }
}
