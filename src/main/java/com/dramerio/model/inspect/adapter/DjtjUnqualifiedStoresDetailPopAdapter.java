/*
 * Fills a pop-up list with per-item unqualified counts, and each row shows the item name, its
 * count and its percentage of a given total. Unlike the sort adapters, it copies incoming entries
 * into a list it owns, so the caller's list is never modified. Rows have no click handling.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DjtjUnqualifiedStoresDetailPopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list is owned by the adapter. A null list passed to the constructor or to updateAdapter
     * leaves it as it was, which is empty at first.
     */
    List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent> listData = new ArrayList<>();
    private int illegal_total;

    public DjtjUnqualifiedStoresDetailPopAdapter(Context context, List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent> data, int illegal_total) {
        this.mContext = context;
        if(data != null ) {
            this.listData.clear();
            this.listData.addAll(data);
        }
        this.illegal_total = illegal_total;
    }

    public void updateAdapter(List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent> data, int illegal_total) {
        // When the content equals the current rows, the copy is skipped, but notifyDataSetChanged
        // still runs so a changed total is redrawn.
        if(data != null && !data.equals(listData)) {
            listData.clear();
            listData.addAll(data);
        }
        this.illegal_total = illegal_total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle.UnqualifiedStoreSingleContent getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if(view == null) {
            // Recycled rows reuse the holder stored in the tag instead of looking up the three
            // TextViews again.
            view = View.inflate(mContext, R.layout.pop_detail_item_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.item_name = view.findViewById(R.id.pop_detail_name);
            viewHolder.item_num = view.findViewById(R.id.pop_detail_num);
            viewHolder.item_percentage =  view.findViewById(R.id.pop_detail_percent);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_name.setText(TextUtil.isEmpty(listData.get(position).item_name) ? "" : listData.get(position).item_name);
        viewHolder.item_num.setText(TextUtil.isEmpty(listData.get(position).unqualified_pic) ? "" : listData.get(position).unqualified_pic);
        // A zero total is caught here so no row divides by it, and an empty count also shows 0%.
        if(illegal_total == 0 || TextUtil.isEmpty(listData.get(position).unqualified_pic)) {
            viewHolder.item_percentage.setText("0%");
        } else {
            // For example, a count of "1" out of a total of 3 gives 100 / 3 = 33.33, rounded to
            // 33%, and a count of "2" gives 66.67, rounded to 67%.
            viewHolder.item_percentage.setText(Math.round(Float.parseFloat(listData.get(position).unqualified_pic) * 100 / illegal_total) + "%");
        }
        return view;
    }

    private class ViewHolder {
        TextView item_name;
        TextView item_num;
        TextView item_percentage;
    }
}
