/*
 * Fills operator ranking rows with account, username plus role in parentheses, should_handle
 * count, handled count and rank. Any field that TextUtil.isEmpty reports as empty is shown as
 * blank text. Rows are recycled through a ViewHolder kept in the view's tag, and updateAdapter
 * refills the held list in place before refreshing.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectOperatorSortEntity;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.List;

public class DjtjOperatorSortAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the constructor's list reference itself; updateAdapter clears and refills it, so it
     * must be non-null and mutable, and the caller's list changes too.
     */
    private List<InspectOperatorSortEntity.OperatorSortItem> listData;

    public DjtjOperatorSortAdapter(Context context, List<InspectOperatorSortEntity.OperatorSortItem> data) {
        mContext = context;
        listData = data;
    }

    public void updateAdapter(List<InspectOperatorSortEntity.OperatorSortItem> data) {
        // Skipped when data is null or equals the current list element by element; this also
        // covers data being listData itself, which clear() would otherwise empty before the copy.
        // notifyDataSetChanged still runs either way.
        if (data != null && !data.equals(listData)) {
            listData.clear();
            listData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public InspectOperatorSortEntity.OperatorSortItem getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.operator_sort_item, null);
            holder = new ViewHolder();
            holder.operator_account_tv = (TextView) contentView.findViewById(R.id.operator_account_tv);
            holder.operator_username_tv = (TextView) contentView.findViewById(R.id.operator_username_tv);
            holder.should_handle_tv = (TextView) contentView.findViewById(R.id.should_handle_tv);
            holder.handled_tv = (TextView) contentView.findViewById(R.id.handled_tv);
            holder.operator_sort_tv = (TextView) contentView.findViewById(R.id.operator_sort_tv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.operator_account_tv.setText(TextUtil.isEmpty(listData.get(position).account) ? "" : listData.get(position).account);
        // Example: username "u1" with role "admin" shows "u1(admin)"; an empty role shows "u1",
        // and an empty username with that role shows "(admin)".
        String role = TextUtil.isEmpty(listData.get(position).role) ? "" : "(" + listData.get(position).role + ")";
        holder.operator_username_tv.setText((TextUtil.isEmpty(listData.get(position).username) ? "" : listData.get(position).username) + role);
        holder.should_handle_tv.setText(TextUtil.isEmpty(listData.get(position).should_handle) ? "" : listData.get(position).should_handle);
        holder.handled_tv.setText(TextUtil.isEmpty(listData.get(position).handled) ? "" : listData.get(position).handled);
        holder.operator_sort_tv.setText(TextUtil.isEmpty(listData.get(position).rank) ? "" : listData.get(position).rank);
        return contentView;
    }

    private class ViewHolder {
        TextView operator_account_tv, operator_username_tv, should_handle_tv, handled_tv, operator_sort_tv;
    }
}
