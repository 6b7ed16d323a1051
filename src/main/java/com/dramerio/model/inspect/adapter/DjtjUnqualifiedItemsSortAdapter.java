/*
 * Binds a list of unqualified-item entries to rows that show each item's name, its unqualified
 * count, and that count as a percentage of a total passed in with the list. The caller supplies
 * the list and the total through the constructor and later refreshes both with updateAdapter,
 * which refills the same list object in place. Tapping a row's detail view passes the row position
 * and the current total to whichever OnItemClickListerner is set at that moment.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.List;

public class DjtjUnqualifiedItemsSortAdapter extends BaseAdapter {
    /**
     * The list is held by reference from the constructor, so the clear and addAll in updateAdapter
     * also change the list the caller passed in.
     */
    private List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle> listData ;
    private Context mContext;
    /**
     * This is the denominator for every row's percentage, and a value of 0 makes every row show
     * 0%.
     */
    private int illegal_total = 0;

    public DjtjUnqualifiedItemsSortAdapter(Context context, List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle> data, int illegal_total) {
        this.mContext = context;
        this.listData = data;
        this.illegal_total = illegal_total;
    }

    public void updateAdapter(List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle> data, int illegal_total) {
        // The equals check skips the refill when the caller passes back the same list object,
        // because clearing it first would empty it before addAll copied from it. A null list
        // leaves the rows as they were, but the total is still updated and the views are redrawn.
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
    public InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle getItem(int i) {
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
            // A row is inflated only when no recycled view is given. The holder stored in the tag
            // lets later binds skip the findViewById lookups.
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

        viewHolder.item_name.setText(TextUtil.isEmpty(listData.get(position).item_name) ? "" : listData.get(position).item_name);
        viewHolder.item_num.setText(TextUtil.isEmpty(listData.get(position).unqualified_pic) ? "" : listData.get(position).unqualified_pic);
        // An empty count or a zero total shows 0%, which also keeps the division below from
        // running with a zero denominator.
        if(illegal_total == 0 || TextUtil.isEmpty(listData.get(position).unqualified_pic)) {
            viewHolder.item_percentage.setText("0%");
        } else {
            // For example, a count of "3" with a total of 8 gives 3 * 100 / 8 = 37.5, which
            // Math.round turns into 38, shown as 38%.
            viewHolder.item_percentage.setText(Math.round(Float.parseFloat(listData.get(position).unqualified_pic) * 100 / illegal_total) + "%");
        }

        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it first showed. The listener field is read at tap time, so a
        // listener set after binding still receives the tap.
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
     * count receives illegal_total as it stood when the row was tapped, not when the row was
     * bound.
     */
    public interface OnItemClickListerner {
        public void onItemClick(int position, int count);
    }
}
