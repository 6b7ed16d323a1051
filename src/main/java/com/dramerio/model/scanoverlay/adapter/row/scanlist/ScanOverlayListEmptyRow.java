/*
 * Builds the placeholder row shown when the scan list has nothing to list. It inflates the empty
 * layout and shows the image id returned by AppMgrUtils. It sizes a spacer to the screen width and
 * turns a tap on the click text into the listener's refresh callback. Binding keeps no
 * per-position state, so position is ignored.
 */
package com.dramerio.model.scanoverlay.adapter.row.scanlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayListAdapter;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;

public class ScanOverlayListEmptyRow extends BaseScanOverlayListRow{

    /**
     * May be null; every tap checks it before calling onRefreshClick.
     */
    private ScanOverlayListAdapter.OnScanOverlayItemClickListener refreshClickListener;
    public ScanOverlayListEmptyRow(Context context , ScanOverlayListAdapter.OnScanOverlayItemClickListener onRefreshClickListener) {
        super(context);
        this.refreshClickListener = onRefreshClickListener;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.list_item_scanoverlay_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A new listener is set on each bind, replacing any left from an earlier use of the
        // recycled holder.
        viewHolder.tvSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( refreshClickListener != null ){
                    refreshClickListener.onRefreshClick();
                }
            }
        });
        viewHolder.mImageView.setImageResource(AppMgrUtils.getInstance().getNoneLogoID());
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The spacer gets the full screen width and a height of width times 0.8 divided by 3,
        // truncated to int: a 1080 px wide screen gives 1080 * 0.8 / 3 = 288 px.
        viewHolder.mTvDistance.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,(int)((float)screenWidth * 0.8f / 3)));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTvDistance;
        TextView tvSpace;

        public ViewHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.iv_none);
            tvSpace = (TextView) v.findViewById(R.id.tv_click);
            mTvDistance = (TextView)v.findViewById(R.id.tv_distance);
        }
    }
}
