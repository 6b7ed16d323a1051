/*
 * Renders a violation-item ranking with rank, item name and offline total in each row. It reuses
 * the store ranking's row layout and view ids. The caller's list is held by reference, and rows
 * are recycled through a ViewHolder kept in each row's tag.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.patrolshop.R;

import java.util.List;

/**
 * 违规项排行：名次、名称、违规次数。列表由调用方持有，数据变化后调用 notifyDataSetChanged
 */
public class ViolationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A null list is allowed and counts as empty.
     */
    private List<PatrolShopViolationItemEntity.ViolationItem> mList;

    public ViolationAdapter(Context context, List<PatrolShopViolationItemEntity.ViolationItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PatrolShopViolationItemEntity.ViolationItem getItem(int position) {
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
            // Same layout as the store ranking, so a change to that layout affects both lists.
            convertView = View.inflate(mContext, R.layout.item_patrolshop_sort, null);
            holder = new ViewHolder();
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_patrolshop_sort_rank);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_patrolshop_sort_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_patrolshop_sort_count);
            convertView.setTag(holder);
        } else {
            // A recycled row always has a holder, because only this method creates rows.
            holder = (ViewHolder) convertView.getTag();
        }
        PatrolShopViolationItemEntity.ViolationItem item = mList.get(position);
        // Rank follows list order; the caller sorts. Position 4 shows 5. The int is turned into a
        // String so that setText does not treat it as a resource id.
        holder.tv_rank.setText(String.valueOf(position + 1));
        // A null item name is shown as blank.
        holder.tv_name.setText(item.item_name == null ? "" : item.item_name);
        // Text conversion avoids the resource-id overload of setText for a numeric total.
        holder.tv_count.setText(String.valueOf(item.offline_total));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_rank;
        TextView tv_name;
        TextView tv_count;
    }
}
