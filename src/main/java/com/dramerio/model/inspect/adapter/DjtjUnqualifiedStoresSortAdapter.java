/*
 * Binds a list of stores with unqualified results to rows that show each store's name, its
 * unqualified count, and that count as a percentage of a total passed in with the list. The list
 * and the total come from the constructor and are refreshed with updateAdapter, which refills the
 * caller's own list object in place. Tapping a row's detail view passes the row position and the
 * current total to the OnItemClickListerner set at tap time.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.List;

public class DjtjUnqualifiedStoresSortAdapter extends BaseAdapter {
    /**
     * The list is shared with the caller by reference, so updateAdapter's clear and addAll change
     * the caller's list as well.
     */
    private List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> listData ;
    private Context mContext;
    /**
     * This is the denominator for every row's percentage, and a value of 0 makes every row show
     * 0%.
     */
    private int illegal_total = 0;

    public DjtjUnqualifiedStoresSortAdapter(Context context, List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> data, int illegal_total) {
        this.mContext = context;
        this.listData = data;
        this.illegal_total = illegal_total;
    }

    public void updateAdapter(List<InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle> data, int illegal_total) {
        // Without the equals check, passing the same list object back would clear it and then add
        // nothing from it, which would empty the rows. A null list keeps the current rows, but the
        // total is still replaced and the views are redrawn.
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
    public InspectUnqualifiedStoresSort.UnqualifiedStoresData.UnqualifiedStoreSingle getItem(int i) {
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
            // Only a missing convertView is inflated. Recycled rows get their holder back from the
            // tag, which avoids repeating the findViewById calls.
            view = View.inflate(mContext, R.layout.sort_item_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.item_name = view.findViewById(R.id.item_name_tv);
            viewHolder.item_num = view.findViewById(R.id.item_illegal_num_tv);
            viewHolder.item_percentage = view.findViewById(R.id.item_percentage_tv);
            viewHolder.item_detail = view.findViewById(R.id.item_detail_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_name.setText(TextUtil.isEmpty(listData.get(position).store_name) ? "" : listData.get(position).store_name);
        viewHolder.item_num.setText(TextUtil.isEmpty(listData.get(position).unqualified_pic) ? "" : listData.get(position).unqualified_pic);
        // An empty count or a zero total shows 0%, so the percentage below is only computed with a
        // non-zero denominator.
        if(illegal_total == 0 || TextUtil.isEmpty(listData.get(position).unqualified_pic)) {
            viewHolder.item_percentage.setText("0%");
        } else {
            // For example, a count of "5" with a total of 12 gives 500 / 12 = 41.67, which
            // Math.round makes 42, shown as 42%.
            viewHolder.item_percentage.setText(Math.round(Float.parseFloat(listData.get(position).unqualified_pic) * 100 / illegal_total) + "%");
        }

        // The click listener is replaced on every bind so that a recycled row reports its new
        // position. The adapter's listener field is looked up only when the tap happens.
        viewHolder.item_detail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onItemClickListerner != null) {
                    onItemClickListerner.onItemClick(position, illegal_total);
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView item_name;
        TextView item_num;
        TextView item_percentage;
        TextView item_detail;
    }

    OnItemClickListerner onItemClickListerner;

    public OnItemClickListerner getOnItemClickListerner() {
        return onItemClickListerner;
    }

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    /**
     * count carries the illegal_total value held at the moment of the tap.
     */
    public interface OnItemClickListerner {
        public void onItemClick(int position, int count);
    }
}
