/*
 * Shows a list of search history strings, one row per entry, and reports the tapped entry to a
 * listener. refreshData swaps in a new list object instead of copying it, then redraws all rows. A
 * null or empty list shows no rows.
 */
package com.dramerio.model.scanoverlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private HistoryItemClickListener listener;
    /**
     * Held by reference, so changes to this list by its owner show up after the next redraw.
     */
    private ArrayList<String> historys;

    public SearchHistoryAdapter(Context mContext, HistoryItemClickListener listener, ArrayList<String> historys) {
        this.historys = historys;
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Replaces the list reference; passing null clears the view.
     */
    public void refreshData(ArrayList<String> historys) {
        this.historys = historys;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position indexes straight into the list, so the list must not shrink without a redraw.
        viewHolder.tvValue.setText(historys.get(position));
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the entry at the position captured at bind time, when the tap happens.
                    listener.onItemClick(historys.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows.
        return historys == null || historys.isEmpty() ? 0 : historys.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvValue;
        private RelativeLayout root;

        public ViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.root);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
        }
    }

    /**
     * Receives the history text of the tapped row.
     */
    public interface HistoryItemClickListener {
        void onItemClick(String item);
    }
}
