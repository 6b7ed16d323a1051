/*
 * Renders a row of time-range tabs, each titled with its name followed by its start and end times,
 * and marks one tab as selected with a visible underline. The selection is a single index kept in
 * the adapter, starting at the first tab and changed through setSelectItem, which redraws all
 * tabs.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ShopMemberVipTimeRangeEntity.MemberVipTimeRangeBean;

import java.util.ArrayList;
import java.util.List;

public class MMShopStaticsTabAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so upAdapter's clear and addAll also change the list
     * passed to the constructor.
     */
    List<MemberVipTimeRangeBean> list = new ArrayList<>();
    /**
     * An index into list, not checked against its size; an index with no row leaves every tab
     * unselected.
     */
    private int selectIndex = 0;
    private Context mContext;

    public MMShopStaticsTabAdapter(Context mContext, List<MemberVipTimeRangeBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * A null list is ignored and the current tabs stay.
     */
    public void upAdapter(List<MemberVipTimeRangeBean> newlist) {
        if (null != newlist) {
            list.clear();
            list.addAll(newlist);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MemberVipTimeRangeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_shop_statics_tab, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberVipTimeRangeBean bean = getItem(position);
        viewHolder.tv_title.setText(bean.name +
                String.format(mContext.getString(R.string.info_module_name_membermanage97), getItem(position).start_time, getItem(position).end_time));
        if (position == selectIndex) {
            viewHolder.tv_title.setSelected(true);
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_title.setSelected(false);
            // INVISIBLE rather than GONE keeps the line's space, so a tab's layout does not change
            // as the selection moves.
            viewHolder.tv_line.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setSelectItem(int position) {
        selectIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectIndex;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_line;
    }

}
