/*
 * Shows a list of stores, each with its name and count, and lets the caller filter the list by a
 * minimum count or sort it by count. The constructor keeps the caller's list object as the
 * displayed list, so later filtering and sorting change that same list. It also keeps a separate
 * snapshot copy, taken once at construction. Filtering always reads from that snapshot and writes
 * the matches back into the displayed list. Sorting reorders the displayed list in place and then
 * redraws every row.
 */
package com.dramerio.model.scanoverlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.StoreScanOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CensusStroreAdapter extends RecyclerView.Adapter implements Filterable {
    private Context mContext;
    /**
     * Displayed rows, and the same object the caller passed in, so clearing or sorting it here is
     * visible to the caller.
     */
    private ArrayList<StoreScanOverlay> list;
    /**
     * Snapshot of the stores at construction; filtering reads only from this list, so stores
     * hidden by one threshold can come back under a lower one.
     */
    private ArrayList<StoreScanOverlay> copyList;
    /**
     * Optional listener; a null value only disables store clicks.
     */
    private ScanOverlayCensusAdapter.CensusClickListener listener;

    public CensusStroreAdapter(Context context, ArrayList<StoreScanOverlay> list, ScanOverlayCensusAdapter.CensusClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        copyList = new ArrayList<>();
        copyList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.census_stores_item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The last row hides its divider. Every other row shows it again, because recycled holders
        // keep the visibility they were last given.
        if (position == getItemCount() - 1) {
            viewHolder.split.setVisibility(View.GONE);
        } else {
            viewHolder.split.setVisibility(View.VISIBLE);
        }
        viewHolder.tvName.setText(list.get(position).getStore_name());
        viewHolder.tvCount.setText(String.valueOf(list.get(position).getCount()));
        // The click handler uses the position passed at bind time, so it reports the store that
        // held that position when the row was bound.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick(list.get(position).getStore_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as no rows.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView tvCount;
        TextView tvName;
        View split;

        public ViewHolder(View itemView) {
            super(itemView);
            split = itemView.findViewById(R.id.split);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * One filter instance is returned for every getFilter call.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            int filterCount = 0;
            // The constraint must be the text of a whole number, such as "5", which becomes the
            // minimum count.
            filterCount = Integer.parseInt(constraint.toString());

            FilterResults results = new FilterResults();
            // A new FilterResults always has null values, so filtering always starts from the
            // snapshot. A later threshold is then applied to all stores, not to the previous
            // result.
            final ArrayList<StoreScanOverlay> source = new ArrayList<>();
            if (results.values == null) {
                source.addAll(copyList);
            }
            if (constraint != null && constraint.length() != 0) {
                int count = source.size();
                final ArrayList<StoreScanOverlay> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    StoreScanOverlay value = source.get(i);
                    // The threshold is inclusive. With threshold 5 and stores counting 3, 5 and 8,
                    // the stores with 5 and 8 are kept.
                    if (value.getCount() >= filterCount)
                        newValues.add(value);
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                results.values = copyList;
                results.count = copyList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is cleared and refilled in place rather than replaced, so the
            // caller's list object holds the filtered stores.
            list.clear();
            list.addAll((ArrayList<StoreScanOverlay>) results.values);
            // The rows are redrawn when matches exist, or when a non-empty threshold matched
            // nothing, so the view empties.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                if (constraint.length() != 0) {
                    notifyDataSetChanged();
                } else {
                    list = copyList;
                }
            }
        }
    };

    /**
     * Both directions compare only getCount. Collections.sort is stable, so stores with equal
     * counts keep their current order.
     */
    public void sort(boolean sortASC) {
        if (sortASC) {
            sortASC();
        } else {
            sortDESC();
        }
        notifyDataSetChanged();
    }

    private void sortASC() {
        Collections.sort(list, new Comparator<StoreScanOverlay>() {
            @Override
            public int compare(StoreScanOverlay lhs, StoreScanOverlay rhs) {
                // Ascending order: counts 8, 3, 5 become 3, 5, 8.
                return lhs.getCount() > rhs.getCount() ? 1 : (lhs.getCount() == rhs.getCount() ? 0 : -1);
            }
        });
    }

    private void sortDESC() {
        Collections.sort(list, new Comparator<StoreScanOverlay>() {
            @Override
            public int compare(StoreScanOverlay lhs, StoreScanOverlay rhs) {
                // The comparison is the reverse of the one in sortASC, so counts 8, 3, 5 become 8,
                // 5, 3.
                return lhs.getCount() < rhs.getCount() ? 1 : (lhs.getCount() == rhs.getCount() ? 0 : -1);
            }
        });
    }
}
