/*
 * Adapts an ordered repo of row objects to a RecyclerView. View type, holder creation and binding
 * are each delegated to the row at the given position. The item count is the repo size, so callers
 * fill or clear mExRowRepo and then notify the adapter.
 */
package com.dramerio.model.view.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由若干行（ExRowRecyclerView）组成的列表适配器：每行自己创建和绑定ViewHolder
 */
public class ExRowRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected ExRowRepo mExRowRepo = new ExRowRepo();

    public ExRowRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return mExRowRepo.getRow(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation receives only a view type, so the first row reporting that type builds
        // the holder. Every row of one type must therefore work with holders built by any other
        // row of that type.
        for (int i = 0; i < mExRowRepo.size(); i++) {
            ExRowRecyclerView row = mExRowRepo.getRow(i);
            if (row.getViewType() == viewType) {
                return row.getViewHolder(parent);
            }
        }
        // Thrown when no row currently in the repo reports the requested type.
        throw new IllegalStateException("no row of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mExRowRepo.getRow(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mExRowRepo.size();
    }

    /**
     * 行的有序集合
     */
    public static class ExRowRepo {

        private final List<ExRowRecyclerView> mRows = new ArrayList<>();

        public void addLast(ExRowRecyclerView row) {
            mRows.add(row);
        }

        public void clear() {
            mRows.clear();
        }

        public ExRowRecyclerView getRow(int position) {
            // Out-of-range positions, including negative ones, return null instead of throwing.
            return position >= 0 && position < mRows.size() ? mRows.get(position) : null;
        }

        public int size() {
            return mRows.size();
        }
    }
}
