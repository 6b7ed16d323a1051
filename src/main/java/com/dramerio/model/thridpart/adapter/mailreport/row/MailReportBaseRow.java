/*
 * Base for the mail report rows, holding the context they inflate with and the distinct view-type
 * values 1, 2 and 3 for item, top and bottom.
 */
package com.dramerio.model.thridpart.adapter.mailreport.row;

import android.content.Context;

import com.dramerio.model.view.row.ExRowRecyclerView;

public abstract class MailReportBaseRow extends ExRowRecyclerView {

    protected static final int VIEW_TYPE_ITEM = 1;
    protected static final int VIEW_TYPE_TOP = 2;
    protected static final int VIEW_TYPE_BOTTOM = 3;

    protected Context mContext;

    public MailReportBaseRow(Context context) {
        this.mContext = context;
    }
}
