/*
 * Builds the rows of a census screen from up to three server responses. Each setter stores its
 * response and rebuilds every row. Hourly and daily data exclude each other, because setting one
 * clears the other. For the chosen period, the rows are a total row, a 10dp gap, a chart and
 * another gap. When store display is on and the store response has entries, a store row follows.
 * Filter and sort calls go to that store row and are ignored when it is absent.
 */
package com.dramerio.model.scanoverlay.adapter;

import android.content.Context;

import com.dramerio.model.scanoverlay.adapter.row.census.ScanOverlayCensusChartDailyRow;
import com.dramerio.model.scanoverlay.adapter.row.census.ScanOverlayCensusChartHourlyRow;
import com.dramerio.model.scanoverlay.adapter.row.census.ScanOverlayCensusSplitRow;
import com.dramerio.model.scanoverlay.adapter.row.census.ScanOverlayCensusStoreRow;
import com.dramerio.model.scanoverlay.adapter.row.census.ScanOverlayCensusTotalRow;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByDayResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByHourResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByStoreResponse;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

public class ScanOverlayCensusAdapter extends ExRowRecyclerViewAdapter {
    private Context mContext;
    /**
     * Store rows appear only while this flag is on.
     */
    private boolean isShowStoreList;
    private ScanOverlayNumByHourResponse scanOverlayNumByHourResponse;
    private ScanOverlayNumByDayResponse scanOverlayNumByDayResponse;
    private ScanOverlayNumByStoreResponse scanOverlayNumByStoreResponse;
    private CensusClickListener listener;

    /**
     * The store row currently shown, or null. Each rebuild resets it so filter and sort never
     * reach a row that was dropped.
     */
    private ScanOverlayCensusStoreRow scanOverlayCensusStoreRow;

    public ScanOverlayCensusAdapter(Context context, CensusClickListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
    }

    /**
     * Clears the store response but does not rebuild, so rows change only on the next setter call;
     * setStoreData must follow to show stores again.
     */
    public void setIsShowStoreList(boolean isShowStoreList) {
        this.isShowStoreList = isShowStoreList;
        scanOverlayNumByStoreResponse = null;
    }

    /**
     * Clearing the daily response keeps the screen from showing both charts at once.
     */
    public void setCensusDataByHourly(ScanOverlayNumByHourResponse scanOverlayNumByHourResponse) {
        this.scanOverlayNumByHourResponse = scanOverlayNumByHourResponse;
        scanOverlayNumByDayResponse = null;
        fillData();
    }

    public void setCensusDataByDaily(ScanOverlayNumByDayResponse scanOverlayNumByDayResponse) {
        this.scanOverlayNumByDayResponse = scanOverlayNumByDayResponse;
        scanOverlayNumByHourResponse = null;
        fillData();
    }

    /**
     * Keeps whichever period response is set, so the period rows are rebuilt along with the store
     * row.
     */
    public void setStoreData(ScanOverlayNumByStoreResponse scanOverlayNumByStoreResponse) {
        this.scanOverlayNumByStoreResponse = scanOverlayNumByStoreResponse;
        fillData();
    }

    /**
     * Rebuilds the row list from scratch. Example: hourly data, the flag on and three stores give
     * five rows: total, gap, hourly chart, gap, store row.
     */
    private void fillData() {
        mExRowRepo.clear();
        scanOverlayCensusStoreRow = null;
        if (scanOverlayNumByHourResponse != null
                && scanOverlayNumByHourResponse.getData() != null) {
            mExRowRepo.addLast(new ScanOverlayCensusTotalRow(mContext,
                    listener,
                    scanOverlayNumByHourResponse.getData().getCurrent_cycle_count(),
                    scanOverlayNumByHourResponse.getData().getPrevious_cycle_count()));
            // The 10dp gap is converted to pixels for this device's screen density.
            mExRowRepo.addLast(new ScanOverlayCensusSplitRow(mContext, DPUtils.dp2px(mContext, 10)));
            mExRowRepo.addLast(new ScanOverlayCensusChartHourlyRow(mContext,
                    scanOverlayNumByHourResponse.getData().getList()));
            mExRowRepo.addLast(new ScanOverlayCensusSplitRow(mContext, DPUtils.dp2px(mContext, 10)));
        }
        if (scanOverlayNumByDayResponse != null
                && scanOverlayNumByDayResponse.getData() != null) {
            mExRowRepo.addLast(new ScanOverlayCensusTotalRow(mContext,
                    listener,
                    scanOverlayNumByDayResponse.getData().getCurrent_cycle_count(),
                    scanOverlayNumByDayResponse.getData().getPrevious_cycle_count()));
            mExRowRepo.addLast(new ScanOverlayCensusSplitRow(mContext, DPUtils.dp2px(mContext, 10)));
            mExRowRepo.addLast(new ScanOverlayCensusChartDailyRow(mContext,
                    scanOverlayNumByDayResponse.getData().getList()));
            mExRowRepo.addLast(new ScanOverlayCensusSplitRow(mContext, DPUtils.dp2px(mContext, 10)));
        }
        // A store response with null data or a null list is skipped. The
        // row is added only when the flag is on and the list has entries.
        if (isShowStoreList && scanOverlayNumByStoreResponse != null &&
                scanOverlayNumByStoreResponse.getData() != null &&
                scanOverlayNumByStoreResponse.getData().getList() != null &&
                !scanOverlayNumByStoreResponse.getData().getList().isEmpty()) {
            scanOverlayCensusStoreRow = new ScanOverlayCensusStoreRow(mContext,
                    listener,
                    scanOverlayNumByStoreResponse.getData().getList());
            mExRowRepo.addLast(scanOverlayCensusStoreRow);
        }


        // The whole list is redrawn, because any row may have been added or removed.
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the census rows: a store's id on click, plus the total, sort and filter taps.
     * The sortType value is passed on unchanged.
     */
    public interface CensusClickListener {
        void onStoreClick(String storeID);

        void onTotalClick();

        void onSortClick(final int sortType);

        void onFilterClick();
    }

    /**
     * Forwards the minimum count to the store row; it does nothing when no store row is shown.
     */
    public void filter(int num) {
        if (scanOverlayCensusStoreRow != null) {
            scanOverlayCensusStoreRow.filter(num);
        }
    }

    /**
     * Does nothing when no store row is shown.
     */
    public void sort() {
        if (scanOverlayCensusStoreRow != null) {
            scanOverlayCensusStoreRow.sort();
        }
    }
}
