/*
 * Shows the store list of the census screen as a nested RecyclerView inside one outer row.
 * onBindViewHolder saves the holder, resets the sort state, builds a fresh CensusStroreAdapter
 * over the list, and wires the sort and filter taps. sort and filter later act on that saved
 * holder and adapter, so they must be called only after a bind. Sort changes and filter taps go
 * out through the optional listener.
 */
package com.dramerio.model.scanoverlay.adapter.row.census;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.adapter.CensusStroreAdapter;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayCensusAdapter;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.StoreScanOverlay;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.util.ArrayList;

public class ScanOverlayCensusStoreRow extends BaseScanOverlayCensusRow {

    /**
     * State 1 shows the up icon and calls adapter sort(false). State 2 shows the down icon and
     * calls sort(true).
     */
    private int sortType = 0;/*  0无排序，1、2为两种排序状态 */

    private CensusStroreAdapter censusStroreAdapter;

    /**
     * Holder from the most recent bind; sort and filter update its icon and list height.
     */
    private ViewHolder viewHolder;

    private ScanOverlayCensusAdapter.CensusClickListener listener;

    private ArrayList<StoreScanOverlay> list;

    public ScanOverlayCensusStoreRow(Context context, ScanOverlayCensusAdapter.CensusClickListener listener, ArrayList<StoreScanOverlay> list) {
        super(context);
        this.listener = listener;
        this.list = list;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_STORES;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.census_item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        // Each bind returns to the unsorted state (icon and sortType) and replaces the adapter, so
        // earlier sort state is not kept by this row.
        sortType = 0;
        viewHolder.img_sort.setImageResource(R.drawable.scanoverlay_no);
        viewHolder.rvStore.setLayoutManager(new LinearLayoutManager(mContext));

        censusStroreAdapter = new CensusStroreAdapter(mContext, list, listener);
        viewHolder.rvStore.setAdapter(censusStroreAdapter);
        // The height is 50 dp per store, converted to pixels; for example, 4 stores give 200 dp.
        // list must be non-null here, since its size is read.
        viewHolder.rvStore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPUtils.dp2px(mContext, list.size() * 50)));

        viewHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort();
            }
        });

        viewHolder.ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterClick();
                }
            }
        });
    }

    /**
     * The state flips between two values: from 0 or 2 it goes to 1 (up), and from 1 it goes to 2
     * (down). Repeated taps therefore alternate 1, 2, 1, 2. The new state is passed to the
     * listener after the adapter has been sorted.
     */
    public void sort() {
        if (sortType != 1) {
            sortType = 1;
            viewHolder.img_sort.setImageResource(R.drawable.scanoverlay_up);
            censusStroreAdapter.sort(false);
        } else {
            sortType = 2;
            viewHolder.img_sort.setImageResource(R.drawable.scanoverlay_down);
            censusStroreAdapter.sort(true);
        }

        if (listener != null) {
            listener.onSortClick(sortType);
        }
    }

    /**
     * Sends num as text to the adapter's Filter. When filtering finishes, the callback sizes the
     * nested list to 50 dp per remaining entry. The sort icon and state are reset right away,
     * before the asynchronous filter completes.
     */
    public void filter(int num) {
        censusStroreAdapter.getFilter().filter("" + num, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                viewHolder.rvStore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPUtils.dp2px(mContext, count * 50)));
            }
        });
        sortType = 0;
        viewHolder.img_sort.setImageResource(R.drawable.scanoverlay_no);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout right;
        private ImageView img_sort;
        private RecyclerView rvStore;
        private ImageView ivFilter;

        public ViewHolder(View view) {
            super(view);
            right = (LinearLayout) view.findViewById(R.id.right);
            img_sort = (ImageView) view.findViewById(R.id.img_sort);
            rvStore = (RecyclerView) view.findViewById(R.id.rv_store);
            ivFilter = (ImageView) view.findViewById(R.id.iv_filter);
        }
    }
}
