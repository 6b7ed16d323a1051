/*
 * Declares the row-view contract for RecyclerView rows, where subclasses create their own
 * ViewHolder and bind each position into it.
 */
package com.dramerio.model.view.row;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ExRowRecyclerView extends ExRowBaseView{

    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent);
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
