/*
 * Builds a three-row RecyclerView list for one mail report. The rows are a top row, an item row
 * carrying the email, title, status and click listener, and a bottom row. setData clears the rows
 * before adding these three, so repeated calls never stack rows.
 */
package com.dramerio.model.thridpart.adapter.mailreport;

import android.content.Context;

import com.dramerio.model.thridpart.adapter.mailreport.row.MaiReportBottomRow;
import com.dramerio.model.thridpart.adapter.mailreport.row.MaiReportItemRow;
import com.dramerio.model.thridpart.adapter.mailreport.row.MaiReportTopRow;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

public class MailReportListAdapter extends ExRowRecyclerViewAdapter {

    private Context mContext;
    private MailReportClickListener mListener;

    public MailReportListAdapter(Context context, MailReportClickListener mListener) {
        super(context);
        this.mContext = context;
        this.mListener = mListener;
    }

    public void setData(String email, String title, String status) {
        mExRowRepo.clear();
        mExRowRepo.addLast(new MaiReportTopRow(mContext));
        mExRowRepo.addLast(new MaiReportItemRow(mContext, email, title, status, mListener));
        mExRowRepo.addLast(new MaiReportBottomRow(mContext));
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to react when the subscribe button in the item row is tapped.
     */
    public interface MailReportClickListener {
        void onSubscribeClick();
    }
}
