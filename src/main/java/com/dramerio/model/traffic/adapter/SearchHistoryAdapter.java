/*
 * Lists search history strings and reports the text of a tapped entry to the listener given at
 * construction. refreshData replaces the whole list and redraws every row.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<String> historys;
    private SearchHistoryAdapter.HistoryItemClickListener listener;

    public SearchHistoryAdapter(Context context, HistoryItemClickListener listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * show only after the next refresh.
     */
    public void refreshData(ArrayList<String> temps) {
        if (historys == null) {
            historys = new ArrayList<>();
        }
        historys.clear();
        historys.addAll(temps);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvValue.setText(historys.get(position));
        // The listener is set again on each bind, and the captured position is used to read the
        // entry from the list when the click happens.
        viewHolder.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(historys.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the first refreshData, while the list is still null.
        return (historys == null || historys.isEmpty()) ? 0 : historys.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    public interface HistoryItemClickListener {
        void onItemClick(String value);
    }
}
