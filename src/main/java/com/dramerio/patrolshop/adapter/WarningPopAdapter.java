/*
 * Fills the warning popup list, each row showing store name, warning content and creation time.
 * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged.
 * Rows are recycled, with their text views cached in a ViewHolder set as the row tag.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopWarningEntity;
import com.dramerio.patrolshop.R;

import java.util.List;

/**
 * 预警弹窗的列表：门店、预警内容、时间
 */
public class WarningPopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null; getCount then returns 0.
     */
    private List<PatrolShopWarningEntity.WarningItem> mList;

    public WarningPopAdapter(Context context, List<PatrolShopWarningEntity.WarningItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PatrolShopWarningEntity.WarningItem getItem(int position) {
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
            // Inflated only when the list offers no view to recycle.
            convertView = View.inflate(mContext, R.layout.item_patrolshop_warning, null);
            holder = new ViewHolder();
            holder.tv_store = (TextView) convertView.findViewById(R.id.tv_patrolshop_warning_store);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_patrolshop_warning_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_patrolshop_warning_time);
            convertView.setTag(holder);
        } else {
            // The holder is always present on recycled rows, since rows only come from the branch
            // above.
            holder = (ViewHolder) convertView.getTag();
        }
        PatrolShopWarningEntity.WarningItem item = mList.get(position);
        // Each of the three fields maps null to an empty string, so every row shows blanks rather
        // than keeping text from a recycled row's previous item.
        holder.tv_store.setText(item.store_name == null ? "" : item.store_name);
        holder.tv_content.setText(item.content == null ? "" : item.content);
        // The time text is shown exactly as received, with no parsing or formatting.
        holder.tv_time.setText(item.create_time == null ? "" : item.create_time);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_store;
        TextView tv_content;
        TextView tv_time;
    }
}
