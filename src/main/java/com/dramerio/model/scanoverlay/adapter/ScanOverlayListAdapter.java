/*
 * Turns a list of goods into rows for a scan list. A null or empty list gives a single empty-state
 * row. Otherwise it gives one item row per good, followed by a 40dp gap row when the empty-view
 * flag is set. A single listener is given to every row it creates.
 */
package com.dramerio.model.scanoverlay.adapter;

import android.content.Context;

import com.dramerio.model.scanoverlay.adapter.row.scanlist.ScanOverlayListEmptyRow;
import com.dramerio.model.scanoverlay.adapter.row.scanlist.ScanOverlayListItemRow;
import com.dramerio.model.scanoverlay.adapter.row.scanlist.ScanOverlayListSplitRow;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGood;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

import java.util.ArrayList;

public class ScanOverlayListAdapter extends ExRowRecyclerViewAdapter {
    private Context mContext;
    private OnScanOverlayItemClickListener onRefreshClickListener;
    /**
     * Read only when setData builds rows, so it decides whether the trailing 40dp gap is added.
     */
    private boolean mIsShowEmptyView;

    public ScanOverlayListAdapter(Context context, OnScanOverlayItemClickListener onRefreshClickListener, boolean isShowEmptyView) {
        super(context);
        this.mContext = context;
        this.onRefreshClickListener = onRefreshClickListener;
        this.mIsShowEmptyView = isShowEmptyView;
    }

    /**
     * Only redraws the current rows. The new flag takes effect on the next setData call.
     */
    public void setShowEmptyView(boolean showEmptyView) {
        this.mIsShowEmptyView = showEmptyView;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ScanOverlayGood> scanOverlayGoods) {
        // Old rows are dropped first, so each call fully replaces the list.
        mExRowRepo.clear();

        if (scanOverlayGoods == null || scanOverlayGoods.isEmpty()) {
            mExRowRepo.addLast(new ScanOverlayListEmptyRow(mContext, onRefreshClickListener));
        } else {
            for (ScanOverlayGood good : scanOverlayGoods) {
                mExRowRepo.addLast(new ScanOverlayListItemRow(mContext, good, onRefreshClickListener));
            }
            if (mIsShowEmptyView)
                mExRowRepo.addLast(new ScanOverlayListSplitRow(mContext, DPUtils.dp2px(mContext, 40)));
        }

        notifyDataSetChanged();
    }

    public interface OnScanOverlayItemClickListener {
        void onItemClick(String code, String pkg);

        /**
         * Receives the sku id of the item to cancel.
         */
        void onItemCancelClick(String skuid);

        void onRefreshClick();
    }
}
