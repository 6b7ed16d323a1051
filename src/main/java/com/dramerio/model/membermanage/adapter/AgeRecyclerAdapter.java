/*
 * Date strip for a RecyclerView that colours one position as selected and reports taps through
 * CallbackListener. Tapping does not move the highlight: the listener gets the position, and the
 * caller must call setSelectItem to recolour. setSelectItem and setData each trigger a full
 * rebind.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

import java.util.ArrayList;

/**
 * 横向日期条：高亮选中的一天，点击时回调位置
 */
public class AgeRecyclerAdapter extends RecyclerView.Adapter<AgeRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * setData replaces this with the caller's list object rather than copying it.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Starts at 0, so the first date is highlighted before any selection is set.
     */
    private int selectItem = 0;
    private CallbackListener mCallbackListener;

    public interface CallbackListener {
        void clickItem(int position);
    }

    public AgeRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setCallBackListener(CallbackListener listener) {
        this.mCallbackListener = listener;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * A full rebind recolours both the old and the new selected rows; for example, moving from 0
     * to 3 turns row 0 back to the plain colour and row 3 to the highlight colour.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_age_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_date.setText(mList.get(position));
        // Each bind sets the colour both ways, so a recycled view never keeps a highlight from its
        // previous position.
        holder.tv_date.setTextColor(ContextCompat.getColor(mContext,
                position == selectItem ? R.color.textcolorFF860D : R.color.textcolor333333));
        // The listener captures the position it was bound with; a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallbackListener != null) {
                    mCallbackListener.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
